/*
 * Handles sign-up: it collects first and last name, email, gender and age, then sends them to the
 * server as a JSON registration request. Tapping the bottom bar checks that the name and email
 * fields are filled, checks the email format and checks for a network, then builds the payload.
 * The reply comes back through httpResponse because httprequest is built with this fragment as its
 * callback. On status 200 it saves the session to prefs, feeds the analytics and push profiles,
 * and reports the app version. It then either returns RESULT_OK to the caller or opens
 * PaymentOptions, depending on Onboarding.isFromMe.
 */
package com.drasalor.booksalonandspa.ui.fragments.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.moe.pushlibrary.MoEHelper;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.app.BaseFragment;
import com.drasalor.booksalonandspa.ui.activity.Onboarding;
import com.drasalor.booksalonandspa.ui.activity.PaymentOptions;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;

import org.json.JSONObject;

import java.util.regex.Pattern;

public class Register extends BaseFragment {
    EditText etname;
    EditText etlname;
    EditText etemail;
    Button txtgendermale;
    Button txtgenderfemale;
    EditText etage;

    RelativeLayout rlbottom;

    /**
     * Built in onCreateView with this fragment as target, so the replies to both register and
     * appVersion arrive in httpResponse.
     */
    HTTPRequests httprequest;
    /**
     * Passed as the first argument of every request this fragment makes.
     */
    String TAG = "Register";
    /**
     * Cached in onCreateView so isNetworkConnected can check the activity is still present before
     * showing a toast.
     */
    private Activity activity;

    /**
     * Sent unchanged if the user never taps a gender button; onViewClicked overwrites it with
     * "male" or "female".
     */
    String gender = "male";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup_fr, container, false);
        // Must run before the listener below is set, since rlbottom is null until binding fills
        // it.
        ButterKnife.bind(this, view);
        httprequest = new HTTPRequests(this);
        activity = getActivity();
        rlbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate shows its own toast on failure, and the email format is checked only
                // after that passes. Age is never checked, so an empty age is sent as "".
                if (validate()) {
                    boolean isValid = emailValidator(etemail.getText().toString().trim());
                    if (isValid) {
                        generatePayload();
                    } else {
                        Toast.makeText(getActivity(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Treats any non-null active network info as online. When there is none, it toasts only if the
     * fragment is still added, so getString is not called while detached.
     */
    protected boolean isNetworkConnected() {
        boolean isvalid = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // connected to the internet
                isvalid = true;
            } else {
                if (activity != null && isAdded()) {
                    Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        } catch (NullPointerException e) {
        }
        return isvalid;
    }

    /**
     * The HUD is shown only when a request actually goes out; httpResponse hides it. Offline, the
     * method does nothing beyond the toast from isNetworkConnected.
     */
    private void generatePayload() {
        try {
            if (isNetworkConnected()) {
                showHUD("Please Wait");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("first_name", etname.getText().toString());
                jsonObject.put("last_name", etlname.getText().toString());
                jsonObject.put("email", etemail.getText().toString().trim());
                jsonObject.put("gender", gender);
                jsonObject.put("age", etage.getText().toString());
                // Read from a static field on Onboarding, so whatever it holds at submit time is
                // sent.
                jsonObject.put("mobile", Onboarding.mobile);
                jsonObject.put("iphone_token", "");
                // The device token is read from prefs under the key "token"; the iOS slot is sent
                // empty.
                jsonObject.put("android_token", pref.getStringValue("token"));
                httprequest.register(TAG, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the raw text without trimming, so a name of only spaces passes here. An email of
     * only spaces fails afterwards, because the caller trims it before the format check.
     */
    private boolean validate() {
        boolean isvalid = true;
        if (etname.getText().toString().equalsIgnoreCase("") ||
                etlname.getText().toString().equalsIgnoreCase("") ||
                etemail.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "All fields are compulsory", Toast.LENGTH_LONG).show();
            isvalid = false;
        }
        return isvalid;
    }

    @Override
    public void httpResponse(String reqcode, String res) {
        // Runs before the request-code check, so the HUD is cleared for every reply.
        hideHUD();
        if (reqcode.equalsIgnoreCase("register")) {
            Gson gson = new Gson();
            try {
                // The literal "fail" skips parsing. A parsed reply whose status is not 200 leaves
                // this screen as it is and shows no message.
                if (!res.equals("fail")) {
                    RegisterPojo registerPojo = gson.fromJson(res, RegisterPojo.class);
                    if (registerPojo.getStatus() == 200) {
                        // Analytics has its own try block, so a failure here cannot stop the
                        // session from being saved below. substring(0, 2) takes the first two
                        // characters of the mobile, e.g. "98765" gives "98". A mobile shorter than
                        // two characters throws, and that exception is caught here.
                        try {
                            FirebaseLogEvent e = new FirebaseLogEvent(getActivity());
                            e.postUserRegister(registerPojo.getData().getId(),
                                    registerPojo.getData().getMobile().substring(0, 2),
                                    registerPojo.getData().getMobile(),
                                    "",
                                    registerPojo.getData().getGender(),
                                    registerPojo.getData().getAge());
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                        // userid must be saved before updateVersion runs, because that method
                        // reads it back from prefs.
                        pref.saveStringValue("userid", registerPojo.getData().getId());
                        pref.saveStringValue("loginres", res);
                        pref.saveStringValue(Constants.SAVE_CARD_TOKEN, registerPojo.getToken());

                        // Copies the new user's id, names, location, email and number into the
                        // push library's user profile, using the values from the reply together
                        // with Constants.lat and Constants.lng.
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setUniqueId(registerPojo.getData().getId());
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setFirstName(registerPojo.getData().getFirstName());
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setLastName(registerPojo.getData().getLastName());
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setFullName(registerPojo.getData().getFirstName() + " " + registerPojo.getData().getLastName());
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setUserLocation(Constants.lat,Constants.lng);
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setEmail(registerPojo.getData().getEmail());
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setNumber(registerPojo.getData().getMobile());

                        MoEHelper.getInstance(getActivity().getApplicationContext()).setUniqueId(registerPojo.getData().getId());
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setFirstName(registerPojo.getData().getFirstName());
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setLastName(registerPojo.getData().getLastName());
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setFullName(registerPojo.getData().getFirstName() + " " + registerPojo.getData().getLastName());
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setUserLocation(Constants.lat,Constants.lng);
                        MoEHelper.getInstance(getActivity().getApplicationContext()).setEmail(registerPojo.getData().getEmail());


                        updateVersion();
                        // When registration began from a caller, this returns RESULT_OK and sets
                        // Constants.isFromMe for it. Otherwise it opens PaymentOptions. Both paths
                        // finish this activity.
                        if (Onboarding.isFromMe) {
                            Constants.isFromMe = true;
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            startActivity(new Intent(getActivity(), PaymentOptions.class));
                            getActivity().finish();
                        }
                    }
                }
            } catch (Exception w) {
                w.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Records the chosen gender and swaps the highlight: the tapped button gets the "#f75854"
     * background with white text, and the other gets a white background with black text.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtgendermale:
                gender = "male";
                txtgendermale.setBackgroundColor(Color.parseColor("#f75854"));
                txtgenderfemale.setBackgroundColor(Color.parseColor("#ffffff"));
                txtgendermale.setTextColor(Color.parseColor("#ffffff"));
                txtgenderfemale.setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.txtgenderfemale:
                txtgendermale.setBackgroundColor(Color.parseColor("#ffffff"));
                txtgenderfemale.setBackgroundColor(Color.parseColor("#f75854"));
                gender = "female";
                txtgendermale.setTextColor(Color.parseColor("#000000"));
                txtgenderfemale.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    public static boolean emailValidator(String email) {
        if (email == null) {
            return false;
        } else {
            Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;

            return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
        }
    }

    /**
     * Sends the installed versionName together with the userid saved just before. Any failure,
     * such as a detached activity, is printed and ignored, so registration still completes.
     */
    private void updateVersion() {
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("iphone_version", "");
            jsonObject.put("android_version", versionName);
            jsonObject.put("userid", pref.getStringValue("userid"));
            httprequest.appVersion(TAG, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
