/*
 * Walks the saved-address flow from ProfileActivity into AddAddress and back, checking both the
 * screens and the user's record in the backend state. Robolectric only records started activities,
 * so each test takes the recorded intent and starts AddAddress itself. For a new address the test
 * hands the result back with receiveResult so the profile reloads its list. Saves and deletes
 * answer from another thread, so waitUntil guards each check that depends on a reply.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.ui.activity.AddAddress;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;

/** The saved addresses, managed from the profile (ProfileActivity, AddAddress). */
public class AddressesTest extends AppTest {

    private static ProfileActivity openProfile() {
        return start(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
    }

    private static RecyclerView addresses(ProfileActivity profile) {
        return profile.findViewById(R.id.address_list);
    }

    /**
     * Throws ClassCastException if the id is not an EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Leaves the landmark field untouched, so every form filled here has an empty landmark.
     */
    private static void fill(AddAddress screen, String title, String city) {
        type(screen, R.id.etaddressname, title);
        type(screen, R.id.etsaddress, "Villa 12");
        type(screen, R.id.etsaddress2, "Street 4");
        type(screen, R.id.etcity, city);
        type(screen, R.id.etstate, "Dubai");
        type(screen, R.id.etcountry, "UAE");
    }

    @Test
    public void anAddressAddedFromTheProfileIsSavedAndListed() {
        // The user record comes from the backend's live state, so later assertions see what the
        // save requests changed.
        State.User user = backend.state().users.get(signIn("971501360001"));
        ProfileActivity profile = openProfile();

        profile.findViewById(R.id.btnmoreaddress).performClick();
        ShadowActivity.IntentForResult add = shadowOf(profile).getNextStartedActivityForResult();
        // The profile asks for a result with request code 100; the later receiveResult answers
        // that same intent.
        assertEquals(100, add.requestCode);
        AddAddress screen = start(AddAddress.class, add.intent);
        fill(screen, "Home", "Jumeirah");
        screen.findViewById(R.id.btnsave).performClick();

        waitUntil("the address to be saved", screen::isFinishing);
        assertEquals(1, user.addresses.size());
        assertEquals("Home", user.addresses.get(0).title);
        assertEquals("Jumeirah", user.addresses.get(0).city);
        // The stored session reply is refreshed with the new address as well, not just the backend
        // record.
        assertTrue(MoEDemo.pref.getStringValue("loginres").contains("Jumeirah"));

        shadowOf(profile).receiveResult(add.intent, Activity.RESULT_OK, null);
        waitUntil("the listed address", () -> addresses(profile).getChildCount() == 1);
        assertTrue(texts(addresses(profile)).contains("Home"));
    }

    @Test
    public void anAddressIsEditedAndThenDeletedOnceConfirmed() {
        String userId = signIn("971501360002");
        // The address is seeded straight through the backend, so the test starts with one listed
        // entry.
        post("adduseraddress", "{\"userid\":\"" + userId + "\",\"title\":\"Office\",\"address1\":\"Tower 1\","
                + "\"address2\":\"Floor 9\",\"landmark\":\"\",\"city\":\"Deira\",\"state\":\"Dubai\",\"country\":\"UAE\",\"is_primary\":\"1\"}");
        State.User user = backend.state().users.get(userId);
        ProfileActivity profile = openProfile();
        waitUntil("the listed address", () -> addresses(profile).getChildCount() == 1);

        addresses(profile).getChildAt(0).findViewById(R.id.address_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("update", edit.intent.getStringExtra("purpose"));
        // Editing hands AddAddress the purpose "update" and the row's position, 0 for the only
        // row.
        assertEquals(0, edit.intent.getIntExtra("position", -1));
        AddAddress screen = start(AddAddress.class, edit.intent);
        assertEquals("Deira", ((EditText) screen.findViewById(R.id.etcity)).getText().toString());
        type(screen, R.id.etcity, "Karama");
        screen.findViewById(R.id.btnsave).performClick();
        waitUntil("the address to be updated", screen::isFinishing);
        assertEquals(1, user.addresses.size());
        assertEquals("Karama", user.addresses.get(0).city);

        addresses(profile).getChildAt(0).findViewById(R.id.address_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to delete this address.", shadowOf(confirm).getMessage().toString());
        // Declining leaves the address in place; idling lets any posted work run first.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, user.addresses.size());

        addresses(profile).getChildAt(0).findViewById(R.id.address_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter count reaching 0 is taken as the sign that the delete reply arrived.
        waitUntil("the address to be removed", () -> addresses(profile).getAdapter().getItemCount() == 0);
        assertTrue(user.addresses.isEmpty());
    }

    @Test
    public void everyFieldButTheLandmarkIsNeeded() {
        State.User user = backend.state().users.get(signIn("971501360003"));
        AddAddress screen = start(AddAddress.class, new Intent(RuntimeEnvironment.getApplication(), AddAddress.class));
        // The city is a single space, which the screen treats as unfilled.
        fill(screen, "Home", " ");
        screen.findViewById(R.id.btnsave).performClick();
        assertEquals("Please fill every fields.", ShadowToast.getTextOfLatestToast());
        // The user still has no address after the refused save.
        assertTrue(user.addresses.isEmpty());
    }
}
