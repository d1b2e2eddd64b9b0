package com.drasalor.booksalonandspa.ui.activity.packages;

import android.view.View;
import android.widget.TextView;

import com.drasalor.booksalonandspa.ui.activity.packages.adapter.ServiceGroupAapter;

/**
 * Click listener that passes the click on to the activity's resetFilterDialog. It
 * sends the four text views and the adapter captured at creation, plus the clicked view, so the
 * handler works on those exact views.
 */
public final class FilterResetClickListener implements View.OnClickListener {
    public final PackageListActivity packageListActivity;
    public final TextView tvToday;
    public final TextView tvExclusiveOffer;
    public final TextView tvAyurvedic;
    public final TextView tvAmonia;
    public final ServiceGroupAapter serviceGroupAdapter;

    public FilterResetClickListener(PackageListActivity packageListActivity, TextView tvToday, TextView tvExclusiveOffer, TextView tvAyurvedic, TextView tvAmonia, ServiceGroupAapter serviceGroupAdapter) {
        this.packageListActivity = packageListActivity;
        this.tvToday = tvToday;
        this.tvExclusiveOffer = tvExclusiveOffer;
        this.tvAyurvedic = tvAyurvedic;
        this.tvAmonia = tvAmonia;
        this.serviceGroupAdapter = serviceGroupAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.packageListActivity.resetFilterDialog(this.tvToday, this.tvExclusiveOffer, this.tvAyurvedic, this.tvAmonia, this.serviceGroupAdapter, view);
    }
}
