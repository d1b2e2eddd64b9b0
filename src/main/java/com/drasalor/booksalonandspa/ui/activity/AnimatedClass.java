/*
 * Transition screen that plays a ripple animation for two seconds, then replaces itself with
 * BookingConfirmed and passes booking details along from its own intent. It sends no requests, and
 * httpResponse only logs.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.skyfishjy.library.RippleBackground;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.Constants;

public class AnimatedClass extends BaseActivity implements IHttpresponse {
	TextView tvTitle;
	ImageView ibback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.animated);
		ButterKnife.bind(this);
		// The back control and title are hidden, so only the animation shows.
		ibback.setVisibility(View.GONE);
		tvTitle.setText("");
		// The Handler is created on the main thread, so the delayed task runs there.
		final Handler handler = new Handler();
		RippleBackground rippleBackground=(RippleBackground)findViewById(R.id.content);
		rippleBackground.startRippleAnimation();
		// Show the ripple for two seconds, then open the booking confirmation
		handler.postDelayed(() -> {

			Intent ActivityIntent = new Intent(getApplicationContext(), BookingConfirmed.class);
			// The booking extras are copied only when the incoming intent has a TYPE extra;
			// otherwise BookingConfirmed starts with none of them.
			if (getIntent().hasExtra(Constants.TYPE)){

				ActivityIntent.putExtra(Constants.TYPE,getIntent().getStringExtra(Constants.TYPE));
				ActivityIntent.putExtra("Date",getIntent().getStringExtra("Date"));
				ActivityIntent.putExtra(Constants.PACKAGE_START_TIME,getIntent().getStringExtra(Constants.PACKAGE_START_TIME));
				ActivityIntent.putExtra(Constants.PACKAGE_END_TIME,getIntent().getStringExtra(Constants.PACKAGE_END_TIME));
				ActivityIntent.putExtra("instant_confirm_booking",getIntent().getStringExtra("instant_confirm_booking"));
				ActivityIntent.putExtra("businessCategory",getIntent().getStringExtra("businessCategory"));
			}
			ActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(ActivityIntent);
			// The no-animation flag and a zero transition make the switch instant, and finish
			// keeps this screen out of the back stack.
			overridePendingTransition(0, 0);
			finish();

		}, 2000);
	}

	@Override
	public void httpResponse(String tag, String result) {
		Log.w("response", result);
	}
}
