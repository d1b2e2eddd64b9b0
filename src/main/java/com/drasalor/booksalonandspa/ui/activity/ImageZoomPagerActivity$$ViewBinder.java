/*
 * Looks up the image pager activity's four views in the given source and stores them in its
 * fields, then sets them back to null on unbind. Each lookup is required, so a layout missing any
 * of these ids fails at bind time instead of leaving a null field.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

import me.relex.circleindicator.CircleIndicator;

public class ImageZoomPagerActivity$$ViewBinder<T extends com.drasalor.booksalonandspa.ui.activity.ImageZoomPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found view to the field's declared type, and the description string
    // names the field in any error it reports.
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.image_pager, "field 'viewpager'"), R.id.image_pager, "field 'viewpager'");
    target.indicator = finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    target.ibback = finder.castView(finder.findRequiredView(source, R.id.ibback, "field 'ibback'"), R.id.ibback, "field 'ibback'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops this target's references to the views once it is unbound.
    target.viewpager = null;
    target.indicator = null;
    target.ibback = null;
    target.tvTitle = null;
  }
}
