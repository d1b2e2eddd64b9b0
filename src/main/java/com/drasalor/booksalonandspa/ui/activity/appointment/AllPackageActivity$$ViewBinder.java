/*
 * Connects AllPackageActivity's package-level view fields to the inflated layout. bind looks up
 * each required id in the source and casts it into the matching target field. unbind clears the
 * same fields so the activity no longer refers to those views.
 */
package com.drasalor.booksalonandspa.ui.activity.appointment;

import android.view.View;


import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class AllPackageActivity$$ViewBinder<T extends com.drasalor.booksalonandspa.ui.activity.appointment.AllPackageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted text names the
    // field in that error, so keep it in step with the field name.
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.txt_expired_packages, "field 'txtExpiredPackages'");
    target.txtExpiredPackages = finder.castView(view, R.id.txt_expired_packages, "field 'txtExpiredPackages'");
    view = finder.findRequiredView(source, R.id.no_record_text, "field 'no_record_text'");
    target.no_record_text = finder.castView(view, R.id.no_record_text, "field 'no_record_text'");
    view = finder.findRequiredView(source, R.id.rvschedulePackageList, "field 'rvschedulePackageList'");
    target.rvschedulePackageList = finder.castView(view, R.id.rvschedulePackageList, "field 'rvschedulePackageList'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the five fields set in bind; any field added to bind must also be cleared
    // here.
    target.ibback = null;
    target.tvTitle = null;
    target.txtExpiredPackages = null;
    target.no_record_text = null;
    target.rvschedulePackageList = null;
  }
}
