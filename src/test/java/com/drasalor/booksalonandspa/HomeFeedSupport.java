package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.ui.activity.HomeScreen;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the tests that start from the home feed: open it, and find a tile or row by its text in scrolled lists. */
public abstract class HomeFeedSupport extends AppTest {

    /** Starts HomeScreen as the walkthrough and the splash start it, and waits for the Women feed. */
    protected static HomeScreen openHome() {
        HomeScreen home = start(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        RecyclerView women = home.findViewById(R.id.rvHomeView);
        waitUntil("the home sections", () -> women.getAdapter().getItemCount() > 2);
        return home;
    }

    /** The shown text view with this text under root, scrolling every list (and the lists in its rows) to reach it. */
    protected static View find(View root, String text) {
        View found = shown(root, text);
        if (found != null || !(root instanceof ViewGroup)) return found;
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                layout(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    found = find(list.getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the given view in every row of the list, in order (scrolling each row into view). */
    protected static List<String> rows(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            layout(list);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            if (row != null) out.add(((TextView) row.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The row of the home feed whose section has this title. */
    protected static View section(RecyclerView feed, String title) {
        View[] row = new View[1];
        waitUntil("the section " + title, () -> (row[0] = titled(feed, title)) != null);
        return row[0];
    }

    /** The laid-out row whose section title is this one, scrolling the feed through (null if a reply changed it meanwhile). */
    private static View titled(RecyclerView feed, String title) {
        for (int p = 0; p < feed.getAdapter().getItemCount(); p++) {
            feed.scrollToPosition(p);
            layout(feed);
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(p);
            TextView shown = row == null ? null : row.itemView.findViewById(R.id.tvTitle);
            if (shown != null && shown.getVisibility() == View.VISIBLE && title.contentEquals(shown.getText())) return row.itemView;
        }
        return null;
    }

    /** Lays the list out at once after a scroll (its rows and the lists in them), as the next frame would. */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Clicks the view that takes the tap on the text (the text view or the nearest clickable view around it). */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on screen", view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
