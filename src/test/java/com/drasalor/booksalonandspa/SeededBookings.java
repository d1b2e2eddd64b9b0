/*
 * Builds bookings and bought packages from the backend's catalogue and stores them straight into
 * its State, so tests can start from data a checkout would have left. booking looks the salon up
 * through salon, finds the group that holds the service, and fills one State.Booking with a single
 * booked line priced from that service. boughtPackage copies a catalogue package into a
 * State.UserPackage. Both methods draw ids from the State and write to its maps while holding the
 * State's monitor.
 */
package com.drasalor.booksalonandspa;

import java.time.LocalDate;
import java.time.ZoneId;

import standin.backend.Backend;
import standin.backend.Catalogue;
import standin.backend.State;

/** Puts bookings and bought packages into the stand-in backend's state, as a finished checkout would leave them. */
final class SeededBookings {
    private SeededBookings() {
    }

    /** A booking of one service with one professional, starting at hh:00 on the given day. */
    static State.Booking booking(Backend backend, String userId, String salonId, String serviceId, String professionalId,
                                 LocalDate date, int hour, String status, String paymentType) {
        Catalogue.Salon salon = salon(backend, salonId);
        Catalogue.Group group = null;
        Catalogue.Service service = null;
        // The search does not stop at a match, so if two groups list the same service id the last
        // one wins; serviceId must name a service of this salon, or group and service stay null.
        for (Catalogue.Group g : salon.groups)
            for (Catalogue.Service s : g.services)
                if (s.id.equals(serviceId)) {
                    group = g;
                    service = s;
                }
        State state = backend.state();
        // Ids are drawn and the map is written under the State's lock, so other code that
        // synchronizes on the same State sees the booking whole.
        synchronized (state) {
            State.Booking k = new State.Booking();
            k.id = state.newId();
            k.userId = userId;
            k.salonId = salonId;
            k.cartId = state.newId();
            k.date = date.toString();
            k.hairLength = "Short";
            k.bookingType = "Custom Booking";
            k.paymentType = paymentType;
            // Only an "Online" payment counts as settled, with status Complete and paid equal to
            // the price; any other type is Pending with nothing paid.
            k.paymentStatus = "Online".equals(paymentType) ? "Complete" : "Pending";
            k.status = status;
            // The created and updated stamps fall three days before the booking date at 10:00:00,
            // while requestedAt is the State's own clock in epoch milliseconds.
            k.createdOn = k.updatedOn = date.minusDays(3) + " 10:00:00";
            k.requestedAt = state.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            State.BookedLine l = new State.BookedLine();
            l.id = state.newId();
            l.groupId = group.id;
            l.subserviceId = service.id;
            l.service = group.title;
            l.subservice = service.name;
            l.professionalId = professionalId;
            l.professional = salon.professional(professionalId).name;
            l.priority = 1;
            // start counts minutes from midnight, so hour 14 gives 840.
            l.start = hour * 60;
            l.minutes = service.minutes;
            // The price is the service's base price for "Short", matching the hairLength set
            // above; offerPrice gets the same value.
            l.price = l.offerPrice = service.basePrice("Short");
            k.lines.add(l);
            // With a single line, the cart total and the total price are both that line's price.
            k.cartTotal = k.totalPrice = l.price;
            k.paid = "Online".equals(paymentType) ? l.price : 0;
            state.bookings.put(k.id, k);
            return k;
        }
    }

    /** A paid package of the catalogue, bought today, with every session left. */
    static State.UserPackage boughtPackage(Backend backend, String userId, String packId) {
        Catalogue.Pack pack = null;
        for (Catalogue.Pack p : backend.catalogue().packages) if (p.id.equals(packId)) pack = p;
        State state = backend.state();
        synchronized (state) {
            State.UserPackage up = new State.UserPackage();
            up.id = state.newId();
            up.userId = userId;
            up.packId = pack.id;
            up.salonId = pack.salonId;
            up.status = "Complete";
            up.start = state.today();
            up.end = up.start.plusDays(30);
            up.purchasedOn = up.start + " 09:00:00";
            // Each service of the package gets one session left, and the package runs 30 days from
            // the State's today.
            for (String s : pack.services) up.left.put(s, 1);
            state.userPackages.put(up.id, up);
            return up;
        }
    }

    /**
     * Returns the first salon with that id, and throws IllegalArgumentException carrying the id
     * when none has it.
     */
    static Catalogue.Salon salon(Backend backend, String salonId) {
        for (Catalogue.Salon s : backend.catalogue().salons) if (s.id.equals(salonId)) return s;
        throw new IllegalArgumentException(salonId);
    }
}
