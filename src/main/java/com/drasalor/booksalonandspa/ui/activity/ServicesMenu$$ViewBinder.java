/*
 * Binds the views that ServicesMenu reads to its fields, matching each resource id in turn, and
 * sends clicks on the back button through a debouncing listener to onViewClicked. bind must run
 * after the activity's layout is set, because every view is looked up as required. unbind clears
 * the same seven fields that bind sets.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;

import com.drasalor.booksalonandspa.R;

public class ServicesMenu$$ViewBinder<T extends com.drasalor.booksalonandspa.ui.activity.ServicesMenu> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message if the layout has no view with
    // this id, so every id bound below must exist in the layout.
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback' and method 'onViewClicked'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
    // The debouncing listener drops rapid repeat taps, so onViewClicked gets one call per burst of
    // clicks and receives the clicked view.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rvsalonlist, "field 'rvsalonlist'");
    target.rvsalonlist = finder.castView(view, R.id.rvsalonlist, "field 'rvsalonlist'");
    view = finder.findRequiredView(source, R.id.rlbottom, "field 'rlbottom'");
    target.rlbottom = finder.castView(view, R.id.rlbottom, "field 'rlbottom'");
    view = finder.findRequiredView(source, R.id.txtcount, "field 'txtcount'");
    target.txtcount = finder.castView(view, R.id.txtcount, "field 'txtcount'");
    view = finder.findRequiredView(source, R.id.txttotal, "field 'txttotal'");
    target.txttotal = finder.castView(view, R.id.txttotal, "field 'txttotal'");
    view = finder.findRequiredView(source, R.id.txtfulltotal, "field 'txtfulltotal'");
    target.txtfulltotal = finder.castView(view, R.id.txtfulltotal, "field 'txtfulltotal'");
  }

  /**
   * Nulls every field set in bind so that the activity keeps no references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.ibback = null;
    target.tvTitle = null;
    target.rvsalonlist = null;
    target.rlbottom = null;
    target.txtcount = null;
    target.txttotal = null;
    target.txtfulltotal = null;
  }
}
