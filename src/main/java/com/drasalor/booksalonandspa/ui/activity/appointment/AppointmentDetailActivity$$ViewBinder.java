/*
 * Connects AppointmentDetailActivity's view fields to the views of its inflated layout, and
 * releases them again. bind looks up each view by resource id through the ButterKnife Finder and
 * casts it to the field's declared type. unbind sets the same fields back to null. bind needs the
 * layout to be present in source already, so it must run after setContentView, which is the order
 * AppointmentDetailActivity.onCreate uses when it calls ButterKnife.bind(this).
 */
package com.drasalor.booksalonandspa.ui.activity.appointment;

import android.view.View;


import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

/**
 * Implements ButterKnife.ViewBinder for the activity or any subclass of it. It writes the
 * activity's package-private fields directly, which Java allows only because this class lives in
 * the same package.
 */
public class AppointmentDetailActivity$$ViewBinder<T extends com.drasalor.booksalonandspa.ui.activity.appointment.AppointmentDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A single scratch variable is reused for every lookup; its value only matters between one
        // find and the cast that follows it.
        View view;
        view = finder.findRequiredView(source, R.id.ibback, "field 'ibback'");
        // castView is generic, so its target type is inferred from the field being assigned; the
        // field's declared type (ImageView for ibback) is what the runtime cast checks.
        target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
        view = finder.findRequiredView(source, R.id.txtname, "field 'txtname'");
        target.txtname = finder.castView(view, R.id.txtname, "field 'txtname'");
        view = finder.findRequiredView(source, R.id.txtadd, "field 'txtadd'");
        target.txtadd = finder.castView(view, R.id.txtadd, "field 'txtadd'");
        view = finder.findRequiredView(source, R.id.txtdate, "field 'txtdate'");
        target.txtdate = finder.castView(view, R.id.txtdate, "field 'txtdate'");
        view = finder.findRequiredView(source, R.id.txtAppointmentdate, "field 'txtAppointmentdate'");
        target.txtAppointmentdate = finder.castView(view, R.id.txtAppointmentdate, "field 'txtAppointmentdate'");
        view = finder.findRequiredView(source, R.id.rvAppointmentService, "field 'rvAppointmentService'");
        target.rvAppointmentService = finder.castView(view, R.id.rvAppointmentService, "field 'rvAppointmentService'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.txtDuration, "field 'txtDuration'");
        target.txtDuration = finder.castView(view, R.id.txtDuration, "field 'txtDuration'");
        view = finder.findRequiredView(source, R.id.txt_cart_amount, "field 'txt_cart_amount'");
        target.txt_cart_amount = finder.castView(view, R.id.txt_cart_amount, "field 'txt_cart_amount'");
        view = finder.findRequiredView(source, R.id.txttotal, "field 'txttotal'");
        target.txttotal = finder.castView(view, R.id.txttotal, "field 'txttotal'");
        view = finder.findRequiredView(source, R.id.txtRefundtotal, "field 'txtRefundtotal'");
        target.txtRefundtotal = finder.castView(view, R.id.txtRefundtotal, "field 'txtRefundtotal'");
        view = finder.findRequiredView(source, R.id.layoutRefund, "field 'layoutRefund'");
        target.layoutRefund = finder.castView(view, R.id.layoutRefund, "field 'layoutRefund'");
        view = finder.findRequiredView(source, R.id.txtCancel, "field 'txtCancel'");
        target.txtCancel = finder.castView(view, R.id.txtCancel, "field 'txtCancel'");
        view = finder.findRequiredView(source, R.id.txtModify, "field 'txtModify'");
        target.txtModify = finder.castView(view, R.id.txtModify, "field 'txtModify'");
        view = finder.findRequiredView(source, R.id.layoutGift, "field 'layoutGift'");
        target.layoutGift = finder.castView(view, R.id.layoutGift, "field 'layoutGift'");
        // From here on, several ids use underscores where the field names do not: tv_gift into
        // tvGift, tv_promo into tvPromo, txt_promo into txtPromo, txt_timer into txtTimer,
        // lin_timer into linTimer, lin_pending into linPending. The description carries the field
        // name, so an error names the field rather than the id.
        view = finder.findRequiredView(source, R.id.tv_gift, "field 'tvGift'");
        target.tvGift = finder.castView(view, R.id.tv_gift, "field 'tvGift'");
        view = finder.findRequiredView(source, R.id.txt_gift, "field 'txt_gift'");
        target.txt_gift = finder.castView(view, R.id.txt_gift, "field 'txt_gift'");
        view = finder.findRequiredView(source, R.id.layoutPromo, "field 'layoutPromo'");
        target.layoutPromo = finder.castView(view, R.id.layoutPromo, "field 'layoutPromo'");
        view = finder.findRequiredView(source, R.id.tv_promo, "field 'tvPromo'");
        target.tvPromo = finder.castView(view, R.id.tv_promo, "field 'tvPromo'");
        view = finder.findRequiredView(source, R.id.txt_promo, "field 'txtPromo'");
        target.txtPromo = finder.castView(view, R.id.txt_promo, "field 'txtPromo'");
        view = finder.findRequiredView(source, R.id.layoutOffer, "field 'layoutOffer'");
        target.layoutOffer = finder.castView(view, R.id.layoutOffer, "field 'layoutOffer'");
        view = finder.findRequiredView(source, R.id.tv_offer, "field 'tv_offer'");
        target.tv_offer = finder.castView(view, R.id.tv_offer, "field 'tv_offer'");
        view = finder.findRequiredView(source, R.id.txt_offer, "field 'txt_offer'");
        target.txt_offer = finder.castView(view, R.id.txt_offer, "field 'txt_offer'");
        view = finder.findRequiredView(source, R.id.txttotalhead, "field 'txttotalhead'");
        target.txttotalhead = finder.castView(view, R.id.txttotalhead, "field 'txttotalhead'");
        view = finder.findRequiredView(source, R.id.tv_cart_total, "field 'tv_cart_total'");
        target.tv_cart_total = finder.castView(view, R.id.tv_cart_total, "field 'tv_cart_total'");
        view = finder.findRequiredView(source, R.id.rlbottom, "field 'rlbottom'");
        target.rlbottom = finder.castView(view, R.id.rlbottom, "field 'rlbottom'");
        view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
        target.rlContainer = finder.castView(view, R.id.rlContainer, "field 'rlContainer'");
        view = finder.findRequiredView(source, R.id.txtAppointmentStatus, "field 'txtAppointmentStatus'");
        target.txtAppointmentStatus = finder.castView(view, R.id.txtAppointmentStatus, "field 'txtAppointmentStatus'");
        view = finder.findRequiredView(source, R.id.txt_timer, "field 'txtTimer'");
        target.txtTimer = finder.castView(view, R.id.txt_timer, "field 'txtTimer'");
        view = finder.findRequiredView(source, R.id.lin_timer, "field 'linTimer'");
        target.linTimer = finder.castView(view, R.id.lin_timer, "field 'linTimer'");
        view = finder.findRequiredView(source, R.id.lin_pending, "field 'linPending'");
        target.linPending = finder.castView(view, R.id.lin_pending, "field 'linPending'");
    }

    @Override
    public void unbind(T target) {
        target.ibback = null;
        target.txtname = null;
        target.txtadd = null;
        target.txtdate = null;
        target.txtAppointmentdate = null;
        target.rvAppointmentService = null;
        target.tvTitle = null;
        target.txtDuration = null;
        target.txt_cart_amount = null;
        target.txttotal = null;
        target.txtRefundtotal = null;
        target.layoutRefund = null;
        target.txtCancel = null;
        target.txtModify = null;
        target.layoutGift = null;
        target.tvGift = null;
        target.txt_gift = null;
        target.layoutPromo = null;
        target.tvPromo = null;
        target.txtPromo = null;
        target.layoutOffer = null;
        target.tv_offer = null;
        target.txt_offer = null;
        target.txttotalhead = null;
        target.tv_cart_total = null;
        target.rlbottom = null;
        target.rlContainer = null;
        target.txtAppointmentStatus = null;
        target.txtTimer = null;
        target.linTimer = null;
        target.linPending = null;
    }
}
