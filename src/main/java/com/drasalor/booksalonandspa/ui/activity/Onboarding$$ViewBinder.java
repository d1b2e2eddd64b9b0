/*
 * Binds the Onboarding screen's tab strip, view pager and back image into the activity's fields by
 * resource id, all as required lookups, so the layout must contain each one. A tap on the back
 * image, debounced against rapid repeats, calls the activity's no-argument onViewClicked. unbind
 * nulls the same three fields.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.tabs.TabLayout;
import com.drasalor.booksalonandspa.R;

public class Onboarding$$ViewBinder<T extends Onboarding> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback' and method 'onViewClicked'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no view, since only one view is wired to it here.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.viewpager = null;
    target.ibback = null;
  }
}
