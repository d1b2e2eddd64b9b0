// Part of the stand-in for the app's backend (stubs/backend): everything it keeps while it runs.
package standin.backend;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** In-memory stores. Fields are public so that tests can read them; the server guards them with this object's lock. */
public final class State {

    /** The clock of every date and expiry; a test may replace it. */
    public Clock clock = Clock.systemDefaultZone();
    /** How long a temporary slot hold lasts. */
    public int holdMinutes = 10;
    /** How long an OTP code is valid. */
    public int otpMinutes = 10;
    /** The day the stand-in started; package dates in the catalogue count from it. */
    public final LocalDate startDay;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Otp> otps = new LinkedHashMap<>();
    public final Map<String, Cart> carts = new LinkedHashMap<>();
    public final List<Hold> holds = new ArrayList<>();
    public final Map<String, Booking> bookings = new LinkedHashMap<>();
    public final Map<String, HomeRequest> homeRequests = new LinkedHashMap<>();
    public final Map<String, UserPackage> userPackages = new LinkedHashMap<>();
    public final List<CodeUse> promoUses = new ArrayList<>();
    /** Gift code (upper case) to the booking or purchase that used it. */
    public final Map<String, String> giftUses = new LinkedHashMap<>();
    public final List<Card> cards = new ArrayList<>();
    public final List<WalletTx> walletTxs = new ArrayList<>();
    /** Booking id to the rating given for it (or skipped). */
    public final Map<String, Feedback> feedback = new LinkedHashMap<>();
    /** Device token to its recent searches, newest first. */
    public final Map<String, List<Search>> searches = new LinkedHashMap<>();
    /** userId + "/" + salonId to "Yes" or "No". */
    public final Map<String, String> firstVisit = new LinkedHashMap<>();
    /** Ratings given by users, per salon id. */
    public final Map<String, List<Feedback>> ratings = new LinkedHashMap<>();
    /** Uploaded images by name. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();

    private int nextId = 100;

    State(Clock clock) {
        this.clock = clock;
        this.startDay = LocalDate.now(clock);
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    public User userByToken(String token) {
        for (User u : users.values()) {
            if (u.token.equals(token)) return u;
        }
        return null;
    }

    /** The device's active cart (one per device). */
    public Cart cartOfDevice(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) return null;
        for (Cart c : carts.values()) {
            if (c.deviceId.equals(deviceId)) return c;
        }
        return null;
    }

    public double walletBalance(String userId) {
        double sum = 0;
        for (WalletTx t : walletTxs) {
            if (t.userId.equals(userId) && "Successful".equals(t.status)) {
                sum += "Add".equals(t.walletType) ? t.amount : -t.amount;
            }
        }
        return sum;
    }

    public static final class User {
        public String id, mobile, firstName = "", lastName = "", email = "", gender = "", age = "", dob = "";
        public String image = "", androidToken = "", token;
        /** When the app last reported the user active (useractivity), or null. */
        public LocalDateTime lastActive;
        public final List<Address> addresses = new ArrayList<>();
    }

    public static final class Address {
        public String id, title = "", address1 = "", address2 = "", landmark = "", city = "", state = "", country = "";
        public String isPrimary = "0";
    }

    public static final class Otp {
        public String token, mobile, code;
        public LocalDateTime expires;
    }

    public static final class Cart {
        public String id, deviceId, userId = "", salonId;
        /** "Service", "Package" (scheduling a bought package) or "Modify" (rescheduling a booking). */
        public String type = "Service";
        public final List<Line> lines = new ArrayList<>();
        public String hairLength = "Short";
        public String bookingDate = "";
        public String bookingType = "";
        public String promoCode = "", promoType = "", promoId = "";
        public double promoPrice;
        public String giftCode = "";
        public double giftPrice;
        public String notes = "";
        /** The user package being scheduled (Package carts). */
        public String userPackageId = "";
        /** The booking being changed (Modify carts). */
        public String bookingId = "";
        /** The unpaid online booking already made from this cart, so that a retry gets the same one. */
        public String pendingBookingId = "";
        /** What the payment page took for a Modify cart's difference. */
        public double paidExtra;
        public String createdOn, updatedOn;

        public Line line(String subserviceId) {
            for (Line l : lines) {
                if (l.subserviceId.equals(subserviceId)) return l;
            }
            return null;
        }

        public void clearSchedule() {
            bookingDate = "";
            bookingType = "";
            for (Line l : lines) l.unschedule();
        }

        public void clearCodes() {
            promoCode = "";
            promoType = "";
            promoId = "";
            promoPrice = 0;
            giftCode = "";
            giftPrice = 0;
        }
    }

    public static final class Line {
        public String id, groupId, subserviceId;
        public int priority;
        public String professionalId = "";
        /** Start as minutes after midnight, -1 while not scheduled. */
        public int start = -1;
        public int minutes;

        public void unschedule() {
            professionalId = "";
            start = -1;
        }
    }

    /** A temporary hold of a professional's time while a device schedules its cart. */
    public static final class Hold {
        public String deviceId, cartId, subserviceId, salonId, professionalId;
        public LocalDate date;
        public int start, minutes;
        public LocalDateTime expires;
    }

    public static final class Booking {
        public String id, userId, salonId, deviceId = "";
        public String cartType = "Service";
        public String userPackageId = "";
        public final List<BookedLine> lines = new ArrayList<>();
        public String date, hairLength = "", bookingType = "";
        /** "Cash" or "Online". */
        public String paymentType = "Cash";
        public String paymentMethod = "";
        /** "Pending" or "Complete". */
        public String paymentStatus = "Pending";
        /** "Pending" (waiting for the salon), "Confirm", "Complete" or "Cancelled". */
        public String status = "Pending";
        /** An online booking whose payment has not gone through: not listed and not holding its slots. */
        public boolean awaitingPayment;
        public String cartId = "";
        public String promoCode = "", promoType = "";
        public double promoPrice;
        public String giftCode = "";
        public double giftPrice;
        public double cartTotal, offerAppliedPrice, taxDeduct, totalPrice, paid;
        public String note = "";
        public int modifyCount;
        /** The Modify cart last applied to this booking. */
        public String lastModifyCartId = "";
        public long requestedAt;
        public String cancelledDate = "", createdOn, updatedOn;
        public String newUser = "";
    }

    public static final class BookedLine {
        public String id, groupId, subserviceId, service, subservice, professionalId, professional;
        public int priority, start, minutes;
        public double price, offerPrice;
        public boolean offer;
    }

    public static final class HomeRequest {
        public String id, userId, salonId, createdOn;
        public double totalPrice;
        public final List<String> services = new ArrayList<>();
    }

    /** A bought package: what is left of it and until when. */
    public static final class UserPackage {
        public String id, userId, packId, salonId;
        public String promoCode = "", giftCode = "";
        public double cartTotal, promoPrice, giftPrice, totalPrice;
        /** "Pending" until paid, then "Complete". */
        public String status = "Pending";
        public LocalDate start, end;
        /** Service id to sessions left. */
        public final Map<String, Integer> left = new LinkedHashMap<>();
        public String purchasedOn;

        public int remaining() {
            int n = 0;
            for (int v : left.values()) n += v;
            return n;
        }
    }

    public static final class CodeUse {
        public String code, userId, ref;
    }

    public static final class Card {
        public String id, userId, cardNo, referenceNumber, type, image;
    }

    public static final class WalletTx {
        public String id, userId, title, bookingId = "", walletType, status = "Successful", referenceId = "", traceId = "";
        public double amount;
        public LocalDateTime at;
    }

    public static final class Feedback {
        public String bookingId, salonId, userId, rating = "", reason = "", availed = "", createdOn = "";
        public boolean done;
    }

    public static final class Search {
        public String dataId, type, title;
    }
}
