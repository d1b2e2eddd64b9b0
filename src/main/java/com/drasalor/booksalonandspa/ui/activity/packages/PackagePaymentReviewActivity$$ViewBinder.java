package com.drasalor.booksalonandspa.ui.activity.packages;

import android.view.View;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

/**
 * Binds this activity's view fields. Fields are assigned directly, so they must stay non-private
 * and keep these names and types.
 */
public class PackagePaymentReviewActivity$$ViewBinder<T extends PackagePaymentReviewActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the view is absent, so every view listed here must exist in the
    // layout. The quoted text names the field in that error.
    view = finder.findRequiredView(source, 2131363195, "field 'tvTitle'");
    // castView casts to the declared field type, so a field type that differs from the view's
    // class fails here.
    target.tvTitle = finder.castView(view, 2131363195, "field 'tvTitle'");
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
    view = finder.findRequiredView(source, 2131362374, "field 'ibBack'");
    target.ibBack = finder.castView(view, 2131362374, "field 'ibBack'");
    view = finder.findRequiredView(source, R.id.rlEnterGiftCode, "field 'rlEnterGiftCode'");
    target.rlEnterGiftCode = finder.castView(view, R.id.rlEnterGiftCode, "field 'rlEnterGiftCode'");
    view = finder.findRequiredView(source, R.id.clPromoCodeLayout, "field 'clPromoCodeLayout'");
    target.clPromoCodeLayout = finder.castView(view, R.id.clPromoCodeLayout, "field 'clPromoCodeLayout'");
    view = finder.findRequiredView(source, 2131362542, "field 'lin_applied_promo'");
    target.lin_applied_promo = finder.castView(view, 2131362542, "field 'lin_applied_promo'");
    view = finder.findRequiredView(source, 2131362456, "field 'ivRemovePromo'");
    target.ivRemovePromo = finder.castView(view, 2131362456, "field 'ivRemovePromo'");
    view = finder.findRequiredView(source, 2131363111, "field 'tvAppliedPromoCodeName'");
    target.tvAppliedPromoCodeName = finder.castView(view, 2131363111, "field 'tvAppliedPromoCodeName'");
    view = finder.findRequiredView(source, 2131362070, "field 'clAppliedGiftCode'");
    target.clAppliedGiftCode = finder.castView(view, 2131362070, "field 'clAppliedGiftCode'");
    view = finder.findRequiredView(source, R.id.tvAppliedGiftLabel, "field 'tvAppliedGiftLabel'");
    target.tvAppliedGiftLabel = finder.castView(view, R.id.tvAppliedGiftLabel, "field 'tvAppliedGiftLabel'");
    view = finder.findRequiredView(source, 2131362455, "field 'ivRemoveGift'");
    target.ivRemoveGift = finder.castView(view, 2131362455, "field 'ivRemoveGift'");
    view = finder.findRequiredView(source, 2131363108, "field 'tvAppliedGiftCardName'");
    target.tvAppliedGiftCardName = finder.castView(view, 2131363108, "field 'tvAppliedGiftCardName'");
    view = finder.findRequiredView(source, 2131362091, "field 'clSelectPromo'");
    target.clSelectPromo = finder.castView(view, 2131362091, "field 'clSelectPromo'");
    view = finder.findRequiredView(source, 2131362888, "field 'rvAvailablePromoCodes'");
    target.rvAvailablePromoCodes = finder.castView(view, 2131362888, "field 'rvAvailablePromoCodes'");
    view = finder.findRequiredView(source, 2131363576, "field 'viewDivider2'");
    // No cast is needed here, because viewDivider2 is declared as a plain View.
    target.viewDivider2 = view;
    view = finder.findRequiredView(source, 2131362447, "field 'ivPromoArrow'");
    target.ivPromoArrow = finder.castView(view, 2131362447, "field 'ivPromoArrow'");
    view = finder.findRequiredView(source, 2131362087, "field 'clPromoCodeInput'");
    target.clPromoCodeInput = finder.castView(view, 2131362087, "field 'clPromoCodeInput'");
    view = finder.findRequiredView(source, 2131362209, "field 'etPromoCode'");
    target.etPromoCode = finder.castView(view, 2131362209, "field 'etPromoCode'");
    view = finder.findRequiredView(source, 2131363173, "field 'tvPromoApply'");
    target.tvPromoApply = finder.castView(view, 2131363173, "field 'tvPromoApply'");
    view = finder.findRequiredView(source, 2131363349, "field 'txt_gift_code_ques'");
    target.txt_gift_code_ques = finder.castView(view, 2131363349, "field 'txt_gift_code_ques'");
    view = finder.findRequiredView(source, 2131362076, "field 'clGiftCode'");
    target.clGiftCode = finder.castView(view, 2131362076, "field 'clGiftCode'");
    view = finder.findRequiredView(source, 2131362205, "field 'etGiftCode'");
    target.etGiftCode = finder.castView(view, 2131362205, "field 'etGiftCode'");
    view = finder.findRequiredView(source, 2131363132, "field 'tvGiftApply'");
    target.tvGiftApply = finder.castView(view, 2131363132, "field 'tvGiftApply'");
    view = finder.findRequiredView(source, 2131363516, "field 'txt_total'");
    target.txt_total = finder.castView(view, 2131363516, "field 'txt_total'");
    view = finder.findRequiredView(source, 2131363517, "field 'tv_total'");
    target.tv_total = finder.castView(view, 2131363517, "field 'tv_total'");
    view = finder.findRequiredView(source, R.id.layoutCartTotal, "field 'layoutCartTotal'");
    target.layoutCartTotal = finder.castView(view, R.id.layoutCartTotal, "field 'layoutCartTotal'");
    view = finder.findRequiredView(source, R.id.tv_cart_total, "field 'tvCartTotal'");
    target.tvCartTotal = finder.castView(view, R.id.tv_cart_total, "field 'tvCartTotal'");
    view = finder.findRequiredView(source, 2131363284, "field 'txtCartAmount'");
    target.txtCartAmount = finder.castView(view, 2131363284, "field 'txtCartAmount'");
    view = finder.findRequiredView(source, 2131362505, "field 'layoutPromoTotal'");
    target.layoutPromoTotal = finder.castView(view, 2131362505, "field 'layoutPromoTotal'");
    view = finder.findRequiredView(source, 2131363310, "field 'txtPromoAmount'");
    target.txtPromoAmount = finder.castView(view, 2131363310, "field 'txtPromoAmount'");
    view = finder.findRequiredView(source, 2131362496, "field 'layoutGiftTotal'");
    target.layoutGiftTotal = finder.castView(view, 2131362496, "field 'layoutGiftTotal'");
    view = finder.findRequiredView(source, 2131363295, "field 'txtGiftAmount'");
    target.txtGiftAmount = finder.castView(view, 2131363295, "field 'txtGiftAmount'");
    view = finder.findRequiredView(source, 2131362009, "field 'buttonPayment'");
    target.buttonPayment = finder.castView(view, 2131362009, "field 'buttonPayment'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views. It should list the same
   * fields that bind sets.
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
