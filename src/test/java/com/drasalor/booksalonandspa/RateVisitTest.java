/*
 * Tests that a finished visit leads the home screen to start RatigActivity for a result, and that
 * the rating screen sends the answer to the backend. Each test signs in and seeds a booking dated
 * in the past with status Complete before the home screen starts. ratingAsked then captures the
 * home screen's request and launches the rating screen from it. The first test submits yes, stars,
 * a reason chip and typed text, while the second submits without a star and then answers no.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalor.booksalonandspa.feebackpojo.FeedBackPojo;
import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.backend.State;

/** After a visit, the home screen asks for a rating; stars, reasons and text go to the backend. */
public class RateVisitTest extends AppTest {

    /** Starts the home screen as the launch does and returns the rating screen it opens for the finished visit. */
    private static RatigActivity ratingAsked() {
        HomeScreen home = start(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        // The rating screen is started for a result at some point after launch, so this polls
        // until a request is pending before taking it.
        waitUntil("the rating request", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RatigActivity.class.getName(), asked.getComponent().getClassName());
        // Starting from the captured intent gives the rating screen the RATING_DATA extra the home
        // screen attached.
        return start(RatigActivity.class, asked);
    }

    @Test
    public void starsReasonsAndTextAreSentAsTheVisitsRating() {
        String userId = signIn("971500003101");
        // The booking is dated yesterday with status Complete so that it counts as a finished
        // visit to be rated.
        State.Booking visit = SeededBookings.booking(backend, userId, "1", "111", "1001", LocalDate.now().minusDays(1), 10, "Complete", "Cash");

        RatigActivity rating = ratingAsked();
        FeedBackPojo due = (FeedBackPojo) rating.getIntent().getSerializableExtra(Constants.RATING_DATA);
        // The payload nests the due visits two data levels deep, and the first entry must be the
        // seeded booking.
        assertEquals(visit.id, due.getData().getData().get(0).getBookingId());
        assertEquals("Rose Petal Ladies Salon", ((TextView) rating.findViewById(R.id.txt_salon_name)).getText().toString());

        // Yes is chosen before the stars, since a star rating is what the yes path asks for.
        rating.findViewById(R.id.txt_yes).performClick();
        rating.findViewById(R.id.ivRatingStarFour).performClick();
        rating.findViewById(R.id.txt_reason_1).performClick();
        ((EditText) rating.findViewById(R.id.edt_reason)).setText("Friendly staff");
        rating.findViewById(R.id.layout_submit).performClick();
        waitUntil("the rating to be sent", rating::isFinishing);

        assertEquals("Feedback submitted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
        State.Feedback given = backend.state().feedback.get(visit.id);
        assertEquals("4", given.rating);
        // The stored reason is the chip text and the typed text joined by ". ": "Salon was very
        // relaxing" and "Friendly staff" become "Salon was very relaxing. Friendly staff".
        assertEquals("Salon was very relaxing. Friendly staff", given.reason);
        assertEquals("YES", given.availed);
    }

    @Test
    public void noStarIsRefusedAndNotAvailedIsSentWithoutRating() {
        String userId = signIn("971500003102");
        State.Booking visit = SeededBookings.booking(backend, userId, "3", "311", "3001", LocalDate.now().minusDays(2), 9, "Complete", "Cash");

        RatigActivity rating = ratingAsked();
        rating.findViewById(R.id.txt_yes).performClick();
        // Submitting with yes but no star must only show a toast, and nothing may reach the
        // backend.
        rating.findViewById(R.id.layout_submit).performClick();
        assertEquals("Please give some rating", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().feedback.get(visit.id));

        // A second rating screen is started from the same intent, so the no answer is given on a
        // screen with nothing chosen.
        RatigActivity again = start(RatigActivity.class, rating.getIntent());
        // Tapping No alone is expected to send the answer: availed is NO, the rating is empty and
        // salon 3 gains no rating.
        again.findViewById(R.id.txt_no).performClick();
        waitUntil("the answer to be sent", again::isFinishing);
        State.Feedback given = backend.state().feedback.get(visit.id);
        assertEquals("NO", given.availed);
        assertEquals("", given.rating);
        // getOrDefault treats a salon with no ratings list as empty instead of throwing.
        assertTrue(backend.state().ratings.getOrDefault("3", java.util.List.of()).isEmpty());
    }
}
