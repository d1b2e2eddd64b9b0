/*
 * Binds the fragment's RecyclerView: bind looks up the required view R.id.rvHomeView in the source
 * and casts it into target.rvHomeView, and unbind clears that field again.
 */
package com.drasalor.booksalonandspa.ui.fragments.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class WomenFragment$$ViewBinder<T extends com.drasalor.booksalonandspa.ui.fragments.home.WomenFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvHomeView, "field 'rvHomeView'");
    target.rvHomeView = finder.castView(view, R.id.rvHomeView, "field 'rvHomeView'");
  }

  @Override public void unbind(T target) {
    target.rvHomeView = null;
  }
}
