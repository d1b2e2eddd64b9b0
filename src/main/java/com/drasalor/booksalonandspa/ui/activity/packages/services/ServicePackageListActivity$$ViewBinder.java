/*
 * Links the views of ServicePackageListActivity's layout to that activity's fields through
 * ButterKnife. bind looks up each of nine views by id and casts it to the field's type. unbind
 * sets the same nine fields back to null so the activity stops holding those views.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.services;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class ServicePackageListActivity$$ViewBinder<T extends ServicePackageListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source, so every id listed here must
   * exist in the bound layout. The quoted string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibBack, "field 'ibback'");
    // The ibBack view id goes into the field spelled ibback.
    target.ibback = finder.<ImageView>castView(view, R.id.ibBack, "field 'ibback'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvDuration = finder.<TextView>castView(view, R.id.tv_duration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.<TextView>castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit'");
    target.tv_edit = finder.<TextView>castView(view, R.id.tv_edit, "field 'tv_edit'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'");
    target.tvSubTitle = finder.<TextView>castView(view, R.id.tvSubTitle, "field 'tvSubTitle'");
    view = finder.findRequiredView(source, R.id.salonImage, "field 'salonImage'");
    target.salonImage = finder.<ImageView>castView(view, R.id.salonImage, "field 'salonImage'");
    view = finder.findRequiredView(source, R.id.rv_services, "field 'rv_services'");
    target.rv_services = finder.<RecyclerView>castView(view, R.id.rv_services, "field 'rv_services'");
    view = finder.findRequiredView(source, R.id.tv_confirm_schedule, "field 'tv_confirm_schedule'");
    target.tv_confirm_schedule = finder.<TextView>castView(view, R.id.tv_confirm_schedule, "field 'tv_confirm_schedule'");
  }

  /**
   * Clears exactly the fields bind set. A new field bound above needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ibback = null;
    target.tvDuration = null;
    target.tv_date = null;
    target.tv_edit = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.salonImage = null;
    target.rv_services = null;
    target.tv_confirm_schedule = null;
  }
}
