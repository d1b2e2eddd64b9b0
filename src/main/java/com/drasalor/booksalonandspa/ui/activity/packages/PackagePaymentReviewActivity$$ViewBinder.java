/*
 * Connects every view field of PackagePaymentReviewActivity to its layout view, and clears those
 * fields again when they are released. bind looks up each view by resource id in source through
 * ButterKnife's Finder, casts it to the field's declared type and stores it on target. unbind sets
 * the same fields back to null. bind must run after the activity's content view is set, because
 * every lookup here is required and fails when an id is missing.
 */
package com.drasalor.booksalonandspa.ui.activity.packages;

import android.view.View;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

/**
 * The bound on T lets one binder serve the activity or a subclass, because every assignment goes
 * through fields declared on PackagePaymentReviewActivity itself.
 */
public class PackagePaymentReviewActivity$$ViewBinder<T extends PackagePaymentReviewActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an IllegalStateException when the id is not found in source, and
   * castView throws when the view is not of the field's type. A layout edit that removes or
   * retypes one of these views therefore fails here at bind time rather than later at first use.
   * The quoted description strings appear only in those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_package_title, "field 'tvPackageTitle'");
    target.tvPackageTitle = finder.castView(view, R.id.tv_package_title, "field 'tvPackageTitle'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_timeleft, "field 'tvTimeLeft'");
    target.tvTimeLeft = finder.castView(view, R.id.tv_timeleft, "field 'tvTimeLeft'");
    view = finder.findRequiredView(source, R.id.tv_purchase_date, "field 'tvPurchaseDate'");
    target.tvPurchaseDate = finder.castView(view, R.id.tv_purchase_date, "field 'tvPurchaseDate'");
    view = finder.findRequiredView(source, R.id.tv_validity, "field 'tvValidity'");
    target.tvValidity = finder.castView(view, R.id.tv_validity, "field 'tvValidity'");
    view = finder.findRequiredView(source, R.id.tv_packagename, "field 'tvPackagename'");
    target.tvPackagename = finder.castView(view, R.id.tv_packagename, "field 'tvPackagename'");
    view = finder.findRequiredView(source, R.id.tv_services, "field 'tvServices'");
    target.tvServices = finder.castView(view, R.id.tv_services, "field 'tvServices'");
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibBack'");
    target.ibBack = finder.castView(view, R.id.ibback, "field 'ibBack'");
    view = finder.findRequiredView(source, R.id.rlEnterGiftCode, "field 'rlEnterGiftCode'");
    target.rlEnterGiftCode = finder.castView(view, R.id.rlEnterGiftCode, "field 'rlEnterGiftCode'");
    view = finder.findRequiredView(source, R.id.clPromoCodeLayout, "field 'clPromoCodeLayout'");
    target.clPromoCodeLayout = finder.castView(view, R.id.clPromoCodeLayout, "field 'clPromoCodeLayout'");
    // Each description string quotes the Java field name, not the layout id, so a bind error
    // points at the activity field to look for.
    view = finder.findRequiredView(source, R.id.lin_applied_promo, "field 'lin_applied_promo'");
    target.lin_applied_promo = finder.castView(view, R.id.lin_applied_promo, "field 'lin_applied_promo'");
    view = finder.findRequiredView(source, R.id.ivRemovePromo, "field 'ivRemovePromo'");
    target.ivRemovePromo = finder.castView(view, R.id.ivRemovePromo, "field 'ivRemovePromo'");
    view = finder.findRequiredView(source, R.id.tvAppliedPromoCodeName, "field 'tvAppliedPromoCodeName'");
    target.tvAppliedPromoCodeName = finder.castView(view, R.id.tvAppliedPromoCodeName, "field 'tvAppliedPromoCodeName'");
    view = finder.findRequiredView(source, R.id.clAppliedGiftCode, "field 'clAppliedGiftCode'");
    target.clAppliedGiftCode = finder.castView(view, R.id.clAppliedGiftCode, "field 'clAppliedGiftCode'");
    view = finder.findRequiredView(source, R.id.tvAppliedGiftLabel, "field 'tvAppliedGiftLabel'");
    target.tvAppliedGiftLabel = finder.castView(view, R.id.tvAppliedGiftLabel, "field 'tvAppliedGiftLabel'");
    view = finder.findRequiredView(source, R.id.ivRemoveGift, "field 'ivRemoveGift'");
    target.ivRemoveGift = finder.castView(view, R.id.ivRemoveGift, "field 'ivRemoveGift'");
    view = finder.findRequiredView(source, R.id.tvAppliedGiftCardName, "field 'tvAppliedGiftCardName'");
    target.tvAppliedGiftCardName = finder.castView(view, R.id.tvAppliedGiftCardName, "field 'tvAppliedGiftCardName'");
    view = finder.findRequiredView(source, R.id.clSelectPromo, "field 'clSelectPromo'");
    target.clSelectPromo = finder.castView(view, R.id.clSelectPromo, "field 'clSelectPromo'");
    view = finder.findRequiredView(source, R.id.rvAvailablePromoCodes, "field 'rvAvailablePromoCodes'");
    target.rvAvailablePromoCodes = finder.castView(view, R.id.rvAvailablePromoCodes, "field 'rvAvailablePromoCodes'");
    // viewDivider2 is declared as a plain View, so it is stored without castView and any view type
    // with this id is accepted.
    view = finder.findRequiredView(source, R.id.viewDivider2, "field 'viewDivider2'");
    target.viewDivider2 = view;
    view = finder.findRequiredView(source, R.id.ivPromoArrow, "field 'ivPromoArrow'");
    target.ivPromoArrow = finder.castView(view, R.id.ivPromoArrow, "field 'ivPromoArrow'");
    view = finder.findRequiredView(source, R.id.clPromoCodeInput, "field 'clPromoCodeInput'");
    target.clPromoCodeInput = finder.castView(view, R.id.clPromoCodeInput, "field 'clPromoCodeInput'");
    view = finder.findRequiredView(source, R.id.etPromoCode, "field 'etPromoCode'");
    target.etPromoCode = finder.castView(view, R.id.etPromoCode, "field 'etPromoCode'");
    view = finder.findRequiredView(source, R.id.tvPromoApply, "field 'tvPromoApply'");
    target.tvPromoApply = finder.castView(view, R.id.tvPromoApply, "field 'tvPromoApply'");
    view = finder.findRequiredView(source, R.id.txt_gift_code_ques, "field 'txt_gift_code_ques'");
    target.txt_gift_code_ques = finder.castView(view, R.id.txt_gift_code_ques, "field 'txt_gift_code_ques'");
    view = finder.findRequiredView(source, R.id.clGiftCode, "field 'clGiftCode'");
    target.clGiftCode = finder.castView(view, R.id.clGiftCode, "field 'clGiftCode'");
    view = finder.findRequiredView(source, R.id.etGiftCode, "field 'etGiftCode'");
    target.etGiftCode = finder.castView(view, R.id.etGiftCode, "field 'etGiftCode'");
    view = finder.findRequiredView(source, R.id.tvGiftApply, "field 'tvGiftApply'");
    target.tvGiftApply = finder.castView(view, R.id.tvGiftApply, "field 'tvGiftApply'");
    // The id and field names differ here: txttotal fills txt_total, and the next pair binds
    // txttotalhead to tv_total. Renaming either side means updating both the id and the
    // description in that pair.
    view = finder.findRequiredView(source, R.id.txttotal, "field 'txt_total'");
    target.txt_total = finder.castView(view, R.id.txttotal, "field 'txt_total'");
    view = finder.findRequiredView(source, R.id.txttotalhead, "field 'tv_total'");
    target.tv_total = finder.castView(view, R.id.txttotalhead, "field 'tv_total'");
    view = finder.findRequiredView(source, R.id.layoutCartTotal, "field 'layoutCartTotal'");
    target.layoutCartTotal = finder.castView(view, R.id.layoutCartTotal, "field 'layoutCartTotal'");
    view = finder.findRequiredView(source, R.id.tv_cart_total, "field 'tvCartTotal'");
    target.tvCartTotal = finder.castView(view, R.id.tv_cart_total, "field 'tvCartTotal'");
    view = finder.findRequiredView(source, R.id.txtCartAmount, "field 'txtCartAmount'");
    target.txtCartAmount = finder.castView(view, R.id.txtCartAmount, "field 'txtCartAmount'");
    view = finder.findRequiredView(source, R.id.layoutPromoTotal, "field 'layoutPromoTotal'");
    target.layoutPromoTotal = finder.castView(view, R.id.layoutPromoTotal, "field 'layoutPromoTotal'");
    view = finder.findRequiredView(source, R.id.txtPromoAmount, "field 'txtPromoAmount'");
    target.txtPromoAmount = finder.castView(view, R.id.txtPromoAmount, "field 'txtPromoAmount'");
    view = finder.findRequiredView(source, R.id.layoutGiftTotal, "field 'layoutGiftTotal'");
    target.layoutGiftTotal = finder.castView(view, R.id.layoutGiftTotal, "field 'layoutGiftTotal'");
    view = finder.findRequiredView(source, R.id.txtGiftAmount, "field 'txtGiftAmount'");
    target.txtGiftAmount = finder.castView(view, R.id.txtGiftAmount, "field 'txtGiftAmount'");
    // buttonPayment is the last view bound. If a new field is added to the activity, it needs a
    // lookup here and a matching null in unbind.
    view = finder.findRequiredView(source, R.id.buttonPayment, "field 'buttonPayment'");
    target.buttonPayment = finder.castView(view, R.id.buttonPayment, "field 'buttonPayment'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity no longer holds the view hierarchy.
   * Until bind runs again, dereferencing any of these fields from the activity throws
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvPackageTitle = null;
    target.tvLocation = null;
    target.tvTimeLeft = null;
    target.tvPurchaseDate = null;
    target.tvValidity = null;
    target.tvPackagename = null;
    target.tvServices = null;
    target.ibBack = null;
    target.rlEnterGiftCode = null;
    target.clPromoCodeLayout = null;
    target.lin_applied_promo = null;
    target.ivRemovePromo = null;
    target.tvAppliedPromoCodeName = null;
    target.clAppliedGiftCode = null;
    target.tvAppliedGiftLabel = null;
    target.ivRemoveGift = null;
    target.tvAppliedGiftCardName = null;
    target.clSelectPromo = null;
    target.rvAvailablePromoCodes = null;
    target.viewDivider2 = null;
    target.ivPromoArrow = null;
    target.clPromoCodeInput = null;
    target.etPromoCode = null;
    target.tvPromoApply = null;
    target.txt_gift_code_ques = null;
    target.clGiftCode = null;
    target.etGiftCode = null;
    target.tvGiftApply = null;
    target.txt_total = null;
    target.tv_total = null;
    target.layoutCartTotal = null;
    target.tvCartTotal = null;
    target.txtCartAmount = null;
    target.layoutPromoTotal = null;
    target.txtPromoAmount = null;
    target.layoutGiftTotal = null;
    target.txtGiftAmount = null;
    target.buttonPayment = null;
  }
}
