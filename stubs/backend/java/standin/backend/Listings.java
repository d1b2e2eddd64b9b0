// Part of the stand-in for the app's backend (stubs/backend): home feed, salon lists, salon details, ratings.
package standin.backend;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static standin.backend.Json.money;
import static standin.backend.Json.obj;
import static standin.backend.Json.ok;
import static standin.backend.Json.status;

final class Listings {

    private static final int PAGE = 10;

    private final Backend b;

    Listings(Backend b) {
        this.b = b;
    }

    void register(Backend r) {
        r.on("v0.2/home", this::home);
        r.on("allsaloons", this::allSalons);
        r.on("v0.1/salon/spa/clinics", this::salonsOfKind);
        r.on("v0.1/pupular/service/merchants", this::popularServiceSalons);
        r.on("v0.1/bank/promocode/merchants", this::bankPromoSalons);
        r.on("brandsaloons", this::brandSalons);
        r.on("v0.1/banners/salons", this::bannerSalons);
        r.on("v0.1/salon/details", this::salonDetails);
        r.on("v0.1/salon/ratings", this::ratings);
        r.on("saloonservices", this::serviceGroups);
        r.on("saloonservicedetails", this::serviceGroupPrices);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Shared salon facts

    /** Kilometres from the given point, or NaN when the point is unknown. */
    static double km(Catalogue.Salon s, double lat, double lng) {
        if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) return Double.NaN;
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(Json.toDouble(s.latitude));
        double dLa = la2 - la1, dLo = Math.toRadians(Json.toDouble(s.longitude) - lng);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String distance(Catalogue.Salon s, Req req) {
        double d = km(s, req.lat(), req.lng());
        return Double.isNaN(d) ? "" : String.format(Locale.US, "%.1f km", d);
    }

    /** The seed rating merged with the ratings users gave, one decimal; "0" for a salon nobody rated. */
    String rating(Catalogue.Salon s) {
        double sum = Json.toDouble(s.rating) * s.ratings;
        int n = s.ratings;
        for (State.Feedback f : b.state.ratings.getOrDefault(s.id, List.of())) {
            sum += Json.toDouble(f.rating);
            n++;
        }
        return n == 0 ? "0" : String.format(Locale.US, "%.1f", sum / n);
    }

    int ratingCount(Catalogue.Salon s) {
        return s.ratings + b.state.ratings.getOrDefault(s.id, List.of()).size();
    }

    boolean openNow(Catalogue.Salon s) {
        LocalDateTime now = b.state.now();
        int minute = now.getHour() * 60 + now.getMinute();
        return !s.closedDays.contains(now.getDayOfWeek().getValue())
                && minute >= Scheduling.minutes(s.opens) && minute < Scheduling.minutes(s.closes);
    }

    private static String days(Catalogue.Salon s) {
        if (s.closedDays.isEmpty()) return "Open all week";
        StringBuilder sb = new StringBuilder("Closed on ");
        for (int i = 0; i < s.closedDays.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(DayOfWeek.of(s.closedDays.get(i)).getDisplayName(TextStyle.FULL, Locale.US));
        }
        return sb.toString();
    }

    /** The best offer of the salon's services, as a short text; "" when none has one. */
    private static String offerText(Catalogue.Salon s) {
        int best = 0;
        for (Catalogue.Group g : s.groups) {
            for (Catalogue.Service v : g.services) best = Math.max(best, v.offerPercent);
        }
        return best > 0 ? "Up to " + best + "% off" : "";
    }

    /** The percentage of the bank offer that holds at the salon (BankPromoAdapter shows it as "15% OFF"). */
    private String bankDiscount(Catalogue.Salon s) {
        for (Catalogue.Promo p : b.catalogue.promoCodes) {
            if (p.bank() && p.bankSalons.contains(s.id)) return p.discountRate;
        }
        return "";
    }

    private static String catName(String catId) {
        switch (catId) {
            case "1": return "Men";
            case "4": return "At Home";
            default: return "Women";
        }
    }

    static String fullAddress(Catalogue.Salon s) {
        return s.address + ", " + s.address2;
    }

    /** One row of the salon lists (salonmodel.Datum). */
    Map<String, Object> salonRow(Req req, Catalogue.Salon s) {
        String cat = req.str("cat_id").isEmpty() || !s.cats.contains(req.str("cat_id")) ? s.cat_id : req.str("cat_id");
        boolean clinic = "Clinic".equalsIgnoreCase(s.businessCategory);
        return obj("id", s.id, "saloon_name", s.name, "name", s.name, "clinic_name", clinic ? s.name : "",
                "image", Backend.img(req, s.image), "address", s.address, "address2", s.address2,
                "latitude", s.latitude, "longitude", s.longitude, "distance", distance(s, req),
                "rating", rating(s), "overallrating", ratingCount(s), "googleRating", "", "hashTag", s.hashTag,
                "safety", s.safety, "cat_id", cat, "cat_name", catName(cat), "businessCategory", s.businessCategory,
                "instantBookingConfirm", s.instantBookingConfirm, "homeservice", s.homeService,
                "online_booking", s.onlineBooking, "availability", openNow(s) ? "Open" : "Closed", "days", days(s),
                "bookmark", "0", "bankDiscount", bankDiscount(s), "offers", offerText(s), "incentive_program", "No",
                "is_diamond", "0");
    }

    /** One salon tile of the home feed (HomePageItems). */
    private Map<String, Object> salonTile(Req req, Catalogue.Salon s) {
        return obj("id", s.id, "saloonId", s.id, "salonId", s.id, "saloon_name", s.name, "title", s.name,
                "image", Backend.img(req, s.image), "rating", rating(s), "hashTag", s.hashTag, "safety", s.safety,
                "distance", distance(s, req), "address", fullAddress(s), "latitude", s.latitude, "longitude", s.longitude,
                "online_booking", s.onlineBooking, "businessCategory", s.businessCategory, "type", s.businessCategory,
                "instantBookingConfirm", s.instantBookingConfirm, "homeservice", s.homeService, "googleRating", "",
                "description", s.aboutus, "taxRate", b.catalogue.taxRate, "tax_calculate", b.catalogue.taxType);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Home

    private Object home(Req req) {
        String cat = req.str("cat_id").isEmpty() ? "2" : req.str("cat_id");
        List<Object> sections = new ArrayList<>();
        List<Catalogue.Salon> salons = new ArrayList<>();
        for (Catalogue.Salon s : b.catalogue.salons) {
            if (s.cats.contains(cat)) salons.add(s);
        }

        section(sections, "DrasalorTopBanner", "", banners(req, cat, "DrasalorTopBanner"));

        List<Object> online = new ArrayList<>();
        for (Catalogue.Salon s : salons) {
            if (s.isYes(s.onlineBooking) && !"Clinic".equalsIgnoreCase(s.businessCategory)) online.add(salonTile(req, s));
        }
        section(sections, "DrasalorOnlineSalons", "Book Online", online);

        List<Object> recent = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        List<State.Booking> mine = new ArrayList<>(b.state.bookings.values());
        mine.sort(Comparator.comparing((State.Booking x) -> x.createdOn).reversed());
        for (State.Booking k : mine) {
            Catalogue.Salon s = b.catalogue.salon(k.salonId);
            if (k.userId.equals(req.userId()) && !k.awaitingPayment && s != null && s.cats.contains(cat) && seen.add(s.id)) {
                recent.add(salonTile(req, s));
            }
        }
        section(sections, "RecentVisited", "Recently Visited", recent);

        section(sections, "DrasalorPackages", "Packages", packageTiles(req, salons, false));
        section(sections, "DrasalorMiddleBanner", "", banners(req, cat, "DrasalorMiddleBanner"));

        List<Catalogue.Salon> top = new ArrayList<>(salons);
        top.removeIf(s -> Json.toDouble(rating(s)) == 0);
        top.sort(Comparator.comparingDouble((Catalogue.Salon s) -> Json.toDouble(rating(s))).reversed());
        List<Object> topTiles = new ArrayList<>();
        for (Catalogue.Salon s : top) topTiles.add(salonTile(req, s));
        section(sections, "DrasalorTopRatedSalons", "Top Rated", topTiles);

        List<Object> clinics = new ArrayList<>();
        for (Catalogue.Salon s : salons) {
            if ("Clinic".equalsIgnoreCase(s.businessCategory)) clinics.add(salonTile(req, s));
        }
        section(sections, "DrasalorOnlineClinics", "Clinics", clinics);

        List<Object> offers = new ArrayList<>();
        for (Catalogue.Salon s : salons) {
            for (Catalogue.Group g : s.groups) {
                for (Catalogue.Service v : g.services) {
                    if (v.offerPercent <= 0) continue;
                    Map<String, Object> tile = salonTile(req, s);
                    tile.putAll(obj("id", v.id, "offerId", v.id, "title", v.name, "image", Backend.img(req, g.image),
                            "discount", String.valueOf(v.offerPercent), "discountText", v.offerPercent + "% OFF",
                            "offerType", "Service Offer", "totalPrice", money(v.basePrice("Short")),
                            "offerPrice", money(v.offerPrice("Short")), "exclusiveOffer", "No"));
                    offers.add(tile);
                }
            }
        }
        section(sections, "DrasalorOffers", "Offers", offers);

        List<Object> brands = new ArrayList<>();
        for (Catalogue.Brand br : b.catalogue.brands) {
            brands.add(obj("id", br.id, "title", br.title, "image", Backend.img(req, br.image)));
        }
        section(sections, "DrasalorBrands", "Brands", brands);

        List<Object> categories = new ArrayList<>();
        for (Catalogue.Tile t : b.catalogue.categories) {
            if (t.cats.contains(cat)) categories.add(obj("id", t.id, "title", t.title, "image", Backend.img(req, t.image)));
        }
        section(sections, "DrasalorCategories", "Categories", categories);

        List<Object> popular = new ArrayList<>();
        for (Catalogue.Tile t : b.catalogue.popularServices) {
            if (t.cats.contains(cat)) popular.add(obj("id", t.id, "title", t.title, "image", Backend.img(req, t.image)));
        }
        section(sections, "PopularServices", "Popular Services", popular);

        List<Object> banks = new ArrayList<>();
        for (Catalogue.Promo p : b.catalogue.promoCodes) {
            if (p.bank()) banks.add(obj("id", p.id, "title", p.title, "logo", Backend.img(req, p.image), "image", Backend.img(req, p.image)));
        }
        section(sections, "BankPromocodes", "Bank Offers", banks);

        List<Object> instant = new ArrayList<>();
        for (Catalogue.Salon s : salons) {
            if (s.isYes(s.instantBookingConfirm)) instant.add(salonTile(req, s));
        }
        section(sections, "InstantBookings", "Instant Booking", instant);

        section(sections, "DrasalorNearByOffers", "Offers Near You", packageTiles(req, salons, true));
        section(sections, "DrasalorBottomBanner", "", banners(req, cat, "DrasalorBottomBanner"));
        return ok("data", sections);
    }

    private static void section(List<Object> sections, String type, String title, List<Object> items) {
        if (!items.isEmpty()) sections.add(obj("type", type, "title", title, "items", items));
    }

    private List<Object> banners(Req req, String cat, String type) {
        List<Object> list = new ArrayList<>();
        for (Catalogue.Banner bn : b.catalogue.banners) {
            if (bn.type.equals(type) && bn.cats.contains(cat)) {
                list.add(obj("id", bn.id, "title", bn.title, "image", Backend.img(req, bn.image),
                        "landingImage", Backend.img(req, bn.image), "description", bn.description, "type", bn.type));
            }
        }
        return list;
    }

    private List<Object> packageTiles(Req req, List<Catalogue.Salon> salons, boolean nearestFirst) {
        List<Catalogue.Pack> packs = new ArrayList<>();
        for (Catalogue.Pack p : b.catalogue.packages) {
            Catalogue.Salon s = b.catalogue.salon(p.salonId);
            if (salons.contains(s) && b.packages.onSale(p)) packs.add(p);
        }
        if (nearestFirst) {
            packs.sort(Comparator.comparingDouble(p -> {
                double d = km(b.catalogue.salon(p.salonId), req.lat(), req.lng());
                return Double.isNaN(d) ? 0 : d;
            }));
        }
        List<Object> list = new ArrayList<>();
        for (Catalogue.Pack p : packs) list.add(b.packages.packageRow(req, p));
        return list;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Salon lists

    /** Filters of CartConstant's filter list, by id. */
    private boolean passes(Catalogue.Salon s, Req req, String filterId) {
        switch (filterId.trim()) {
            case "1": return Json.toDouble(rating(s)) > 3.5;
            case "2": {
                double d = km(s, req.lat(), req.lng());
                return !Double.isNaN(d) && d <= 1;
            }
            case "3": return s.isYes(s.parking);
            case "4": return Scheduling.minutes(s.opens) < 9 * 60;
            case "5": return Scheduling.minutes(s.closes) > 18 * 60;
            case "6": return s.isYes(s.safety);
            case "7": return s.cats.contains("1");
            case "8": return s.cats.contains("2");
            case "9": return s.isYes(s.expressBooking);
            case "15": return s.isYes(s.instantBookingConfirm);
            default: return true;
        }
    }

    private boolean matches(Catalogue.Salon s, String search) {
        if (search.isEmpty()) return true;
        String q = search.toLowerCase(Locale.ROOT);
        if (s.name.toLowerCase(Locale.ROOT).contains(q) || fullAddress(s).toLowerCase(Locale.ROOT).contains(q)
                || s.businessCategory.toLowerCase(Locale.ROOT).contains(q)) {
            return true;
        }
        for (Catalogue.Group g : s.groups) {
            if (g.title.toLowerCase(Locale.ROOT).contains(q)) return true;
            for (Catalogue.Service v : g.services) {
                if (v.name.toLowerCase(Locale.ROOT).contains(q)) return true;
            }
        }
        return false;
    }

    /** Applies category, search, filters, sort and paging to the salons that pass the given test. */
    private Object salonPage(Req req, boolean byCategory, Predicate<Catalogue.Salon> test) {
        String cat = req.str("cat_id");
        List<Catalogue.Salon> list = new ArrayList<>();
        for (Catalogue.Salon s : b.catalogue.salons) {
            if (byCategory && !cat.isEmpty() && !s.cats.contains(cat)) continue;
            if (!test.test(s) || !matches(s, req.str("search"))) continue;
            boolean ok = true;
            for (String f : req.str("filter").split(",")) {
                if (!f.trim().isEmpty() && !passes(s, req, f)) ok = false;
            }
            if (ok) list.add(s);
        }
        if ("High".equalsIgnoreCase(req.str("rating"))) {
            list.sort(Comparator.comparingDouble((Catalogue.Salon s) -> Json.toDouble(rating(s))).reversed());
        } else if (!Double.isNaN(req.lat()) && !Double.isNaN(req.lng())) {
            list.sort(Comparator.comparingDouble(s -> km(s, req.lat(), req.lng())));
        }
        int offset = Math.max(0, req.integer(0, "offset"));
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < list.size() && i < offset + PAGE; i++) page.add(salonRow(req, list.get(i)));
        return ok("data", page);
    }

    private Object allSalons(Req req) {
        String type = req.str("type");
        if (type.equalsIgnoreCase("DrasalorOnlineClinics")) {
            return salonPage(req, true, s -> "Clinic".equalsIgnoreCase(s.businessCategory));
        }
        if (type.equalsIgnoreCase("InstantBookings")) return salonPage(req, true, s -> s.isYes(s.instantBookingConfirm));
        if (type.equalsIgnoreCase("DrasalorTopRatedSalons")) {
            // As the home section's Top Rated: the rated salons, best first.
            req.body.addProperty("rating", "High");
            return salonPage(req, true, s -> Json.toDouble(rating(s)) > 0);
        }
        return salonPage(req, true, s -> s.isYes(s.onlineBooking));
    }

    private Object salonsOfKind(Req req) {
        String type = req.str("type");
        if (type.equalsIgnoreCase("At Home")) return salonPage(req, false, s -> s.isYes(s.homeService));
        for (String kind : new String[] {"Salon", "Spa", "Clinic"}) {
            if (type.equalsIgnoreCase(kind)) return salonPage(req, true, s -> kind.equalsIgnoreCase(s.businessCategory));
        }
        return salonPage(req, true, s -> true);
    }

    private Object popularServiceSalons(Req req) {
        Catalogue.Tile tile = null;
        for (Catalogue.Tile t : b.catalogue.popularServices) {
            if (t.id.equals(req.str("popular_service_id", "pop_service_id"))) tile = t;
        }
        if (tile == null) return ok("data", Json.list());
        String match = tile.match.toLowerCase(Locale.ROOT);
        return salonPage(req, true, s -> {
            for (Catalogue.Group g : s.groups) {
                for (Catalogue.Service v : g.services) {
                    if (v.name.toLowerCase(Locale.ROOT).contains(match)) return true;
                }
            }
            return false;
        });
    }

    private Object bankPromoSalons(Req req) {
        Catalogue.Promo p = b.catalogue.promoById(req.str("bankpromo_id", "bank_promo_id"));
        if (p == null) return ok("data", Json.list());
        return salonPage(req, true, s -> p.bankSalons.contains(s.id));
    }

    private Object brandSalons(Req req) {
        Catalogue.Brand br = b.catalogue.brand(req.str("brandId", "brand_id"));
        if (br == null) return ok("data", Json.list());
        return salonPage(req, false, s -> br.salons.contains(s.id));
    }

    private Object bannerSalons(Req req) {
        Catalogue.Banner bn = b.catalogue.banner(req.str("bannerId", "banner_id"));
        if (bn == null) return ok("data", Json.list());
        return salonPage(req, false, s -> bn.salons.contains(s.id));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Salon details

    /** One service as the salon screen lists it (salondetailmodel.ServiceList). */
    Map<String, Object> serviceRow(Req req, Catalogue.Salon s, Catalogue.Group g, Catalogue.Service v, int priority) {
        boolean offer = v.offerPercent > 0;
        boolean hair = v.byHairLength();
        return obj("id", v.id, "subserviceId", v.id, "serviceId", g.id, "serviceGroupId", g.id, "service_group_id", g.id,
                "service", v.name, "title", v.name, "type", "service", "image", Backend.img(req, g.image),
                "price", money(v.basePrice("Short")), "offerPrice", money(v.offerPrice("Short")),
                "totalPrice", money(v.basePrice("Short")), "offerApplied", offer ? 1 : 0, "offerId", offer ? v.id : "",
                "offerExpired", offer ? b.state.today().plusDays(30).toString() : "", "offerType", offer ? "Service Offer" : "",
                "percentage", String.valueOf(v.offerPercent), "discount", String.valueOf(v.offerPercent),
                "discountText", offer ? v.offerPercent + "% OFF" : "", "currency", b.catalogue.currency,
                "estimated_hour", String.valueOf(v.minutes / 60), "estimated_minutes", String.valueOf(v.minutes % 60),
                "longhairCheck", hair ? "1" : "0", "shortprice", money(v.basePrice("Short")),
                "mediumprice", money(v.basePrice("Medium")), "longprice", money(v.basePrice("Long")),
                "extralongprice", money(v.basePrice("ExtraLong")), "homeservice", v.atHome,
                "homeserviceprice", Json.nz(v.homePrice), "atHome", v.atHome, "atSalon", v.atSalon, "notes", v.notes,
                "priority", String.valueOf(priority), "packageLeft", "",
                "instant_booking_info", s.isYes(s.instantBookingConfirm) ? "Instant confirmation" : "Confirmed by the salon");
    }

    List<Object> bankEmis(Req req, Catalogue.Salon s) {
        List<Object> list = new ArrayList<>();
        if (!s.bankEmis) return list;
        for (Catalogue.Bank bank : b.catalogue.banks) {
            List<Object> emis = new ArrayList<>();
            for (Catalogue.Emi e : bank.emis) {
                emis.add(obj("duration", e.duration, "interest_rate", e.interest_rate, "min_order_value", e.min_order_value,
                        "processing_fee", e.processing_fee, "processing_fee_type", e.processing_fee_type));
            }
            list.add(obj("id", bank.id, "title", bank.title, "logo", Backend.img(req, bank.logo),
                    "installment_note", bank.note, "customer_support_email", bank.email,
                    "customer_support_mobile", bank.mobile, "emis", emis));
        }
        return list;
    }

    private Object salonDetails(Req req) {
        Catalogue.Salon s = b.catalogue.salon(req.str("salonId", "saloon_id", "salon_id"));
        if (s == null) return status(201, "Salon not found");
        String userId = req.userId();
        List<Object> groups = new ArrayList<>();
        List<Object> offers = new ArrayList<>();
        int priority = 0;
        for (Catalogue.Group g : s.groups) {
            List<Object> rows = new ArrayList<>();
            for (Catalogue.Service v : g.services) {
                Map<String, Object> row = serviceRow(req, s, g, v, ++priority);
                rows.add(row);
                if (v.offerPercent > 0) offers.add(row);
            }
            groups.add(obj("id", g.id, "title", g.title, "image", Backend.img(req, g.image), "services", rows));
        }
        List<Object> recent = new ArrayList<>();
        if (!userId.isEmpty()) {
            Set<String> ids = new LinkedHashSet<>();
            for (State.Booking k : b.state.bookings.values()) {
                if (k.userId.equals(userId) && k.salonId.equals(s.id) && !k.awaitingPayment) {
                    for (State.BookedLine l : k.lines) ids.add(l.subserviceId);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (String id : ids) {
                Catalogue.Found f = b.catalogue.find(id);
                if (f != null && f.salon == s) rows.add(serviceRow(req, s, f.group, f.service, rows.size() + 1));
            }
            if (!rows.isEmpty()) recent.add(obj("id", "recent", "title", "Recently Booked", "services", rows));
        }
        List<Object> gallery = new ArrayList<>();
        for (String name : s.gallery) gallery.add(Backend.img(req, name));
        List<Object> promos = new ArrayList<>();
        for (String p : s.promos) promos.add(obj("name", p));
        List<Object> professionals = new ArrayList<>();
        for (Catalogue.Professional p : s.professionals) {
            professionals.add(obj("id", p.id, "username", p.name, "name", p.name, "designation", p.designation,
                    "image", Backend.img(req, p.image)));
        }
        Map<String, Object> data = obj("id", s.id, "saloon_name", s.name, "name", s.name, "hashTag", s.hashTag,
                "safety", s.safety, "address", s.address, "address2", s.address2, "distance", distance(s, req),
                "rating", rating(s), "overallrating", String.valueOf(ratingCount(s)),
                "availability", openNow(s) ? "Open" : "Closed", "days", days(s), "image", Backend.img(req, s.image),
                "gallery", gallery, "cat_id", s.cat_id, "businessCategory", s.businessCategory,
                "instantBookingConfirm", s.instantBookingConfirm, "spotiiGateway", s.spotiiGateway,
                "expressBooking", s.expressBooking, "skip_stylist_only", s.skipStylistOnly,
                "homeservice", s.homeService, "homeBookingPrice", s.homeBookingPrice, "ccAccepted", s.ccAccepted,
                "aboutus", s.aboutus, "parking", s.parking, "wifiAvailable", s.wifi, "mobile", s.mobile,
                "website", s.website, "latitude", s.latitude, "longitude", s.longitude, "currency", b.catalogue.currency,
                "is_diamond", "0", "openTime", Scheduling.clock(Scheduling.minutes(s.opens)),
                "closeTime", Scheduling.clock(Scheduling.minutes(s.closes)), "bank_emis", bankEmis(req, s),
                "promos", promos, "offers", offers, "recentServices", recent, "services", groups,
                "professionals", professionals);
        return ok("data", data);
    }

    private Object ratings(Req req) {
        Catalogue.Salon s = b.catalogue.salon(req.str("salonId", "saloon_id", "salon_id"));
        if (s == null) return status(201, "Salon not found");
        List<Object> list = new ArrayList<>();
        List<State.Feedback> given = new ArrayList<>(b.state.ratings.getOrDefault(s.id, List.of()));
        given.sort(Comparator.comparing((State.Feedback f) -> f.createdOn).reversed());
        for (State.Feedback f : given) {
            State.User u = b.state.users.get(f.userId);
            String name = u == null ? "Guest" : (u.firstName + " " + u.lastName).trim();
            list.add(obj("username", name, "rating", f.rating, "reason", f.reason, "createdon", f.createdOn));
        }
        for (Catalogue.Review r : s.reviews) {
            String at = b.state.now().minusDays(r.daysAgo).withNano(0).toString().replace('T', ' ');
            list.add(obj("username", r.username, "rating", r.rating, "reason", r.reason, "createdon", at));
        }
        return ok("data", list);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // The older service menu screens

    private Object serviceGroups(Req req) {
        Catalogue.Salon s = b.catalogue.salon(req.str("saloon_id", "salonId"));
        if (s == null) return status(201, "Salon not found");
        List<Object> list = new ArrayList<>();
        for (Catalogue.Group g : s.groups) list.add(obj("id", g.id, "service", g.title, "image", Backend.img(req, g.image)));
        return ok("data", list);
    }

    private Object serviceGroupPrices(Req req) {
        Catalogue.Salon s = b.catalogue.salon(req.str("saloon_id", "salonId"));
        Catalogue.Group g = s == null ? null : s.group(req.str("service_id", "serviceId"));
        if (g == null) return status(201, "Service not found");
        List<Object> list = new ArrayList<>();
        int priority = 0;
        for (Catalogue.Service v : g.services) {
            boolean offer = v.offerPercent > 0;
            list.add(obj("id", v.id, "service", v.name, "estimated_hour", String.valueOf(v.minutes / 60),
                    "estimated_minutes", String.valueOf(v.minutes % 60), "currency", b.catalogue.currency,
                    "price", money(v.basePrice("Short")), "homeserviceprice", Json.nz(v.homePrice),
                    "longhairCheck", v.byHairLength() ? "1" : "0", "percentage", v.offerPercent,
                    "shortprice", money(v.basePrice("Short")), "mediumprice", money(v.basePrice("Medium")),
                    "longprice", money(v.basePrice("Long")), "extralongprice", money(v.basePrice("ExtraLong")),
                    "notes", v.notes, "priority", String.valueOf(++priority), "catid", g.id, "catname", g.title,
                    "offerApplied", Json.yesNo(offer), "discountPercent", String.valueOf(v.offerPercent),
                    "offerExpired", offer ? b.state.today().plusDays(30).toString() : "", "offerId", offer ? v.id : "",
                    "offerType", offer ? "Service Offer" : "", "offerPrice", v.offerPrice("Short"), "errorcheck", "0"));
        }
        return ok("data", list);
    }
}
