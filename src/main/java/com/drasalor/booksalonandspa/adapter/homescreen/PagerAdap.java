/*
 * Supplies a view pager with fragments and builds custom tab views labelled with their titles.
 * addFragment appends to two parallel lists, so a fragment and its title share an index. getCount,
 * getItem and getFragment read the fragment list, and getTabView reads the title list. Each tab
 * label built by getTabView is also kept in l_indicator, which setIndicatorVisibility walks, so
 * that method has nothing to update until tab views exist.
 */
package com.drasalor.booksalonandspa.adapter.homescreen;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drasalor.booksalonandspa.R;

import java.util.ArrayList;
import java.util.List;

public class PagerAdap extends FragmentPagerAdapter {

    Activity act;
    private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private final List<String> mFragmentTitleList = new ArrayList<String>();
    /**
     * Filled only by getTabView, one entry per call, in call order, so its indexes match tab
     * positions only if each tab view is built once and in order.
     */
    List<TextView> l_indicator = new ArrayList<TextView>();

    public PagerAdap(FragmentManager mgr, Activity act) {
        super(mgr);
        this.act = act;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    public Fragment getFragment(int pos) {
        return mFragmentList.get(pos);
    }

    public void setIndicatorVisibility(int pos) {
        for (int i = 0; i < l_indicator.size(); i++) {
            if (i == pos) {
                l_indicator.get(i).setTextColor(Color.parseColor("#333333"));
            } else {
                l_indicator.get(i).setTextColor(Color.parseColor("#333333"));
            }

        }
    }

    /**
     * The position must already have a title from addFragment, or the title lookup throws
     * IndexOutOfBoundsException. The view is inflated with act as context and no parent, and its
     * label is appended to l_indicator on every call.
     */
    public View getTabView(int position, int crrentPosition) {
        View v = LayoutInflater.from(act).inflate(R.layout.tabview, null);
        TextView tv = (TextView) v.findViewById(R.id.text1);
        tv.setText(mFragmentTitleList.get(position));
        l_indicator.add(tv);
        if (position == crrentPosition) {
            tv.setTextColor(Color.parseColor("#333333"));
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
        }

        return v;
    }
}
