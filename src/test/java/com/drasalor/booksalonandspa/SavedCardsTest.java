/*
 * Seeds saved payment cards into the test backend's state, opens the saved-cards screen, and
 * checks listing, masking, confirmed deletion, the empty state and a deletion the server refuses.
 * savedCard writes a card straight into backend.state().cards for a user id, and signIn returns
 * the id of the user whose cards the screen then loads. refusedDelete is static and
 * package-visible, so it works with any card list whose rows have delete buttons.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.payment.MySaveCardActivity;
import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.utill.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.State;

/** The saved payment cards (MySaveCardActivity), as the account tab opens it. */
public class SavedCardsTest extends AppTest {

    /** A card kept by the payment pages after an earlier payment. */
    static State.Card savedCard(String userId, String id, String last4) {
        State.Card card = new State.Card();
        card.id = id;
        card.userId = userId;
        // The stored number keeps only the last four digits behind a masked prefix; the screen is
        // expected to show them after asterisks.
        card.cardNo = "XXXX XXXX XXXX " + last4;
        // The reference is built from the id, e.g. "REFc1" for card c1, so each seeded card's
        // reference is distinct.
        card.referenceNumber = "REF" + id;
        card.type = "Visa";
        card.image = "card-visa";
        // Added directly to the shared backend state, where the card stays until a test removes
        // it.
        backend.state().cards.add(card);
        return card;
    }

    private static MySaveCardActivity openCards() {
        return start(MySaveCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), MySaveCardActivity.class));
    }

    @Test
    public void listsTheUsersCardsAndDeletesOneOnceConfirmed() {
        // A card for another user is seeded first; the list must still show just two rows, proving
        // the screen lists only the signed-in user's cards.
        savedCard(signIn("971501370009"), "c3", "9999");
        // This second sign-in becomes the current user whose cards the screen loads.
        String userId = signIn("971501370001");
        State.Card first = savedCard(userId, "c1", "1234");
        savedCard(userId, "c2", "5678");

        MySaveCardActivity screen = openCards();
        RecyclerView list = screen.findViewById(R.id.rvSavedCard);
        waitUntil("the cards", () -> list.getChildCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_card).getVisibility());
        assertTrue(texts(list).contains("**** **** **** 1234"));
        assertTrue(texts(list).contains("**** **** **** 5678"));

        list.getChildAt(0).findViewById(R.id.llDeleteCard).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling the confirmation must leave the card in the backend.
        confirm.findViewById(R.id.cancel).performClick();
        assertTrue(backend.state().cards.contains(first));

        list.getChildAt(0).findViewById(R.id.llDeleteCard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_card).performClick();
        // After confirming, the adapter shrinks to one row, and the backend keeps two cards: c2
        // and the other user's c3.
        waitUntil("the card to be removed", () -> list.getAdapter().getItemCount() == 1);
        assertFalse(backend.state().cards.contains(first));
        assertEquals(2, backend.state().cards.size());
    }

    @Test
    public void withoutCardsTheScreenSaysSo() {
        signIn("971501370002");
        MySaveCardActivity screen = openCards();
        waitUntil("the empty list", () -> screen.findViewById(R.id.tv_no_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rvSavedCard).getVisibility());
    }

    @Test
    public void aCardTheServerRefusesToRemoveStaysListed() {
        State.Card card = savedCard(signIn("971501370003"), "c4", "4321");
        MySaveCardActivity screen = openCards();
        refusedDelete(screen.findViewById(R.id.rvSavedCard), "**** **** **** 4321", card);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_card).getVisibility());
        // Removes the seeded card so it does not stay in the shared backend state for later tests.
        backend.state().cards.remove(card);
    }

    /** Deletes the card's row once the session has ended on the server, which refuses: the row stays. */
    static void refusedDelete(RecyclerView list, String shown, State.Card card) {
        waitUntil("the card", () -> texts(list).contains(shown));
        int rows = list.getAdapter().getItemCount();
        // Replaces the saved card token with an ended-session value, so the server refuses the
        // delete request.
        MoEDemo.pref.saveStringValue(Constants.SAVE_CARD_TOKEN, "ended-session");
        // Taps delete on every visible row that shows the card's text, without assuming its
        // position.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(shown)) list.getChildAt(i).findViewById(R.id.llDeleteCard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_card).performClick();
        // The newest dialog after confirming is taken as the progress dialog; the wait ends once
        // it hides.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the reply", () -> !progress.isShowing());
        // The row count taken before the attempt must be unchanged, and the card must still be in
        // the backend.
        assertEquals(rows, list.getAdapter().getItemCount());
        assertTrue(backend.state().cards.contains(card));
    }
}
