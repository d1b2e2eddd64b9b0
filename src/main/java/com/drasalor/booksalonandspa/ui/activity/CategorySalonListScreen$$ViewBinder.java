/*
 * Binds the activity's view fields to views in its layout and releases them again. bind looks up
 * each id through the Finder, casts the view to the field's type where needed, and stores it in
 * the target. ButterKnife's findRequiredView raises an error when an id is missing from the
 * layout. unbind sets the same seventeen fields back to null so the activity no longer holds the
 * views. Both methods cover the same fields, so a field added to one should be added to the other.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class CategorySalonListScreen$$ViewBinder<T extends CategorySalonListScreen> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.rvsalonlist, "field 'rvsalonlist'");
        target.rvsalonlist = finder.castView(view, R.id.rvsalonlist, "field 'rvsalonlist'");
        // The tvcat field takes the view whose id is tvinfo4, so the id and the field name differ
        // here.
        view = finder.findRequiredView(source, R.id.tvinfo4, "field 'tvcat'");
        target.tvcat = finder.castView(view, R.id.tvinfo4, "field 'tvcat'");
        view = finder.findRequiredView(source, R.id.llcat, "field 'llcat'");
        target.llcat = finder.castView(view, R.id.llcat, "field 'llcat'");
        view = finder.findRequiredView(source, R.id.llsort, "field 'llsort'");
        target.llsort = finder.castView(view, R.id.llsort, "field 'llsort'");
        view = finder.findRequiredView(source, R.id.tvrelevance, "field 'tvrelevance'");
        target.tvrelevance = finder.castView(view, R.id.tvrelevance, "field 'tvrelevance'");
        view = finder.findRequiredView(source, R.id.tvfilter, "field 'tvfilter'");
        target.tvfilter = finder.castView(view, R.id.tvfilter, "field 'tvfilter'");
        view = finder.findRequiredView(source, R.id.llfilter, "field 'llfilter'");
        target.llfilter = finder.castView(view, R.id.llfilter, "field 'llfilter'");
        view = finder.findRequiredView(source, R.id.layoutWomen, "field 'layoutWomen'");
        target.layoutWomen = finder.castView(view, R.id.layoutWomen, "field 'layoutWomen'");
        // Both tab indicators are kept as plain View, so they are stored without a cast.
        view = finder.findRequiredView(source, R.id.women_indicator, "field 'womenIndicator'");
        target.womenIndicator = view;
        view = finder.findRequiredView(source, R.id.layoutMen, "field 'layoutMen'");
        target.layoutMen = finder.castView(view, R.id.layoutMen, "field 'layoutMen'");
        view = finder.findRequiredView(source, R.id.men_indicator, "field 'men_indicator'");
        target.men_indicator = view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.ivback, "field 'ivback'");
        target.ivback = finder.castView(view, R.id.ivback, "field 'ivback'");
        view = finder.findRequiredView(source, R.id.no_record_text, "field 'no_record_text'");
        target.no_record_text = finder.castView(view, R.id.no_record_text, "field 'no_record_text'");
        view = finder.findRequiredView(source, R.id.edit_search, "field 'editSearch'");
        target.editSearch = finder.castView(view, R.id.edit_search, "field 'editSearch'");
        view = finder.findRequiredView(source, R.id.img_search_close, "field 'imgSearchClose'");
        target.imgSearchClose = finder.castView(view, R.id.img_search_close, "field 'imgSearchClose'");
    }

    @Override
    public void unbind(T target) {
        target.tabs = null;
        target.rvsalonlist = null;
        target.tvcat = null;
        target.llcat = null;
        target.llsort = null;
        target.tvrelevance = null;
        target.tvfilter = null;
        target.llfilter = null;
        target.layoutWomen = null;
        target.womenIndicator = null;
        target.layoutMen = null;
        target.men_indicator = null;
        target.tvTitle = null;
        target.ivback = null;
        target.no_record_text = null;
        target.editSearch = null;
        target.imgSearchClose = null;
    }
}
