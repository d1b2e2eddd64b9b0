/*
 * Binds ibback, rlhair and tv_appointment of PackagePurchaseConfirmed and routes clicks on all
 * three to its onViewClicked, which tells them apart by view id. Each listener is a
 * DebouncingOnClickListener, which ignores further clicks until the first one has been handled, so
 * a double tap does not start two navigations.
 */
package com.drasalor.booksalonandspa.ui.activity.packages.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

public class PackagePurchaseConfirmed$$ViewBinder<T extends PackagePurchaseConfirmed> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // view is reused for each lookup. The listener goes on the same object that is cast into
        // the field.
        view = (View)finder.findRequiredView(source, R.id.ibback, "field 'ibback' and method 'onViewClicked'");
        target.ibback = (ImageView)finder.castView(view, R.id.ibback, "field 'ibback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.rlhair, "field 'rlhair' and method 'onViewClicked'");
        target.rlhair = (RelativeLayout)finder.castView(view, R.id.rlhair, "field 'rlhair'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_appointment, "field 'tv_appointment' and method 'onViewClicked'");
        target.tv_appointment = (TextView)finder.castView(view, R.id.tv_appointment, "field 'tv_appointment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ibback = null;
        target.rlhair = null;
        target.tv_appointment = null;
    }
}
