/*
 * Binds GalleryFragment's ivimage field to the required ivimage view in the inflated layout, and
 * sets it back to null on unbind so no view reference outlives the fragment's view.
 */
package com.drasalor.booksalonandspa.ui.fragments.salon;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class GalleryFragment$$ViewBinder<T extends GalleryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivimage, "field 'ivimage'");
        target.ivimage = finder.<ImageView>castView(view, R.id.ivimage, "field 'ivimage'");
    }

    @Override
    public void unbind(T target) {
        target.ivimage = null;
    }
}
