/*
 * Copies the views of a package list screen into the matching fields of a PackageListActivity.
 * bind looks up each view by its layout id and stores it, and unbind later sets the same 18 fields
 * back to null so the activity stops holding views after teardown. ButterKnife.bind(this) runs
 * this class, so the fields are usable only after that call.
 */
package com.drasalor.booksalonandspa.ui.activity.packages;

import android.view.View;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

/**
 * The type parameter lets one binder serve PackageListActivity and any subclass of it, since every
 * write goes to a field declared on the activity.
 */
public class PackageListActivity$$ViewBinder<T extends PackageListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails with the quoted field name if the id is
   * missing from the layout, then castView converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
    view = finder.findRequiredView(source, R.id.tv_women, "field 'tvWomen'");
    target.tvWomen = finder.castView(view, R.id.tv_women, "field 'tvWomen'");
    view = finder.findRequiredView(source, R.id.tv_men, "field 'tvMen'");
    target.tvMen = finder.castView(view, R.id.tv_men, "field 'tvMen'");
    view = finder.findRequiredView(source, R.id.tv_athome, "field 'tvAthome'");
    target.tvAthome = finder.castView(view, R.id.tv_athome, "field 'tvAthome'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
    target.tvSort = finder.castView(view, R.id.tv_sort, "field 'tvSort'");
    view = finder.findRequiredView(source, R.id.layout_filter, "field 'layoutFilter'");
    target.layoutFilter = finder.castView(view, R.id.layout_filter, "field 'layoutFilter'");
    view = finder.findRequiredView(source, R.id.rv_package, "field 'rvPackage'");
    target.rvPackage = finder.castView(view, R.id.rv_package, "field 'rvPackage'");
    view = finder.findRequiredView(source, R.id.tv_no_offer, "field 'tv_no_offer'");
    target.tv_no_offer = finder.castView(view, R.id.tv_no_offer, "field 'tv_no_offer'");
    view = finder.findRequiredView(source, R.id.layoutWomen, "field 'layoutWomen'");
    target.layoutWomen = finder.castView(view, R.id.layoutWomen, "field 'layoutWomen'");
    view = finder.findRequiredView(source, R.id.women_indicator, "field 'womenIndicator'");
    // The three indicator fields are declared as plain View, so the found view is stored directly
    // without castView.
    target.womenIndicator = view;
    view = finder.findRequiredView(source, R.id.layoutMen, "field 'layoutMen'");
    target.layoutMen = finder.castView(view, R.id.layoutMen, "field 'layoutMen'");
    view = finder.findRequiredView(source, R.id.men_indicator, "field 'men_indicator'");
    target.men_indicator = view;
    view = finder.findRequiredView(source, R.id.layout_athome, "field 'layout_athome'");
    target.layout_athome = finder.castView(view, R.id.layout_athome, "field 'layout_athome'");
    view = finder.findRequiredView(source, R.id.home_indicator, "field 'homeIndicator'");
    target.homeIndicator = view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.edit_search, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.ivArrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.ivArrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.tvfilter, "field 'tvfilter'");
    target.tvfilter = finder.castView(view, R.id.tvfilter, "field 'tvfilter'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  /**
   * Clears exactly the fields bind set, so a view used after unbind reads as null.
   */
  @Override public void unbind(T target) {
    target.ibback = null;
    target.tvWomen = null;
    target.tvMen = null;
    target.tvAthome = null;
    target.tvSort = null;
    target.layoutFilter = null;
    target.rvPackage = null;
    target.tv_no_offer = null;
    target.layoutWomen = null;
    target.womenIndicator = null;
    target.layoutMen = null;
    target.men_indicator = null;
    target.layout_athome = null;
    target.homeIndicator = null;
    target.editSearch = null;
    target.ivArrow = null;
    target.tvfilter = null;
    target.tvTitle = null;
  }
}
