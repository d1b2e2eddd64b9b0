/*
 * Shows a swipeable gallery of images passed in the launching intent, with a dot indicator and a
 * back button that closes the screen. The pager gets a TouchImagePagerAdapter over the string list
 * and is moved to the requested start index. Only after that is it handed to the indicator, so the
 * indicator is attached to a pager that already has its pages. The title comes from one of two
 * optional extras.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.adapter.TouchImagePagerAdapter;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class ImageZoomPagerActivity extends BaseActivity {

    @Bind(R.id.image_pager)
    ViewPager viewpager;
    @Bind(R.id.indicator)
    CircleIndicator indicator;
    @Bind(R.id.ibback)
    ImageView ibback;
    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagezoom);
        ButterKnife.bind(this);

        // An "openFrom" extra takes priority over a supplied title. With neither extra, the title
        // keeps whatever text the layout gives it.
        if (getIntent().hasExtra("openFrom")) {
            tvTitle.setText(getString(R.string.notification_image));
        } else if (getIntent().hasExtra("image_screen_title")) {
            tvTitle.setText(getIntent().getStringExtra("image_screen_title"));
        }

        //get the intent values
        ArrayList<String> imageList = getIntent().getStringArrayListExtra(Constants.SALON_IMAGE);
        // Defaults to 0 when the caller passes no position, so the first image is shown.
        int position = getIntent().getIntExtra(Constants.IMAGE_POSITION, 0);
        viewpager.setAdapter(new TouchImagePagerAdapter(this, imageList));
        viewpager.setCurrentItem(position);
        // Called after setAdapter and setCurrentItem so the indicator sees the pager's pages and
        // selected item.
        indicator.setViewPager(viewpager);

        ibback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
