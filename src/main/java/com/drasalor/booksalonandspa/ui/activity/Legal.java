/*
 * Legal menu with two rows, each of which opens WebAcivity with a different "title" extra, plus a
 * back button that finishes the activity. Views are bound in onCreate before any listener is
 * attached, because the listeners are set on the bound fields. The base context is wrapped by
 * ViewPump so its inflation interceptors apply to this screen.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.app.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Legal extends BaseActivity {
    @Bind(R.id.ibback)
    ImageView ibback;
    @Bind(R.id.tvTitle)
    TextView tvTitle;



    @Bind(R.id.agreement_btn)
    RelativeLayout agreement_btn;

    @Bind(R.id.privacy_policy_btn)
    RelativeLayout privacy_policy_btn;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping has to happen here, before onCreate inflates the layout through this context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal);
        ButterKnife.bind(this);
        tvTitle.setText("Legal");
        ibback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after ButterKnife.bind because setListener dereferences the bound row fields.
        setListener();
    }

    private void setListener() {
        agreement_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title string is the only extra on the intent, and it is the only thing that
                // differs between the two rows.
                Intent ityu = new Intent(getApplicationContext(), WebAcivity.class);
                ityu.putExtra("title", "Drasalor Consumer Agreement");
                startActivity(ityu);
            }
        });

        privacy_policy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ityu = new Intent(getApplicationContext(), WebAcivity.class);
                ityu.putExtra("title", "Drasalor Privacy Policy");
                startActivity(ityu);
            }
        });
    }
}
