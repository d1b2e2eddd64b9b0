/*
 * Connects HomeScreen's view fields and click handlers to the views of its inflated layout. The
 * bind method looks up each required id in the source, casts the view to the field's declared type
 * and stores it on the target. Six views get debounced click listeners that all call the target's
 * onViewClicked: rlsearch and the five bottom-bar layouts. That method then tells them apart by
 * view id. The unbind method clears only the field references, so any listener already set stays
 * on its view.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.drasalor.booksalonandspa.R;

/**
 * The generic bound lets one binder fill any HomeScreen or subclass, since it writes the fields
 * and calls the method that HomeScreen declares.
 */
public class HomeScreen$$ViewBinder<T extends HomeScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * Bindings run in order, so a failure on one id stops the ones after it, and the fields after
   * that point stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names what the view is bound to, for the error that findRequiredView
    // raises when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tvloc, "field 'tvloc'");
    target.tvloc = finder.castView(view, R.id.tvloc, "field 'tvloc'");
    // This id is bound twice, as a field and as a click target, so its lookup description names
    // both uses.
    view = finder.findRequiredView(source, R.id.rlsearch, "field 'rlsearch' and method 'onViewClicked'");
    target.rlsearch = finder.castView(view, R.id.rlsearch, "field 'rlsearch'");
    // DebouncingOnClickListener drops clicks that come in quick succession after an accepted one,
    // so a double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'nav_view'");
    target.nav_view = finder.castView(view, R.id.nav_view, "field 'nav_view'");
    view = finder.findRequiredView(source, R.id.ibhome, "field 'ibhome'");
    target.ibhome = finder.castView(view, R.id.ibhome, "field 'ibhome'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'");
    target.tvHome = finder.castView(view, R.id.tv_home, "field 'tvHome'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.tvPrice, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.tvCurCat, "field 'serviceName'");
    target.serviceName = finder.castView(view, R.id.tvCurCat, "field 'serviceName'");
    view = finder.findRequiredView(source, R.id.cartservice, "field 'noOfService'");
    target.noOfService = finder.castView(view, R.id.cartservice, "field 'noOfService'");
    view = finder.findRequiredView(source, R.id.btnViewCart, "field 'viewCart'");
    target.viewCart = finder.castView(view, R.id.btnViewCart, "field 'viewCart'");
    view = finder.findRequiredView(source, R.id.llCartView, "field 'llCartView'");
    target.llCartView = finder.castView(view, R.id.llCartView, "field 'llCartView'");
    view = finder.findRequiredView(source, R.id.ibsearch, "field 'ibsearch'");
    target.ibsearch = finder.castView(view, R.id.ibsearch, "field 'ibsearch'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.ibBookOnline, "field 'ibBookOnline'");
    target.ibBookOnline = finder.castView(view, R.id.ibBookOnline, "field 'ibBookOnline'");
    view = finder.findRequiredView(source, R.id.tv_bookonline, "field 'tv_bookonline'");
    target.tv_bookonline = finder.castView(view, R.id.tv_bookonline, "field 'tv_bookonline'");
    view = finder.findRequiredView(source, R.id.ibappointment, "field 'ibappointment'");
    target.ibappointment = finder.castView(view, R.id.ibappointment, "field 'ibappointment'");
    view = finder.findRequiredView(source, R.id.tv_appointment, "field 'tv_appointment'");
    target.tv_appointment = finder.castView(view, R.id.tv_appointment, "field 'tv_appointment'");
    view = finder.findRequiredView(source, R.id.ibaccount, "field 'ibaccount'");
    target.ibaccount = finder.castView(view, R.id.ibaccount, "field 'ibaccount'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
    target.tv_account = finder.castView(view, R.id.tv_account, "field 'tv_account'");
    view = finder.findRequiredView(source, R.id.tvNotificationCount, "field 'tvNotificationCount'");
    target.tvNotificationCount = finder.castView(view, R.id.tvNotificationCount, "field 'tvNotificationCount'");
    view = finder.findRequiredView(source, R.id.ivNotification, "field 'ivNotification'");
    target.ivNotification = finder.castView(view, R.id.ivNotification, "field 'ivNotification'");
    view = finder.findRequiredView(source, R.id.layoutNotification, "field 'layoutNotification'");
    target.layoutNotification = finder.castView(view, R.id.layoutNotification, "field 'layoutNotification'");
    // The bottom-bar layouts are bound only for clicks and get no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layoutHome, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutAccount, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutBookOnline, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutSearch, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutAppointment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the field bound for each view, in the same order as bind, so the activity no longer
   * holds them; listeners set during bind are left in place.
   */
  @Override public void unbind(T target) {
    target.tvloc = null;
    target.rlsearch = null;
    target.viewpager = null;
    target.tabs = null;
    target.nav_view = null;
    target.ibhome = null;
    target.tvHome = null;
    target.totalPrice = null;
    target.serviceName = null;
    target.noOfService = null;
    target.viewCart = null;
    target.llCartView = null;
    target.ibsearch = null;
    target.tvSearch = null;
    target.ibBookOnline = null;
    target.tv_bookonline = null;
    target.ibappointment = null;
    target.tv_appointment = null;
    target.ibaccount = null;
    target.tv_account = null;
    target.tvNotificationCount = null;
    target.ivNotification = null;
    target.layoutNotification = null;
  }
}
