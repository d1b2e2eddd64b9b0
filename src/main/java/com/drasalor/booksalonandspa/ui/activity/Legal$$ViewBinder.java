/*
 * Binds the legal screen's back button, title and two option rows from the source into the
 * target's fields. unbind sets all four back to null. Each view is looked up as required, so a
 * missing id raises an error naming the field instead of binding null.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class Legal$$ViewBinder<T extends com.drasalor.booksalonandspa.ui.activity.Legal> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.ibback = finder.castView(finder.findRequiredView(source, R.id.ibback, "field 'ibback'"), R.id.ibback, "field 'ibback'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    // The two option rows are cast to the RelativeLayout type that the target declares for them.
    target.agreement_btn = finder.castView(finder.findRequiredView(source, R.id.agreement_btn, "field 'agreement_btn'"), R.id.agreement_btn, "field 'agreement_btn'");
    target.privacy_policy_btn = finder.castView(finder.findRequiredView(source, R.id.privacy_policy_btn, "field 'privacy_policy_btn'"), R.id.privacy_policy_btn, "field 'privacy_policy_btn'");
  }

  @Override
  public void unbind(T target) {
    target.ibback = null;
    target.tvTitle = null;
    target.agreement_btn = null;
    target.privacy_policy_btn = null;
  }
}
