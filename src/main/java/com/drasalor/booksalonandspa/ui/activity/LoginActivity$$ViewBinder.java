/*
 * Binds the login screen's seven view fields and sends clicks on the back button, the Next button
 * and the country-code row to target.onViewClicked. Each clickable view is found once into a
 * shared local, cast into its field and then given a listener. The other views are only found and
 * cast. unbind nulls every field and leaves the listeners on the views untouched.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

public class LoginActivity$$ViewBinder<T extends com.drasalor.booksalonandspa.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each clickable lookup so the same found view can be both cast into its field and
    // given a listener.
    View view;
    // The description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback' and method 'onViewClicked'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before it re-enables
    // itself, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The mobile number field has no click handler, so it is found and cast in one nested call.
    target.editMobileNumber = finder.castView(finder.findRequiredView(source, R.id.editMobileNumber, "field 'editMobileNumber'"), R.id.editMobileNumber, "field 'editMobileNumber'");
    view = finder.findRequiredView(source, R.id.txtNext, "field 'txtNext' and method 'onViewClicked'");
    target.txtNext = finder.castView(view, R.id.txtNext, "field 'txtNext'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rlCountryCode, "field 'rlCountryCode' and method 'onViewClicked'");
    target.rlCountryCode = finder.castView(view, R.id.rlCountryCode, "field 'rlCountryCode'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtCountryName = finder.castView(finder.findRequiredView(source, R.id.txtCountryName, "field 'txtCountryName'"), R.id.txtCountryName, "field 'txtCountryName'");
    target.txtCountryCode = finder.castView(finder.findRequiredView(source, R.id.txtCountryCode, "field 'txtCountryCode'"), R.id.txtCountryCode, "field 'txtCountryCode'");
    target.ivCountryFlag = finder.castView(finder.findRequiredView(source, R.id.ivCountryFlag, "field 'ivCountryFlag'"), R.id.ivCountryFlag, "field 'ivCountryFlag'");
  }

  @Override
  public void unbind(T target) {
    target.ibback = null;
    target.editMobileNumber = null;
    target.txtNext = null;
    target.rlCountryCode = null;
    target.txtCountryName = null;
    target.txtCountryCode = null;
    target.ivCountryFlag = null;
  }
}
