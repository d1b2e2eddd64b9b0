/*
 * Looks up each view of the profile layout by resource id, casts it to the type of the matching
 * ProfileActivity field, and stores it on that activity; unbind later clears the same fields. The
 * male and female gender buttons also get a click listener that forwards to the activity's single
 * onViewClicked handler, which switches on the view id. findRequiredView throws when an id is
 * missing from the inflated layout, so the layout must contain every id listed here. bind must run
 * before the activity touches any of these fields, which is why onCreate calls ButterKnife.bind
 * right after setContentView.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

public class ProfileActivity$$ViewBinder<T extends com.drasalor.booksalonandspa.ui.activity.ProfileActivity> extends Object implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * source is the object the finder searches for views, here the activity itself; the quoted
     * descriptions only appear in the error thrown when a view is missing or cannot be cast to the
     * field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // view is a scratch reference reused for every lookup; only the cast result assigned to
        // the target survives the method.
        view = finder.findRequiredView(source, R.id.txtname, "field 'txtname'");
        target.txtname = finder.castView(view, R.id.txtname, "field 'txtname'");
        view = finder.findRequiredView(source, R.id.ibback, "field 'ibback'");
        target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
        target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
        // The description names both the field and the method because this view is also wired to a
        // click handler below.
        view = finder.findRequiredView(source, R.id.btngendermale, "field 'btngendermale' and method 'onViewClicked'");
        target.btngendermale = finder.castView(view, R.id.btngendermale, "field 'btngendermale'");
        // The debouncing listener suppresses repeated taps in quick succession, so a fast double
        // tap reaches onViewClicked once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
        // Both gender buttons forward to the same handler, which tells them apart by view.getId().
        target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btngenderfemale, "field 'btngenderfemale' and method 'onViewClicked'");
        target.btngenderfemale = finder.castView(view, R.id.btngenderfemale, "field 'btngenderfemale'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
        target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.etemail, "field 'etemail'");
        target.etemail = finder.castView(view, R.id.etemail, "field 'etemail'");
        view = finder.findRequiredView(source, R.id.etmobile, "field 'etmobile'");
        target.etmobile = finder.castView(view, R.id.etmobile, "field 'etmobile'");
        view = finder.findRequiredView(source, R.id.etdate, "field 'etdate'");
        target.etdate = finder.castView(view, R.id.etdate, "field 'etdate'");
        view = finder.findRequiredView(source, R.id.etmonth, "field 'etmonth'");
        target.etmonth = finder.castView(view, R.id.etmonth, "field 'etmonth'");
        view = finder.findRequiredView(source, R.id.etyear, "field 'etyear'");
        target.etyear = finder.castView(view, R.id.etyear, "field 'etyear'");
        view = finder.findRequiredView(source, R.id.btnmoreaddress, "field 'btnmoreaddress'");
        target.btnmoreaddress = finder.castView(view, R.id.btnmoreaddress, "field 'btnmoreaddress'");
        // Field rldob is bound from id dob, not from an id named rldob, so renaming either side
        // must keep this pairing intact.
        view = finder.findRequiredView(source, R.id.dob, "field 'rldob'");
        target.rldob = finder.castView(view, R.id.dob, "field 'rldob'");
        view = finder.findRequiredView(source, R.id.rlhair, "field 'rlhair'");
        target.rlhair = finder.castView(view, R.id.rlhair, "field 'rlhair'");
        view = finder.findRequiredView(source, R.id.address_list, "field 'address_list'");
        target.address_list = finder.castView(view, R.id.address_list, "field 'address_list'");
        view = finder.findRequiredView(source, R.id.tv_dob_edit, "field 'tv_dob_edit'");
        target.tv_dob_edit = finder.castView(view, R.id.tv_dob_edit, "field 'tv_dob_edit'");
        view = finder.findRequiredView(source, R.id.tv_email_edit, "field 'tv_email_edit'");
        target.tv_email_edit = finder.castView(view, R.id.tv_email_edit, "field 'tv_email_edit'");
    }

    /**
     * Nulls every field that bind assigned, so the activity keeps no view references after
     * unbinding; click listeners set in bind are not removed here.
     */
    @Override public void unbind(T target) {
        target.txtname = null;
        target.ibback = null;
        target.tvTitle = null;
        target.profileImage = null;
        target.btngendermale = null;
        target.btngenderfemale = null;
        target.etemail = null;
        target.etmobile = null;
        target.etdate = null;
        target.etmonth = null;
        target.etyear = null;
        target.btnmoreaddress = null;
        target.rldob = null;
        target.rlhair = null;
        target.address_list = null;
        target.tv_dob_edit = null;
        target.tv_email_edit = null;
    }
}
