/*
 * Binds the back button, the title and the web view of WebAcivity to its fields by resource id.
 * Clicks on the back button go through a debouncing listener to onViewClicked. unbind clears the
 * same three fields.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;

import com.drasalor.booksalonandspa.R;

public class WebAcivity$$ViewBinder<T extends com.drasalor.booksalonandspa.ui.activity.WebAcivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback' and method 'onViewClicked'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // onViewClicked takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.wvPayment, "field 'wvPayment'");
    target.wvPayment = finder.castView(view, R.id.wvPayment, "field 'wvPayment'");
  }

  @Override public void unbind(T target) {
    target.ibback = null;
    target.tvTitle = null;
    target.wvPayment = null;
  }
}
