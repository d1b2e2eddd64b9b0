/*
 * Drives SalonDetailActivity for one fixed device and checks each cart change in three places: the
 * backend's stored cart lines, the cart bar's texts and visibility, and the service type saved in
 * preferences. Every test opens a salon through SalonFlow and taps service rows by their visible
 * names. Each test then waits for the expected screen or backend change before asserting. The
 * @Before step drops any backend cart of the device, so each test starts with no cart. Services in
 * the cart are checked by their subservice ids.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.drasalor.booksalonandspa.ui.activity.MoEDemo;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import standin.backend.State;

/** Adding services to the cart and removing them, from the salon's page and its search dialog. */
@Config(qualifiers = "w411dp-h2400dp")
public class CartServicesTest extends AppTest {
    private static final String DEVICE = "dev-cart-services";

    @Before
    public void emptyCart() {
        SalonFlow.reset(DEVICE);
        // A cart left by an earlier test is removed from backend state by its own id; when the
        // device has none, cartOfDevice gives null and nothing is removed.
        State.Cart old = backend.state().cartOfDevice(DEVICE);
        if (old != null) backend.state().carts.remove(old.id);
    }

    /**
     * Reads the cart straight from backend state as its lines' subservice ids, in order; no cart
     * gives an empty list, so comparing with a one-item list works either way.
     */
    private static List<String> cartLines() {
        State.Cart cart = backend.state().cartOfDevice(DEVICE);
        return cart == null ? List.of() : cart.lines.stream().map(l -> l.subserviceId).collect(Collectors.toList());
    }

    /**
     * Reads a label of the cart bar; the cast fails if the id names a view that is not a TextView.
     */
    private static String bar(SalonDetailActivity salon, int id) {
        return ((TextView) salon.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAServiceAddsItAndTappingAgainRemovesIt() {
        SalonDetailActivity salon = SalonFlow.open(SalonFlow.fromListRow("1", "2"));
        View list = salon.findViewById(R.id.rvstylist);

        SalonFlow.tapRow(list, "Classic Manicure");
        // Waiting for the bar to show gives the add time to land before cartLines reads the
        // backend.
        waitUntil("the cart bar", () -> salon.findViewById(R.id.bottomLayout).getVisibility() == View.VISIBLE);
        assertEquals(List.of("121"), cartLines());
        assertEquals("1 Service Selected", bar(salon, R.id.noOfService));
        assertEquals("Start Scheduling", bar(salon, R.id.viewCart));
        // "2" is the salon type, as Checkout.load documents the values.
        assertEquals("2", MoEDemo.pref.getStringValue(Constants.LAST_SERVICE_TYPE));

        SalonFlow.tapRow(list, "Classic Manicure");
        waitUntil("the empty cart", () -> salon.findViewById(R.id.bottomLayout).getVisibility() == View.GONE);
        // Removing the only line must drop the whole backend cart, not leave an empty one, so
        // cartOfDevice has to return null.
        assertNull(backend.state().cartOfDevice(DEVICE));
    }

    @Test
    public void serviceFromTheSearchDialogGoesInTheCart() {
        SalonDetailActivity salon = SalonFlow.open(SalonFlow.fromListRow("1", "2"));
        salon.findViewById(R.id.search).performClick();
        SalonFlow.layOut();
        // The dialog is taken from the activity's search fragment only after layOut has run the
        // click's effects.
        Dialog search = salon.getSearchDialogFragment().getDialog();

        SalonFlow.tapRow(search.findViewById(R.id.filtersList), "Gel Pedicure");
        // The app's in-memory selection is polled here because the salon's bar is checked only
        // after the dialog closes.
        waitUntil("the cart", () -> CartConstant.INSTANCE.getSelectedServices().contains("122"));
        assertEquals(List.of("122"), cartLines());
        search.findViewById(R.id.close).performClick();
        waitUntil("the salon's cart bar", () -> salon.findViewById(R.id.bottomLayout).getVisibility() == View.VISIBLE);
        assertEquals("1 Service Selected", bar(salon, R.id.noOfService));
    }

    @Test
    public void hairLengthSheetRepricesTheCart() {
        SalonDetailActivity salon = SalonFlow.open(SalonFlow.fromListRow("1", "2"));

        SalonFlow.tapRow(salon.findViewById(R.id.rvstylist), "Haircut & Blow Dry");
        // A haircut row opens a bottom sheet instead of adding at once, so the wait checks the
        // latest dialog's type.
        waitUntil("the hair-length sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        SalonFlow.tapRow(sheet.findViewById(R.id.list_hairlength), "Long");
        // Both the backend cart and the page label must show Long before the price is read, so the
        // asserted price is the repriced one: 180 × 1.05 = 189.00.
        waitUntil("the new length", () -> "Long".equals(backend.state().cartOfDevice(DEVICE).hairLength)
                && bar(salon, R.id.txt_hair_length_value).equals("Hairlength : Long"));
        // 180 for long hair, with 5% VAT.
        assertEquals("AED 189.00", bar(salon, R.id.selectedPrice));
    }

    @Test
    public void cartOfAnotherSalonRefusesTheService() {
        SalonDetailActivity rose = SalonFlow.open(SalonFlow.fromListRow("1", "2"));
        SalonFlow.tapRow(rose.findViewById(R.id.rvstylist), "Classic Manicure");
        // The first salon's line must be stored before the second salon is opened.
        waitUntil("the cart", () -> cartLines().equals(List.of("121")));
        SalonFlow.layOut();

        SalonDetailActivity barber = SalonFlow.open(SalonFlow.fromListRow("3", "1"));
        SalonFlow.tapRow(barber.findViewById(R.id.rvstylist), "Beard Trim");
        SalonFlow.layOut();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // A service of a different salon is refused with the add_service_alert message, and the
        // next assert shows the cart still holds only the first salon's line.
        assertEquals(barber.getString(R.string.add_service_alert), shadowOf(alert).getMessage().toString());
        assertEquals(List.of("121"), cartLines());
    }

    @Test
    public void serviceOfferedBothWaysAsksWhereAndAHomeServiceCannotJoinASalonCart() {
        SalonDetailActivity glam = SalonFlow.open(SalonFlow.fromListRow("5", "2"));

        SalonFlow.tapRow(glam.findViewById(R.id.rvstylist), "Eyebrow Threading");
        SalonFlow.layOut();
        Dialog where = ShadowDialog.getLatestDialog();
        // A service offered both ways opens a chooser showing the service name; picking the salon
        // price and confirming adds it.
        assertEquals("Eyebrow Threading", ((TextView) where.findViewById(R.id.salonName)).getText().toString());
        where.findViewById(R.id.salonPriceLayout).performClick();
        where.findViewById(R.id.confirm_button).performClick();
        waitUntil("the cart", () -> cartLines().equals(List.of("513")));
        assertEquals("2", MoEDemo.pref.getStringValue(Constants.LAST_SERVICE_TYPE));

        SalonFlow.tapRow(glam.findViewById(R.id.rvstylist), "Blow Dry at Home");
        SalonFlow.layOut();
        Dialog mix = ShadowDialog.getLatestDialog();
        // A home service tapped while the cart holds a salon service is stopped by the
        // different_home_type_service prompt, and Go back leaves both cart and saved type
        // unchanged.
        assertEquals(glam.getString(R.string.different_home_type_service), ((TextView) mix.findViewById(R.id.tvMessage)).getText().toString());
        mix.findViewById(R.id.goBack).performClick();
        SalonFlow.layOut();
        assertEquals(List.of("513"), cartLines());
        assertEquals("2", MoEDemo.pref.getStringValue(Constants.LAST_SERVICE_TYPE));

        // Confirming instead clears the cart and starts it over with the home service.
        SalonFlow.tapRow(glam.findViewById(R.id.rvstylist), "Blow Dry at Home");
        SalonFlow.layOut();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitUntil("the cart started over", () -> cartLines().equals(List.of("511")));
        // The saved type follows the new cart, switching from "2" to "1".
        assertEquals("1", MoEDemo.pref.getStringValue(Constants.LAST_SERVICE_TYPE));
    }
}
