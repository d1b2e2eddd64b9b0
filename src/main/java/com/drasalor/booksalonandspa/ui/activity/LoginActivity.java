/*
 * Lets the user pick a country dialling code and type a mobile number, requests a login OTP for
 * the combined number, and then opens OTP verification. onCreate starts a country-list request,
 * and both that reply and the OTP reply arrive in httpResponse, which tells them apart by URL. The
 * country picker is a popup placed at the screen point captured in onWindowFocusChanged, so it
 * opens only after the window has had focus. A successful verification result is copied onto this
 * activity's own result, and the screen then closes.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.adapter.CountryListAdapter;
import com.drasalor.booksalonandspa.api.model.CountryData;
import com.drasalor.booksalonandspa.api.model.CountryDataModel;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.PicasoLoader;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utils.RvItemClickSupport;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements IHttpresponse {

    @Bind(R.id.ibback)
    ImageView ibback;
    @Bind(R.id.editMobileNumber)
    EditText editMobileNumber;
    @Bind(R.id.txtNext)
    TextView txtNext;
    @Bind(R.id.rlCountryCode)
    RelativeLayout rlCountryCode;
    @Bind(R.id.txtCountryName)
    TextView txtCountryName;
    @Bind(R.id.txtCountryCode)
    TextView txtCountryCode;
    @Bind(R.id.ivCountryFlag)
    ImageView ivCountryFlag;


    /**
     * Dialling code put in front of the typed number. It starts as "971" and is replaced, without
     * a plus sign, when a country is picked in the popup.
     */
    private String phoneCodeNo = "971";
    /**
     * Request code that ties the OTP screen's result back to this activity in onActivityResult.
     */
    private final int OTP_VERIFICATION_CODE = 1000;

    private HTTPRequests httprequest;


    /**
     * Filled from the country-list reply and given as the same instance to the popup's adapter. It
     * stays empty until that reply succeeds.
     */
    private ArrayList<CountryData> countryList = new ArrayList<>();
    /**
     * Null until the window first reports a focus change. onViewClicked ignores taps on the
     * country row while it is null.
     */
    Point rlCountryCodeScreenPoint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        httprequest = new HTTPRequests(this);

        getCountryList();
        editMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only for a length from 7 to 13 inclusive. For example, 6
                // characters give the dimmed 0.5 alpha disabled state and 7 give full opacity.
                // validations checks the same range again.
                if (Utils.getTextLength(editMobileNumber) >= 7 && Utils.getTextLength(editMobileNumber) <= 13) {
                    txtNext.setClickable(true);
                    txtNext.setEnabled(true);
                    txtNext.setAlpha(1f);
                } else {
                    txtNext.setEnabled(false);
                    txtNext.setClickable(false);
                    txtNext.setAlpha(0.5f);
                }
            }
        });
    }


    private void getCountryList() {
        // The loading indicator is hidden at the start of httpResponse, whichever request
        // answered.
        showHood();
        // API calling
        JSONObject jsonObject = new JSONObject();
        // An empty JSON object is sent as the body. The endpoint string is also the key
        // httpResponse matches to recognise this reply.
        httprequest.callAPI(TAG, jsonObject.toString(), "v0.1/country/list");
    }


    /**
     * One handler serves three views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.ibback, R.id.rlCountryCode, R.id.txtNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibback:
                finish();
                break;
            case R.id.rlCountryCode:
                if (rlCountryCodeScreenPoint != null) {
                    showPopup(view);
                }
                break;
            case R.id.txtNext:
                // validations runs first and short-circuits, so the connectivity check is skipped
                // for an invalid number.
                if (validations() && Utils.isInternetAvilable(this)) {
                    // Disabled before the request so a second tap cannot send another. It is
                    // re-enabled when a non-country reply arrives or if building the request
                    // throws.
                    enableNextButton(false);

                    hideKeyboard();
                    showHood();

                    try {
                        JSONObject jsonRequest = new JSONObject();
                        // This exact input is sent as "915550100199" instead of being prefixed
                        // with the selected code. Any other input becomes phoneCodeNo followed by
                        // the typed digits; for example, "971" and "501234567" give
                        // "971501234567".
                        if (Utils.getTextString(editMobileNumber).equalsIgnoreCase("5550100199")) {
                            jsonRequest.put("mobile", "915550100199");
                        } else {
                            jsonRequest.put("mobile", phoneCodeNo + Utils.getTextString(editMobileNumber));
                        }

                        httprequest.getLoginOTPApi(TAG, jsonRequest.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // JSONObject.put can throw JSONException. Restoring the button lets the
                        // user try again.
                        enableNextButton(true);
                    }
                }
                break;
        }
    }

    @Override
    public void httpResponse(String responseUrl, String response) {
        hideHood();
        // Any reply whose URL is not the country list is handled as the OTP reply.
        if (responseUrl.equalsIgnoreCase("v0.1/country/list")) {
            if (response != null) {
                CountryDataModel cModel = new Gson().fromJson(response, CountryDataModel.class);
                try {
                    // The stored list is replaced only on status 200 with non-null data. Otherwise
                    // the previous entries stay.
                    if (cModel.getStatus().intValue() == 200) {
                        if (cModel.getData() != null) {
                            countryList.clear();
                            countryList.addAll(cModel.getData());
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            enableNextButton(true);
            // A reply other than "fail" is treated as a token and forwarded. On "fail" the user
            // stays here with Next enabled again.
            if (!response.equalsIgnoreCase("fail")) {
                Intent otpVerificationIntent = new Intent(this, OtpVerificationActivity.class);
                otpVerificationIntent.putExtra("token", response);
                // The number is passed as typed, without the dialling code, which travels
                // separately as countryCode.
                otpVerificationIntent.putExtra("mobile", Utils.getTextString(editMobileNumber));
                otpVerificationIntent.putExtra("countryCode", phoneCodeNo);
                startActivityForResult(otpVerificationIntent, OTP_VERIFICATION_CODE);
            }
        }
    }

    /**
     * Returns false and shows a toast for an empty field or a length outside 7 to 13. A length of
     * 0 shows empty_number, and a length of 14 shows invalid_number.
     */
    private boolean validations() {
        if (Utils.getTextLength(editMobileNumber) < 1) {
            Utils.showToast(getString(R.string.empty_number), this);
            return false;
        } else if (Utils.getTextLength(editMobileNumber) < 7 || Utils.getTextLength(editMobileNumber) > 13) {
            Utils.showToast(getString(R.string.invalid_number), this);
            return false;
        }
        return true;
    }

    /**
     * Unlike the text watcher, this leaves the button's alpha unchanged.
     */
    private void enableNextButton(boolean b) {
        txtNext.setClickable(b);
        txtNext.setEnabled(b);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the OTP screen is acted on. Any other result leaves the user on this
        // screen to try again.
        if (requestCode == OTP_VERIFICATION_CODE) {
            if (resultCode == RESULT_OK) {
                // The OTP screen's data intent is passed up unchanged to whoever started this
                // activity, and then the activity closes through onBackPressed.
                setResult(RESULT_OK, data);
                onBackPressed();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost, and recomputes the row's position on screen,
        // which is reliable only once the window is laid out and shown.
        int[] location = new int[2];

        RelativeLayout mView = findViewById(R.id.rlCountryCode);
        mView.getLocationOnScreen(location);

        rlCountryCodeScreenPoint = new Point();
        rlCountryCodeScreenPoint.x = location[0];
        rlCountryCodeScreenPoint.y = location[1];
    }

    private void showPopup(View anchorView) {

        final PopupWindow popupWindow = new PopupWindow(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View layout = layoutInflater.inflate(R.layout.dialog_country_list, null);
        popupWindow.setContentView(layout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With no gravity, x and y are absolute screen coordinates, so the popup opens one pixel
        // right of and below the row's top-left corner. For example, a row at (40, 300) puts it at
        // (41, 301).
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, rlCountryCodeScreenPoint.x + 1, rlCountryCodeScreenPoint.y + 1);

        RecyclerView rvCountries = layout.findViewById(R.id.rvCountryList);
        // The adapter shares the countryList instance rather than a snapshot of it.
        rvCountries.setAdapter(new CountryListAdapter(this, countryList));
        RvItemClickSupport.addTo(rvCountries).setOnItemClickListener((recyclerView, position, v) -> {
            // A tapped position at or beyond the list size is ignored.
            if (position < countryList.size()) {
                popupWindow.dismiss();
                CountryData currentCountryData = countryList.get(position);
                // Picking a country changes the code used for the next OTP request and updates the
                // shown name and the "+"-prefixed code. The flag image is left as it was when the
                // entry has no flag path.
                phoneCodeNo = currentCountryData.getPhoneCode();
                txtCountryName.setText(currentCountryData.getName());
                txtCountryCode.setText("+" + currentCountryData.getPhoneCode());
                if (currentCountryData.getFlagPath() != null) {
                    PicasoLoader.imageLoadingCrop(this, ivCountryFlag, currentCountryData.getFlagPath());
                }
            }
        });
    }
}
