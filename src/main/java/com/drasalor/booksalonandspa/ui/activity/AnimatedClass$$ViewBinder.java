/*
 * Butter Knife binder for AnimatedClass: it assigns the title text view and back button, found by
 * id, to the activity's fields and clears them on unbind. findRequiredView fails at bind time if
 * either id is missing from the layout.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalor.booksalonandspa.R;

import butterknife.ButterKnife;

public class AnimatedClass$$ViewBinder<T extends AnimatedClass> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ibback = null;
  }
}
