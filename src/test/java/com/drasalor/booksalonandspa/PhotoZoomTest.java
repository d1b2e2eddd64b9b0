/*
 * Opens the salon detail screen for salon id "1", taps the first gallery photo and checks the
 * launched intent: the zoom screen, two photo entries and position 0. It then starts that zoom
 * screen from the same intent, checks its title and pager, and sends real touch events so the
 * pager moves from page 0 to page 1.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drasalor.booksalonandspa.ui.activity.ImageZoomPagerActivity;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A tap on the salon page's gallery opens its photos full screen, and a swipe turns to the next. */
public class PhotoZoomTest extends AppTest {

    @Test
    public void aGalleryPhotoOpensZoomedAndASwipeTurnsToTheNext() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SalonDetailActivity.class);
        open.putExtra("salonid", "1");
        SalonDetailActivity salon = start(SalonDetailActivity.class, open);
        ViewPager gallery = salon.findViewById(R.id.viewpager);
        // The gallery's adapter and pages arrive after the salon details load, so the wait
        // requires both an adapter and a first child.
        waitUntil("the gallery", () -> gallery.getAdapter() != null && gallery.getChildCount() > 0);
        gallery.getChildAt(0).findViewById(R.id.ivimage).performClick();
        Intent intent = next(salon);
        assertEquals(ImageZoomPagerActivity.class.getName(), intent.getComponent().getClassName());
        List<String> photos = intent.getStringArrayListExtra(Constants.SALON_IMAGE);
        // The intent carries the whole photo list, two entries here, along with the index of the
        // tapped photo.
        assertEquals(2, photos.size());
        assertEquals(0, intent.getIntExtra(Constants.IMAGE_POSITION, -1));

        ImageZoomPagerActivity zoom = start(ImageZoomPagerActivity.class, intent);
        assertEquals(salon.getString(R.string.salon_image), ((TextView) zoom.findViewById(R.id.tvTitle)).getText().toString());
        ViewPager pager = zoom.findViewById(R.id.image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    /** A quick finger drag from right to left across the pager. */
    private static void swipeLeft(View view) {
        // The drag runs along the vertical middle from 90% to 10% of the width; on a view 1000
        // pixels wide, x goes from 900 to 100.
        float y = view.getHeight() / 2f, from = view.getWidth() * 0.9f, to = view.getWidth() * 0.1f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        // Five moves 10 ms apart, each a fifth of the way: the third lands at from + (to - from) *
        // 3 / 5, which is 900 - 480 = 420 in that example.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        // The finger lifts at the end point at 60 ms, 10 ms after the last move, so the whole
        // gesture stays short.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, to, y, 0));
        // Idling the main looper for a second lets the pager finish settling, so getCurrentItem
        // reports the new page.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
