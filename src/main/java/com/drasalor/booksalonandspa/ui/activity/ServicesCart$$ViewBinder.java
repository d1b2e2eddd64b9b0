/*
 * Binds the ServicesCart layout's views to the activity's fields and releases them again. bind
 * looks up each required view by resource id in the given source, casts it to the field's type and
 * stores it on the target. For the back button and the rlhair container, it also installs a
 * debouncing click listener that forwards to the target's onViewClicked. unbind clears the same
 * ten fields, so the activity stops holding the views.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

public class ServicesCart$$ViewBinder<T extends com.drasalor.booksalonandspa.ui.activity.ServicesCart> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.ibback, "field 'ibback' and method 'onViewClicked'");
    target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // adding a second guard beside the enabled-flag checks in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.txtselectservices, "field 'txtselectservices'");
    target.txtselectservices = finder.castView(view, R.id.txtselectservices, "field 'txtselectservices'");
    view = finder.findRequiredView(source, R.id.rvstylist, "field 'rvstylist'");
    target.rvstylist = finder.castView(view, R.id.rvstylist, "field 'rvstylist'");
    view = finder.findRequiredView(source, R.id.rlhair, "field 'rlhair' and method 'onViewClicked'");
    target.rlhair = finder.castView(view, R.id.rlhair, "field 'rlhair'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.txtcount, "field 'txtcount'");
    target.txtcount = finder.castView(view, R.id.txtcount, "field 'txtcount'");
    // ibnext gets no listener here; the activity installs its own click listener in onCreate.
    view = finder.findRequiredView(source, R.id.ibnext, "field 'ibnext'");
    target.ibnext = finder.castView(view, R.id.ibnext, "field 'ibnext'");
    view = finder.findRequiredView(source, R.id.txttotal, "field 'txttotal'");
    target.txttotal = finder.castView(view, R.id.txttotal, "field 'txttotal'");
    view = finder.findRequiredView(source, R.id.txtfulltotal, "field 'txtfulltotal'");
    target.txtfulltotal = finder.castView(view, R.id.txtfulltotal, "field 'txtfulltotal'");
    view = finder.findRequiredView(source, R.id.rlbottom, "field 'rlbottom'");
    target.rlbottom = finder.castView(view, R.id.rlbottom, "field 'rlbottom'");
  }

  @Override
  public void unbind(T target) {
    // Each field is nulled so the activity no longer references the view hierarchy; the fields
    // must be bound again before they are used.
    target.ibback = null;
    target.tvTitle = null;
    target.txtselectservices = null;
    target.rvstylist = null;
    target.rlhair = null;
    target.txtcount = null;
    target.ibnext = null;
    target.txttotal = null;
    target.txtfulltotal = null;
    target.rlbottom = null;
  }
}
