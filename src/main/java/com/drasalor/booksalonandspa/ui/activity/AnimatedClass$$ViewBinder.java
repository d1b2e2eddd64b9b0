package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds tvTitle and ibback by raw integer id. Both are required, so a layout lacking either makes
 * bind throw.
 */
public class AnimatedClass$$ViewBinder<T extends AnimatedClass> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131363195, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131363195, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131362374, "field 'ibback'");
    target.ibback = finder.castView(view, 2131362374, "field 'ibback'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ibback = null;
  }
}
