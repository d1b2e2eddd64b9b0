/*
 * Binds BrandListActivity's back button, brand list and title fields from the layout by id, and
 * clears them again on unbind. findRequiredView fails with the given description when an id is
 * missing. The layout id txtTitle fills the field named tvTitle.
 */
package com.drasalor.booksalonandspa.ui.activity.brand;

import android.view.View;


import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class BrandListActivity$$ViewBinder<T extends BrandListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ibBack, "field 'ibBack'");
        target.ibBack = finder.castView(view, R.id.ibBack, "field 'ibBack'");
        view = finder.findRequiredView(source, R.id.rvbrandlist, "field 'rvbrandlist'");
        target.rvbrandlist = finder.castView(view, R.id.rvbrandlist, "field 'rvbrandlist'");
        view = finder.findRequiredView(source, R.id.txtTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.txtTitle, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        // Once nulled, these fields stay unusable until bind runs again.
        target.ibBack = null;
        target.rvbrandlist = null;
        target.tvTitle = null;
    }
}
