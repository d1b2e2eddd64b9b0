/*
 * Connects AppointmentActivity's layout to its view fields and to its bottom-bar click handling.
 * bind looks up each required view by resource id in source, casts it to the field's declared type
 * and stores it on the target. It then attaches debounced click listeners to five bottom-bar
 * layouts, and every one of them forwards to target.onViewClicked. unbind sets each field that
 * bind filled back to null, so the activity stops holding its views. bind has to run after the
 * layout is inflated, because any id that cannot be found makes the lookup throw.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;


import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

/**
 * The bound T lets this binder serve AppointmentActivity or any subclass of it. It only touches
 * fields and the onViewClicked method, which are all reachable through that type.
 */
public class AppointmentActivity$$ViewBinder<T extends AppointmentActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * When called through ButterKnife.bind(activity), source is the activity itself and the finder
     * searches its content view. findRequiredView throws with the quoted description when an id is
     * absent, so a layout missing any of these ids fails here, at bind time. Without that check
     * the failure would show up later as a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused as scratch space for every lookup. Only the cast result of each lookup is
        // kept, in the target's field.
        View view;
        view = finder.findRequiredView(source, R.id.ibback, "field 'ibback'");
        // castView casts to the declared field type. If the layout holds a view of an incompatible
        // class, the error it raises names the quoted field.
        target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
        view = finder.findRequiredView(source, R.id.rlhair, "field 'rlhair'");
        target.rlhair = finder.castView(view, R.id.rlhair, "field 'rlhair'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.rloffers, "field 'rloffers'");
        target.rloffers = finder.castView(view, R.id.rloffers, "field 'rloffers'");
        view = finder.findRequiredView(source, R.id.rlUpcomingAppointment, "field 'rlUpcomingAppointment'");
        target.rlUpcomingAppointment = finder.castView(view, R.id.rlUpcomingAppointment, "field 'rlUpcomingAppointment'");
        view = finder.findRequiredView(source, R.id.rlPendingAppointment, "field 'rlPendingAppointment'");
        target.rlPendingAppointment = finder.castView(view, R.id.rlPendingAppointment, "field 'rlPendingAppointment'");
        view = finder.findRequiredView(source, R.id.rlYourHistory, "field 'rlYourHistory'");
        target.rlYourHistory = finder.castView(view, R.id.rlYourHistory, "field 'rlYourHistory'");
        view = finder.findRequiredView(source, R.id.llAppointmentView, "field 'llAppointmentView'");
        target.llAppointmentView = finder.castView(view, R.id.llAppointmentView, "field 'llAppointmentView'");
        view = finder.findRequiredView(source, R.id.rvschedulePackageList, "field 'rvschedulePackageList'");
        target.rvschedulePackageList = finder.castView(view, R.id.rvschedulePackageList, "field 'rvschedulePackageList'");
        view = finder.findRequiredView(source, R.id.rvUpcominglist, "field 'rvUpcominglist'");
        target.rvUpcominglist = finder.castView(view, R.id.rvUpcominglist, "field 'rvUpcominglist'");
        view = finder.findRequiredView(source, R.id.rvPendinglist, "field 'rvPendinglist'");
        target.rvPendinglist = finder.castView(view, R.id.rvPendinglist, "field 'rvPendinglist'");
        view = finder.findRequiredView(source, R.id.layoutEmptyAppointment, "field 'layoutEmptyAppointment'");
        target.layoutEmptyAppointment = finder.castView(view, R.id.layoutEmptyAppointment, "field 'layoutEmptyAppointment'");
        view = finder.findRequiredView(source, R.id.tvBook, "field 'tvBook'");
        target.tvBook = finder.castView(view, R.id.tvBook, "field 'tvBook'");
        view = finder.findRequiredView(source, R.id.rvHistorylist, "field 'rvHistorylist'");
        target.rvHistorylist = finder.castView(view, R.id.rvHistorylist, "field 'rvHistorylist'");
        view = finder.findRequiredView(source, R.id.txtseeAllExpiredPackage, "field 'txtseeAllExpiredPackage'");
        target.txtseeAllExpiredPackage = finder.castView(view, R.id.txtseeAllExpiredPackage, "field 'txtseeAllExpiredPackage'");
        view = finder.findRequiredView(source, R.id.txtseeAllPackage, "field 'txtseeAllPackage'");
        target.txtseeAllPackage = finder.castView(view, R.id.txtseeAllPackage, "field 'txtseeAllPackage'");
        view = finder.findRequiredView(source, R.id.txtseeAllUpcomingAppointment, "field 'txtseeAllUpcomingAppointment'");
        target.txtseeAllUpcomingAppointment = finder.castView(view, R.id.txtseeAllUpcomingAppointment, "field 'txtseeAllUpcomingAppointment'");
        view = finder.findRequiredView(source, R.id.txtseeAllPendingAppointment, "field 'txtseeAllPendingAppointment'");
        target.txtseeAllPendingAppointment = finder.castView(view, R.id.txtseeAllPendingAppointment, "field 'txtseeAllPendingAppointment'");
        view = finder.findRequiredView(source, R.id.txtseeAllYourHistory, "field 'txtseeAllYourHistory'");
        target.txtseeAllYourHistory = finder.castView(view, R.id.txtseeAllYourHistory, "field 'txtseeAllYourHistory'");
        view = finder.findRequiredView(source, R.id.layoutScroll, "field 'layoutScroll'");
        target.layoutScroll = finder.castView(view, R.id.layoutScroll, "field 'layoutScroll'");
        view = finder.findRequiredView(source, R.id.tv_upcoming_appointment, "field 'tv_upcoming_appointment'");
        target.tv_upcoming_appointment = finder.castView(view, R.id.tv_upcoming_appointment, "field 'tv_upcoming_appointment'");
        view = finder.findRequiredView(source, R.id.tv_pending_appointment, "field 'tv_pending_appointment'");
        target.tv_pending_appointment = finder.castView(view, R.id.tv_pending_appointment, "field 'tv_pending_appointment'");
        view = finder.findRequiredView(source, R.id.ibhome, "field 'ibhome'");
        target.ibhome = finder.castView(view, R.id.ibhome, "field 'ibhome'");
        // The quoted text names the field tvHome while the id is tv_home. The description only
        // feeds error messages and has no part in the lookup.
        view = finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'");
        target.tvHome = finder.castView(view, R.id.tv_home, "field 'tvHome'");
        view = finder.findRequiredView(source, R.id.ibsearch, "field 'ibsearch'");
        target.ibsearch = finder.castView(view, R.id.ibsearch, "field 'ibsearch'");
        view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
        target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
        view = finder.findRequiredView(source, R.id.ibBookOnline, "field 'ibBookOnline'");
        target.ibBookOnline = finder.castView(view, R.id.ibBookOnline, "field 'ibBookOnline'");
        view = finder.findRequiredView(source, R.id.tv_bookonline, "field 'tv_bookonline'");
        target.tv_bookonline = finder.castView(view, R.id.tv_bookonline, "field 'tv_bookonline'");
        view = finder.findRequiredView(source, R.id.ibappointment, "field 'ibappointment'");
        target.ibappointment = finder.castView(view, R.id.ibappointment, "field 'ibappointment'");
        view = finder.findRequiredView(source, R.id.tv_appointment, "field 'tv_appointment'");
        target.tv_appointment = finder.castView(view, R.id.tv_appointment, "field 'tv_appointment'");
        view = finder.findRequiredView(source, R.id.ibaccount, "field 'ibaccount'");
        target.ibaccount = finder.castView(view, R.id.ibaccount, "field 'ibaccount'");
        view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
        target.tv_account = finder.castView(view, R.id.tv_account, "field 'tv_account'");
        // From here on the ids are only wired to the click method and are not stored on the
        // target. That is why unbind has nothing to clear for them, and why each description reads
        // "method" instead of "field".
        view = finder.findRequiredView(source, R.id.layoutHome, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores further clicks on any debounced view until the current
        // click has been handled and posted through. A rapid double tap on the bar therefore
        // reaches doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // target is final so the anonymous listener can capture it. onViewClicked picks
                // its action by the clicked view's id, so all five listeners can share the same
                // call.
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layoutAccount, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layoutBookOnline, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layoutSearch, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // This listener forwards like the others, but onViewClicked has no case for
        // layoutAppointment and falls to its default. Tapping the current tab therefore does
        // nothing.
        view = finder.findRequiredView(source, R.id.layoutAppointment, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clears every field assigned in bind, in the same order. The click listeners set on the five
     * layouts are not removed here, so they stay attached to those views.
     */
    @Override public void unbind(T target) {
        target.ibback = null;
        target.rlhair = null;
        target.tvTitle = null;
        target.rloffers = null;
        target.rlUpcomingAppointment = null;
        target.rlPendingAppointment = null;
        target.rlYourHistory = null;
        target.llAppointmentView = null;
        target.rvschedulePackageList = null;
        target.rvUpcominglist = null;
        target.rvPendinglist = null;
        target.layoutEmptyAppointment = null;
        target.tvBook = null;
        target.rvHistorylist = null;
        target.txtseeAllExpiredPackage = null;
        target.txtseeAllPackage = null;
        target.txtseeAllUpcomingAppointment = null;
        target.txtseeAllPendingAppointment = null;
        target.txtseeAllYourHistory = null;
        target.layoutScroll = null;
        target.tv_upcoming_appointment = null;
        target.tv_pending_appointment = null;
        target.ibhome = null;
        target.tvHome = null;
        target.ibsearch = null;
        target.tvSearch = null;
        target.ibBookOnline = null;
        target.tv_bookonline = null;
        target.ibappointment = null;
        target.tv_appointment = null;
        target.ibaccount = null;
        target.tv_account = null;
    }
}
