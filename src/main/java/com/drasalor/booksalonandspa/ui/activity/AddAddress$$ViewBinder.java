/*
 * Butter Knife view binder for the AddAddress form. bind looks up each view by resource id and
 * assigns it to the activity field of the same name, and unbind clears those fields.
 * ButterKnife.bind(activity) finds this class by appending $$ViewBinder to the activity's class
 * name, so the class name, field names and ids must stay in step with the activity and its layout.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class AddAddress$$ViewBinder<T extends AddAddress> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, using the quoted description
    // in its message, so a removed view fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    // castView casts to the field's type; a view of another type raises an error that names the
    // field.
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
    view = finder.findRequiredView(source, R.id.etaddressname, "field 'etaddressname'");
    target.etaddressname = finder.castView(view, R.id.etaddressname, "field 'etaddressname'");
    view = finder.findRequiredView(source, R.id.etsaddress, "field 'etsaddress'");
    target.etsaddress = finder.castView(view, R.id.etsaddress, "field 'etsaddress'");
    view = finder.findRequiredView(source, R.id.etsaddress2, "field 'etsaddress2'");
    target.etsaddress2 = finder.castView(view, R.id.etsaddress2, "field 'etsaddress2'");
    view = finder.findRequiredView(source, R.id.etcity, "field 'etcity'");
    target.etcity = finder.castView(view, R.id.etcity, "field 'etcity'");
    view = finder.findRequiredView(source, R.id.etstate, "field 'etstate'");
    target.etstate = finder.castView(view, R.id.etstate, "field 'etstate'");
    view = finder.findRequiredView(source, R.id.etcountry, "field 'etcountry'");
    target.etcountry = finder.castView(view, R.id.etcountry, "field 'etcountry'");
    view = finder.findRequiredView(source, R.id.etLandmark, "field 'etLandmark'");
    target.etLandmark = finder.castView(view, R.id.etLandmark, "field 'etLandmark'");
    view = finder.findRequiredView(source, R.id.btnsave, "field 'btnsave'");
    target.btnsave = finder.castView(view, R.id.btnsave, "field 'btnsave'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the activity drop its references to the view tree.
    target.tvTitle = null;
    target.ibback = null;
    target.etaddressname = null;
    target.etsaddress = null;
    target.etsaddress2 = null;
    target.etcity = null;
    target.etstate = null;
    target.etcountry = null;
    target.etLandmark = null;
    target.btnsave = null;
  }
}
