/*
 * Keeps a fixed set of filter-sheet image views and passes them on each click to
 * CategorySalonListScreen.onCategoryFilterSheetClick, with the clicked view last. One instance can
 * serve several views on the same sheet, and the screen decides what each click means. The
 * listener keeps no state of its own beyond these references.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.ImageView;

public final class CategorySalonFilterClickListener implements View.OnClickListener {
    public final CategorySalonListScreen screen;
    public final ImageView chkSalons;

    public final ImageView chkSpas;

    public final ImageView chkClinics;

    public final ImageView chk3;

    public final ImageView chk9;

    public final ImageView chk6;

    public final ImageView chkSafe;

    public final ImageView chkClinicSafe;

    public final ImageView ivDistance;

    public final ImageView ivFreeParking;

    public final ImageView ivSkipStylist;

    public final ImageView ivInstantBooking;

    /**
     * Every reference is final, so a listener stays tied to the exact views it was built with;
     * views inflated later need a new listener.
     */
    public CategorySalonFilterClickListener(CategorySalonListScreen screen, ImageView chkSalons, ImageView chkSpas, ImageView chkClinics, ImageView chk3, ImageView chk9, ImageView chk6, ImageView chkSafe, ImageView chkClinicSafe, ImageView ivDistance, ImageView ivFreeParking, ImageView ivSkipStylist, ImageView ivInstantBooking) {
        this.screen = screen;
        this.chkSalons = chkSalons;
        this.chkSpas = chkSpas;
        this.chkClinics = chkClinics;
        this.chk3 = chk3;
        this.chk9 = chk9;
        this.chk6 = chk6;
        this.chkSafe = chkSafe;
        this.chkClinicSafe = chkClinicSafe;
        this.ivDistance = ivDistance;
        this.ivFreeParking = ivFreeParking;
        this.ivSkipStylist = ivSkipStylist;
        this.ivInstantBooking = ivInstantBooking;
    }

    @Override
    public final void onClick(View view) {
        // Arguments follow the constructor's order, chkSalons first and the clicked view last. All
        // but the last are ImageViews, so swapping two would still compile but would give the
        // screen the wrong views.
        screen.onCategoryFilterSheetClick(chkSalons,
                 chkSpas, chkClinics, chk3, chk9, chk6, chkSafe, chkClinicSafe, ivDistance, ivFreeParking
                 , ivSkipStylist, ivInstantBooking, view);
    }
}
