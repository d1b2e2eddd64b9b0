// Part of the stand-in for the app's backend (stubs/backend): one cart per device, its lines, prices and totals.
package standin.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.backend.Json.money;
import static standin.backend.Json.obj;
import static standin.backend.Json.ok;
import static standin.backend.Json.status;

final class Carts {

    private final Backend b;

    Carts(Backend b) {
        this.b = b;
    }

    void register(Backend r) {
        r.on("v0.1/view/cart", this::view);
        r.on("v0.1/cart/details", this::details);
        r.on("v0.1/create/cart/service", this::addService);
        r.on("v0.1/remove/cart/service", this::removeService);
        r.on("v0.1/remove/cart", this::removeCart);
        r.on("v0.1/remove/everything/cart", this::resetSchedule);
        r.on("v0.1/remove/expired/services", this::removeUnavailable);
        r.on("v0.1/update/bookingdate/hairlength", this::dateAndHairLength);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Finding and dropping carts

    /** The cart named by the request (cartId, or CartActivity's "cartdId"), else the device's cart. */
    State.Cart cartFor(Req req) {
        State.Cart c = b.state.carts.get(req.str("cartId", "cartdId", "cart_id"));
        return c != null ? c : b.state.cartOfDevice(req.deviceId());
    }

    State.Cart newCart(String deviceId, String userId, String salonId, String type) {
        State.Cart old = b.state.cartOfDevice(deviceId);
        if (old != null) delete(old);
        State.Cart c = new State.Cart();
        c.id = b.state.newId();
        c.deviceId = deviceId;
        c.userId = userId;
        c.salonId = salonId;
        c.type = type;
        c.createdOn = c.updatedOn = Bookings.stamp(b.state.now());
        b.state.carts.put(c.id, c);
        return c;
    }

    void delete(State.Cart c) {
        b.state.carts.remove(c.id);
        b.state.holds.removeIf(h -> h.cartId.equals(c.id));
    }

    void releaseHolds(State.Cart c) {
        b.state.holds.removeIf(h -> h.cartId.equals(c.id));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Prices

    /** What one cart line costs now. */
    static final class Priced {
        State.Line line;
        Catalogue.Found found;
        boolean available;
        double base, offer;
    }

    /** The cart's lines priced, with its totals. */
    static final class Totals {
        final List<Priced> lines = new ArrayList<>();
        double cartTotal, offerApplied, promo, gift, tax, total, shortTotal;
        long homeTotal;
        int minutes;
        boolean anyOffer;
    }

    Totals totals(State.Cart c) {
        Totals t = new Totals();
        List<State.Line> lines = new ArrayList<>(c.lines);
        lines.sort(Comparator.comparingInt(l -> l.priority));
        boolean prepaid = "Package".equals(c.type) || packageBooking(c);
        for (State.Line l : lines) {
            Priced p = new Priced();
            p.line = l;
            p.found = b.catalogue.find(l.subserviceId);
            p.available = p.found != null && p.found.salon.id.equals(c.salonId);
            if (p.available) {
                p.base = prepaid ? 0 : p.found.service.basePrice(c.hairLength);
                p.offer = prepaid ? 0 : p.found.service.offerPrice(c.hairLength);
                t.cartTotal += p.base;
                t.offerApplied += p.base - p.offer;
                t.anyOffer |= p.offer < p.base;
                t.shortTotal += prepaid ? 0 : p.found.service.basePrice("Short");
                t.homeTotal += (long) Json.toDouble(p.found.service.homePrice);
                t.minutes += l.minutes;
            }
            t.lines.add(p);
        }
        double subtotal = t.cartTotal - t.offerApplied;
        if (!c.promoCode.isEmpty()) {
            Catalogue.Promo promo = b.catalogue.promo(c.promoCode);
            if (promo == null || subtotal < Json.toDouble(promo.minOrder)) {
                c.promoCode = c.promoType = c.promoId = "";
            } else {
                t.promo = Codes.discount(promo, subtotal);
            }
        }
        if (!c.giftCode.isEmpty()) {
            Catalogue.Gift gift = b.catalogue.gift(c.giftCode);
            t.gift = gift == null ? 0 : Math.min(Json.toDouble(gift.amount), subtotal - t.promo);
            if (gift == null) c.giftCode = "";
        }
        double taxable = Math.max(0, subtotal - t.promo - t.gift);
        if ("Exclude Tax".equalsIgnoreCase(b.catalogue.taxType)) {
            t.tax = Math.round(taxable * Json.toDouble(b.catalogue.taxRate)) / 100.0;
        }
        t.total = taxable + t.tax;
        c.promoPrice = t.promo;
        c.giftPrice = t.gift;
        return t;
    }

    /** A Modify cart of a booking made from a package. */
    private boolean packageBooking(State.Cart c) {
        State.Booking k = b.state.bookings.get(c.bookingId);
        return "Modify".equals(c.type) && k != null && !k.userPackageId.isEmpty();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Replies

    /** The cart reply every cart path gives: status 200 and the cart (search/model/CartData). */
    Map<String, Object> reply(Req req, State.Cart c) {
        return ok("message", "", "data", data(req, c));
    }

    Map<String, Object> emptyReply() {
        return ok("message", "Cart is empty", "data", obj("id", "", "salonId", "", "details", Json.list(),
                "cartTotal", "0.00", "totalPrice", "0.00", "offerAppliedPrice", "0.00", "taxDeduct", "0.00",
                "promoPrice", "0.00", "offerPrice", "0.00", "totalMinutes", "0", "shortTotalPrice", 0.0,
                "homeserviceprice", 0, "homebooking_price", "0", "spotii", Json.list(), "bank_emis", Json.list()));
    }

    Map<String, Object> data(Req req, State.Cart c) {
        Catalogue.Salon s = b.catalogue.salon(c.salonId);
        Totals t = totals(c);
        boolean hairVisible = false;
        List<Object> details = new ArrayList<>();
        State.UserPackage up = b.state.userPackages.get(c.userPackageId);
        for (Priced p : t.lines) {
            State.Line l = p.line;
            Catalogue.Service v = p.found == null ? null : p.found.service;
            boolean hair = v != null && v.byHairLength();
            hairVisible |= hair;
            boolean offer = p.offer < p.base;
            Catalogue.Professional prof = s == null ? null : s.professional(l.professionalId);
            String start = l.start < 0 ? "" : Scheduling.clock(l.start);
            String end = l.start < 0 ? "" : Scheduling.clock(l.start + l.minutes);
            String offerEnd = up != null ? up.end.toString() : offer ? b.state.today().plusDays(30).toString() : "";
            details.add(obj("cartId", c.id, "id", l.id, "serviceId", l.groupId, "subserviceId", l.subserviceId,
                    "service", p.found == null ? "" : p.found.group.title, "subservice", v == null ? "" : v.name,
                    "price", money(p.base), "offerPrice", money(p.offer), "oldPrice", money(p.base),
                    "shortprice", money(price(v, "Short", p)), "mediumprice", money(price(v, "Medium", p)),
                    "longprice", money(price(v, "Long", p)), "extralongprice", money(price(v, "ExtraLong", p)),
                    "homeserviceprice", v == null ? "0" : money(Json.toDouble(v.homePrice)),
                    "longhairCheck", hair ? "1" : "0", "hairLength", hair ? c.hairLength : "",
                    "priority", String.valueOf(l.priority), "estimated_hour", String.valueOf(l.minutes / 60),
                    "estimated_minutes", String.valueOf(l.minutes % 60),
                    "discountPercent", v == null ? "0" : String.valueOf(offer ? v.offerPercent : 0),
                    "offerApplied", Json.yesNo(offer), "offerId", offer ? v.id : "",
                    "offerType", offer ? "Service Offer" : up != null ? "Package Offer" : "", "offerExpiredon", offerEnd,
                    "errorcheck", p.available ? "0" : "1", "professionalId", l.professionalId,
                    "professional", prof == null ? "" : prof.name, "username", prof == null ? "" : prof.name,
                    "professionalPrice", prof == null ? "0" : Json.nz(prof.price), "start_time", start, "end_time", end,
                    "selectedTime", start, "selectedProf", prof == null ? "" : prof.name));
        }
        State.Booking modified = b.state.bookings.get(c.bookingId);
        double extraPaid = 0;
        if (modified != null) {
            double already = "Online".equalsIgnoreCase(modified.paymentType) ? modified.paid : modified.totalPrice;
            extraPaid = Math.round((t.total - already) * 100) / 100.0;
        }
        Catalogue.Pack pack = up == null ? null : b.catalogue.pack(up.packId);
        String startDate = up == null ? b.state.today().toString()
                : (up.start.isAfter(b.state.today()) ? up.start : b.state.today()).toString();
        Map<String, Object> d = obj("id", c.id, "salonId", c.salonId, "saloon_name", s == null ? "" : s.name,
                "image", s == null ? "" : Backend.img(req, s.image), "address", s == null ? "" : s.address,
                "address2", s == null ? "" : s.address2, "latitude", s == null ? "" : s.latitude,
                "longitude", s == null ? "" : s.longitude, "distance", s == null ? "" : Listings.distance(s, req),
                "notes", c.notes, "currency", b.catalogue.currency, "cat_id", s == null ? "" : s.cat_id,
                "businessCategory", s == null ? "" : s.businessCategory,
                "instant_confirm_booking", s == null ? "No" : s.instantBookingConfirm,
                "expressBooking", s == null ? "No" : s.expressBooking,
                "skip_stylist_only", s == null ? "No" : s.skipStylistOnly, "bookingType", c.bookingType,
                "cartType", c.type, "packageId", up == null ? "0" : up.id, "packageName", pack == null ? "" : pack.title,
                "packageStart", up == null ? "" : up.start.toString(), "packageExpire", up == null ? "" : up.end.toString(),
                "startDate", startDate, "endDate", up == null ? "" : up.end.toString(),
                "totalMinutes", String.valueOf(t.minutes), "estimatedTime", Scheduling.duration(t.minutes),
                "bookingDate", c.bookingDate, "hairLength", c.hairLength, "isHairVisible", hairVisible,
                "cartTotal", money(t.cartTotal), "shortTotalPrice", Math.round(t.shortTotal * 100) / 100.0,
                "totalPrice", money(t.total), "taxType", b.catalogue.taxType, "taxRate", b.catalogue.taxRate,
                "taxDeduct", money(t.tax), "offerApplied", t.anyOffer ? "Service Offer" : "",
                "offerAppliedPrice", money(t.offerApplied), "offerCode", c.giftCode, "offerPrice", money(t.gift),
                "giftcodeCheck", c.giftCode.isEmpty() ? "0" : "1", "promoCode", c.promoCode, "promo_type", c.promoType,
                "promoPrice", money(t.promo), "promocodeCheck", c.promoCode.isEmpty() ? "0" : "1",
                "paymentType", modified == null ? "" : modified.paymentType,
                "payment_method", modified == null ? "" : modified.paymentMethod, "extraPaid", extraPaid,
                "bookingId", c.bookingId, "homeserviceprice", t.homeTotal,
                "homebooking_price", s == null ? "0" : s.homeBookingPrice, "deviceId", c.deviceId, "userId", c.userId,
                "createdon", c.createdOn, "updatedon", c.updatedOn,
                "spotii", s != null && s.isYes(s.spotiiGateway) && t.total > 0
                        ? Payments.spotiiPlan(t.total, b.state.today()) : Json.list(),
                "bank_emis", s == null ? Json.list() : b.listings.bankEmis(req, s), "details", details);
        return d;
    }

    private static double price(Catalogue.Service v, String hairLength, Priced p) {
        if (v == null || p.base == 0) return p.base;
        return v.byHairLength() ? v.basePrice(hairLength) : p.base;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Paths

    private Object view(Req req) {
        State.Cart c = b.state.cartOfDevice(req.deviceId());
        return c == null ? emptyReply() : reply(req, c);
    }

    private Object details(Req req) {
        State.Cart c = cartFor(req);
        return c == null ? emptyReply() : reply(req, c);
    }

    private Object addService(Req req) {
        String deviceId = req.deviceId();
        if (deviceId.isEmpty()) return status(201, "Device not known");
        Catalogue.Found f = b.catalogue.find(req.str("subserviceId", "subservice_id"));
        String salonId = req.str("salonId", "saloon_id");
        if (f == null || (!salonId.isEmpty() && !f.salon.id.equals(salonId))) return status(201, "Service not found");
        State.Cart c = b.state.cartOfDevice(deviceId);
        // An empty cartId starts the cart over (the app sends it after "clear the cart and continue").
        if (c == null || req.str("cartId").isEmpty() || !c.salonId.equals(f.salon.id) || !"Service".equals(c.type)) {
            c = newCart(deviceId, req.userId(), f.salon.id, "Service");
        }
        if (!req.userId().isEmpty()) c.userId = req.userId();
        String hair = req.str("hairLength");
        if (!hair.isEmpty()) c.hairLength = hair;
        if (c.line(f.service.id) == null) {
            State.Line l = new State.Line();
            l.id = b.state.newId();
            l.groupId = f.group.id;
            l.subserviceId = f.service.id;
            l.minutes = f.service.minutes;
            l.priority = c.lines.stream().mapToInt(x -> x.priority).max().orElse(0) + 1;
            c.lines.add(l);
        }
        if (req.integer(1, "shouldClearMeta") == 1) {
            c.clearSchedule();
            c.clearCodes();
            releaseHolds(c);
        }
        c.updatedOn = Bookings.stamp(b.state.now());
        return reply(req, c);
    }

    private Object removeService(Req req) {
        State.Cart c = cartFor(req);
        if (c == null) return emptyReply();
        State.Line l = c.line(req.str("subserviceId", "subservice_id"));
        if (l != null) {
            c.lines.remove(l);
            b.state.holds.removeIf(h -> h.cartId.equals(c.id) && h.subserviceId.equals(l.subserviceId));
        }
        if (req.integer(1, "shouldClearMeta") == 1) {
            c.clearSchedule();
            c.clearCodes();
            releaseHolds(c);
        }
        if (c.lines.isEmpty()) {
            delete(c);
            return emptyReply();
        }
        c.updatedOn = Bookings.stamp(b.state.now());
        return reply(req, c);
    }

    private Object removeCart(Req req) {
        State.Cart c = b.state.cartOfDevice(req.deviceId());
        if (c == null) c = b.state.carts.get(req.str("cartId"));
        if (c != null) delete(c);
        return ok("message", "Cart removed");
    }

    private Object resetSchedule(Req req) {
        State.Cart c = cartFor(req);
        if (c == null) return emptyReply();
        c.clearSchedule();
        releaseHolds(c);
        if (!"Modify".equals(c.type)) c.clearCodes();
        c.updatedOn = Bookings.stamp(b.state.now());
        return reply(req, c);
    }

    private Object removeUnavailable(Req req) {
        State.Cart c = cartFor(req);
        if (c == null) return emptyReply();
        for (Priced p : totals(c).lines) {
            if (!p.available) {
                c.lines.remove(p.line);
                b.state.holds.removeIf(h -> h.cartId.equals(c.id) && h.subserviceId.equals(p.line.subserviceId));
            }
        }
        if (c.lines.isEmpty()) {
            delete(c);
            return emptyReply();
        }
        return reply(req, c);
    }

    private Object dateAndHairLength(Req req) {
        State.Cart c = cartFor(req);
        if (c == null) return status(201, "Cart not found");
        String hair = req.str("hairLength");
        if (!hair.isEmpty()) c.hairLength = hair;
        String date = req.str("bookingDate");
        if (!date.isEmpty()) {
            LocalDate d = Scheduling.date(date);
            if (d == null || d.isBefore(b.state.today())) return status(201, "Please choose a valid date");
            if (!date.equals(c.bookingDate)) {
                c.clearSchedule();
                releaseHolds(c);
                c.bookingDate = d.toString();
            }
        }
        c.updatedOn = Bookings.stamp(b.state.now());
        return reply(req, c);
    }
}
