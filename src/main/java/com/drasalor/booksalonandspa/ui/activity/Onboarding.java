/*
 * Hosts the sign-up step of onboarding in a view pager with tabs. onCreate inflates the layout,
 * binds the views, records in a static flag whether the launching intent carried a "from" extra,
 * then builds a pager holding a single Register fragment and gives each tab the adapter's custom
 * view. The back image routes through onBackPressed, and the static fields are shared state that
 * other classes can read.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.RegisterCallback;
import com.drasalor.booksalonandspa.adapter.homescreen.PagerAdap;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.ui.fragments.onboarding.Register;
import com.drasalor.booksalonandspa.utill.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Onboarding extends BaseActivity implements RegisterCallback {

    /**
     * Static and public, so other classes can read and write it; nothing here changes it from the
     * empty string.
     */
    public static String  mobile="";
    TabLayout tabs;
    ViewPager viewpager;

    /**
     * Recomputed on every onCreate, so it reflects only the most recent launch of this screen.
     */
    public static  boolean isFromMe = false;
    ImageView ibback;

    PagerAdap pageradapter;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding);
        ButterKnife.bind(this);

        if(getIntent().hasExtra("from")){
            isFromMe = true;
        }else{
            isFromMe = false;
        }




        setupViewPager();


    }

    private void setupViewPager() {
        setupViewPager(viewpager);
        // Runs after the adapter is set, replacing each tab's content with the adapter's view for
        // that index.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setCustomView(pageradapter.getTabView(i,0));
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    private void setupViewPager(ViewPager viewPager) {

        // Utils.catid is a shared static value, set here before the adapter and its fragment are
        // created.
        Utils.catid="2";

        pageradapter = new PagerAdap(getSupportFragmentManager(),Onboarding.this);
        // The adapter holds exactly one page, the Register fragment, titled "Continue Sign-up".
        pageradapter.addFragment(new Register(), "Continue Sign-up");


        viewPager.setAdapter(pageradapter);
        // An offscreen limit of one keeps the adjacent page alive; with a single page it has no
        // visible effect.
        viewPager.setOffscreenPageLimit(1);
    }



    /**
     * Called by the binder's back-image listener; it takes the same path as the system back key.
     */
    public void onViewClicked() {
        onBackPressed();
    }


    /**
     * Required by RegisterCallback; a submit from the register step does nothing on this screen.
     */
    @Override
    public void registerSubmit(String cat) {

    }


}
