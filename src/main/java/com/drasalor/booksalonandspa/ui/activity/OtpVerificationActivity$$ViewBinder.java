/*
 * Connects OtpVerificationActivity's view fields to the views in its layout and sends clicks on
 * five of those views to one handler. bind looks up each id through the Finder and casts the view
 * to the field's type. For ibback, imgEdit, resend, txtConfirm and tvTermCondition it also
 * attaches a DebouncingOnClickListener that forwards to target.onViewClicked, which switches on
 * the view id. unbind sets the same fourteen fields back to null. bind must run before any of
 * these fields is read; the activity calls ButterKnife.bind in onCreate right after
 * setContentView.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

public class OtpVerificationActivity$$ViewBinder<T extends OtpVerificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so if the layout lacks this id ButterKnife raises an error that
    // quotes the description string. Renaming a layout id therefore means changing it here as
    // well.
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback' and method 'onViewClicked'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
    // resend or confirm produces only one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgEdit, "field 'imgEdit' and method 'onViewClicked'");
    target.imgEdit = finder.castView(view, R.id.imgEdit, "field 'imgEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only display text are looked up and cast without a listener.
    target.otpmessage = finder.castView(finder.findRequiredView(source, R.id.otpmessage, "field 'otpmessage'"), R.id.otpmessage, "field 'otpmessage'");
    view = finder.findRequiredView(source, R.id.resend, "field 'resend' and method 'onViewClicked'");
    target.resend = finder.castView(view, R.id.resend, "field 'resend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtConfirm, "field 'txtConfirm' and method 'onViewClicked'");
    target.txtConfirm = finder.castView(view, R.id.txtConfirm, "field 'txtConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The six pin boxes and etOtpVerify need only to be present; each lookup is independent, so
    // binding the sixth box before the fifth has no effect.
    target.pinFirstEdittext = finder.castView(finder.findRequiredView(source, R.id.pin_first_edittext, "field 'pinFirstEdittext'"), R.id.pin_first_edittext, "field 'pinFirstEdittext'");
    target.pinSecondEdittext = finder.castView(finder.findRequiredView(source, R.id.pin_second_edittext, "field 'pinSecondEdittext'"), R.id.pin_second_edittext, "field 'pinSecondEdittext'");
    target.pinThirdEdittext = finder.castView(finder.findRequiredView(source, R.id.pin_third_edittext, "field 'pinThirdEdittext'"), R.id.pin_third_edittext, "field 'pinThirdEdittext'");
    target.pinForthEdittext = finder.castView(finder.findRequiredView(source, R.id.pin_forth_edittext, "field 'pinForthEdittext'"), R.id.pin_forth_edittext, "field 'pinForthEdittext'");
    target.pinSixthEdittext = finder.castView(finder.findRequiredView(source, R.id.pin_sixth_edittext, "field 'pinSixthEdittext'"), R.id.pin_sixth_edittext, "field 'pinSixthEdittext'");
    target.pinFifthEdittext = finder.castView(finder.findRequiredView(source, R.id.pin_fifth_edittext, "field 'pinFifthEdittext'"), R.id.pin_fifth_edittext, "field 'pinFifthEdittext'");
    target.etOtpVerify = finder.castView(finder.findRequiredView(source, R.id.etOtpVerify, "field 'etOtpVerify'"), R.id.etOtpVerify, "field 'etOtpVerify'");
    target.errorMsg = finder.castView(finder.findRequiredView(source, R.id.errorMsg, "field 'errorMsg'"), R.id.errorMsg, "field 'errorMsg'");
    view = finder.findRequiredView(source, R.id.tvTermCondition, "field 'tvTermCondition' and method 'onViewClicked'");
    target.tvTermCondition = finder.castView(view, R.id.tvTermCondition, "field 'tvTermCondition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ibback = null;
    target.imgEdit = null;
    target.otpmessage = null;
    target.resend = null;
    target.txtConfirm = null;
    target.pinFirstEdittext = null;
    target.pinSecondEdittext = null;
    target.pinThirdEdittext = null;
    target.pinForthEdittext = null;
    target.pinSixthEdittext = null;
    target.pinFifthEdittext = null;
    target.etOtpVerify = null;
    target.errorMsg = null;
    target.tvTermCondition = null;
  }
}
