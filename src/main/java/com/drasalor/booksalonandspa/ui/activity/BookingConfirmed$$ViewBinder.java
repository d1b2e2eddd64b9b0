/*
 * Connects the booking confirmation layout to a BookingConfirmed instance and undoes that link
 * later. bind looks up each id in the source through the Finder, casts it to the field's declared
 * type and stores it on the target. Four clickable ids, ibback, rlappointment, rlcal and rlhome,
 * all route to the single target.onViewClicked, which switches on the view id. unbind nulls the
 * same eleven fields that bind set, so it only makes sense after bind.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drasalor.booksalonandspa.R;

/**
 * The type bound T lets this code assign the package-visible fields of BookingConfirmed, or of a
 * subclass, directly.
 */
public class BookingConfirmed$$ViewBinder<T extends BookingConfirmed> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, so each listener is attached right
        // after its own lookup and before the next lookup overwrites view.
        View view;
        // findRequiredView fails when the id is absent from the layout; the description string
        // names the field and method for that error.
        view = finder.findRequiredView(source, R.id.ibback, "field 'ibback' and method 'onViewClicked'");
        target.ibback = finder.castView(view, R.id.ibback, "field 'ibback'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {


            // DebouncingOnClickListener suppresses rapid repeated taps, so one quick double tap
            // reaches onViewClicked only once.
            @Override
            public void doClick(View clicked) {target.onViewClicked(clicked);

            }
        });
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.txt_msg_2, "field 'txt_msg_2'");
        target.txt_msg_2 = finder.castView(view, R.id.txt_msg_2, "field 'txt_msg_2'");
        view = finder.findRequiredView(source, R.id.rlappointment, "field 'rlappointment' and method 'onViewClicked'");
        target.rlappointment = finder.castView(view, R.id.rlappointment, "field 'rlappointment'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {


            @Override
            public void doClick(View clicked) {target.onViewClicked(clicked);

            }
        });
        view = finder.findRequiredView(source, R.id.rlcal, "field 'rlcal' and method 'onViewClicked'");
        target.rlcal = finder.castView(view, R.id.rlcal, "field 'rlcal'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {


            @Override
            public void doClick(View clicked) {target.onViewClicked(clicked);

            }
        });
        view = finder.findRequiredView(source, R.id.rlhome, "field 'rlhome' and method 'onViewClicked'");
        target.rlhome = finder.castView(view, R.id.rlhome, "field 'rlhome'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {


            @Override
            public void doClick(View clicked) {target.onViewClicked(clicked);

            }
        });
        // linNonInstant is cast to ConstraintLayout while linInstant is a LinearLayout, matching
        // the declared field types; castView fails if the layout holds a view of another type.
        view = finder.findRequiredView(source, R.id.lin_instant, "field 'linInstant'");
        target.linInstant = finder.castView(view, R.id.lin_instant, "field 'linInstant'");
        view = finder.findRequiredView(source, R.id.lin_non_instant, "field 'linNonInstant'");
        target.linNonInstant = finder.castView(view, R.id.lin_non_instant, "field 'linNonInstant'");
        view = finder.findRequiredView(source, R.id.img_waiting, "field 'imgWaiting'");
        target.imgWaiting = finder.castView(view, R.id.img_waiting, "field 'imgWaiting'");
        view = finder.findRequiredView(source, R.id.txtsuccess, "field 'txtsuccess'");
        target.txtsuccess = finder.castView(view, R.id.txtsuccess, "field 'txtsuccess'");
        view = finder.findRequiredView(source, R.id.txt2, "field 'txt2'");
        target.txt2 = finder.castView(view, R.id.txt2, "field 'txt2'");
    }

    @Override
    public void unbind(T target) {
        // After these assignments the activity no longer holds its views; the target must not
        // touch these fields until it is bound again.
        target.ibback = null;
        target.tvTitle = null;
        target.txt_msg_2 = null;
        target.rlappointment = null;
        target.rlcal = null;
        target.rlhome = null;
        target.linInstant = null;
        target.linNonInstant = null;
        target.imgWaiting = null;
        target.txtsuccess = null;
        target.txt2 = null;
    }
}
