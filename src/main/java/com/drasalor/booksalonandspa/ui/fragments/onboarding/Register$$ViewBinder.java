/*
 * Connects the Register fragment's view fields to the views in its inflated layout, and clears
 * them again later. bind looks up each id as a required view, casts it to the field's widget type
 * and stores it on the target. Both gender buttons also get a click listener that forwards to the
 * same onViewClicked method. unbind sets every field it filled back to null, and
 * Register.onDestroyView triggers it through ButterKnife.unbind.
 */
package com.drasalor.booksalonandspa.ui.fragments.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

public class Register$$ViewBinder<T extends Register> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etname, "field 'etname'");
        target.etname = finder.<EditText>castView(view, R.id.etname, "field 'etname'");
        view = finder.findRequiredView(source, R.id.etlname, "field 'etlname'");
        target.etlname = finder.<EditText>castView(view, R.id.etlname, "field 'etlname'");
        view = finder.findRequiredView(source, R.id.etemail, "field 'etemail'");
        target.etemail = finder.<EditText>castView(view, R.id.etemail, "field 'etemail'");
        // Both gender buttons call one onViewClicked method, which tells them apart by the clicked
        // view's id. The debouncing listener ignores rapid repeat taps.
        view = finder.findRequiredView(source, R.id.txtgendermale, "field 'txtgendermale' and method 'onViewClicked'");
        target.txtgendermale = finder.<Button>castView(view, R.id.txtgendermale, "field 'txtgendermale'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.txtgenderfemale, "field 'txtgenderfemale' and method 'onViewClicked'");
        target.txtgenderfemale = finder.<Button>castView(view, R.id.txtgenderfemale, "field 'txtgenderfemale'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.etage, "field 'etage'");
        target.etage = finder.<EditText>castView(view, R.id.etage, "field 'etage'");
        view = finder.findRequiredView(source, R.id.rlbottom, "field 'rlbottom'");
        target.rlbottom = finder.<RelativeLayout>castView(view, R.id.rlbottom, "field 'rlbottom'");
    }

    /**
     * Drops every view reference set in bind, so the fragment holds no views once its view is
     * destroyed.
     */
    @Override
    public void unbind(T target) {
        target.etname = null;
        target.etlname = null;
        target.etemail = null;
        target.txtgendermale = null;
        target.txtgenderfemale = null;
        target.etage = null;
        target.rlbottom = null;
    }
}
