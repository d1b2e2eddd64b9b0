/*
 * A text view that takes its default look from the theme's textFieldStyle attribute whenever it is
 * inflated from layout XML.
 */
package com.drasalor.booksalonandspa.utill;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.drasalor.booksalonandspa.R;

/**
 * <p>A simple textfield</p>
 */
public class TextField extends AppCompatTextView {
    public TextField(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.textFieldStyle);
    }
}
