/*
 * Connects each view on the booking review layout to its matching field on the activity, and sends
 * taps on the back button and the continue row to the activity's onViewClicked. bind finds each
 * view by layout id with findRequiredView, which fails with the given description if the id is
 * absent, then casts it to the field's type. unbind sets the same fields back to null. bind has to
 * run after the activity's content view is set, because every lookup searches the inflated layout.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

/**
 * Assigns the target's fields directly, so those fields in BookingReview must stay visible to this
 * package. The type parameter lets any subclass of BookingReview be bound with the same code.
 */
public class BookingReview$$ViewBinder<T extends BookingReview> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each view is read into it, cast into the field,
        // and for the two clickable views also given a listener before the next lookup replaces
        // it.
        View view;
        // The description names both the field and the click method, because this view fills a
        // field and also receives a listener below.
        view = finder.findRequiredView(source, R.id.ibback, "field 'ibback' and method 'onViewClicked'");
        target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
        // The debouncing listener ignores a second tap that arrives before the first one has been
        // handled. This keeps a double tap from running the back action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Both click targets call the same activity method, which branches on the clicked
                // view's id. A new clickable view therefore needs a matching case there as well as
                // a listener here.
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.txtname, "field 'txtname'");
        target.txtname = finder.castView(view, R.id.txtname, "field 'txtname'");
        view = finder.findRequiredView(source, R.id.txtadd, "field 'txtadd'");
        target.txtadd = finder.castView(view, R.id.txtadd, "field 'txtadd'");
        view = finder.findRequiredView(source, R.id.txtdate, "field 'txtdate'");
        target.txtdate = finder.castView(view, R.id.txtdate, "field 'txtdate'");
        view = finder.findRequiredView(source, R.id.llsalon, "field 'llsalon'");
        target.llsalon = finder.castView(view, R.id.llsalon, "field 'llsalon'");
        // Only the RecyclerView itself is bound here. The activity sets its layout manager and
        // adapter later, each time the cart is drawn.
        view = finder.findRequiredView(source, R.id.rvreview, "field 'rvreview'");
        target.rvreview = finder.castView(view, R.id.rvreview, "field 'rvreview'");
        view = finder.findRequiredView(source, R.id.txttotalhead, "field 'txttotalhead'");
        target.txttotalhead = finder.castView(view, R.id.txttotalhead, "field 'txttotalhead'");
        view = finder.findRequiredView(source, R.id.txttotal, "field 'txttotal'");
        target.txttotal = finder.castView(view, R.id.txttotal, "field 'txttotal'");
        // The continue row is the second view that gets a click listener. It uses the same
        // onViewClicked entry point as the back button.
        view = finder.findRequiredView(source, R.id.rlhair, "field 'rlhair' and method 'onViewClicked'");
        target.rlhair = finder.castView(view, R.id.rlhair, "field 'rlhair'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The id txt_cart_amount fills the field txtCartTotal, while tv_cart_total further down
        // fills tvCartTotal. The two names differ only in their prefix, so check both when editing
        // either one.
        view = finder.findRequiredView(source, R.id.txt_cart_amount, "field 'txtCartTotal'");
        target.txtCartTotal = finder.castView(view, R.id.txt_cart_amount, "field 'txtCartTotal'");
        // The layout id etgift fills the gift card field etGiftCard. A few other fields here also
        // differ from their ids, so a renamed id must be changed in both the lookup and the cast.
        view = finder.findRequiredView(source, R.id.etgift, "field 'etGiftCard'");
        target.etGiftCard = finder.castView(view, R.id.etgift, "field 'etGiftCard'");
        view = finder.findRequiredView(source, R.id.apply_remove_gift, "field 'applyRemoveGift'");
        target.applyRemoveGift = finder.castView(view, R.id.apply_remove_gift, "field 'applyRemoveGift'");
        view = finder.findRequiredView(source, R.id.imgApplyRemoveGift, "field 'imgApplyRemoveGift'");
        target.imgApplyRemoveGift = finder.castView(view, R.id.imgApplyRemoveGift, "field 'imgApplyRemoveGift'");
        view = finder.findRequiredView(source, R.id.txtgiftcodemsg, "field 'txtgiftcodemsg'");
        target.txtgiftcodemsg = finder.castView(view, R.id.txtgiftcodemsg, "field 'txtgiftcodemsg'");
        view = finder.findRequiredView(source, R.id.txtselectservices, "field 'txtselectservices'");
        target.txtselectservices = finder.castView(view, R.id.txtselectservices, "field 'txtselectservices'");
        view = finder.findRequiredView(source, R.id.et_promocode, "field 'etPromocode'");
        target.etPromocode = finder.castView(view, R.id.et_promocode, "field 'etPromocode'");
        view = finder.findRequiredView(source, R.id.txtpromocodemsg, "field 'txtpromocodemsg'");
        target.txtpromocodemsg = finder.castView(view, R.id.txtpromocodemsg, "field 'txtpromocodemsg'");
        view = finder.findRequiredView(source, R.id.apply_remove_promo, "field 'applyRemovePromo'");
        target.applyRemovePromo = finder.castView(view, R.id.apply_remove_promo, "field 'applyRemovePromo'");
        view = finder.findRequiredView(source, R.id.img_apply_removepromo, "field 'imgApplyRemovepromo'");
        target.imgApplyRemovepromo = finder.castView(view, R.id.img_apply_removepromo, "field 'imgApplyRemovepromo'");
        view = finder.findRequiredView(source, R.id.tv_cart_total, "field 'tvCartTotal'");
        target.tvCartTotal = finder.castView(view, R.id.tv_cart_total, "field 'tvCartTotal'");
        view = finder.findRequiredView(source, R.id.layoutPromo, "field 'layoutPromo'");
        target.layoutPromo = finder.castView(view, R.id.layoutPromo, "field 'layoutPromo'");
        view = finder.findRequiredView(source, R.id.tv_promo_code, "field 'tv_promo_code'");
        target.tv_promo_code = finder.castView(view, R.id.tv_promo_code, "field 'tv_promo_code'");
        view = finder.findRequiredView(source, R.id.txt_promo_amount, "field 'txt_promo_amount'");
        target.txt_promo_amount = finder.castView(view, R.id.txt_promo_amount, "field 'txt_promo_amount'");
        view = finder.findRequiredView(source, R.id.layoutGift, "field 'layoutGift'");
        target.layoutGift = finder.castView(view, R.id.layoutGift, "field 'layoutGift'");
        view = finder.findRequiredView(source, R.id.tv_gift_code, "field 'tv_gift_code'");
        target.tv_gift_code = finder.castView(view, R.id.tv_gift_code, "field 'tv_gift_code'");
        view = finder.findRequiredView(source, R.id.txt_gift_amount, "field 'txt_gift_amount'");
        target.txt_gift_amount = finder.castView(view, R.id.txt_gift_amount, "field 'txt_gift_amount'");
        view = finder.findRequiredView(source, R.id.layoutCartTotal, "field 'layoutCartTotal'");
        target.layoutCartTotal = finder.castView(view, R.id.layoutCartTotal, "field 'layoutCartTotal'");
        view = finder.findRequiredView(source, R.id.txtaddmore, "field 'txtaddmore'");
        target.txtaddmore = finder.castView(view, R.id.txtaddmore, "field 'txtaddmore'");
    }

    @Override
    public void unbind(T target) {
        target.ibback = null;
        target.tvTitle = null;
        target.tv_time = null;
        target.txtname = null;
        target.txtadd = null;
        target.txtdate = null;
        target.llsalon = null;
        target.rvreview = null;
        target.txttotalhead = null;
        target.txttotal = null;
        target.rlhair = null;
        target.txtCartTotal = null;
        target.etGiftCard = null;
        target.applyRemoveGift = null;
        target.imgApplyRemoveGift = null;
        target.txtgiftcodemsg = null;
        target.txtselectservices = null;
        target.etPromocode = null;
        target.txtpromocodemsg = null;
        target.applyRemovePromo = null;
        target.imgApplyRemovepromo = null;
        target.tvCartTotal = null;
        target.layoutPromo = null;
        target.tv_promo_code = null;
        target.txt_promo_amount = null;
        target.layoutGift = null;
        target.tv_gift_code = null;
        target.txt_gift_amount = null;
        target.layoutCartTotal = null;
        target.txtaddmore = null;
    }
}
