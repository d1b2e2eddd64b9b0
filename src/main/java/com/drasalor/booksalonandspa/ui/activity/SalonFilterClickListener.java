/*
 * Captures a dialog and its filter image views and passes them, with the clicked view, to
 * SalonListScreen.onSalonFilterSheetClick on each click. Unlike the category listener, it also
 * carries the Dialog and has no chkClinicSafe. Its parameters start with the distance checks and
 * put the category checks near the end.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

public final class SalonFilterClickListener implements View.OnClickListener {
    public final SalonListScreen screen;
    /**
     * Not used here; it is passed through as the first argument to the screen handler.
     */
    public final Dialog dialog;

    public final ImageView chk3;

    public final ImageView chk9;

    public final ImageView chk6;

    public final ImageView chkSafe;

    public final ImageView ivDistance;

    public final ImageView ivFreeParking;

    public final ImageView ivSkipStylist;

    public final ImageView chkSalons;

    public final ImageView chkSpas;

    public final ImageView chkClinics;

    public final ImageView ivInstantBooking;

    public SalonFilterClickListener(SalonListScreen screen, Dialog dialog, ImageView chk3, ImageView chk9, ImageView chk6, ImageView chkSafe, ImageView ivDistance, ImageView ivFreeParking, ImageView ivSkipStylist, ImageView chkSalons, ImageView chkSpas, ImageView chkClinics, ImageView ivInstantBooking) {
        this.screen = screen;
        this.dialog = dialog;
        this.chk3 = chk3;
        this.chk9 = chk9;
        this.chk6 = chk6;
        this.chkSafe = chkSafe;
        this.ivDistance = ivDistance;
        this.ivFreeParking = ivFreeParking;
        this.ivSkipStylist = ivSkipStylist;
        this.chkSalons = chkSalons;
        this.chkSpas = chkSpas;
        this.chkClinics = chkClinics;
        this.ivInstantBooking = ivInstantBooking;
    }

    @Override
    public final void onClick(View view) {
        // The argument order mirrors the constructor: dialog, then chk3, chk9, chk6 and so on.
        // Because these are same-typed ImageViews, a reordering compiles silently, so keep it in
        // step with the screen method's signature.
        screen.onSalonFilterSheetClick(dialog, chk3,
                chk9, chk6, chkSafe, ivDistance, ivFreeParking, ivSkipStylist, chkSalons, chkSpas, chkClinics
                , ivInstantBooking, view);
    }
}
