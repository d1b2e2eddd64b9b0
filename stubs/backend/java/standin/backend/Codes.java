// Part of the stand-in for the app's backend (stubs/backend): promo codes and gift codes, for carts and packages.
package standin.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.backend.Json.money;
import static standin.backend.Json.obj;
import static standin.backend.Json.ok;
import static standin.backend.Json.status;

final class Codes {

    private final Backend b;

    Codes(Backend b) {
        this.b = b;
    }

    void register(Backend r) {
        r.on("v0.2/get/promocodes", this::promoList);
        r.on("v0.1/check/promocodes", this::applyPromo);
        r.on("v0.1/remove/promocode", this::removePromo);
        r.on("checkgiftvouchers", this::applyGift);
        r.on("v0.1/remove/giftcode", this::removeGift);
        r.on("updategiftvoucherstatus", this::useGift);
        r.on("v0.1/check/package/promocodes", this::checkPackagePromo);
        r.on("v0.1/check/package/giftcode", this::checkPackageGift);
    }

    /** The discount a promo code gives on an amount. */
    static double discount(Catalogue.Promo p, double amount) {
        double d = "Percentage off".equalsIgnoreCase(p.discountType)
                ? Math.round(amount * Json.toDouble(p.discountRate)) / 100.0
                : Json.toDouble(p.discountRate);
        double limit = Json.toDouble(p.discountLimit);
        if (limit > 0) d = Math.min(d, limit);
        return Math.max(0, Math.min(d, amount));
    }

    LocalDate promoExpiry(Catalogue.Promo p) {
        return b.state.startDay.plusDays(p.expiresInDays);
    }

    LocalDate giftExpiry(Catalogue.Gift g) {
        return b.state.startDay.plusDays(g.validDays);
    }

    int usesBy(String code, String userId, String exceptRef) {
        int n = 0;
        for (State.CodeUse u : b.state.promoUses) {
            if (u.code.equalsIgnoreCase(code) && u.userId.equals(userId) && !u.ref.equals(exceptRef)) n++;
        }
        return n;
    }

    int uses(String code) {
        int n = 0;
        for (State.CodeUse u : b.state.promoUses) {
            if (u.code.equalsIgnoreCase(code)) n++;
        }
        return n;
    }

    void recordPromo(String code, String userId, String ref) {
        State.CodeUse u = new State.CodeUse();
        u.code = code.toUpperCase();
        u.userId = userId;
        u.ref = ref;
        b.state.promoUses.add(u);
    }

    /**
     * Why the promo code cannot be used (status and message), or null when it can: for the user, at the salon (null for
     * packages), on the amount. exceptRef is a booking whose own use does not count.
     */
    Map<String, Object> refusal(Catalogue.Promo p, String userId, String salonId, double amount, String exceptRef) {
        if (p == null) return status(201, "This promo code is not valid");
        if (promoExpiry(p).isBefore(b.state.today())) return status(201, "This promo code has expired");
        if (salonId == null ? !p.packages : !p.validAt(salonId)) return status(205, "This promo code is not valid here");
        if (!userId.isEmpty() && usesBy(p.code, userId, exceptRef) >= p.perUser) return status(202, "Promo code already used");
        if (uses(p.code) >= p.total) return status(204, "This promo code is sold out");
        if (amount < Json.toDouble(p.minOrder)) {
            Map<String, Object> m = status(203, "A minimum order of AED " + p.minOrder + " is required for this promo code");
            m.put("minValue", p.minOrder);
            return m;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Service carts

    private Object promoList(Req req) {
        String userId = req.userId();
        boolean noBank = "1".equals(req.str("exclude_bank_promo"));
        Catalogue.Pack pack = b.catalogue.pack(req.str("packageId"));
        State.Cart c = b.state.carts.get(req.str("cartId"));
        String salonId = pack != null ? null : c != null ? c.salonId : req.str("salonId");
        double amount;
        if (pack != null) {
            amount = Json.toDouble(pack.offerPrice);
        } else if (c != null) {
            Carts.Totals t = b.carts.totals(c);
            amount = t.cartTotal - t.offerApplied;
        } else {
            amount = req.num("totalPrice");
        }
        List<Object> list = new ArrayList<>();
        for (Catalogue.Promo p : b.catalogue.promoCodes) {
            if (noBank && p.bank()) continue;
            if (pack == null ? !p.validAt(salonId) : !p.packages) continue;
            boolean valid = refusal(p, userId, salonId, Double.isNaN(amount) ? 0 : amount, c == null ? "" : c.bookingId) == null;
            list.add(obj("code_id", p.id, "code", p.code, "title", p.title, "note", p.note,
                    "promo_img", Backend.img(req, p.image), "termsconditions", p.terms, "promo_type", p.promoType,
                    "isValid", valid ? "1" : "0"));
        }
        return ok("data", list);
    }

    private Object applyPromo(Req req) {
        State.Cart c = b.carts.cartFor(req);
        if (c == null) return status(201, "Cart not found");
        Catalogue.Promo p = req.str("code").isEmpty() ? b.catalogue.promoById(req.str("code_id")) : b.catalogue.promo(req.str("code"));
        if (p != null && p.bank() && !c.giftCode.isEmpty()) return status(206, "A bank offer cannot be used with a gift code");
        Carts.Totals t = b.carts.totals(c);
        String userId = req.userId().isEmpty() ? c.userId : req.userId();
        Map<String, Object> refused = refusal(p, userId, c.salonId, t.cartTotal - t.offerApplied, c.bookingId);
        if (refused != null) return refused;
        c.promoCode = p.code;
        c.promoType = p.promoType;
        c.promoId = p.id;
        return b.carts.reply(req, c);
    }

    private Object removePromo(Req req) {
        State.Cart c = b.carts.cartFor(req);
        if (c == null) return status(201, "Cart not found");
        c.promoCode = c.promoType = c.promoId = "";
        c.promoPrice = 0;
        return b.carts.reply(req, c);
    }

    /** Why the gift code cannot be used, or null when it can. */
    private Map<String, Object> giftRefusal(Catalogue.Gift g, String ref) {
        if (g == null) return status(201, "Sorry! The giftcode entered is not valid");
        String usedBy = b.state.giftUses.get(g.code.toUpperCase());
        if (usedBy != null && !usedBy.equals(ref)) return status(202, "This gift code has already been used");
        if (giftExpiry(g).isBefore(b.state.today())) return status(203, "This gift code has expired");
        return null;
    }

    private Object applyGift(Req req) {
        State.Cart c = b.carts.cartFor(req);
        if (c == null) return status(201, "Cart not found");
        Catalogue.Gift g = b.catalogue.gift(req.str("code"));
        Map<String, Object> refused = giftRefusal(g, c.bookingId);
        if (refused != null) return refused;
        if ("1".equals(c.promoType)) return status(205, "A gift code cannot be used with a bank offer");
        c.giftCode = g.code;
        return b.carts.reply(req, c);
    }

    private Object removeGift(Req req) {
        State.Cart c = b.carts.cartFor(req);
        if (c == null) return status(201, "Cart not found");
        c.giftCode = "";
        c.giftPrice = 0;
        return b.carts.reply(req, c);
    }

    /** Marks a gift code used by a booking or package purchase (the booking itself already does so when it settles). */
    private Object useGift(Req req) {
        Catalogue.Gift g = b.catalogue.gift(req.str("code"));
        String ref = req.str("bookingId");
        State.Booking k = b.state.bookings.get(ref);
        State.UserPackage up = b.state.userPackages.get(ref);
        boolean paid = (k != null && !k.awaitingPayment) || (up != null && "Complete".equals(up.status));
        if (!paid) return status(201, "Booking not found");
        Map<String, Object> refused = giftRefusal(g, ref);
        if (refused != null) return refused;
        b.state.giftUses.put(g.code.toUpperCase(), ref);
        return ok("message", "Gift code used");
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Packages

    private Object checkPackagePromo(Req req) {
        Catalogue.Promo p = req.str("code").isEmpty() ? b.catalogue.promoById(req.str("code_id")) : b.catalogue.promo(req.str("code"));
        double price = req.num("price");
        Map<String, Object> refused = refusal(p, req.userId(), null, Double.isNaN(price) ? 0 : price, "");
        if (refused != null) return refused;
        Map<String, Object> data = obj("id", p.id, "code", p.code, "discountType", p.discountType,
                "discountRate", p.discountRate, "discountLimit", p.discountLimit,
                "expiryDate", promoExpiry(p).toString(), "limitedto", String.valueOf(p.perUser),
                "applyDiscount", "Salons", "salons", p.salons, "services", "", "minOrderDiscount", p.minOrder,
                "promo_type", p.promoType, "notes", p.note, "marketingPromotion", "", "marketingBudget", "",
                "createdon", Bookings.stamp(b.state.startDay.atStartOfDay()), "updatedon", Bookings.stamp(b.state.startDay.atStartOfDay()));
        return ok("message", "Promo code applied", "minValue", p.minOrder, "data", data);
    }

    private Object checkPackageGift(Req req) {
        Catalogue.Gift g = b.catalogue.gift(req.str("code"));
        Map<String, Object> refused = giftRefusal(g, req.str("bookingId"));
        if (refused != null) {
            refused.put("status", String.valueOf(refused.get("status")));
            return refused;
        }
        return obj("status", "200", "message", "Gift code applied", "price", money(Json.toDouble(g.amount)));
    }
}
