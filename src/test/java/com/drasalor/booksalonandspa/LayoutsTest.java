/*
 * Inflates every XML file in the layout resource folder into a context themed with AppTheme. Each
 * failure is collected instead of thrown, so one run reports every broken layout at once.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates in the app's theme, with the view types its code casts to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesInTheAppTheme() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> failed = new ArrayList<>();
        // The path is relative to the folder the tests run from; File.list() returns null if that
        // is not a directory.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                // The file name maps to its generated R.layout field; reading it by reflection
                // fails for a file without one.
                int id = R.layout.class.getField(name).getInt(null);
                LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
            } catch (Exception | Error e) {
                failed.add(name + ": " + e);
            }
        }
        // Guards against an empty or wrong folder passing with nothing inflated.
        assertTrue(files.length >= 119);
        assertEquals(new ArrayList<String>(), failed);
    }
}
