/*
 * Implements ButterKnife's ViewBinder for RatigActivity: bind looks up each view by resource id in
 * the given source and stores it in the matching activity field, and unbind sets those same fields
 * back to null. Both methods cover the same twenty-five fields, so a field added to one must be
 * added to the other. bind has to run after the activity's layout is set, because every lookup
 * here is required and none is allowed to be missing.
 */
package com.drasalor.booksalonandspa;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public class RatigActivity$$ViewBinder<T extends RatigActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first calls findRequiredView, which throws with the quoted field name if
   * the id is not found in the source, then castView, which converts the view to the field's
   * declared type and fails the same way on a type mismatch. Binding therefore stops at the first
   * missing or wrongly typed view, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_salon_name, "field 'txtSalonName'");
    target.txtSalonName = finder.castView(view, R.id.txt_salon_name, "field 'txtSalonName'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.layout_review, "field 'layoutReview'");
    target.layoutReview = finder.castView(view, R.id.layout_review, "field 'layoutReview'");
    view = finder.findRequiredView(source, R.id.txt_reason_1, "field 'txtReason1'");
    target.txtReason1 = finder.castView(view, R.id.txt_reason_1, "field 'txtReason1'");
    view = finder.findRequiredView(source, R.id.txt_reason_2, "field 'txtReason2'");
    target.txtReason2 = finder.castView(view, R.id.txt_reason_2, "field 'txtReason2'");
    view = finder.findRequiredView(source, R.id.txt_reason_3, "field 'txtReason3'");
    target.txtReason3 = finder.castView(view, R.id.txt_reason_3, "field 'txtReason3'");
    view = finder.findRequiredView(source, R.id.txt_reason_4, "field 'txtReason4'");
    target.txtReason4 = finder.castView(view, R.id.txt_reason_4, "field 'txtReason4'");
    view = finder.findRequiredView(source, R.id.txt_reason_5, "field 'txtReason5'");
    target.txtReason5 = finder.castView(view, R.id.txt_reason_5, "field 'txtReason5'");
    view = finder.findRequiredView(source, R.id.txt_reason_6, "field 'txtReason6'");
    target.txtReason6 = finder.castView(view, R.id.txt_reason_6, "field 'txtReason6'");
    // viewSixBottom is declared as a LinearLayout, so it goes through castView, unlike the two
    // dividers bound right after it.
    view = finder.findRequiredView(source, R.id.viewSixBottom, "field 'viewSixBottom'");
    target.viewSixBottom = finder.castView(view, R.id.viewSixBottom, "field 'viewSixBottom'");
    view = finder.findRequiredView(source, R.id.viewFiveBottom, "field 'viewFiveBottom'");
    // viewFiveBottom and viewFiveTop are declared as plain View, so the found view is stored
    // directly and no cast is needed.
    target.viewFiveBottom = view;
    view = finder.findRequiredView(source, R.id.viewFiveTop, "field 'viewFiveTop'");
    target.viewFiveTop = view;
    view = finder.findRequiredView(source, R.id.edt_reason, "field 'edtReason'");
    target.edtReason = finder.castView(view, R.id.edt_reason, "field 'edtReason'");
    view = finder.findRequiredView(source, R.id.layout_reason, "field 'layoutReason'");
    target.layoutReason = finder.castView(view, R.id.layout_reason, "field 'layoutReason'");
    view = finder.findRequiredView(source, R.id.layout_submit, "field 'layoutSubmit'");
    target.layoutSubmit = finder.castView(view, R.id.layout_submit, "field 'layoutSubmit'");
    // The five star images are bound in order one to five; RatigActivity gives each of them its
    // own click listener that sets the matching rating.
    view = finder.findRequiredView(source, R.id.ivRatingStarOne, "field 'ivRatingStarOne'");
    target.ivRatingStarOne = finder.castView(view, R.id.ivRatingStarOne, "field 'ivRatingStarOne'");
    view = finder.findRequiredView(source, R.id.ivRatingStarTwo, "field 'ivRatingStarTwo'");
    target.ivRatingStarTwo = finder.castView(view, R.id.ivRatingStarTwo, "field 'ivRatingStarTwo'");
    view = finder.findRequiredView(source, R.id.ivRatingStarThree, "field 'ivRatingStarThree'");
    target.ivRatingStarThree = finder.castView(view, R.id.ivRatingStarThree, "field 'ivRatingStarThree'");
    view = finder.findRequiredView(source, R.id.ivRatingStarFour, "field 'ivRatingStarFour'");
    target.ivRatingStarFour = finder.castView(view, R.id.ivRatingStarFour, "field 'ivRatingStarFour'");
    view = finder.findRequiredView(source, R.id.ivRatingStarFive, "field 'ivRatingStarFive'");
    target.ivRatingStarFive = finder.castView(view, R.id.ivRatingStarFive, "field 'ivRatingStarFive'");
    // The confirmation panel, the rating details block and the Yes/No texts are what the activity
    // swaps between before a rating can be given.
    view = finder.findRequiredView(source, R.id.cl_confirmation, "field 'clConfirmation'");
    target.clConfirmation = finder.castView(view, R.id.cl_confirmation, "field 'clConfirmation'");
    view = finder.findRequiredView(source, R.id.lin_rating_details, "field 'linRatingDetails'");
    target.linRatingDetails = finder.castView(view, R.id.lin_rating_details, "field 'linRatingDetails'");
    view = finder.findRequiredView(source, R.id.txt_confirmation_msg, "field 'txtConfirmationMsg'");
    target.txtConfirmationMsg = finder.castView(view, R.id.txt_confirmation_msg, "field 'txtConfirmationMsg'");
    view = finder.findRequiredView(source, R.id.txt_no, "field 'txtNo'");
    target.txtNo = finder.castView(view, R.id.txt_no, "field 'txtNo'");
    view = finder.findRequiredView(source, R.id.txt_yes, "field 'txtYes'");
    target.txtYes = finder.castView(view, R.id.txt_yes, "field 'txtYes'");
  }

  /**
   * Clears every field that bind set, so the activity stops holding references to its views. The
   * views must be bound again before any of these fields is used.
   */
  @Override public void unbind(T target) {
    target.txtSalonName = null;
    target.txtDate = null;
    target.layoutReview = null;
    target.txtReason1 = null;
    target.txtReason2 = null;
    target.txtReason3 = null;
    target.txtReason4 = null;
    target.txtReason5 = null;
    target.txtReason6 = null;
    target.viewSixBottom = null;
    target.viewFiveBottom = null;
    target.viewFiveTop = null;
    target.edtReason = null;
    target.layoutReason = null;
    target.layoutSubmit = null;
    target.ivRatingStarOne = null;
    target.ivRatingStarTwo = null;
    target.ivRatingStarThree = null;
    target.ivRatingStarFour = null;
    target.ivRatingStarFive = null;
    target.clConfirmation = null;
    target.linRatingDetails = null;
    target.txtConfirmationMsg = null;
    target.txtNo = null;
    target.txtYes = null;
  }
}
