// Part of the stand-in for the app's backend (stubs/backend): the seed data, read from catalogue.json.
package standin.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Salons with their services and professionals, packages, banners, brands, codes: all read-only. */
public final class Catalogue {

    public String currency = "AED";
    public String taxRate = "0";
    public String taxType = "Exclude Tax";
    public List<Country> countries = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<Salon> salons = new ArrayList<>();
    public List<Pack> packages = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Brand> brands = new ArrayList<>();
    public List<Tile> categories = new ArrayList<>();
    public List<Tile> popularServices = new ArrayList<>();
    public List<Promo> promoCodes = new ArrayList<>();
    public List<Gift> giftCodes = new ArrayList<>();
    public List<String> trending = new ArrayList<>();
    /** The newest app version per platform ("android", "ios"), for the update prompt. */
    public java.util.Map<String, String> latestVersions = new java.util.HashMap<>();

    public static final class Country {
        public String name, phonecode, sortname;
    }

    public static final class Bank {
        public String id, title, logo, note, email, mobile;
        public List<Emi> emis = new ArrayList<>();
    }

    public static final class Emi {
        public String duration, interest_rate, min_order_value, processing_fee, processing_fee_type;
    }

    public static final class Salon {
        public String id, name, cat_id, businessCategory, address, address2, latitude, longitude, rating;
        public int ratings;
        public List<String> cats = new ArrayList<>();
        public String hashTag, safety, instantBookingConfirm, spotiiGateway, onlineBooking, expressBooking, skipStylistOnly;
        public String homeService, homeBookingPrice, mobile, website, aboutus, parking, wifi, ccAccepted;
        public boolean bankEmis;
        public String opens, closes;
        public List<Integer> closedDays = new ArrayList<>();
        public String image;
        public List<String> gallery = new ArrayList<>();
        public List<String> promos = new ArrayList<>();
        public List<Group> groups = new ArrayList<>();
        public List<Professional> professionals = new ArrayList<>();
        public List<Review> reviews = new ArrayList<>();

        public boolean isYes(String flag) {
            return "Yes".equalsIgnoreCase(flag);
        }

        public Professional professional(String id) {
            for (Professional p : professionals) {
                if (p.id.equals(id)) return p;
            }
            return null;
        }

        public Group group(String id) {
            for (Group g : groups) {
                if (g.id.equals(id)) return g;
            }
            return null;
        }
    }

    /** A seed review, dated so many days before today. */
    public static final class Review {
        public String username, rating, reason;
        public int daysAgo;
    }

    public static final class Group {
        public String id, title, image;
        public List<Service> services = new ArrayList<>();
    }

    public static final class Service {
        public String id, name, price;
        /** Prices for Short, Medium, Long and Extra Long hair; absent when the price does not depend on hair length. */
        public List<String> hairPrices;
        public int minutes;
        public int offerPercent;
        public String atHome, atSalon, homePrice, notes;

        public boolean byHairLength() {
            return hairPrices != null && hairPrices.size() == 4;
        }

        /** The price before any offer, for the given hair length. */
        public double basePrice(String hairLength) {
            if (!byHairLength()) return Json.toDouble(price);
            return Json.toDouble(hairPrices.get(hairIndex(hairLength)));
        }

        /** The price after this service's own offer, if it has one. */
        public double offerPrice(String hairLength) {
            double base = basePrice(hairLength);
            return offerPercent > 0 ? Math.round(base * (100 - offerPercent)) / 100.0 : base;
        }

        public static int hairIndex(String hairLength) {
            String h = hairLength == null ? "" : hairLength.replace(" ", "").toLowerCase();
            switch (h) {
                case "medium": return 1;
                case "long": return 2;
                case "extralong": return 3;
                default: return 0;
            }
        }
    }

    public static final class Professional {
        public String id, name, designation, price, start, end, image;
        public List<Integer> offDays = new ArrayList<>();
    }

    /** A package (offer) that can be bought: a set of services at one salon for one price. */
    public static final class Pack {
        public String id, salonId, title, image, offerType, price, offerPrice;
        public List<String> services = new ArrayList<>();
        public int validDays, startsInDays, endsInDays, stock;
        public String exclusive, todayDeal, ayurvedic, amonia;
    }

    public static final class Banner {
        public String id, title, type, image, description;
        public List<String> cats = new ArrayList<>();
        public List<String> salons = new ArrayList<>();
    }

    public static final class Brand {
        public String id, title, image;
        public List<String> salons = new ArrayList<>();
    }

    /** A home-screen tile: a popular category (id = the list title) or a popular service (matched by name). */
    public static final class Tile {
        public String id, title, image, match;
        public List<String> cats = new ArrayList<>();
    }

    public static final class Promo {
        public String id, code, title, note, image, discountType, discountRate, discountLimit, minOrder;
        public int perUser, total;
        /** "1" marks a bank promo code. */
        public String promoType;
        /** "All Salons" or a comma list of salon ids. */
        public String salons;
        public boolean packages;
        public int expiresInDays;
        public String terms;
        /** For a bank promo: the salons whose lists show it as a bank offer. */
        public List<String> bankSalons = new ArrayList<>();

        public boolean bank() {
            return "1".equals(promoType);
        }

        public boolean validAt(String salonId) {
            if (salons == null || salons.contains("All Salons")) return true;
            for (String s : salons.split(",")) {
                if (s.trim().equals(salonId)) return true;
            }
            return false;
        }
    }

    public static final class Gift {
        public String code, amount;
        public int validDays;
    }

    /** Where a service sits in the catalogue. */
    public static final class Found {
        public final Salon salon;
        public final Group group;
        public final Service service;

        Found(Salon salon, Group group, Service service) {
            this.salon = salon;
            this.group = group;
            this.service = service;
        }
    }

    public Salon salon(String id) {
        for (Salon s : salons) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    public Found find(String serviceId) {
        for (Salon s : salons) {
            for (Group g : s.groups) {
                for (Service v : g.services) {
                    if (v.id.equals(serviceId)) return new Found(s, g, v);
                }
            }
        }
        return null;
    }

    public Pack pack(String id) {
        for (Pack p : packages) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    public Promo promo(String code) {
        for (Promo p : promoCodes) {
            if (p.code.equalsIgnoreCase(code.trim())) return p;
        }
        return null;
    }

    public Promo promoById(String id) {
        for (Promo p : promoCodes) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    public Gift gift(String code) {
        for (Gift g : giftCodes) {
            if (g.code.equalsIgnoreCase(code.trim())) return g;
        }
        return null;
    }

    public Brand brand(String id) {
        for (Brand b : brands) {
            if (b.id.equals(id)) return b;
        }
        return null;
    }

    public Banner banner(String id) {
        for (Banner b : banners) {
            if (b.id.equals(id)) return b;
        }
        return null;
    }

    public static Catalogue read(Reader reader) {
        return new Gson().fromJson(reader, Catalogue.class);
    }

    /**
     * Finds catalogue.json: the system property standin.catalogue, then stubs/backend/catalogue.json under the working
     * directory or one of its parents, then the classpath resource standin/backend/catalogue.json.
     */
    public static Catalogue load() {
        try {
            String configured = System.getProperty("standin.catalogue");
            if (configured != null && !configured.isEmpty()) {
                return read(Paths.get(configured));
            }
            for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
                Path file = dir.resolve("stubs/backend/catalogue.json");
                if (Files.isRegularFile(file)) return read(file);
            }
            InputStream in = Catalogue.class.getResourceAsStream("catalogue.json");
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return read(r);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the catalogue", e);
        }
        throw new IllegalStateException("catalogue.json not found; set -Dstandin.catalogue=<path>");
    }

    public static Catalogue read(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return read(r);
        }
    }
}
