package com.drasalor.booksalonandspa.ui.activity.packages;

import android.view.View;
import android.widget.TextView;

import com.drasalor.booksalonandspa.ui.activity.packages.adapter.ServiceGroupAapter;

/**
 * Click listener that passes the click on to the activity's _lambda$null$5$PackageListActivity. It
 * sends the four text views and the adapter captured at creation, plus the clicked view, so the
 * handler works on those exact views.
 */
public final class _$$Lambda$PackageListActivity$_NrC7NoD2eRxGyEl2DTDRVlyiNE implements View.OnClickListener {
    public final PackageListActivity packageListActivity;
    public final TextView textView;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final ServiceGroupAapter serviceGroupAapter;

    public _$$Lambda$PackageListActivity$_NrC7NoD2eRxGyEl2DTDRVlyiNE(PackageListActivity packageListActivity, TextView textView, TextView textView2, TextView textView3, TextView textView4, ServiceGroupAapter serviceGroupAapter) {
        this.packageListActivity = packageListActivity;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.serviceGroupAapter = serviceGroupAapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.packageListActivity._lambda$null$5$PackageListActivity(this.textView, this.textView2, this.textView3, this.textView4, this.serviceGroupAapter, view);
    }
}
