package com.drasalor.booksalonandspa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.app.BaseActivity;

/**
 * Transition screen after a paid booking change: shows the ripple for two seconds, then replaces
 * itself with ModifyConfirmed, passing on any extras it was given (such as "paymentResponse").
 */
public class ModifyAnimated extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animated);
		ImageView ibback = findViewById(R.id.ibback);
		TextView tvTitle = findViewById(R.id.tvTitle);
		ibback.setVisibility(View.GONE);
		tvTitle.setText("");
		RippleBackground rippleBackground = findViewById(R.id.content);
		rippleBackground.startRippleAnimation();
		new Handler().postDelayed(() -> {
			Intent confirmed = new Intent(getApplicationContext(), ModifyConfirmed.class);
			if (getIntent().getExtras() != null) {
				confirmed.putExtras(getIntent().getExtras());
			}
			confirmed.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(confirmed);
			overridePendingTransition(0, 0);
			finish();
		}, 2000);
	}
}
