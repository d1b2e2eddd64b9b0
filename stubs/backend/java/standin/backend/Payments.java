// Part of the stand-in for the app's backend (stubs/backend): hosted payment pages, saved cards, wallet, instalments.
package standin.backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static standin.backend.Json.money;
import static standin.backend.Json.obj;
import static standin.backend.Json.ok;
import static standin.backend.Json.status;

/**
 * The payment pages stand in for a billing service, so they answer unpaid: each leads to .../payment/declined and
 * records nothing. Only test code may switch them to paid (Backend.setPaid(true)); then a page records the payment and
 * leads to .../payment/success.
 */
final class Payments {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    private final Backend b;
    private final SecureRandom random = new SecureRandom();
    /** The test hook behind Backend.setPaid; false outside tests. */
    volatile boolean paid;

    Payments(Backend b) {
        this.b = b;
    }

    void register(Backend r) {
        r.on("v0.1/fetch/user/cards", this::cards);
        r.on("v0.1/remove/user/cards", this::removeCard);
        r.on("v0.1/save/cards", this::saveCard);
        r.on("v0.1/wallet/balance", this::balance);
        r.on("v0.1/wallet/transactions", this::transactions);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Payment pages

    /**
     * A page of the billing service. path is what follows the base the app was given, e.g. "payment/booking/17",
     * "payment/booking/17/REF9", "payment/modifybooking/40/75.0", "payment/packagebooking/52", "spotii/booking/17",
     * "payment/wallet/12/0/100/REF9"; base is "http://host:port/pay/" or "http://host:port/".
     */
    Backend.Page page(String path, String base) {
        String[] p = path.split("/");
        if (p.length >= 2 && p[0].equals("payment")
                && (p[1].equals("success") || p[1].equals("declined") || p[1].equals("cancelled") || p[1].equals("card_declined"))) {
            return Backend.Page.html(html("Payment " + p[1].replace('_', ' '), ""));
        }
        if (p.length < 3 || !(p[0].equals("payment") || p[0].equals("spotii"))) {
            return declined(base, "unknown", path);
        }
        boolean spotii = p[0].equals("spotii");
        String kind = p[1], id = p[2];
        if (!paid) {
            b.log("Payment page " + path + ": unpaid (declined)");
            return declined(base, kind, id);
        }
        String ref = "";
        boolean ok;
        switch (kind) {
            case "booking":
                ref = p.length > 3 ? p[3] : "";
                ok = payBooking(id, spotii, ref);
                break;
            case "modifybooking":
                ref = p.length > 4 ? p[4] : "";
                ok = p.length > 3 && payModify(id, Json.toDouble(p[3]));
                break;
            case "packagebooking":
                ref = p.length > 3 ? p[3] : "";
                ok = payPackage(id);
                break;
            case "wallet":
                ok = p.length > 4 && topUp(id, Json.toDouble(p[4]));
                break;
            default:
                ok = false;
        }
        if (!ok) return declined(base, kind, id);
        String userId = owner(kind, id);
        if (!spotii && ref.isEmpty() && userId != null && !kind.equals("wallet")) newCard(userId);
        b.log("Payment page " + path + ": paid");
        return Backend.Page.redirect(base + "payment/success?for=" + kind + "&id=" + id,
                html("Payment successful", base + "payment/success?for=" + kind + "&id=" + id));
    }

    private Backend.Page declined(String base, String kind, String id) {
        String to = base + "payment/declined?for=" + kind + "&id=" + id;
        return Backend.Page.redirect(to, html("Payment declined", to));
    }

    private static String html(String title, String link) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + (link.isEmpty() ? "" : "<p><a href=\"" + link + "\">Continue</a></p>") + "</body></html>";
    }

    private boolean payBooking(String id, boolean spotii, String ref) {
        State.Booking k = b.state.bookings.get(id);
        if (k == null || !"Online".equals(k.paymentType)) return false;
        if (!k.awaitingPayment) return true;
        State.Cart c = b.state.carts.get(k.cartId);
        if (c != null && b.scheduling.clash(c) != null) return false;
        b.bookings.paid(k, spotii ? "Spotii" : ref.isEmpty() ? "Card" : "Saved Card");
        return true;
    }

    private boolean payModify(String cartId, double amount) {
        State.Cart c = b.state.carts.get(cartId);
        if (c == null) {
            for (State.Booking k : b.state.bookings.values()) {
                if (cartId.equals(k.lastModifyCartId)) return true;
            }
            return false;
        }
        State.Booking k = b.state.bookings.get(c.bookingId);
        if (k == null || !"Modify".equals(c.type) || b.scheduling.clash(c) != null) return false;
        double extra = b.bookings.extra(k, b.carts.totals(c));
        if (amount < extra - 0.005) return false;
        c.paidExtra = amount;
        b.bookings.applyModify(k, c);
        return true;
    }

    private boolean payPackage(String id) {
        State.UserPackage up = b.packages.purchase(id);
        if (up == null) return false;
        if (!"Complete".equals(up.status)) b.packages.paid(up);
        return true;
    }

    private boolean topUp(String userId, double amount) {
        if (b.accounts.user(userId) == null || amount <= 0) return false;
        walletTx(userId, amount, "Add", "Money added to wallet", "");
        return true;
    }

    private String owner(String kind, String id) {
        switch (kind) {
            case "booking": {
                State.Booking k = b.state.bookings.get(id);
                return k == null ? null : k.userId;
            }
            case "packagebooking": {
                State.UserPackage up = b.packages.purchase(id);
                return up == null ? null : up.userId;
            }
            case "modifybooking":
                for (State.Booking k : b.state.bookings.values()) {
                    if (id.equals(k.lastModifyCartId)) return k.userId;
                }
                return null;
            default:
                return null;
        }
    }

    /** A card paid with on the page (not a saved one) is kept for next time. */
    private void newCard(String userId) {
        State.Card c = new State.Card();
        c.id = b.state.newId();
        c.userId = userId;
        c.cardNo = "XXXX XXXX XXXX " + String.format("%04d", random.nextInt(10000));
        c.referenceNumber = "REF" + c.id;
        c.type = "Visa";
        c.image = "card-visa";
        b.state.cards.add(c);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Saved cards (the user comes from the API token header)

    private State.User tokenUser(Req req) {
        String token = req.authToken();
        return token.isEmpty() ? null : b.state.userByToken(token);
    }

    private Object cards(Req req) {
        State.User u = tokenUser(req);
        if (u == null) return obj("status", "201", "message", "Please log in again", "data", Json.list());
        List<Object> list = new ArrayList<>();
        for (State.Card c : b.state.cards) {
            if (c.userId.equals(u.id)) {
                list.add(obj("id", c.id, "cardNo", c.cardNo, "referenceNumber", c.referenceNumber, "type", c.type,
                        "cardImage", Backend.img(req, c.image)));
            }
        }
        return obj("status", "200", "message", "", "data", list);
    }

    private Object removeCard(Req req) {
        State.User u = tokenUser(req);
        if (u == null) return status(201, "Please log in again");
        String id = req.str("cardId", "id");
        boolean removed = b.state.cards.removeIf(c -> c.id.equals(id) && c.userId.equals(u.id));
        return removed ? ok("message", "Card removed") : status(201, "Card not found");
    }

    private Object saveCard(Req req) {
        State.User u = tokenUser(req);
        if (u == null) return status(201, "Please log in again");
        if (req.str("cardNo").isEmpty() || req.str("referenceNumber").isEmpty()) return status(201, "Card details missing");
        State.Card c = new State.Card();
        c.id = b.state.newId();
        c.userId = u.id;
        c.cardNo = req.str("cardNo");
        c.referenceNumber = req.str("referenceNumber");
        c.type = req.str("type").isEmpty() ? "Card" : req.str("type");
        c.image = "card-" + c.type.toLowerCase(Locale.ROOT);
        b.state.cards.add(c);
        return ok("message", "Card saved");
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Wallet

    void walletTx(String userId, double amount, String type, String title, String bookingId) {
        State.WalletTx t = new State.WalletTx();
        t.id = b.state.newId();
        t.userId = userId;
        t.amount = amount;
        t.walletType = type;
        t.title = title;
        t.bookingId = bookingId;
        t.at = b.state.now();
        b.state.walletTxs.add(t);
    }

    private Object balance(Req req) {
        if (b.accounts.user(req.userId()) == null) return status(201, "User not found");
        return ok("walletBalance", money(b.state.walletBalance(req.userId())));
    }

    private Object transactions(Req req) {
        if (b.accounts.user(req.userId()) == null) return status(201, "User not found");
        List<State.WalletTx> mine = new ArrayList<>();
        for (State.WalletTx t : b.state.walletTxs) {
            if (t.userId.equals(req.userId())) mine.add(t);
        }
        mine.sort(Comparator.comparing((State.WalletTx t) -> t.at).reversed());
        int offset = Math.max(0, req.integer(0, "offset")), limit = Math.max(1, req.integer(10, "limit"));
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < mine.size() && i < offset + limit; i++) {
            State.WalletTx t = mine.get(i);
            page.add(obj("id", t.id, "amount", money(t.amount), "bookingId", t.bookingId,
                    "createdon", Bookings.stamp(t.at), "date", t.at.format(DAY), "time", t.at.format(TIME),
                    "payment_status", "Complete", "referenceId", t.referenceId, "traceId", t.traceId, "status", t.status,
                    "title", t.title, "walletType", t.walletType, "lable", "Add".equals(t.walletType) ? "Credited" : "Debited"));
        }
        return ok("data", page);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Instalments

    /** Ways to pay a total in four parts, as the cart and v0.1/spotii/info give them (search/model/Spotii). */
    static List<Object> spotiiPlan(double total, LocalDate today) {
        double part = Math.round(total * 100 / 4) / 100.0;
        double last = Math.round((total - 3 * part) * 100) / 100.0;
        List<Object> plans = new ArrayList<>();
        String[] titles = {"Monthly", "Bi-weekly", "No Pay Today"};
        for (String title : titles) {
            List<Object> slots = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                LocalDate due = title.equals("Monthly") ? today.plusMonths(i)
                        : title.equals("Bi-weekly") ? today.plusWeeks(2L * i) : today.plusDays(30).plusWeeks(2L * i);
                slots.add(obj("date", due.format(DAY), "price", money(i == 3 ? last : part)));
            }
            plans.add(obj("title", title, "data", slots));
        }
        return plans;
    }
}
