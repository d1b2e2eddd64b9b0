package com.drasalor.booksalonandspa.utill;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.drasalor.booksalonandspa.R;

/**
 * "Read more" for long texts in list rows: a text longer than MAX_LINES lines is cut to those lines
 * with a "Read more" link that shows it whole; the whole text ends with a "Read less" link that
 * cuts it again. One instance can serve every row of an adapter.
 */
public class ReadOption {

    private static final int MAX_LINES = 2;
    private static final String READ_MORE = "Read more";
    private static final String READ_LESS = "Read less";

    private final int labelColor;

    private ReadOption(Context context) {
        labelColor = ContextCompat.getColor(context, R.color.redtext);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ReadOption build() {
            return new ReadOption(context);
        }
    }

    /**
     * Shows text in textView, cut once the view has laid it out. A null text shows nothing; a null
     * view (a row layout without it) is skipped.
     */
    public void addReadMoreTo(final TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        final CharSequence fullText = text == null ? "" : text;
        textView.setText(fullText);
        textView.post(() -> {
            // A recycled row may have been given another text before this runs.
            if (textView.getText().toString().equals(fullText.toString())) {
                collapse(textView, fullText);
            }
        });
    }

    private void collapse(TextView textView, CharSequence fullText) {
        Layout layout = textView.getLayout();
        if (layout == null || layout.getLineCount() <= MAX_LINES) {
            return;
        }
        int end = Math.max(0, Math.min(fullText.length(), layout.getLineEnd(MAX_LINES - 1)) - READ_MORE.length() - 4);
        SpannableStringBuilder shortText = new SpannableStringBuilder(fullText, 0, end).append("... ");
        appendLink(shortText, READ_MORE, () -> expand(textView, fullText));
        textView.setText(shortText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void expand(TextView textView, CharSequence fullText) {
        SpannableStringBuilder longText = new SpannableStringBuilder(fullText).append(" ");
        appendLink(longText, READ_LESS, () -> collapse(textView, fullText));
        textView.setText(longText);
        // The whole text is laid out again before it can be cut once more.
        textView.requestLayout();
    }

    private void appendLink(SpannableStringBuilder builder, String label, Runnable action) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                action.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(labelColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
