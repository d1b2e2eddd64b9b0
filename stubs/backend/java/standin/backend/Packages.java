// Part of the stand-in for the app's backend (stubs/backend): packages on offer, buying them, scheduling what is left.
package standin.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.backend.Json.money;
import static standin.backend.Json.obj;
import static standin.backend.Json.ok;
import static standin.backend.Json.status;

final class Packages {

    private final Backend b;

    Packages(Backend b) {
        this.b = b;
    }

    void register(Backend r) {
        r.on("offers", this::offers);
        r.on("servicegroups", this::serviceGroups);
        r.on("packagedetails", this::details);
        r.on("buypackage", this::buy);
        r.on("updatepackagebuy", this::commit);
        r.on("v0.1/package/schedule", this::schedule);
        r.on("v0.1/spotii/info", this::spotii);
    }

    LocalDate starts(Catalogue.Pack p) {
        return b.state.startDay.plusDays(p.startsInDays);
    }

    LocalDate ends(Catalogue.Pack p) {
        return b.state.startDay.plusDays(p.endsInDays);
    }

    int sold(Catalogue.Pack p) {
        int n = 0;
        for (State.UserPackage up : b.state.userPackages.values()) {
            if (up.packId.equals(p.id) && "Complete".equals(up.status)) n++;
        }
        return n;
    }

    boolean onSale(Catalogue.Pack p) {
        LocalDate today = b.state.today();
        return !today.isBefore(starts(p)) && !today.isAfter(ends(p)) && sold(p) < p.stock;
    }

    private static int percentOff(Catalogue.Pack p) {
        double price = Json.toDouble(p.price);
        return price <= 0 ? 0 : (int) Math.round(100 - Json.toDouble(p.offerPrice) * 100 / price);
    }

    private List<Catalogue.Found> services(Catalogue.Pack p) {
        List<Catalogue.Found> list = new ArrayList<>();
        for (String id : p.services) {
            Catalogue.Found f = b.catalogue.find(id);
            if (f != null) list.add(f);
        }
        return list;
    }

    /** A package as the home feed shows it (HomePageItems: services as one text). */
    Map<String, Object> packageRow(Req req, Catalogue.Pack p) {
        Map<String, Object> m = packageData(req, p);
        m.put("services", String.join(", ", names(p)));
        return m;
    }

    private List<String> names(Catalogue.Pack p) {
        List<String> names = new ArrayList<>();
        for (Catalogue.Found f : services(p)) names.add(f.service.name);
        return names;
    }

    /** A package as the offers list shows it (PackageResponseModel.PackageData: services as a list). */
    private Map<String, Object> packageData(Req req, Catalogue.Pack p) {
        Catalogue.Salon s = b.catalogue.salon(p.salonId);
        List<Catalogue.Found> found = services(p);
        List<String> ids = new ArrayList<>();
        for (Catalogue.Found f : found) ids.add(f.service.id);
        int off = percentOff(p);
        return obj("id", p.id, "offerId", p.id, "title", p.title, "saloonId", s.id, "salonId", s.id,
                "saloonName", s.name, "saloon_name", s.name, "address", Listings.fullAddress(s),
                "image", Backend.img(req, p.image), "distance", Listings.distance(s, req), "rating", b.listings.rating(s),
                "hashTag", s.hashTag, "safety", s.safety, "discount", String.valueOf(off), "discountText", off + "% OFF",
                "offerPrice", money(Json.toDouble(p.offerPrice)), "totalPrice", money(Json.toDouble(p.price)),
                "offerType", p.offerType, "packageType", p.offerType, "packageLeft", String.valueOf(Math.max(0, p.stock - sold(p))),
                "serviceId", String.join(",", ids), "serviceGroupName", found.isEmpty() ? "" : found.get(0).group.title,
                "serviceGroupImage", found.isEmpty() ? "" : Backend.img(req, found.get(0).group.image),
                "instantBookingConfirm", s.instantBookingConfirm, "exclusiveOffer", p.exclusive,
                "packageDiscount", String.valueOf(off), "packageTotalPrice", money(Json.toDouble(p.price)),
                "packageDiscountPrice", money(Json.toDouble(p.offerPrice)), "businessCategory", s.businessCategory,
                "taxRate", "0", "tax_calculate", "Include Tax", "startDate", starts(p).toString(),
                "endDate", ends(p).toString(), "services", names(p));
    }

    private Object offers(Req req) {
        String cat = req.str("cat_id");
        String groups = req.str("category");
        List<Catalogue.Pack> list = new ArrayList<>();
        for (Catalogue.Pack p : b.catalogue.packages) {
            Catalogue.Salon s = b.catalogue.salon(p.salonId);
            if (!onSale(p) || (!cat.isEmpty() && !s.cats.contains(cat))) continue;
            if ("1".equals(req.str("todayDeal")) && !"Yes".equalsIgnoreCase(p.todayDeal)) continue;
            if ("1".equals(req.str("exclusiveOffer")) && !"Yes".equalsIgnoreCase(p.exclusive)) continue;
            if ("1".equals(req.str("ayurvedic")) && !"Yes".equalsIgnoreCase(p.ayurvedic)) continue;
            if ("1".equals(req.str("amonia")) && !"Yes".equalsIgnoreCase(p.amonia)) continue;
            if (!groups.isEmpty() && !inGroups(p, groups)) continue;
            list.add(p);
        }
        if (!Double.isNaN(req.lat()) && !Double.isNaN(req.lng())) {
            list.sort(Comparator.comparingDouble(p -> {
                double d = Listings.km(b.catalogue.salon(p.salonId), req.lat(), req.lng());
                return Double.isNaN(d) ? 0 : d;
            }));
        }
        List<Object> rows = new ArrayList<>();
        for (Catalogue.Pack p : list) rows.add(packageData(req, p));
        // Then the service offers (a percentage off one service, booked at the salon); the package-only filters
        // (today's deal, exclusive, ayurvedic, ammonia-free) leave them out.
        boolean packageOnly = "1".equals(req.str("todayDeal")) || "1".equals(req.str("exclusiveOffer"))
                || "1".equals(req.str("ayurvedic")) || "1".equals(req.str("amonia"));
        for (Catalogue.Salon s : b.catalogue.salons) {
            if (packageOnly || (!cat.isEmpty() && !s.cats.contains(cat))) continue;
            for (Catalogue.Group g : s.groups) {
                if (!groups.isEmpty() && Arrays.stream(groups.split(",")).noneMatch(id -> groupTitle(id.trim()).equalsIgnoreCase(g.title))) continue;
                for (Catalogue.Service v : g.services) {
                    if (v.offerPercent > 0) rows.add(serviceOffer(req, s, g, v));
                }
            }
        }
        return ok("data", rows);
    }

    /** A service offer as the offers list shows it (PackageResponseModel.PackageData with offerType "Service Offer"). */
    private Map<String, Object> serviceOffer(Req req, Catalogue.Salon s, Catalogue.Group g, Catalogue.Service v) {
        return obj("id", v.id, "offerId", v.id, "title", v.name, "saloonId", s.id, "salonId", s.id,
                "saloonName", s.name, "saloon_name", s.name, "address", Listings.fullAddress(s),
                "image", Backend.img(req, g.image), "distance", Listings.distance(s, req), "rating", b.listings.rating(s),
                "hashTag", s.hashTag, "safety", s.safety, "discount", String.valueOf(v.offerPercent),
                "discountText", v.offerPercent + "% OFF", "offerPrice", money(v.offerPrice("Short")),
                "totalPrice", money(v.basePrice("Short")), "offerType", "Service Offer", "packageType", "Service Offer",
                "packageLeft", "", "serviceId", g.id, "serviceGroupName", g.title, "serviceGroupImage", Backend.img(req, g.image),
                "instantBookingConfirm", s.instantBookingConfirm, "exclusiveOffer", "No", "businessCategory", s.businessCategory,
                "services", List.of(v.name));
    }

    /** Whether one of the package's services is in a group named like one of the given group ids. */
    private boolean inGroups(Catalogue.Pack p, String groupIds) {
        for (String id : groupIds.split(",")) {
            String title = groupTitle(id.trim());
            for (Catalogue.Found f : services(p)) {
                if (f.group.title.equalsIgnoreCase(title)) return true;
            }
        }
        return false;
    }

    private String groupTitle(String groupId) {
        for (Catalogue.Salon s : b.catalogue.salons) {
            Catalogue.Group g = s.group(groupId);
            if (g != null) return g.title;
        }
        return "";
    }

    /** The service groups the packages cover, one per name. */
    private Object serviceGroups(Req req) {
        Map<String, Object> byTitle = new LinkedHashMap<>();
        for (Catalogue.Pack p : b.catalogue.packages) {
            for (Catalogue.Found f : services(p)) {
                byTitle.putIfAbsent(f.group.title.toLowerCase(Locale.ROOT), obj("id", f.group.id, "title", f.group.title));
            }
        }
        return ok("data", new ArrayList<>(byTitle.values()));
    }

    /** The user's latest paid purchase of this package that is still usable, or null. */
    private State.UserPackage owned(String userId, Catalogue.Pack p) {
        State.UserPackage found = null;
        for (State.UserPackage up : b.state.userPackages.values()) {
            if (up.userId.equals(userId) && up.packId.equals(p.id) && "Complete".equals(up.status)
                    && !up.end.isBefore(b.state.today()) && up.remaining() > 0) {
                found = up;
            }
        }
        return found;
    }

    private Object details(Req req) {
        Catalogue.Pack p = b.catalogue.pack(req.str("packageId", "offerId"));
        if (p == null) return status(201, "Package not found");
        State.UserPackage up = owned(req.userId(), p);
        if (up == null && !onSale(p)) return status(204, "This package has expired");
        Catalogue.Salon s = b.catalogue.salon(p.salonId);
        List<Object> services = new ArrayList<>();
        int priority = 0;
        for (Catalogue.Found f : services(p)) {
            int left = up == null ? 1 : up.left.getOrDefault(f.service.id, 0);
            services.add(obj("serviceId", f.group.id, "service", f.group.title, "subserviceId", f.service.id,
                    "subservice", f.service.name, "estimated_hour", String.valueOf(f.service.minutes / 60),
                    "estimated_minutes", String.valueOf(f.service.minutes % 60), "priority", String.valueOf(++priority),
                    "price", money(f.service.basePrice("Short")), "left", String.valueOf(left)));
        }
        Map<String, Object> data = packageData(req, p);
        data.putAll(obj("saloonName", s.name, "address2", s.address2, "spotiiGateway", s.spotiiGateway,
                "currency", b.catalogue.currency, "bank_emis", b.listings.bankEmis(req, s), "services", services,
                "userPackage", up == null ? obj("id", "", "cartTotal", money(Json.toDouble(p.offerPrice)))
                        : obj("id", up.id, "cartTotal", money(up.cartTotal), "totalPrice", money(up.totalPrice),
                        "startDate", up.start.toString(), "endDate", up.end.toString(),
                        "servicesLeft", String.valueOf(up.remaining()))));
        if (up != null) {
            data.put("startDate", up.start.toString());
            data.put("endDate", up.end.toString());
        }
        return ok("data", data);
    }

    private Object buy(Req req) {
        Catalogue.Pack p = b.catalogue.pack(req.str("offerId", "packageId"));
        State.User u = b.accounts.user(req.userId());
        if (p == null || u == null) return status(201, "Package or user not found");
        if (!onSale(p)) return status(204, "This package has expired");
        State.UserPackage up = new State.UserPackage();
        up.id = b.state.newId();
        up.userId = u.id;
        up.packId = p.id;
        up.salonId = p.salonId;
        up.cartTotal = Json.toDouble(p.offerPrice);
        double due = up.cartTotal;
        String promo = req.str("promoCode");
        if (!promo.isEmpty()) {
            Catalogue.Promo code = b.catalogue.promo(promo);
            Map<String, Object> refused = b.codes.refusal(code, u.id, null, due, "");
            if (refused != null) return refused;
            up.promoCode = code.code;
            up.promoPrice = Codes.discount(code, due);
            due -= up.promoPrice;
        }
        String gift = req.str("offerCode", "giftCode");
        if (!gift.isEmpty()) {
            Catalogue.Gift g = b.catalogue.gift(gift);
            String usedBy = g == null ? null : b.state.giftUses.get(g.code.toUpperCase());
            if (g == null || usedBy != null || b.codes.giftExpiry(g).isBefore(b.state.today())) {
                return status(201, "Sorry! The giftcode entered is not valid");
            }
            up.giftCode = g.code;
            up.giftPrice = Math.min(Json.toDouble(g.amount), due);
            due -= up.giftPrice;
        }
        up.totalPrice = Math.max(0, Math.round(due * 100) / 100.0);
        up.purchasedOn = Bookings.stamp(b.state.now());
        up.start = b.state.today();
        up.end = up.start.plusDays(p.validDays);
        for (String id : p.services) up.left.put(id, 1);
        b.state.userPackages.put(up.id, up);
        return ok("message", "Package reserved", "id", up.id, "bookingId", up.id, "totalPrice", money(up.totalPrice),
                "data", obj("id", up.id, "bookingId", up.id, "totalPrice", money(up.totalPrice)));
    }

    /** The purchase is paid: codes counted, the package the user's. */
    void paid(State.UserPackage up) {
        up.status = "Complete";
        if (!up.promoCode.isEmpty()) b.codes.recordPromo(up.promoCode, up.userId, up.id);
        if (!up.giftCode.isEmpty()) b.state.giftUses.putIfAbsent(up.giftCode.toUpperCase(), up.id);
    }

    /** Completes a purchase that costs nothing; one that costs money is completed only by the payment page. */
    private Object commit(Req req) {
        State.UserPackage up = b.state.userPackages.get(req.str("bookingId", "id"));
        if (up == null || (!req.userId().isEmpty() && !up.userId.equals(req.userId()))) return status(201, "Purchase not found");
        if ("Complete".equals(up.status)) return ok("message", "Package purchased");
        if (up.totalPrice >= 1) return status(201, "Payment pending");
        paid(up);
        return ok("message", "Package purchased");
    }

    private Object schedule(Req req) {
        State.UserPackage up = b.state.userPackages.get(req.str("packageId"));
        if (up == null || !"Complete".equals(up.status) || (!req.userId().isEmpty() && !up.userId.equals(req.userId()))) {
            return status(201, "Package not found");
        }
        if (up.end.isBefore(b.state.today())) return status(204, "This package has expired");
        if (up.remaining() == 0) return status(201, "All services of this package are used");
        String deviceId = req.deviceId();
        if (deviceId.isEmpty()) return status(201, "Device not known");
        State.Cart c = b.carts.newCart(deviceId, up.userId, up.salonId, "Package");
        c.userPackageId = up.id;
        int priority = 0;
        for (Map.Entry<String, Integer> e : up.left.entrySet()) {
            Catalogue.Found f = b.catalogue.find(e.getKey());
            if (f == null || e.getValue() <= 0) continue;
            State.Line l = new State.Line();
            l.id = b.state.newId();
            l.groupId = f.group.id;
            l.subserviceId = f.service.id;
            l.minutes = f.service.minutes;
            l.priority = ++priority;
            c.lines.add(l);
        }
        return b.carts.reply(req, c);
    }

    private Object spotii(Req req) {
        double price = req.num("price");
        if (Double.isNaN(price) || price <= 0) return status(201, "Price required");
        return ok("data", Payments.spotiiPlan(price, b.state.today()));
    }

    /** Used by the payment page for the purchase in a packagebooking URL. */
    State.UserPackage purchase(String id) {
        return b.state.userPackages.get(id);
    }
}
