/*
 * Runs a four-page intro of looping videos, keeping a title and a row of four dot indicators in
 * step with the selected page. ButterKnife fills the view fields in onCreate before any of them is
 * used. Skip and finish both store the "quicktour" flag as "1", send completion events to
 * Firebase, then leave through openHomeScreen, which picks HomeScreen or a deep-link target from
 * the launch intent's extras and finishes this activity. The title array, the video list and the
 * four dots all assume exactly four pages.
 */
package com.drasalor.booksalonandspa.ui.activity.walkthrough;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity;
import com.drasalor.booksalonandspa.utill.CustomViewPager;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;

import java.util.ArrayList;

/**
 * The view fields are package-private so the binder in this package can assign them.
 */
public class ActivityWalkthrough extends BaseActivity {
    // Bound by ActivityWalkthrough$$ViewBinder
    TextView txtSkip;
    CustomViewPager viewpager;
    TextView txtFinish;
    TextView txttitle;
    View viewOne;
    View viewTwo;
    View viewThree;
    View viewFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);

        // Must run before any view field is touched; until then all of them are null.
        ButterKnife.bind(this);

        // Entry i is the title for page i, so this order must match the order of the four videos
        // added below.
        String[] title = {getString(R.string.explore_salon), getString(R.string.book_anytime),
                getString(R.string.avail_offer), getString(R.string.pay_using)};
        // The first page's title and dot are set here directly rather than waiting for a page
        // change.
        txttitle.setText(title[0]);
        setIndicator(0);

        ArrayList<Integer> listOfImages = new ArrayList<>();
        listOfImages.add(R.raw.video_one);
        listOfImages.add(R.raw.video_two);
        listOfImages.add(R.raw.video_three);
        listOfImages.add(R.raw.video_four);

        WalkthroughAdapter adapterWalkthrough = new WalkthroughAdapter(this, listOfImages);
        viewpager.setAdapter(adapterWalkthrough);
        viewpager.setOffscreenPageLimit(0);
        viewpager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Last page shows "finish" instead of "skip"
                if (i == 3) {
                    txtSkip.setVisibility(View.INVISIBLE);
                    txtFinish.setVisibility(View.VISIBLE);
                } else {
                    txtSkip.setVisibility(View.VISIBLE);
                    txtFinish.setVisibility(View.INVISIBLE);
                }

                // The adapter has four pages, so i stays inside the four-entry title array and the
                // range setIndicator handles.
                setIndicator(i);
                txttitle.setText(title[i]);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        txtSkip.setOnClickListener(view -> {
            // The flag is saved before logging, so it is kept even when a Firebase call throws.
            // Such failures are caught and only printed, so navigation still happens. Unlike
            // finish, skip also logs tutorialEnd with an empty argument.
            pref.saveStringValue("quicktour", "1");
            try {

                new FirebaseLogEvent(getBaseContext()).postcompletetutoria(pref.getStringValue("token"));
                new FirebaseLogEvent(getBaseContext()).tutorialEnd("");
            } catch (Exception e) {
                e.printStackTrace();
            }

            openHomeScreen();
        });
        // Same steps as skip except that tutorialEnd is not logged.
        txtFinish.setOnClickListener(view -> {
            pref.saveStringValue("quicktour", "1");
            try {
                new FirebaseLogEvent(getBaseContext()).postcompletetutoria(pref.getStringValue("token"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            openHomeScreen();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guards against calling into the pager when binding left the field null.
        if (viewpager != null) {
            viewpager.refreshDrawableState();
        }
    }

    /**
     * Gives the dot at position the selecteddot drawable and greys the other three; a position
     * outside 0 to 3 leaves every dot unchanged.
     */
    private void setIndicator(int position) {
        if (position == 0) {
            viewOne.setBackgroundResource(R.drawable.selecteddot);
            viewTwo.setBackgroundResource(R.drawable.default_grey_dot);
            viewThree.setBackgroundResource(R.drawable.default_grey_dot);
            viewFour.setBackgroundResource(R.drawable.default_grey_dot);
        } else if (position == 1) {
            viewOne.setBackgroundResource(R.drawable.default_grey_dot);
            viewTwo.setBackgroundResource(R.drawable.selecteddot);
            viewThree.setBackgroundResource(R.drawable.default_grey_dot);
            viewFour.setBackgroundResource(R.drawable.default_grey_dot);
        } else if (position == 2) {
            viewOne.setBackgroundResource(R.drawable.default_grey_dot);
            viewTwo.setBackgroundResource(R.drawable.default_grey_dot);
            viewThree.setBackgroundResource(R.drawable.selecteddot);
            viewFour.setBackgroundResource(R.drawable.default_grey_dot);
        } else if (position == 3) {
            viewOne.setBackgroundResource(R.drawable.default_grey_dot);
            viewTwo.setBackgroundResource(R.drawable.default_grey_dot);
            viewThree.setBackgroundResource(R.drawable.default_grey_dot);
            viewFour.setBackgroundResource(R.drawable.selecteddot);
        }
    }

    /**
     * packageId wins over salonid when both extras are present. A salonid link adds bookphone
     * only when salType is "No"; a missing salType is allowed. finish() keeps the walkthrough out of
     * the back stack.
     */
    private void openHomeScreen() {
        // This HomeScreen intent is used only when neither deep-link extra is present; the
        // deep-link intents are built with this activity as context instead.
        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
        if (getIntent().hasExtra("packageId")) {
            intent = new Intent(this, PackageDetailActivity.class);
            intent.putExtra("openFrom", "link");
            intent.putExtra("packageId", getIntent().getStringExtra("packageId"));
        } else if (getIntent().hasExtra("salonid")) {
            intent = new Intent(this, SalonDetailActivity.class);
            intent.putExtra("openFrom", "link");
            intent.putExtra("salonid", getIntent().getStringExtra("salonid"));
            if ("No".equalsIgnoreCase(getIntent().getStringExtra("salType"))) {
                intent.putExtra("bookphone", "true");
            }
        }
        startActivity(intent);
        finish();
    }
}
