/*
 * Binds the tvTitle view of PackageAnimateActivity through ButterKnife's finder and clears it
 * again on unbind.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.payment;

import android.view.View;
import android.widget.TextView;

import com.drasalor.booksalonandspa.R;

import butterknife.ButterKnife;

public class PackageAnimateActivity$$ViewBinder<T extends PackageAnimateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the layout has no tvTitle, so a missing view fails at bind
        // time rather than leaving the field null.
        target.tvTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
    }
}
