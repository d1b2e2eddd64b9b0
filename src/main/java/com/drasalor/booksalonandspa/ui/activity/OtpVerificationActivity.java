/*
 * Runs the one-time-code step of a phone login: it shows the number passed in the launching
 * intent, collects a six-character code and sends it with a token to the login request. The code
 * is typed into the hidden etOtpVerify field. onTextChanged copies each character into six display
 * boxes, and onKey handles delete by clearing a box and trimming the input. Focus that lands on a
 * display box is sent back to the hidden field. Replies arrive in httpResponse by tag: a
 * successful login sets RESULT_OK with the response and closes the screen.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.Utils;

import org.json.JSONObject;

public class OtpVerificationActivity extends BaseActivity implements
        IHttpresponse, View.OnFocusChangeListener, View.OnKeyListener,
        TextWatcher {

    /**
     * These fields are assigned by the view binder and stay null until ButterKnife.bind runs.
     */
    ImageView ibback;
    ImageView imgEdit;
    TextView otpmessage;
    TextView resend;
    TextView txtConfirm;

    private HTTPRequests httprequest;
    /**
     * Starts as the intent's "token" extra, is replaced by any "sendregisterotp" reply other than
     * "fail", and is sent with every login request.
     */
    private String token;

    /**
     * These boxes only display digits; the code itself always lives in etOtpVerify.
     */
    EditText pinFirstEdittext;
    EditText pinSecondEdittext;
    EditText pinThirdEdittext;
    EditText pinForthEdittext;
    EditText pinSixthEdittext;
    EditText pinFifthEdittext;
    EditText etOtpVerify;

    TextView errorMsg;

    TextView tvTermCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Binding must come before init, because init reads otpmessage and tvTermCondition.
        ButterKnife.bind(this);
        Utils.showToast(getString(R.string.otp_sent), OtpVerificationActivity.this);

        init();
        setPINListeners();

        // Focusing the first box fires onFocusChange, which at once moves focus to etOtpVerify.
        Utils.setFocus(this, pinFirstEdittext);
    }

    private void init() {
        httprequest = new HTTPRequests(this);
        // For example, countryCode "44" and mobile "7000000000" show as "+44 7000000000". A
        // missing extra appears as "null" through string concatenation.
        otpmessage.setText("+" + getIntent().getStringExtra("countryCode") + " " + getIntent().getStringExtra("mobile"));
        token = getIntent().getStringExtra("token");
        initTvInfo();
    }

    private void initTvInfo() {
        tvTermCondition.setLinkTextColor(getResources().getColor(R.color.blue));

        // The resource text must contain both literal phrases "Privacy Policy" and "Terms". If
        // either is missing, indexOf returns -1 and setSpan rejects the negative start.
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.privacy_policy_drasalor));

        ClickableSpan clickableSpanTermCond = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), WebAcivity.class);
                intent.putExtra("title", "Drasalor Consumer Agreement");
                startActivity(intent);
            }
        };

        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), WebAcivity.class);
                intent.putExtra("title", "Drasalor Privacy Policy");
                startActivity(intent);
            }
        };

        ssb.setSpan(clickableSpanPrivacyPolicy,
                getString(R.string.privacy_policy_drasalor).indexOf("Privacy Policy"),
                getString(R.string.privacy_policy_drasalor).indexOf("Privacy Policy") + "Privacy Policy".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        ssb.setSpan(clickableSpanTermCond,
                getString(R.string.privacy_policy_drasalor).indexOf("Terms"),
                getString(R.string.privacy_policy_drasalor).indexOf("Terms") + "Terms".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTermCondition.setText(ssb);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tvTermCondition.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setPINListeners() {
        // The watcher on the hidden field is what fills the display boxes.
        etOtpVerify.addTextChangedListener(this);

        pinFirstEdittext.setOnFocusChangeListener(this);
        pinSecondEdittext.setOnFocusChangeListener(this);
        pinThirdEdittext.setOnFocusChangeListener(this);
        pinForthEdittext.setOnFocusChangeListener(this);
        pinFifthEdittext.setOnFocusChangeListener(this);
        pinSixthEdittext.setOnFocusChangeListener(this);

        pinFirstEdittext.setOnKeyListener(this);
        pinSecondEdittext.setOnKeyListener(this);
        pinThirdEdittext.setOnKeyListener(this);
        pinForthEdittext.setOnKeyListener(this);
        pinFifthEdittext.setOnKeyListener(this);
        pinSixthEdittext.setOnKeyListener(this);

        // All seven fields share this listener, but onKey acts only on etOtpVerify and returns
        // false for the pin boxes.
        etOtpVerify.setOnKeyListener(this);
    }

    @Override
    public void httpResponse(String tag, String result) {
        // The progress indicator is hidden before the tag is checked, so it closes on every reply,
        // including tags that match no branch.
        hideHood();
        if (tag.equals("sendregisterotp")) {
            try {
                // Any reply other than "fail", compared without regard to case, is kept as the new
                // token.
                if (!result.equalsIgnoreCase("fail")) {
                    Utils.showToast(getString(R.string.otp_sent), OtpVerificationActivity.this);
                    token = result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equalsIgnoreCase("login")) {
            try {
                Gson gson = new Gson();
                RegisterPojo data = gson.fromJson(result, RegisterPojo.class);
                // 203 means a wrong code, and 200 or 202 means success. Other statuses only hide
                // the progress indicator. A parse failure, or a null result from Gson, falls into
                // the catch and shows the login-failed toast.
                if (data.getStatus() == 203) {
                    Utils.showToast(getString(R.string.invalid_otp), OtpVerificationActivity.this);
                } else if (data.getStatus() == 200 || data.getStatus() == 202) {
                    Intent intent = new Intent();
                    // Blanks both stored fetch times and sets the fetch flag before the result is
                    // returned.
                    pref.saveStringValue("PREF_WOMEN_DATA_FETCH_TIME", "");
                    pref.saveStringValue("PREF_MEN_DATA_FETCH_TIME", "");
                    pref.saveBooleanValue("PREF_FETCH_HOME_DATA", true);
                    intent.putExtra("loginData", result);
                    intent.putExtra("countryCode", getIntent().getStringExtra("countryCode"));
                    intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
                    // setResult must be called before the screen is left so that the caller
                    // receives RESULT_OK and these extras.
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast("Login failed, please try again.", OtpVerificationActivity.this);
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the back and edit icons close the screen without setting a result.
            case R.id.ibback:
            case R.id.imgEdit:
                finish();
                break;
            case R.id.resend:
                // With no connection, nothing happens and no message is shown.
                if (Utils.isInternetAvilable(this)) {
                    hideKeyboard();
                    showHood();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The country code and number are joined without "+" or a space, so "44"
                        // and "7000000000" become "447000000000".
                        jsonObject.put("mobile", getIntent().getStringExtra("countryCode") + getIntent().getStringExtra("mobile"));
                        httprequest.getLoginOTPApi(TAG, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.txtConfirm:
                // validations only rejects an empty code; the six-character length is enforced by
                // enabling confirm only at full length.
                if (validations()) {
                    callLoginAPI(getIntent().getStringExtra("countryCode") + getIntent().getStringExtra("mobile"));
                }
                break;
            case R.id.tvTermCondition:
                Intent iTermCondition = new Intent(getApplicationContext(), WebAcivity.class);
                iTermCondition.putExtra("title", "Drasalor Privacy Policy");
                startActivity(iTermCondition);
                break;
        }
    }

    private boolean validations() {
        if (Utils.getTextLength(etOtpVerify) < 1) {
            Utils.showToast(getString(R.string.empty_otp), OtpVerificationActivity.this);
            return false;
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The visible pin boxes only mirror the hidden input, so focus is always sent back to it
        switch (v.getId()) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    Utils.setFocus(this, etOtpVerify);
                }
                break;

            case R.id.pin_second_edittext:
                if (hasFocus) {
                    Utils.setFocus(this, etOtpVerify);
                }
                break;

            case R.id.pin_third_edittext:
                if (hasFocus) {
                    Utils.setFocus(this, etOtpVerify);
                }
                break;

            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    Utils.setFocus(this, etOtpVerify);
                }
                break;

            case R.id.pin_fifth_edittext:
                if (hasFocus) {
                    Utils.setFocus(this, etOtpVerify);
                }
                break;

            case R.id.pin_sixth_edittext:
                if (hasFocus) {
                    Utils.setFocus(this, etOtpVerify);
                }
                break;
        }
    }

    private void setFocusedPinBackground(EditText editText) {
    }

    private void setDefaultPinBackground(EditText editText) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only key-down events are handled, so the key-up of the same press falls through and
        // returns false.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (v.getId()) {
                case R.id.etOtpVerify:
                    // The length before the deletion picks the box to clear. At six characters it
                    // also hides errorMsg and turns confirm off.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (etOtpVerify.getText().length() == 6) {
                            errorMsg.setVisibility(View.INVISIBLE);
                            disableContinueButton(false, 0.5f);
                            pinSixthEdittext.setText("");
                        } else if (etOtpVerify.getText().length() == 5) {
                            pinFifthEdittext.setText("");
                        } else if (etOtpVerify.getText().length() == 4) {
                            pinForthEdittext.setText("");
                        } else if (etOtpVerify.getText().length() == 3) {
                            pinThirdEdittext.setText("");
                        } else if (etOtpVerify.getText().length() == 2) {
                            pinSecondEdittext.setText("");
                        } else if (etOtpVerify.getText().length() == 1) {
                            pinFirstEdittext.setText("");
                        }
                        // Trimming the text calls onTextChanged again. From six characters, for
                        // example, the new length is five, so the fifth box gets charAt(4), the
                        // sixth is cleared and confirm stays off.
                        if (etOtpVerify.length() > 0) {
                            etOtpVerify.setText(etOtpVerify.getText().subSequence(0, etOtpVerify.length() - 1));
                            // setText moves the cursor, so posting the selection puts it back at
                            // the end once the text change has been handled.
                            etOtpVerify.post(new Runnable() {
                                @Override
                                public void run() {
                                    etOtpVerify.setSelection(etOtpVerify.getText().toString().length());
                                }
                            });
                        }
                        // Consuming the event stops the EditText from deleting a second character
                        // on its own.
                        return true;
                    }
                    break;
                default:
                    // Key events from the pin boxes are left to their default handling.
                    return false;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each length n writes character n-1 into the n-th box and clears the boxes after it,
        // while earlier boxes are left alone. Lengths above six match no branch and change
        // nothing.
        if (s.length() == 0) {
            setFocusedPinBackground(pinFirstEdittext);
            pinFirstEdittext.setText("");
            disableContinueButton(false, 0.5f);
        } else if (s.length() == 1) {
            pinFirstEdittext.setText("" + s.charAt(0));
            pinSecondEdittext.setText("");
            pinThirdEdittext.setText("");
            pinForthEdittext.setText("");
            pinFifthEdittext.setText("");
            pinSixthEdittext.setText("");
            disableContinueButton(false, 0.5f);
        } else if (s.length() == 2) {
            pinSecondEdittext.setText("" + s.charAt(1));
            pinThirdEdittext.setText("");
            pinForthEdittext.setText("");
            pinFifthEdittext.setText("");
            pinSixthEdittext.setText("");
            disableContinueButton(false, 0.5f);
        } else if (s.length() == 3) {
            setFocusedPinBackground(pinThirdEdittext);
            pinThirdEdittext.setText("" + s.charAt(2));
            pinForthEdittext.setText("");
            pinFifthEdittext.setText("");
            pinSixthEdittext.setText("");
            disableContinueButton(false, 0.5f);
        } else if (s.length() == 4) {
            pinForthEdittext.setText("" + s.charAt(3));
            pinFifthEdittext.setText("");
            pinSixthEdittext.setText("");
            disableContinueButton(false, 0.5f);
        } else if (s.length() == 5) {
            pinFifthEdittext.setText("" + s.charAt(4));
            pinSixthEdittext.setText("");
            disableContinueButton(false, 0.5f);
        } else if (s.length() == 6) {
            // At six characters the keyboard is hidden and confirm is enabled at full opacity.
            // Every shorter length turns it off at half opacity.
            pinSixthEdittext.setText("" + s.charAt(5));
            Utils.hideSoftKeyboard(OtpVerificationActivity.this, pinSixthEdittext);
            disableContinueButton(true, 1.0f);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void disableContinueButton(boolean disable, float alpha) {
        // The flag is applied directly to the clickable and enabled states, so true turns the
        // button on and false turns it off.
        txtConfirm.setClickable(disable);
        txtConfirm.setEnabled(disable);
        txtConfirm.setAlpha(alpha);
    }

    /**
     * The request body carries the joined mobile number, the code from etOtpVerify under the
     * Constants.OTP key, and the current token. Without internet, a long toast is shown. A JSON
     * exception is only logged, so no request is sent and the progress indicator stays up.
     */
    private void callLoginAPI(String strMobile) {
        try {
            if (Utils.isInternetAvilable(this)) {
                showHood();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", strMobile);
                jsonObject.put(Constants.OTP, Utils.getTextString(etOtpVerify));
                jsonObject.put("token", token);
                httprequest.login(TAG, jsonObject.toString());
            } else {
                Toast.makeText(
                        this,
                        getString(R.string.no_internet),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
