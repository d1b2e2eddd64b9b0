/*
 * Opens the search screen for a signed-in device and checks the recent-search history, suggestions
 * from three typed letters, the see-all link, and where each kind of suggestion leads. The @Before
 * hook removes this device's stored searches from the backend, so every test starts with an empty
 * recent list. Helpers force a fixed layout of the suggestion list before reading it. row returns
 * the clickable part of the row with a given title, or fails with the list's contents when none
 * matches.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.search.ui.Search;
import com.drasalor.booksalonandspa.search.ui.SeeAllSearch;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Search from the bottom bar (recent searches, suggestions from three letters, opening a result). */
public class SearchTest extends AppTest {

    private static final String DEVICE = "search-device";

    @Before
    public void signedIn() {
        signIn("501000024");
        pushToken(DEVICE);
        backend.state().searches.remove(DEVICE);
    }

    @Test
    public void typedSalonOpensItsPageAndIsKeptAsARecentSearchUntilCleared() {
        Search search = open();
        // With no history, the empty text shows before anything is typed.
        waitUntil("the empty recent list", () -> search.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);

        ((EditText) search.findViewById(R.id.txtsearch)).setText("rose");
        RecyclerView list = search.findViewById(R.id.searchedItemList);
        waitUntil("suggestions", () -> rows(list).contains("Rose Petal Ladies Salon"));
        // The rows must also contain the text "Salon".
        assertTrue(rows(list).contains("Salon"));
        row(list, "Rose Petal Ladies Salon").performClick();

        Intent salon = next(search);
        assertEquals(SalonDetailActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("1", salon.getStringExtra("salonid"));
        // The category id "2" is passed along with salon id "1".
        assertEquals("2", salon.getStringExtra("cat_id"));
        assertEquals("search", salon.getStringExtra("salonDetailFrom"));
        // The stored recent search is awaited on the backend; its first entry must be the salon
        // just opened.
        waitUntil("the recent search stored", () -> backend.state().searches.containsKey(DEVICE));
        assertEquals("Rose Petal Ladies Salon", backend.state().searches.get(DEVICE).get(0).title);
        // Lets pending main-looper work run for a simulated second before the list is checked
        // again.
        idle();
        // Back from the salon page, the results are still there.
        assertTrue(rows(list).contains("Rose Petal Ladies Salon"));
        assertEquals(View.GONE, search.findViewById(R.id.noDataLayout).getVisibility());

        // A second Search screen must load the saved history from the backend.
        Search again = open();
        RecyclerView recent = again.findViewById(R.id.searchedItemList);
        waitUntil("the recent list", () -> rows(recent).contains("Rose Petal Ladies Salon"));
        View clear = again.findViewById(R.id.tvClearRecentSearch);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.delete_recent_search),
                ((TextView) confirm.findViewById(R.id.txt_message)).getText().toString());
        // Confirming must clear the history both on screen and in the backend, and the clear link
        // must hide.
        confirm.findViewById(R.id.btn_update).performClick();
        waitUntil("the history cleared", () -> again.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        assertFalse(backend.state().searches.containsKey(DEVICE));
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void searchStartsAtThreeLettersAndSeeAllOpensTheResults() {
        Search search = open();
        waitUntil("the recent list", () -> search.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        EditText box = search.findViewById(R.id.txtsearch);
        TextView seeAll = search.findViewById(R.id.seeAllFor);

        // Two letters are below the minimum, so after a second of idling the see-all link stays
        // hidden.
        box.setText("ma");
        idle();
        assertEquals(View.GONE, seeAll.getVisibility());

        box.setText("massage");
        RecyclerView list = search.findViewById(R.id.searchedItemList);
        waitUntil("suggestions", () -> rows(list).contains("Swedish Massage 60 min"));
        // The link text quotes the typed query.
        assertEquals("See all results for \"massage\"", seeAll.getText().toString());

        seeAll.performClick();
        Intent results = next(search);
        assertEquals(SeeAllSearch.class.getName(), results.getComponent().getClassName());
        assertEquals("massage", results.getStringExtra("search"));
        // See-all opens the results on tab 0.
        assertEquals(0, results.getIntExtra("type", -1));

        // A query with no suggestions hides the list and shows the no-data layout.
        box.setText("zzzz");
        waitUntil("the no-results message", () -> search.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aSpaSuggestionOpensItsPageAndAServiceOrPackageOpensItsResultsTab() {
        Search search = open();
        EditText box = search.findViewById(R.id.txtsearch);
        RecyclerView list = search.findViewById(R.id.searchedItemList);

        box.setText("urban");
        waitUntil("suggestions", () -> rows(list).contains("Urban Men's Spa"));
        row(list, "Urban Men's Spa").performClick();
        Intent spa = next(search);
        assertEquals(SalonDetailActivity.class.getName(), spa.getComponent().getClassName());
        assertEquals("6", spa.getStringExtra("salonid"));

        // Each entry holds a query, the suggestion title to tap and the results tab it must open:
        // 1 for a service, 2 for a package.
        String[][] kinds = {{"hot stone", "Hot Stone Massage 90 min", "1"}, {"groom", "Groom Package", "2"}};
        for (String[] kind : kinds) {
            box.setText(kind[0]);
            waitUntil("suggestions", () -> rows(list).contains(kind[1]));
            row(list, kind[1]).performClick();
            Intent results = next(search);
            assertEquals(SeeAllSearch.class.getName(), results.getComponent().getClassName());
            // The tapped title, not the typed query, becomes the search text for the results
            // screen.
            assertEquals(kind[1], results.getStringExtra("search"));
            assertEquals(Integer.parseInt(kind[2]), results.getIntExtra("type", -1));
        }
    }

    private static Search open() {
        return start(Search.class, new Intent(RuntimeEnvironment.getApplication(), Search.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> rows(RecyclerView list) {
        // Measured at 1080 px wide and at most 4000 px tall, then laid out at the full 4000 px, so
        // rows past the first screen are bound before texts reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    private static View row(RecyclerView list, String title) {
        // Lays the list out first so its child views exist; the salonDetail view of the first row
        // whose texts contain the title is returned.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(title)) return child.findViewById(R.id.salonDetail);
        }
        // The failure message lists the shown texts, so a missed title reveals what the list held.
        throw new AssertionError("no row " + title + " in " + texts(list));
    }
}
