// Part of the stand-in for the app's backend (stubs/backend): bookings, appointments, cancel, modify, feedback.
package standin.backend;

import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.Json.money;
import static standin.backend.Json.obj;
import static standin.backend.Json.ok;
import static standin.backend.Json.status;

final class Bookings {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 10;
    /** A booking can be cancelled up to this many minutes before it starts. */
    private static final int CANCEL_BEFORE = 120;

    private final Backend b;

    Bookings(Backend b) {
        this.b = b;
    }

    void register(Backend r) {
        r.on("v0.1/save/booking/note", this::note);
        r.on("v0.1/check/newuser", this::checkFirstVisit);
        r.on("v0.1/update/newuser", this::saveFirstVisit);
        r.on("bookings", this::book);
        r.on("bookingupdate", this::update);
        r.on("homeservicebookings", this::homeRequest);
        r.on("v0.1/fetch/all/appointments", this::appointments);
        r.on("v0.1/fetch/specific/appointments", this::appointmentsOfType);
        r.on("bookingDetails", this::details);
        r.on("bookingcancel", this::cancel);
        r.on("v0.1/modify/booking/schedule", this::startModify);
        r.on("modifybooking", this::modify);
        r.on("feedbackcheck", this::feedbackCheck);
        r.on("feedbacks", this::feedback);
    }

    static String stamp(LocalDateTime t) {
        return t.withNano(0).format(STAMP);
    }

    /** The first start and the last end of a booking's services, in minutes after midnight. */
    static int firstStart(State.Booking k) {
        int start = Integer.MAX_VALUE;
        for (State.BookedLine l : k.lines) start = Math.min(start, l.start);
        return k.lines.isEmpty() ? 0 : start;
    }

    static int lastEnd(State.Booking k) {
        int end = 0;
        for (State.BookedLine l : k.lines) end = Math.max(end, l.start + l.minutes);
        return end;
    }

    LocalDateTime startOf(State.Booking k) {
        return LocalDate.parse(k.date).atStartOfDay().plusMinutes(firstStart(k));
    }

    LocalDateTime endOf(State.Booking k) {
        return LocalDate.parse(k.date).atStartOfDay().plusMinutes(lastEnd(k));
    }

    /**
     * Moves bookings on with time: a confirmed booking that has ended is complete (and waits for feedback); a booking
     * the salon never confirmed before it began is cancelled, and what was paid goes back to the wallet.
     */
    void refresh() {
        LocalDateTime now = b.state.now();
        for (State.Booking k : b.state.bookings.values()) {
            if (k.awaitingPayment) continue;
            if ("Confirm".equals(k.status) && endOf(k).isBefore(now)) {
                k.status = "Complete";
                k.updatedOn = stamp(now);
            } else if ("Pending".equals(k.status) && startOf(k).isBefore(now)) {
                k.status = "Cancelled";
                k.cancelledDate = now.toLocalDate().toString();
                refund(k, "Refund: booking #" + k.id + " was not confirmed");
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Before booking

    private Object note(Req req) {
        State.Cart c = b.state.carts.get(req.str("cart_id", "cartId"));
        if (c == null) return status(201, "Cart not found");
        c.notes = req.str("note");
        return ok("message", "Note saved");
    }

    private boolean visited(String userId, String salonId) {
        for (State.Booking k : b.state.bookings.values()) {
            if (k.userId.equals(userId) && k.salonId.equals(salonId) && !k.awaitingPayment) return true;
        }
        return false;
    }

    private Object checkFirstVisit(Req req) {
        String userId = req.userId(), salonId = req.str("salon_id", "salonId");
        boolean ask = !userId.isEmpty() && !b.state.firstVisit.containsKey(userId + "/" + salonId) && !visited(userId, salonId);
        return ok("ask_visiting_first_time", ask);
    }

    private Object saveFirstVisit(Req req) {
        State.Cart c = b.state.carts.get(req.str("cartId"));
        String answer = req.str("newuser");
        if (c == null || answer.isEmpty()) return status(201, "Cart not found");
        b.state.firstVisit.put(req.userId() + "/" + c.salonId, "yes".equalsIgnoreCase(answer) ? "Yes" : "No");
        return ok("message", "Saved");
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Booking

    private Object book(Req req) {
        State.Cart c = b.state.carts.get(req.str("cartId"));
        State.User u = b.accounts.user(req.userId());
        if (c == null || u == null) return status(201, "Cart or user not found");
        if (c.lines.isEmpty() || "Modify".equals(c.type)) return status(201, "Nothing to book");
        Carts.Totals t = b.carts.totals(c);
        for (Carts.Priced p : t.lines) {
            if (!p.available) return status(201, "A service in the cart is no longer available");
        }
        State.Booking pending = b.state.bookings.get(c.pendingBookingId);
        String clash = b.scheduling.clash(c);
        if (clash != null) return status(201, clash);
        if (pending != null && pending.awaitingPayment) b.state.bookings.remove(pending.id);

        Catalogue.Salon s = b.catalogue.salon(c.salonId);
        boolean pack = "Package".equals(c.type);
        State.Booking k = new State.Booking();
        k.id = pending != null && pending.awaitingPayment ? pending.id : b.state.newId();
        k.userId = u.id;
        k.salonId = c.salonId;
        k.deviceId = c.deviceId;
        k.cartId = c.id;
        k.cartType = c.type;
        k.userPackageId = c.userPackageId;
        k.date = c.bookingDate;
        k.hairLength = c.hairLength;
        k.bookingType = c.bookingType.isEmpty() ? "Custom Booking" : c.bookingType;
        k.paymentType = pack || "Online".equalsIgnoreCase(req.str("payment_type")) ? "Online" : "Cash";
        k.status = s.isYes(s.instantBookingConfirm) ? "Confirm" : "Pending";
        k.newUser = req.str("newuser");
        k.note = c.notes;
        k.createdOn = k.updatedOn = stamp(b.state.now());
        k.requestedAt = b.state.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        copyLines(k, t, s);
        copyTotals(k, c, t);
        b.state.bookings.put(k.id, k);
        if (pack) {
            k.paymentStatus = "Complete";
            settle(k, c);
        } else if ("Online".equals(k.paymentType) && k.totalPrice >= 1) {
            k.awaitingPayment = true;
            c.pendingBookingId = k.id;
        } else {
            settle(k, c);
        }
        return ok("message", "Booking created", "data", obj("bookingId", k.id, "id", k.id));
    }

    private void copyLines(State.Booking k, Carts.Totals t, Catalogue.Salon s) {
        k.lines.clear();
        for (Carts.Priced p : t.lines) {
            State.BookedLine l = new State.BookedLine();
            l.id = p.line.id;
            l.groupId = p.line.groupId;
            l.subserviceId = p.line.subserviceId;
            l.service = p.found.group.title;
            l.subservice = p.found.service.name;
            l.professionalId = p.line.professionalId;
            Catalogue.Professional prof = s.professional(p.line.professionalId);
            l.professional = prof == null ? "" : prof.name;
            l.priority = p.line.priority;
            l.start = p.line.start;
            l.minutes = p.line.minutes;
            l.price = p.base;
            l.offerPrice = p.offer;
            l.offer = p.offer < p.base;
            k.lines.add(l);
        }
    }

    private static void copyTotals(State.Booking k, State.Cart c, Carts.Totals t) {
        k.promoCode = c.promoCode;
        k.promoType = c.promoType;
        k.promoPrice = t.promo;
        k.giftCode = c.giftCode;
        k.giftPrice = t.gift;
        k.cartTotal = t.cartTotal;
        k.offerAppliedPrice = t.offerApplied;
        k.taxDeduct = t.tax;
        k.totalPrice = t.total;
    }

    /** The booking is made for good: codes counted as used, package sessions taken, the cart and its holds gone. */
    void settle(State.Booking k, State.Cart c) {
        if (!k.promoCode.isEmpty()) b.codes.recordPromo(k.promoCode, k.userId, k.id);
        if (!k.giftCode.isEmpty()) b.state.giftUses.putIfAbsent(k.giftCode.toUpperCase(), k.id);
        State.UserPackage up = b.state.userPackages.get(k.userPackageId);
        if (up != null) {
            for (State.BookedLine l : k.lines) up.left.computeIfPresent(l.subserviceId, (id, n) -> Math.max(0, n - 1));
        }
        if (c != null) b.carts.delete(c);
    }

    /** Called by the payment page when an online booking is paid. */
    void paid(State.Booking k, String method) {
        k.awaitingPayment = false;
        k.paymentStatus = "Complete";
        k.paymentMethod = method;
        k.paid = k.totalPrice;
        k.requestedAt = b.state.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        k.updatedOn = stamp(b.state.now());
        settle(k, b.state.carts.get(k.cartId));
    }

    private Object update(Req req) {
        State.Booking k = b.state.bookings.get(req.str("bookingId"));
        if (k == null) return status(201, "Booking not found");
        k.updatedOn = stamp(b.state.now());
        return ok("message", "Booking updated", "data", obj("bookingId", k.id, "status", k.status,
                "payment_status", k.paymentStatus));
    }

    private Object homeRequest(Req req) {
        State.User u = b.accounts.user(req.userId());
        Catalogue.Salon s = b.catalogue.salon(req.str("salonId"));
        if (u == null || s == null || !s.isYes(s.homeService)) return status(201, "This salon does not offer home services");
        State.HomeRequest h = new State.HomeRequest();
        for (JsonElement e : req.array("services")) {
            if (!e.isJsonObject()) continue;
            String id = e.getAsJsonObject().has("subserviceId") ? e.getAsJsonObject().get("subserviceId").getAsString() : "";
            Catalogue.Found f = b.catalogue.find(id);
            if (f == null || f.salon != s || !s.isYes(f.service.atHome)) return status(201, "A service is not offered at home");
            h.services.add(id);
            h.totalPrice += Json.toDouble(f.service.homePrice);
        }
        if (h.services.isEmpty()) return status(201, "No services");
        if (h.totalPrice < Json.toDouble(s.homeBookingPrice)) {
            return status(201, "Minimum amount at this salon for home services is AED " + s.homeBookingPrice);
        }
        h.id = b.state.newId();
        h.userId = u.id;
        h.salonId = s.id;
        h.createdOn = stamp(b.state.now());
        b.state.homeRequests.put(h.id, h);
        return ok("message", "Your request has been sent to the salon", "data", obj("id", h.id, "totalPrice", money(h.totalPrice)));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Appointments

    private Map<String, Object> bookingRow(Req req, State.Booking k) {
        Catalogue.Salon s = b.catalogue.salon(k.salonId);
        State.UserPackage up = b.state.userPackages.get(k.userPackageId);
        Catalogue.Pack pack = up == null ? null : b.catalogue.pack(up.packId);
        String start = Scheduling.clock(firstStart(k));
        return obj("id", k.id, "bookingId", k.id, "bookingDate", k.date, "startTime", start, "start_time", start,
                "endTime", Scheduling.clock(lastEnd(k)),
                "packageName", pack == null ? "" : pack.title, "saloonName", s.name, "saloon_name", s.name,
                "address", Listings.fullAddress(s), "image", Backend.img(req, s.image), "status", k.status,
                "cancelledDate", k.cancelledDate, "salonId", s.id, "cat_id", s.cat_id, "businessCategory", s.businessCategory,
                "expressBooking", s.expressBooking, "skip_stylist_only", s.skipStylistOnly, "totalPrice", money(k.totalPrice),
                "payment_type", k.paymentType);
    }

    private Map<String, Object> packageRow(Req req, State.UserPackage up) {
        Catalogue.Salon s = b.catalogue.salon(up.salonId);
        Catalogue.Pack pack = b.catalogue.pack(up.packId);
        return obj("id", pack.id, "packageId", up.id, "title", pack.title, "packageName", pack.title,
                "saloonName", s.name, "saloon_name", s.name, "address", Listings.fullAddress(s),
                "image", Backend.img(req, pack.image), "startDate", up.start.toString(), "endDate", up.end.toString(),
                "distance", Listings.distance(s, req), "salonId", s.id, "cat_id", s.cat_id,
                "businessCategory", s.businessCategory, "expressBooking", s.expressBooking,
                "skip_stylist_only", s.skipStylistOnly, "servicesLeft", String.valueOf(up.remaining()), "status", "");
    }

    /** The five appointment lists of a user. */
    private Map<String, List<Object>> lists(Req req, String userId) {
        refresh();
        LocalDateTime now = b.state.now();
        List<State.Booking> mine = new ArrayList<>();
        for (State.Booking k : b.state.bookings.values()) {
            if (k.userId.equals(userId) && !k.awaitingPayment) mine.add(k);
        }
        mine.sort(Comparator.comparing(this::startOf));
        List<Object> upcoming = new ArrayList<>(), pending = new ArrayList<>(), history = new ArrayList<>();
        for (State.Booking k : mine) {
            if ("Confirm".equals(k.status) && !endOf(k).isBefore(now)) upcoming.add(bookingRow(req, k));
            else if ("Pending".equals(k.status)) pending.add(bookingRow(req, k));
        }
        for (int i = mine.size() - 1; i >= 0; i--) {
            State.Booking k = mine.get(i);
            if ("Complete".equals(k.status) || "Cancelled".equals(k.status)) history.add(bookingRow(req, k));
        }
        List<Object> current = new ArrayList<>(), expired = new ArrayList<>();
        for (State.UserPackage up : b.state.userPackages.values()) {
            if (!up.userId.equals(userId) || !"Complete".equals(up.status)) continue;
            boolean live = !up.end.isBefore(now.toLocalDate()) && up.remaining() > 0;
            (live ? current : expired).add(packageRow(req, up));
        }
        Map<String, List<Object>> m = new LinkedHashMap<>();
        m.put("currentPackage", current);
        m.put("expiredPackage", expired);
        m.put("upcomingBooking", upcoming);
        m.put("nonConfirmedBookings", pending);
        m.put("historyBooking", history);
        return m;
    }

    private Object appointments(Req req) {
        if (b.accounts.user(req.userId()) == null) return status(201, "User not found");
        Map<String, Object> data = obj();
        for (Map.Entry<String, List<Object>> e : lists(req, req.userId()).entrySet()) {
            data.put(e.getKey() + "Count", e.getValue().size());
            data.put(e.getKey(), e.getValue());
        }
        return ok("data", data);
    }

    private Object appointmentsOfType(Req req) {
        if (b.accounts.user(req.userId()) == null) return status(201, "User not found");
        String type = req.str("type");
        int offset = Math.max(0, req.integer(0, "offset"));
        Map<String, Object> data = obj();
        for (Map.Entry<String, List<Object>> e : lists(req, req.userId()).entrySet()) {
            List<Object> all = e.getValue(), page = new ArrayList<>();
            if (e.getKey().equalsIgnoreCase(type)) {
                for (int i = offset; i < all.size() && i < offset + PAGE; i++) page.add(all.get(i));
            }
            data.put(e.getKey() + "Count", e.getKey().equalsIgnoreCase(type) ? all.size() : 0);
            data.put(e.getKey(), page);
        }
        return ok("data", data);
    }

    private Object details(Req req) {
        refresh();
        State.Booking k = b.state.bookings.get(req.str("bookingId", "booking_id", "id"));
        if (k == null) return status(201, "Booking not found");
        Catalogue.Salon s = b.catalogue.salon(k.salonId);
        State.UserPackage up = b.state.userPackages.get(k.userPackageId);
        Catalogue.Pack pack = up == null ? null : b.catalogue.pack(up.packId);
        List<Object> lines = new ArrayList<>();
        for (State.BookedLine l : k.lines) {
            String start = Scheduling.clock(l.start), end = Scheduling.clock(l.start + l.minutes);
            lines.add(obj("bookingId", k.id, "id", l.id, "start_time", start, "end_time", end,
                    "price", money(l.offerPrice), "priority", String.valueOf(l.priority), "service", l.subservice,
                    "hairLength", k.hairLength, "serviceId", l.groupId, "subservice", l.subservice,
                    "subserviceId", l.subserviceId, "professional", l.professional, "professionalId", l.professionalId,
                    "estimated_hour", String.valueOf(l.minutes / 60), "estimated_minutes", String.valueOf(l.minutes % 60),
                    "professionalPrice", "0", "sProf_price", "0",
                    "discountPercent", l.offer ? String.valueOf(Math.round(100 - l.offerPrice * 100 / l.price)) : "0",
                    "offerExpiredon", up != null ? up.end.toString() : "", "offerApplied", Json.yesNo(l.offer),
                    "nestimated_hour", "", "nestimated_minutes", "", "sProf", "", "nsTime", "", "neTime", ""));
        }
        Map<String, Object> data = obj("id", k.id, "bookingId", k.id, "bookingID", k.id,
                "booking_request_timestamp", k.requestedAt / 1000, "cat_id", s.cat_id, "salonId", s.id, "saloon_name", s.name,
                "address", Listings.fullAddress(s), "image", Backend.img(req, s.image), "countryCode", "971",
                "bookingType", k.bookingType, "modifyBooking", String.valueOf(k.modifyCount),
                "payment_method", k.paymentMethod, "expressBooking", s.expressBooking, "mobile", s.mobile,
                "website", s.website, "totalPrice", money(k.totalPrice), "cartTotal", money(k.cartTotal),
                "currency", b.catalogue.currency, "taxRate", b.catalogue.taxRate, "taxDeduct", money(k.taxDeduct),
                "bookingDate", k.date, "payment_type", k.paymentType, "payment_status", k.paymentStatus,
                "promoCode", k.promoCode, "promoPrice", money(k.promoPrice), "updatedon", k.updatedOn,
                "packageId", up == null ? "0" : up.id, "purchaseDate", up == null ? "" : up.purchasedOn,
                "packageName", pack == null ? "" : pack.title, "tax_calculate", b.catalogue.taxType,
                "packageStart", up == null ? "" : up.start.toString(), "packageExpire", up == null ? "" : up.end.toString(),
                "status", k.status, "hairLength", k.hairLength, "offerApplied", k.offerAppliedPrice > 0 ? "Service Offer" : "",
                "offerAppliedPrice", money(k.offerAppliedPrice), "offerId", "", "offerCode", k.giftCode,
                "offerPrice", money(k.giftPrice), "booking_note", k.note, "cancelledDate", k.cancelledDate,
                "booking", lines);
        return ok("data", data);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Cancel

    /** Gives back what an online booking paid, as wallet money; returns the amount. */
    private double refund(State.Booking k, String title) {
        if (!"Online".equals(k.paymentType) || k.paid <= 0) return 0;
        double amount = k.paid;
        b.payments.walletTx(k.userId, amount, "Add", title, k.id);
        k.paid = 0;
        return amount;
    }

    private Object cancel(Req req) {
        refresh();
        State.Booking k = b.state.bookings.get(req.str("bookingId"));
        if (k == null || k.awaitingPayment || (!req.userId().isEmpty() && !k.userId.equals(req.userId()))) {
            return status(201, "Booking not found");
        }
        if (!("Pending".equals(k.status) || "Confirm".equals(k.status))) {
            return status(201, "This booking can no longer be cancelled");
        }
        if (startOf(k).minusMinutes(CANCEL_BEFORE).isBefore(b.state.now())) {
            return ok("message", "Sorry, a booking cannot be cancelled within 2 hours of its start.");
        }
        k.status = "Cancelled";
        k.cancelledDate = b.state.today().toString();
        k.updatedOn = stamp(b.state.now());
        b.state.promoUses.removeIf(u -> u.ref.equals(k.id));
        State.UserPackage up = b.state.userPackages.get(k.userPackageId);
        String type;
        double amount = 0;
        if (up != null) {
            for (State.BookedLine l : k.lines) up.left.computeIfPresent(l.subserviceId, (id, n) -> n + 1);
            type = "Package Refund";
        } else if ("Online".equals(k.paymentType)) {
            amount = refund(k, "Refund: booking #" + k.id + " cancelled");
            type = "Full Refund";
        } else {
            type = "Cash Refund";
        }
        return ok("message", "Your booking has been cancelled." + (amount > 0 ? " AED " + money(amount)
                + " has been added to your wallet." : ""), "refundType", type, "price", money(amount));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Modify

    private Object startModify(Req req) {
        refresh();
        State.Booking k = b.state.bookings.get(req.str("bookingId"));
        if (k == null || k.awaitingPayment || (!req.userId().isEmpty() && !k.userId.equals(req.userId()))) {
            return status(201, "Booking not found");
        }
        if (!("Pending".equals(k.status) || "Confirm".equals(k.status))) return status(201, "This booking can no longer be changed");
        if (k.modifyCount > 0) return status(201, "A booking can be changed only once");
        String deviceId = req.deviceId().isEmpty() ? k.deviceId : req.deviceId();
        State.Cart c = b.carts.newCart(deviceId, k.userId, k.salonId, "Modify");
        c.bookingId = k.id;
        c.userPackageId = k.userPackageId;
        c.bookingDate = k.date;
        c.hairLength = k.hairLength.isEmpty() ? "Short" : k.hairLength;
        c.bookingType = k.bookingType;
        c.promoCode = k.promoCode;
        c.promoType = k.promoType;
        c.giftCode = k.giftCode;
        c.notes = k.note;
        for (State.BookedLine bl : k.lines) {
            State.Line l = new State.Line();
            l.id = b.state.newId();
            l.groupId = bl.groupId;
            l.subserviceId = bl.subserviceId;
            l.priority = bl.priority;
            l.professionalId = bl.professionalId;
            l.start = bl.start;
            l.minutes = bl.minutes;
            c.lines.add(l);
        }
        return b.carts.reply(req, c);
    }

    private Object modify(Req req) {
        State.Booking k = b.state.bookings.get(req.str("bookingId"));
        State.Cart c = b.state.carts.get(req.str("cartId"));
        if (k == null) return status(201, "Booking not found");
        if (c == null) {
            return k.lastModifyCartId.equals(req.str("cartId")) ? ok("message", "Your booking has been changed.")
                    : status(201, "Nothing to change");
        }
        if (!"Modify".equals(c.type) || !c.bookingId.equals(k.id)) return status(201, "Nothing to change");
        String clash = b.scheduling.clash(c);
        if (clash != null) return status(201, clash);
        double extra = extra(k, b.carts.totals(c));
        if ("Online".equals(k.paymentType) && k.userPackageId.isEmpty() && extra >= 1 && c.paidExtra < extra - 0.005) {
            return status(201, "Please pay the difference of AED " + money(extra) + " first");
        }
        return ok("message", applyModify(k, c));
    }

    double extra(State.Booking k, Carts.Totals t) {
        double already = "Online".equals(k.paymentType) ? k.paid : k.totalPrice;
        return Math.round((t.total - already) * 100) / 100.0;
    }

    /** Puts the Modify cart's schedule and prices into its booking; returns the message for the user. */
    String applyModify(State.Booking k, State.Cart c) {
        Carts.Totals t = b.carts.totals(c);
        double extra = extra(k, t);
        Catalogue.Salon s = b.catalogue.salon(k.salonId);
        copyLines(k, t, s);
        copyTotals(k, c, t);
        k.date = c.bookingDate;
        k.hairLength = c.hairLength;
        k.bookingType = c.bookingType.isEmpty() ? k.bookingType : c.bookingType;
        k.note = c.notes;
        k.modifyCount++;
        k.lastModifyCartId = c.id;
        k.updatedOn = stamp(b.state.now());
        String message = "Your booking has been changed.";
        if ("Online".equals(k.paymentType) && k.userPackageId.isEmpty()) {
            if (extra < 0) {
                b.payments.walletTx(k.userId, -extra, "Add", "Refund: booking #" + k.id + " changed", k.id);
                message += " AED " + money(-extra) + " has been added to your wallet.";
            }
            k.paid = k.totalPrice;
        }
        b.carts.delete(c);
        return message;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Feedback

    private Object feedbackCheck(Req req) {
        refresh();
        List<Object> due = new ArrayList<>();
        List<State.Booking> done = new ArrayList<>();
        for (State.Booking k : b.state.bookings.values()) {
            if (k.userId.equals(req.userId()) && "Complete".equals(k.status) && !b.state.feedback.containsKey(k.id)) done.add(k);
        }
        done.sort(Comparator.comparing(this::endOf).reversed());
        for (State.Booking k : done) {
            Catalogue.Salon s = b.catalogue.salon(k.salonId);
            due.add(obj("id", s.id, "bookingId", k.id, "bookingDate", k.date, "saloon_name", s.name,
                    "address", Listings.fullAddress(s), "image", Backend.img(req, s.image)));
        }
        return ok("data", obj("check", due.isEmpty() ? 0 : 1, "data", due));
    }

    private Object feedback(Req req) {
        State.Booking k = b.state.bookings.get(req.str("bookingId"));
        if (k == null || !k.userId.equals(req.userId())) return status(201, "Booking not found");
        if (b.state.feedback.containsKey(k.id)) return status(201, "Feedback already given");
        State.Feedback f = new State.Feedback();
        f.bookingId = k.id;
        f.salonId = k.salonId;
        f.userId = k.userId;
        f.availed = req.str("availed_booking").toUpperCase();
        f.reason = req.str("reason");
        f.createdOn = stamp(b.state.now());
        f.done = true;
        if ("YES".equals(f.availed) && !req.str("rating").isEmpty()) {
            double r = Math.max(1, Math.min(5, Json.toDouble(req.str("rating"))));
            f.rating = String.valueOf((int) Math.round(r));
            b.state.ratings.computeIfAbsent(k.salonId, x -> new ArrayList<>()).add(f);
        }
        b.state.feedback.put(k.id, f);
        return ok("message", "Thank you for your feedback");
    }
}
