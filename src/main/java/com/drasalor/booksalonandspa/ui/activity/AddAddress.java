/*
 * Form screen that adds an address for the logged-in user or edits an existing one. onCreate
 * parses the cached login reply (LOGINRES) into pojo; when "purpose" is "update", it also fills
 * the fields from the address at the passed position. Saving checks connectivity and the required
 * fields, disables the button, and sends an add or update request. httpResponse takes the reply by
 * tag, logs an analytics event and requests fresh user details. That final reply replaces the
 * cached login reply, sets RESULT_OK and closes the screen.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.registermodel.Address;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.prefs.PrefKey;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;

import org.json.JSONObject;

public class AddAddress extends BaseActivity implements IHttpresponse {
    TextView tvTitle;
    ImageView ibback;
    EditText etaddressname;
    EditText etsaddress;
    EditText etsaddress2;
    EditText etcity;
    EditText etstate;
    EditText etcountry;
    EditText etLandmark;
    TextView btnsave;
    HTTPRequests httprequest;
    RegisterPojo pojo;
    /**
     * onCreate overwrites this with the "purpose" extra; when that extra is absent, it becomes
     * null, which the save handler treats as an add.
     */
    private String mPurpose = "add";
    /**
     * Index into the cached address list of the address being edited; -1 means none.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addaddress);
        ButterKnife.bind(this);
        httprequest = new HTTPRequests(this);
        // This extra only changes the title; whether the screen edits is decided by "purpose".
        if (getIntent().hasExtra("addressFrom")) {
            tvTitle.setText(getString(R.string.edit_address));
        }
        try {
            // pojo stays null when nothing is cached or the JSON fails to parse; later steps
            // either check for that or catch the resulting exception.
            pojo = new Gson().fromJson(pref.getStringValue(PrefKey.LOGINRES), RegisterPojo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ibback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // getStringExtra returns null when the extra is missing. The equalsIgnoreCase call
                // then throws, the catch below swallows it, and mPurpose remains null.
                mPurpose = intent.getStringExtra("purpose");

                if (mPurpose.equalsIgnoreCase("update")) {
                    mPurpose = "update";
                    position =
                            intent.getIntExtra("position", -1);
                    // An index beyond the cached list throws here and is caught below, leaving the
                    // fields empty.
                    setData(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before validation, so an offline user sees only this
                // message.
                if (!Utils.isInternetAvilable(AddAddress.this)) {
                    Toast.makeText(AddAddress.this, getString(R.string.no_internet),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (validator()) {
                    // The button is disabled to block double submission; the reply handler or a
                    // failure path turns it back on.
                    btnsave.setClickable(false);
                    btnsave.setEnabled(false);
                    // Only a null purpose leads to an add, and only "update" in any letter case
                    // leads to an edit; any other value sends nothing.
                    if (mPurpose != null) {
                        if (mPurpose.equalsIgnoreCase("update")) {
                            updateAddress(position);
                        }
                    } else {
                        // An add needs the user id from the cached login reply; without it, the
                        // button is re-enabled and nothing is sent.
                        if (pojo != null && pojo.getData() != null) {
                            generateAddressJson();
                        } else {
                            btnsave.setClickable(true);
                            btnsave.setEnabled(true);
                        }
                    }

                }
            }

        });
    }

    private void setData(int position) {
        if (position == -1)
            return;
        if (pojo.getData().getAddresses() == null || pojo.getData().getAddresses().size() <= 0)
            return;
        Address address = pojo.getData().getAddresses().get(position);
        etaddressname.setText(address.getTitle());
        etsaddress.setText(address.getAddress1());
        etsaddress2.setText(address.getAddress2());
        etLandmark.setText(address.getLandmark());
        etcity.setText(address.getCity());
        etstate.setText(address.getState());
        etcountry.setText(address.getCountry());
    }

    /**
     * Returns true only when every field except landmark contains something besides whitespace;
     * otherwise it shows a toast and returns false. For example, a city of "  " counts as empty.
     */
    private boolean validator() {

        if (!(etsaddress.getText().toString().trim().equalsIgnoreCase("")
                || etsaddress2.getText().toString().trim().equalsIgnoreCase("")
                || etcity.getText().toString().trim().equalsIgnoreCase("")
                || etstate.getText().toString().trim().equalsIgnoreCase("")
                || etcountry.getText().toString().trim().equalsIgnoreCase("")
                || etaddressname.getText().toString().trim().equalsIgnoreCase("")))
            return true;

        Toast.makeText(getApplicationContext(), "Please fill every fields.", Toast.LENGTH_LONG)
                .show();
        return false;
    }

    /**
     * Sends the add request using the untrimmed field texts, with is_primary always "1"; the reply
     * is handled in httpResponse.
     */
    private void generateAddressJson() {
        showHUD(getString(R.string.please_wait));
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("userid", pojo.getData().getId());
            jsonobject.put("address1", etsaddress.getText().toString());
            jsonobject.put("address2", etsaddress2.getText().toString());
            jsonobject.put("landmark", etLandmark.getText().toString());
            jsonobject.put("city", etcity.getText().toString());
            jsonobject.put("state", etstate.getText().toString());
            jsonobject.put("country", etcountry.getText().toString());
            jsonobject.put("is_primary", "1");
            jsonobject.put("title", etaddressname.getText().toString());

            String input = jsonobject.toString();
            httprequest.addAddress(TAG, input);
        } catch (Exception e) {
            e.printStackTrace();
            btnsave.setClickable(true);
            btnsave.setEnabled(true);
            hideHUD();
        }
    }

    private void updateAddress(int position) {
        // When offline, this returns before the HUD is shown.
        if (!Utils.isInternetAvilable(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            showHUD(getString(R.string.please_wait));
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("userid", pojo.getData().getId());
            // The server-side id of the edited address comes from the cached list at the same
            // position that filled the form.
            jsonobject.put("id", pojo.getData().getAddresses().get(position).getId());

            jsonobject.put("address1", etsaddress.getText().toString());
            jsonobject.put("address2", etsaddress2.getText().toString());
            jsonobject.put("landmark", etLandmark.getText().toString());
            jsonobject.put("city", etcity.getText().toString());
            jsonobject.put("state", etstate.getText().toString());
            jsonobject.put("country", etcountry.getText().toString());
            jsonobject.put("is_primary", "1");
            jsonobject.put("title", etaddressname.getText().toString());
            String input = jsonobject.toString();
            httprequest.updateAddress(TAG, input);
        } catch (Exception e) {
            e.printStackTrace();
            btnsave.setClickable(true);
            btnsave.setEnabled(true);
        }
    }

    /**
     * Builds an update for the first cached address, at index 0, sending landmark as empty and
     * taking the other values from the form.
     */
    private void updatePrimaryAddressJson() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", pojo.getData().getId());
            jsonobject.put("address1", etsaddress.getText().toString());
            jsonobject.put("address2", etsaddress2.getText().toString());

            jsonobject.put("id", pojo.getData().getAddresses().get(0).getId());
            jsonobject.put("landmark", "");
            jsonobject.put("city", etcity.getText().toString());
            jsonobject.put("state", etstate.getText().toString());
            jsonobject.put("country", etcountry.getText().toString());
            jsonobject.put("is_primary", "1");
            jsonobject.put("title", etaddressname.getText().toString());
            String input = String.valueOf(jsonobject);

            httprequest.updateAddress(TAG, input);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void httpResponse(String tag, String response) {
        if (tag.equalsIgnoreCase("adduseraddress")) {
            btnsave.setClickable(true);
            btnsave.setEnabled(true);
            try {
                // Logs the added address to analytics with an empty landmark. A failure here, such
                // as a null pojo, hides the HUD but still goes on to fetch user details.
                new FirebaseLogEvent(getBaseContext()).addAddress(pojo.getData().getId(),
                        etsaddress.getText().toString(),
                        etsaddress2.getText().toString(),
                        "",
                        etcity.getText().toString(),
                        etstate.getText().toString(),
                        etcountry.getText().toString()
                );
            } catch (Exception e) {
                e.printStackTrace();
                hideHUD();
            }
            // The HUD shown for the add stays up until the details reply hides it, or until
            // getUserdetails hides it when no request is sent.
            getUserdetails();
        } else if (tag.equalsIgnoreCase("updateuseraddress")) {
            // The HUD is hidden before the details request, so that request runs without it.
            hideHUD();
            btnsave.setClickable(true);
            btnsave.setEnabled(true);
            try {
                if (pojo != null && pojo.getData() != null) {
                    new FirebaseLogEvent(getBaseContext()).setViewMyServices(pojo.getData().getId(),
                            "Edit_Address");
                } else {
                    new FirebaseLogEvent(getBaseContext()).setViewMyServices("",
                            "Edit_Address");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getUserdetails();
        } else if (tag.equalsIgnoreCase("userdetails")) {
            // Serves both flows: the fresh user record, including its address list, replaces the
            // cached login reply under LOGINRES, and pojo is reparsed from it.
            hideHUD();
            try {
                Gson gson = new Gson();
                pref.saveStringValue(PrefKey.LOGINRES, response);
                pojo = gson.fromJson(pref.getStringValue(PrefKey.LOGINRES), RegisterPojo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The caller receives RESULT_OK after either an add or an edit, and the same toast
            // text shows in both cases.
            setResult(RESULT_OK);
            Toast.makeText(getBaseContext(), "Address Successfully Added", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void getUserdetails() {
        // When offline, the HUD is hidden and the screen stays open. With a null pojo, the id
        // lookup throws and the catch hides the HUD.
        try {
            if (!Utils.isInternetAvilable(AddAddress.this)) {
                hideHUD();
                Toast.makeText(AddAddress.this, getString(R.string.no_internet),
                        Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject object = new JSONObject();
            object.put("userid", pojo.getData().getId());
            httprequest.getUserDetails(TAG, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
            hideHUD();
        }
    }
}
