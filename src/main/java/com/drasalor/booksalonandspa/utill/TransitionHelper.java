package com.drasalor.booksalonandspa.utill;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds shared-element pairs for ActivityOptions that keep the status and navigation bar
 * backgrounds in the transition.
 */
public class TransitionHelper {

    /**
     * A helper method which allows you to handle the overlap of the statusBar
     * while doing a transition.
     * Otherwise the status bar would vanish and show again at the end of the exitTransition.
     * Therefore we add it as a default sharedElement.
     *
     * @param activity the activity from which we start the transition
     * @param includeStatusBar a boolean which defines if we include the statusBar
     * @param otherParticipants here we can pass other pairs we want the transition to work on
     * @return the complete array for usage in the ActivityOptions.
     */
    public static Pair<View, String>[] createSafeTransitionParticipants(Activity activity, boolean includeStatusBar, Pair... otherParticipants) {
        View decor = activity.getWindow().getDecorView();
        View statusBar = null;
        if (includeStatusBar) {
            statusBar = decor.findViewById(android.R.id.statusBarBackground);
        }
        // The navigation bar is always looked up. findViewById gives null when the decor has no
        // such view, and those nulls are skipped.
        View navBar = decor.findViewById(android.R.id.navigationBarBackground);

        // Create pair to use for transition
        List<Pair> pairs = new ArrayList<>(3);
        addNonNullViewToTransitionParticipants(statusBar, pairs);
        addNonNullViewToTransitionParticipants(navBar, pairs);

        // Calling with a single null varargs argument yields an array holding one null, which is
        // skipped here.
        if (otherParticipants != null && !(otherParticipants.length == 1 && otherParticipants[0] == null)) {
            pairs.addAll(Arrays.asList(otherParticipants));
        }
        Pair[] pairArray = new Pair[pairs.size()];
        pairArray = pairs.toArray(pairArray);
        return ((Pair<View, String>[]) pairArray);
    }

    /**
     * A small helper method which adds non-null values to the pairs list.
     *
     * @param view  the view we can add
     * @param pairs a modifiable list of View-String pairs
     */
    private static void addNonNullViewToTransitionParticipants(final View view, List<Pair> pairs) {
        if (view == null) {
            return;
        }
        // getTransitionName needs API 21, so below it the bar views are left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pairs.add(new Pair<>(view, view.getTransitionName()));
        }
    }
}
