/*
 * Binds the ModifyConfirmed screen's layout views into the activity's fields by resource id, and
 * routes taps on three of them (back image, home row, appointment row) to the activity's
 * onViewClicked. Every lookup is a required one, so the inflated layout must contain each id
 * before bind runs, which is why the activity calls ButterKnife.bind only after setContentView.
 * Each found view is cast to its field's declared type. unbind nulls the same eleven fields that
 * bind assigns, but leaves the click listeners on the views.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

/**
 * The type parameter lets one binder serve ModifyConfirmed or any subclass of it, writing into the
 * package-visible fields directly.
 */
public class ModifyConfirmed$$ViewBinder<T extends ModifyConfirmed> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only to name the field or method when the lookup or cast
    // fails.
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback' and method 'onViewClicked'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
    // The debouncing listener drops a repeat tap that arrives while an earlier one is still
    // pending, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rlcal, "field 'rlcal'");
    target.rlcal = finder.castView(view, R.id.rlcal, "field 'rlcal'");
    // All three clickable views share one handler, onViewClicked, which tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.rlhome, "field 'rlhome' and method 'onViewClicked'");
    target.rlhome = finder.castView(view, R.id.rlhome, "field 'rlhome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two containers are the alternatives onCreate shows or hides depending on whether the
    // booking was instantly confirmed.
    view = finder.findRequiredView(source, R.id.lin_instant, "field 'linInstant'");
    target.linInstant = finder.castView(view, R.id.lin_instant, "field 'linInstant'");
    view = finder.findRequiredView(source, R.id.lin_non_instant, "field 'linNonInstant'");
    target.linNonInstant = finder.castView(view, R.id.lin_non_instant, "field 'linNonInstant'");
    view = finder.findRequiredView(source, R.id.img_waiting, "field 'imgWaiting'");
    target.imgWaiting = finder.castView(view, R.id.img_waiting, "field 'imgWaiting'");
    view = finder.findRequiredView(source, R.id.txtsuccess, "field 'txtsuccess'");
    target.txtsuccess = finder.castView(view, R.id.txtsuccess, "field 'txtsuccess'");
    view = finder.findRequiredView(source, R.id.txt2, "field 'txt2'");
    target.txt2 = finder.castView(view, R.id.txt2, "field 'txt2'");
    view = finder.findRequiredView(source, R.id.txt_msg_2, "field 'txt_msg_2'");
    target.txt_msg_2 = finder.castView(view, R.id.txt_msg_2, "field 'txt_msg_2'");
    view = finder.findRequiredView(source, R.id.rlappointment, "field 'rlappointment' and method 'onViewClicked'");
    target.rlappointment = finder.castView(view, R.id.rlappointment, "field 'rlappointment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the references held by the target; the views themselves keep their
   * listeners.
   */
  @Override
  public void unbind(T target) {
    target.ibback = null;
    target.tvTitle = null;
    target.rlcal = null;
    target.rlhome = null;
    target.linInstant = null;
    target.linNonInstant = null;
    target.imgWaiting = null;
    target.txtsuccess = null;
    target.txt2 = null;
    target.txt_msg_2 = null;
    target.rlappointment = null;
  }
}
