package com.drasalor.booksalonandspa.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.moe.pushlibrary.MoEHelper;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;

/**
 * Sign-in for a guest, started by any screen that needs a user (extra "from": review, metab or
 * wallet). It has no screen of its own: it opens LoginActivity (number, then OTP). A known number
 * (login status 200) is signed in here; a new one (status 202) goes on to Onboarding to register,
 * which stores the user itself. Either way the caller gets RESULT_OK once a user is stored, and
 * RESULT_CANCELED when the user backs out.
 */
public class LoginAlert extends BaseActivity {

    private static final int REQUEST_LOGIN = 4001;
    private static final int REQUEST_REGISTER = 4002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "LoginAlert";
        // Not repeated when the activity is re-created while the login screens are open.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK && data != null) {
                onLoginVerified(data);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == REQUEST_REGISTER) {
            setResult(resultCode == RESULT_OK ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }

    /**
     * data carries the login reply ("loginData") and the number as typed ("countryCode", "mobile").
     */
    private void onLoginVerified(Intent data) {
        String loginData = data.getStringExtra("loginData");
        RegisterPojo registerPojo = null;
        try {
            registerPojo = new Gson().fromJson(loginData, RegisterPojo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (registerPojo != null && Integer.valueOf(200).equals(registerPojo.getStatus()) && registerPojo.getData() != null) {
            saveLogin(loginData, registerPojo);
            setResult(RESULT_OK);
            finish();
        } else {
            // A number the server does not know yet: Register sends Onboarding.mobile. The "from"
            // extra makes Onboarding return here instead of going on to PaymentOptions.
            Onboarding.mobile = data.getStringExtra("countryCode") + data.getStringExtra("mobile");
            Intent register = new Intent(this, Onboarding.class);
            String from = getIntent().getStringExtra("from");
            register.putExtra("from", from != null ? from : "");
            startActivityForResult(register, REQUEST_REGISTER);
        }
    }

    /**
     * Stores the session the way Register does after sign-up: the whole reply as "loginres", the
     * user id as "userid" and the reply's token as the saved-card token; MoEngage learns the user.
     */
    private void saveLogin(String loginData, RegisterPojo registerPojo) {
        pref.saveStringValue("userid", registerPojo.getData().getId());
        pref.saveStringValue("loginres", loginData);
        pref.saveStringValue(Constants.SAVE_CARD_TOKEN, registerPojo.getToken());

        MoEHelper moEHelper = MoEHelper.getInstance(getApplicationContext());
        moEHelper.setUniqueId(registerPojo.getData().getId());
        moEHelper.setFirstName(registerPojo.getData().getFirstName());
        moEHelper.setLastName(registerPojo.getData().getLastName());
        moEHelper.setFullName(registerPojo.getData().getFirstName() + " " + registerPojo.getData().getLastName());
        moEHelper.setUserLocation(Constants.lat, Constants.lng);
        moEHelper.setEmail(registerPojo.getData().getEmail());
        moEHelper.setNumber(registerPojo.getData().getMobile());

        // Analytics errors never stop the sign-in.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            new FirebaseLogEvent(this).userLogin(registerPojo.getData().getId(),
                    String.valueOf(Build.VERSION.SDK_INT), versionName, registerPojo.getData().getMobile());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
