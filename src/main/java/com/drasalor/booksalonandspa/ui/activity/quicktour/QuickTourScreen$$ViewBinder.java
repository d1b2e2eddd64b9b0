/*
 * Links QuickTourScreen's image, text and next button to its fields by id, and unbind sets those
 * three fields back to null.
 */
package com.drasalor.booksalonandspa.ui.activity.quicktour;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class QuickTourScreen$$ViewBinder<T extends QuickTourScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout without one of these ids makes bind throw instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivimg, "field 'ivimg'");
    target.ivimg = finder.<ImageView>castView(view, R.id.ivimg, "field 'ivimg'");
    view = finder.findRequiredView(source, R.id.txtinfo, "field 'txtinfo'");
    target.txtinfo = finder.<TextView>castView(view, R.id.txtinfo, "field 'txtinfo'");
    view = finder.findRequiredView(source, R.id.btnnext, "field 'btnnext'");
    target.btnnext = finder.<Button>castView(view, R.id.btnnext, "field 'btnnext'");
  }

  @Override public void unbind(T target) {
    target.ivimg = null;
    target.txtinfo = null;
    target.btnnext = null;
  }
}
