/*
 * Plays a ripple animation for two seconds after a package payment. It then opens
 * PackagePurchaseConfirmed, passes on the payment_distribution and payment_method extras when
 * present, and finishes itself. Back presses do nothing during this time.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.skyfishjy.library.RippleBackground;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.Constants;

public class PackageAnimateActivity extends BaseActivity {

    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animated);
        ButterKnife.bind(this);

        if (!Constants.atHome) {
            boolean diamond = Constants.diamond;
        }

        Handler handler = new Handler();
        RippleBackground rippleBackground = findViewById(R.id.content);
        rippleBackground.startRippleAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intentHome = new Intent(getApplicationContext(), PackagePurchaseConfirmed.class);

                // Each extra is copied only if it is present, so the next screen sees the same
                // keys this one received.
                if (getIntent().hasExtra("payment_distribution")) {
                    intentHome.putExtra("payment_distribution", getIntent().getStringExtra("payment_distribution"));
                }
                if (getIntent().hasExtra("payment_method")) {
                    intentHome.putExtra("payment_method", getIntent().getStringExtra("payment_method"));
                }
                // The no-animation flag plus overridePendingTransition(0, 0) make the switch
                // instant. finish removes this screen, so back from the next one does not return
                // here.
                intentHome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intentHome, Constants.PACKAGE_PURCHASE_SCHEDULE);
                overridePendingTransition(0, 0);
                finish();
            }
        }, 2000);
    }

    /**
     * Empty and does not call super, so the system back button has no effect on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
