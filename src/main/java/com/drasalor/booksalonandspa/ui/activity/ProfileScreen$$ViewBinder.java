/*
 * Connects ProfileScreen's view fields and bottom-bar taps to the inflated layout, and detaches
 * the fields again. bind looks up each layout id in source through the Finder, casts the view
 * found to the field's declared type and assigns it on target. It then gives each of the five tab
 * layouts a debounced click listener that passes the tapped view to target.onViewClicked. unbind
 * nulls all 27 fields that bind assigned. ProfileScreen uses these fields in onCreate right after
 * ButterKnife.bind, so bind has to complete first.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

/**
 * The type parameter lets one binder serve ProfileScreen or any subclass, because it only touches
 * fields and the onViewClicked method declared in ProfileScreen.
 */
public class ProfileScreen$$ViewBinder<T extends ProfileScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches; when called through ButterKnife.bind(activity), that
   * is the activity itself. findRequiredView throws if an id is absent and puts the quoted
   * description in the message. A layout missing any of these ids therefore fails here, at bind
   * time, instead of with a later NullPointerException in ProfileScreen.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is only a reusable holder for each lookup; the typed fields on target keep the
    // references.
    View view;
    view = finder.findRequiredView(source, R.id.ibhome, "field 'ibhome'");
    // castView throws if the view under this id is not assignable to the field's type, so a layout
    // change that swaps an ImageView for another widget class fails at bind time and names the
    // field.
    target.ibhome = finder.castView(view, R.id.ibhome, "field 'ibhome'");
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
    view = finder.findRequiredView(source, R.id.ivpic, "field 'ivpic'");
    target.ivpic = finder.castView(view, R.id.ivpic, "field 'ivpic'");
    view = finder.findRequiredView(source, R.id.txtname, "field 'txtname'");
    target.txtname = finder.castView(view, R.id.txtname, "field 'txtname'");
    view = finder.findRequiredView(source, R.id.txtlegal, "field 'txtlegal'");
    target.txtlegal = finder.castView(view, R.id.txtlegal, "field 'txtlegal'");
    view = finder.findRequiredView(source, R.id.txthelp, "field 'txthelp'");
    target.txthelp = finder.castView(view, R.id.txthelp, "field 'txthelp'");
    view = finder.findRequiredView(source, R.id.txtmembership, "field 'txtmembership'");
    target.txtmembership = finder.castView(view, R.id.txtmembership, "field 'txtmembership'");
    view = finder.findRequiredView(source, R.id.txtaccount, "field 'txtaccount'");
    target.txtaccount = finder.castView(view, R.id.txtaccount, "field 'txtaccount'");
    view = finder.findRequiredView(source, R.id.txtMyCard, "field 'txtMyCard'");
    target.txtMyCard = finder.castView(view, R.id.txtMyCard, "field 'txtMyCard'");
    view = finder.findRequiredView(source, R.id.llSavedCard, "field 'llSavedCard'");
    target.llSavedCard = finder.castView(view, R.id.llSavedCard, "field 'llSavedCard'");
    view = finder.findRequiredView(source, R.id.llSaveCardView, "field 'llSaveCardView'");
    target.llSaveCardView = finder.castView(view, R.id.llSaveCardView, "field 'llSaveCardView'");
    view = finder.findRequiredView(source, R.id.llwallet, "field 'llwallet'");
    target.llwallet = finder.castView(view, R.id.llwallet, "field 'llwallet'");
    view = finder.findRequiredView(source, R.id.llWalletView, "field 'llWalletView'");
    target.llWalletView = finder.castView(view, R.id.llWalletView, "field 'llWalletView'");
    view = finder.findRequiredView(source, R.id.txtappointments, "field 'txtappointments'");
    target.txtappointments = finder.castView(view, R.id.txtappointments, "field 'txtappointments'");
    view = finder.findRequiredView(source, R.id.txtDrasalorSupport, "field 'txtDrasalorSupport'");
    target.txtDrasalorSupport = finder.castView(view, R.id.txtDrasalorSupport, "field 'txtDrasalorSupport'");
    view = finder.findRequiredView(source, R.id.txtsignout, "field 'txtsignout'");
    target.txtsignout = finder.castView(view, R.id.txtsignout, "field 'txtsignout'");
    view = finder.findRequiredView(source, R.id.txtwallet, "field 'txtwallet'");
    target.txtwallet = finder.castView(view, R.id.txtwallet, "field 'txtwallet'");
    view = finder.findRequiredView(source, R.id.txtrateapp, "field 'txtrateapp'");
    target.txtrateapp = finder.castView(view, R.id.txtrateapp, "field 'txtrateapp'");
    view = finder.findRequiredView(source, R.id.llname, "field 'llname'");
    target.llname = finder.castView(view, R.id.llname, "field 'llname'");
    // The remaining lookups only set up listeners and assign no field. The description names the
    // handler method, so a missing tab id reports which click binding failed.
    view = finder.findRequiredView(source, R.id.layoutHome, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled on the main thread, so a quick double tap does not start the tab's target screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The account tab is wired like the others, but onViewClicked takes no action for
    // layoutAccount because this screen already is the account tab.
    view = finder.findRequiredView(source, R.id.layoutAccount, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutBookOnline, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutSearch, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutAppointment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only field references are cleared here. The listeners attached in bind stay on the views and
   * keep their reference to target.
   */
  @Override public void unbind(T target) {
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
    target.ivpic = null;
    target.txtname = null;
    target.txtlegal = null;
    target.txthelp = null;
    target.txtmembership = null;
    target.txtaccount = null;
    target.txtMyCard = null;
    target.llSavedCard = null;
    target.llSaveCardView = null;
    target.llwallet = null;
    target.llWalletView = null;
    target.txtappointments = null;
    target.txtDrasalorSupport = null;
    target.txtsignout = null;
    target.txtwallet = null;
    target.txtrateapp = null;
    target.llname = null;
  }
}
