/*
 * Connects a ModifyAppointmentActivity to its views through ButterKnife. bind looks up each view
 * by resource id and stores it in the matching field of the target, and unbind sets those same
 * fields back to null. bind must run before the activity touches any of these fields. Each lookup
 * uses findRequiredView, so a missing id makes binding fail with the quoted field name in the
 * message instead of leaving a field null.
 */
package com.drasalor.booksalonandspa.ui.activity.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class ModifyAppointmentActivity$$ViewBinder<T extends ModifyAppointmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused to hold each found view until it is cast into the field's type.
    View view;
    // The ibBack id goes into the field spelled ibback; the quoted text names the field in error
    // messages.
    view = finder.findRequiredView(source, R.id.ibBack, "field 'ibback'");
    target.ibback = finder.castView(view, R.id.ibBack, "field 'ibback'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.salon_image, "field 'salonImage'");
    target.salonImage = finder.castView(view, R.id.salon_image, "field 'salonImage'");
    view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'");
    target.tvSubTitle = finder.castView(view, R.id.tvSubTitle, "field 'tvSubTitle'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit'");
    target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
    view = finder.findRequiredView(source, R.id.rv_services, "field 'rv_services'");
    target.rv_services = finder.castView(view, R.id.rv_services, "field 'rv_services'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_confirm_schedule, "field 'tv_confirm_schedule'");
    target.tv_confirm_schedule = finder.castView(view, R.id.tv_confirm_schedule, "field 'tv_confirm_schedule'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity no longer holds references to its views.
    target.ibback = null;
    target.tvDuration = null;
    target.salonImage = null;
    target.tvSubTitle = null;
    target.tv_date = null;
    target.tv_edit = null;
    target.rv_services = null;
    target.tvTitle = null;
    target.tv_confirm_schedule = null;
  }
}
