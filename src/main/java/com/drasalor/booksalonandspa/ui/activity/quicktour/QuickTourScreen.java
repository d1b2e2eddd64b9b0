/*
 * Steps through a short tour of the app with one image, one caption and a "next" button. The
 * binder fills the three view fields, and each tap raises counter to pick the next image and
 * caption. The fourth tap saves that the tour was seen, logs completion and moves on to the home
 * screen.
 */
package com.drasalor.booksalonandspa.ui.activity.quicktour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;

public class QuickTourScreen extends BaseActivity {
    ImageView ivimg;
    TextView txtinfo;
    Button btnnext;
    /**
     * Counts taps on the next button. It starts at 0, so the first tap shows step 1.
     */
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obfilter);
        // Must run after setContentView, because the binder looks its views up in the content just
        // set. Before this call btnnext is still null.
        ButterKnife.bind(this);

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter++;
                switch (counter) {
                    case 1:
                        ivimg.setImageResource(R.drawable.serviceob);
                        txtinfo.setText("Select service");
                        break;
                    case 2:
                        ivimg.setImageResource(R.drawable.favstylist);
                        txtinfo.setText("Select stylist, Date & Time");
                        break;
                    case 3:
                        ivimg.setImageResource(R.drawable.onbpay);
                        txtinfo.setText("Pay Now");
                        break;
                    case 4:
                        // Stores "1" under "quicktour" so that other code can tell the tour was
                        // finished.
                        pref.saveStringValue("quicktour", "1");
                        // A failure while logging is only printed, so navigation to the home
                        // screen still happens.
                        try {
                            FirebaseLogEvent fire = new FirebaseLogEvent(getBaseContext());
                            fire.postcompletetutoria(pref.getStringValue("token"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent a = new Intent(getApplicationContext(), HomeScreen.class);
                        startActivity(a);
                        // Finishing removes the tour from the back stack. Any later tap would give
                        // counter 5 or more, which matches no case and does nothing.
                        finish();

                        break;
                }
            }
        });
    }
}
