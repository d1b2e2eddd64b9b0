/*
 * Connects ActivityWalkthrough's view fields to views in its layout through ButterKnife. bind
 * looks up each id in source through the finder and assigns the result to the target, and unbind
 * clears the same eight fields. Each description string names the field and appears in the error
 * raised when a required view is missing or has the wrong type.
 */
package com.drasalor.booksalonandspa.ui.activity.walkthrough;

import android.view.View;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class ActivityWalkthrough$$ViewBinder<T extends ActivityWalkthrough> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtskip, "field 'txtSkip'");
        target.txtSkip = finder.castView(view, R.id.txtskip, "field 'txtSkip'");
        view = finder.findRequiredView(source, R.id.image_pager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.image_pager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.txtFinish, "field 'txtFinish'");
        target.txtFinish = finder.castView(view, R.id.txtFinish, "field 'txtFinish'");
        view = finder.findRequiredView(source, R.id.txttitle, "field 'txttitle'");
        target.txttitle = finder.castView(view, R.id.txttitle, "field 'txttitle'");
        view = finder.findRequiredView(source, R.id.view_one, "field 'viewOne'");
        // The four indicator views are kept as plain View, so no cast step is needed.
        target.viewOne = view;
        view = finder.findRequiredView(source, R.id.view_two, "field 'viewTwo'");
        target.viewTwo = view;
        view = finder.findRequiredView(source, R.id.view_three, "field 'viewThree'");
        target.viewThree = view;
        view = finder.findRequiredView(source, R.id.view_four, "field 'viewFour'");
        target.viewFour = view;
    }

    /**
     * Nulls every bound field so the target no longer holds references to the views.
     */
    @Override
    public void unbind(T target) {
        target.txtSkip = null;
        target.viewpager = null;
        target.txtFinish = null;
        target.txttitle = null;
        target.viewOne = null;
        target.viewTwo = null;
        target.viewThree = null;
        target.viewFour = null;
    }
}
