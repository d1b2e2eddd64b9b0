// Part of the stand-in for the app's backend (stubs/backend): search suggestions, search results, recent searches.
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.backend.Json.money;
import static standin.backend.Json.obj;
import static standin.backend.Json.ok;

final class Search {

    private static final int PAGE = 10;
    private static final int RECENT = 10;

    private final Backend b;

    Search(Backend b) {
        this.b = b;
    }

    void register(Backend r) {
        r.on("v0.1/search/salon/services", this::suggestions);
        r.on("usersearch", this::recent);
        r.on("addusersearch", this::addRecent);
        r.on("v0.1/clear/search/history", this::clearRecent);
        r.on("v0.1/search/salon/services/details", this::results);
    }

    private List<Object> trending() {
        List<Object> list = new ArrayList<>();
        for (String t : b.catalogue.trending) list.add(obj("title", t));
        return list;
    }

    private static boolean has(String text, String query) {
        return query.isEmpty() || text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    private static <T> List<T> page(List<T> all, Req req) {
        int offset = Math.max(0, req.integer(0, "offset"));
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + PAGE, all.size())));
    }

    /**
     * One suggestion or recent search (SearchModel). The app opens the page of a "Salon" or "Clinic" with a dataId, and
     * sends an item without one to the search results, on the tab of its type (Service, Package).
     */
    private static Map<String, Object> item(String id, String type, String title, String catId) {
        boolean page = type.equals("Salon") || type.equals("Clinic");
        return obj("id", id, "dataId", page ? id : "", "type", type, "title", title, "cat_id", catId);
    }

    /** Salons (a spa as a salon), services (one per name) and packages whose names contain the text. */
    private Object suggestions(Req req) {
        String q = req.str("search");
        List<Object> all = new ArrayList<>();
        if (!q.isEmpty()) {
            for (Catalogue.Salon s : b.catalogue.salons) {
                if (has(s.name, q)) {
                    all.add(item(s.id, "Clinic".equalsIgnoreCase(s.businessCategory) ? "Clinic" : "Salon", s.name, s.cat_id));
                }
            }
            Map<String, Object> services = new LinkedHashMap<>();
            for (Catalogue.Salon s : b.catalogue.salons) {
                for (Catalogue.Group g : s.groups) {
                    for (Catalogue.Service v : g.services) {
                        if (has(v.name, q)) {
                            services.putIfAbsent(v.name.toLowerCase(Locale.ROOT),
                                    item(v.id, "Service", v.name, s.cat_id));
                        }
                    }
                }
            }
            all.addAll(services.values());
            for (Catalogue.Pack p : b.catalogue.packages) {
                if (has(p.title, q) && b.packages.onSale(p)) {
                    all.add(item(p.id, "Package", p.title, b.catalogue.salon(p.salonId).cat_id));
                }
            }
        }
        return ok("data", page(all, req), "trending", trending());
    }

    private Object recent(Req req) {
        List<Object> list = new ArrayList<>();
        for (State.Search s : b.state.searches.getOrDefault(req.deviceId(), List.of())) {
            Catalogue.Salon salon = b.catalogue.salon(s.dataId);
            list.add(item(s.dataId, s.type, s.title, salon == null ? "" : salon.cat_id));
        }
        return ok("data", list, "trending", trending());
    }

    private Object addRecent(Req req) {
        String token = req.deviceId();
        if (token.isEmpty() || req.str("title").isEmpty()) return Json.status(201, "Nothing to save");
        List<State.Search> list = b.state.searches.computeIfAbsent(token, t -> new ArrayList<>());
        list.removeIf(s -> s.title.equalsIgnoreCase(req.str("title")) && s.type.equalsIgnoreCase(req.str("type")));
        State.Search s = new State.Search();
        s.dataId = req.str("dataId");
        s.type = req.str("type");
        s.title = req.str("title");
        list.add(0, s);
        while (list.size() > RECENT) list.remove(list.size() - 1);
        return ok("message", "Saved");
    }

    private Object clearRecent(Req req) {
        b.state.searches.remove(req.deviceId());
        return ok("message", "Search history cleared");
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Result tabs: Salon, Service, Package

    private Map<String, Object> salonFields(Req req, Catalogue.Salon s) {
        return obj("id", s.id, "saloon_name", s.name, "hashTag", s.hashTag, "safety", s.safety,
                "image", Backend.img(req, s.image), "address", s.address, "address2", s.address2,
                "distance", Listings.distance(s, req), "online_booking", s.onlineBooking, "googleRating", "",
                "cat_id", s.cat_id, "rating", (float) Json.toDouble(b.listings.rating(s)), "latitude", s.latitude,
                "longitude", s.longitude, "taxRate", b.catalogue.taxRate, "tax_calculate", b.catalogue.taxType,
                "businessCategory", s.businessCategory);
    }

    private boolean passesFilters(Catalogue.Salon s, Req req) {
        for (String f : req.str("filter").split(",")) {
            String id = f.trim();
            if (id.equals("1") && Json.toDouble(b.listings.rating(s)) <= 3.5) return false;
            if (id.equals("6") && !s.isYes(s.safety)) return false;
            if (id.equals("7") && !s.cats.contains("1")) return false;
            if (id.equals("8") && !s.cats.contains("2")) return false;
            if (id.equals("15") && !s.isYes(s.instantBookingConfirm)) return false;
        }
        return true;
    }

    private Object results(Req req) {
        String q = req.str("search");
        String type = req.str("type");
        List<Object> all = new ArrayList<>();
        for (Catalogue.Salon s : b.catalogue.salons) {
            if (!passesFilters(s, req)) continue;
            if (type.equalsIgnoreCase("Service")) {
                List<Object> services = new ArrayList<>();
                for (Catalogue.Group g : s.groups) {
                    for (Catalogue.Service v : g.services) {
                        if (has(v.name, q) || has(g.title, q)) services.add(serviceItem(s, g, v));
                    }
                }
                if (!services.isEmpty()) {
                    Map<String, Object> row = salonFields(req, s);
                    row.put("services", services);
                    all.add(row);
                }
            } else if (type.equalsIgnoreCase("Package")) {
                List<Object> packs = new ArrayList<>();
                for (Catalogue.Pack p : b.catalogue.packages) {
                    if (!p.salonId.equals(s.id) || !b.packages.onSale(p) || !(has(p.title, q) || has(s.name, q))) continue;
                    List<String> names = new ArrayList<>();
                    for (String id : p.services) {
                        Catalogue.Found f = b.catalogue.find(id);
                        if (f != null) names.add(f.service.name);
                    }
                    double price = Json.toDouble(p.price);
                    int off = price <= 0 ? 0 : (int) Math.round(100 - Json.toDouble(p.offerPrice) * 100 / price);
                    packs.add(obj("id", p.id, "title", p.title, "discountText", off + "% OFF",
                            "packageDiscountPrice", money(Json.toDouble(p.offerPrice)), "packageTotalPrice", money(price),
                            "packageDiscount", String.valueOf(off),
                            "packagesLeft", String.valueOf(Math.max(0, p.stock - b.packages.sold(p))), "services", names));
                }
                if (!packs.isEmpty()) {
                    Map<String, Object> row = salonFields(req, s);
                    row.put("packages", packs);
                    all.add(row);
                }
            } else if (has(s.name, q) || has(s.businessCategory, q) || serviceMatches(s, q)) {
                all.add(salonFields(req, s));
            }
        }
        if (!Double.isNaN(req.lat()) && !Double.isNaN(req.lng())) {
            all.sort((x, y) -> Double.compare(km(x), km(y)));
        }
        return ok("data", page(all, req), "trending", trending());
    }

    private double km(Object row) {
        String d = String.valueOf(((Map<?, ?>) row).get("distance"));
        return d.isEmpty() ? 0 : Json.toDouble(d.replace(" km", ""));
    }

    private static boolean serviceMatches(Catalogue.Salon s, String q) {
        for (Catalogue.Group g : s.groups) {
            for (Catalogue.Service v : g.services) {
                if (has(v.name, q)) return true;
            }
        }
        return false;
    }

    /** One service of the Service tab (search/model/Services). */
    private Map<String, Object> serviceItem(Catalogue.Salon s, Catalogue.Group g, Catalogue.Service v) {
        boolean offer = v.offerPercent > 0;
        return obj("id", v.id, "servicedetail_id", v.id, "servicetype_id", g.id, "serviceName", v.name,
                "saloonName", s.name, "price", money(v.basePrice("Short")), "mediumprice", money(v.basePrice("Medium")),
                "longprice", money(v.basePrice("Long")), "extralongprice", money(v.basePrice("ExtraLong")),
                "status", "Active", "createdon", Bookings.stamp(b.state.startDay.atStartOfDay()), "saloon_id", s.id,
                "homeservice", v.atHome, "homeserviceprice", Json.nz(v.homePrice),
                "estimated_hour", String.valueOf(v.minutes / 60), "estimated_minutes", String.valueOf(v.minutes % 60),
                "longhairCheck", v.byHairLength() ? "1" : "0", "atHome", v.atHome, "atSalon", v.atSalon,
                "hashTag", s.hashTag, "safety", s.safety, "notes", v.notes, "offerId", offer ? v.id : "",
                "offerPrice", money(v.offerPrice("Short")), "offerApplied", offer ? "1" : "0",
                "offerExpired", offer ? b.state.today().plusDays(30).toString() : "", "cart_id", "",
                "percentage", String.valueOf(v.offerPercent), "currency", b.catalogue.currency);
    }
}
