/*
 * Sends events through a real screen and through FirebaseLogEvent directly, then reads what the
 * Firebase shadow recorded and what the MoEHelper instance tracked. The Firebase shadow is cleared
 * before every test, but the MoEngage list is not. Tests therefore read its last entry, or only
 * the entries added after a count taken first.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.drasalor.booksalonandspa.ui.activity.HomeScreen;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.moe.pushlibrary.MoEHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The events screens send through FirebaseLogEvent reach Firebase Analytics and the MoEngage stand-in. */
@Config(shadows = ShadowFirebaseAnalytics.class)
public class AnalyticsTest extends AppTest {

    @Before
    public void noEvents() {
        ShadowFirebaseAnalytics.clear();
    }

    private static List<MoEHelper.TrackedEvent> moEngage() {
        return MoEHelper.getInstance(RuntimeEnvironment.getApplication()).getTrackedEvents();
    }

    @Test
    public void bellTapIsRecordedWithTheSignedInUser() {
        String userId = signIn("971501110043");
        HomeScreen home = start(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        home.findViewById(R.id.ivNotification).performClick();

        // last gives the newest recorded bundle with that name.
        Bundle event = ShadowFirebaseAnalytics.last("Click_Homepage_Notification");
        assertNotNull(event);
        assertEquals(userId, event.getString("user_id"));
        MoEHelper.TrackedEvent tracked = moEngage().get(moEngage().size() - 1);
        assertEquals("Click_Homepage_Notification", tracked.name);
        assertEquals(userId, tracked.attributes.get("user_id"));
    }

    @Test
    public void malformedAmountStillReachesFirebaseButNotMoEngage() {
        // Entries from earlier tests stay in the list, so only those added after this count are
        // searched below.
        int before = moEngage().size();
        new FirebaseLogEvent(RuntimeEnvironment.getApplication()).postSuccessfullBooking("7", "1", "Rose Petal Ladies Salon",
                "2026-01-05", "Cash", "1,500.00", "", "1500", "0", "Salon", "Dubai", "2026-01-06", "10:00 AM", "75", "", "0",
                "Any", "Haircut", "Confirm", "Pending", "Cash", "");

        // The comma-grouped amount reaches Firebase as the raw string.
        assertEquals("1,500.00", ShadowFirebaseAnalytics.last("SuccessfullBooking").getString("totalCartAmt"));
        assertFalse(moEngage().subList(before, moEngage().size()).stream().anyMatch(e -> e.name.equals("SuccessfullBooking")));
    }

    @Test
    public void anAfternoonEventKeepsItsHour() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where the clock now reads between 15:00 and 15:59.
        int offset = Math.floorMod(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
        try {
            new FirebaseLogEvent(RuntimeEnvironment.getApplication()).postCartAbondedByGuest("Rose Petal Ladies Salon", "1", "device-1", "");
            MoEHelper.TrackedEvent tracked = moEngage().get(moEngage().size() - 1);
            assertEquals("CartAbandonedByGuest", tracked.name);
            // The date must lie within 60 seconds of now, so a date read back 12 hours off,
            // 43,200,000 ms, fails.
            assertTrue(Math.abs(((Date) tracked.attributes.get("date")).getTime() - System.currentTimeMillis()) < 60000);
        } finally {
            // Restored even when an assertion fails, since the default zone is shared by the whole
            // JVM.
            TimeZone.setDefault(zone);
        }
    }
}
