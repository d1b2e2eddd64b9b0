// Part of the stand-in for the app's backend (stubs/backend): dates, professionals, slots and temporary holds.
package standin.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static standin.backend.Json.obj;
import static standin.backend.Json.ok;
import static standin.backend.Json.status;

final class Scheduling {

    /** Slots start every so many minutes. */
    static final int STEP = 30;
    /** How many days the date picker offers. */
    static final int DAYS = 14;

    private final Backend b;

    Scheduling(Backend b) {
        this.b = b;
    }

    void register(Backend r) {
        r.on("v0.1/express/booking/dates", this::dates);
        r.on("v0.1/salon/professionals", this::professionals);
        r.on("v0.1/professional/slots", this::professionalSlots);
        r.on("v0.1/express/booking/slots", this::expressSlots);
        r.on("professionaltempbookingslots", this::hold);
        r.on("deleteprofessionaltempslottimedata", this::release);
        r.on("removeprofessionaltempbookings", this::releaseAll);
        r.on("v0.1/express/booking/cart/update", this::expressSchedule);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Time helpers

    /** "09:30" (24 h) as minutes after midnight. */
    static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** Minutes after midnight as the app shows times: "09:30 AM". */
    static String clock(int minutes) {
        int h = (minutes / 60) % 24, m = minutes % 60;
        return String.format(Locale.US, "%02d:%02d %s", h % 12 == 0 ? 12 : h % 12, m, h < 12 ? "AM" : "PM");
    }

    /** "10:30 AM", "10:30 am" or "10:30" as minutes after midnight; -1 when unreadable. */
    static int parseClock(String text) {
        try {
            String t = text.trim().toUpperCase(Locale.ROOT);
            boolean pm = t.endsWith("PM"), am = t.endsWith("AM");
            t = t.replace("AM", "").replace("PM", "").trim();
            String[] p = t.split(":");
            int h = Integer.parseInt(p[0].trim()), m = p.length > 1 ? Integer.parseInt(p[1].trim()) : 0;
            if (pm && h < 12) h += 12;
            if (am && h == 12) h = 0;
            return h * 60 + m;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String duration(int minutes) {
        if (minutes < 60) return minutes + " min";
        return minutes / 60 + " hr" + (minutes % 60 == 0 ? "" : " " + minutes % 60 + " min");
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Availability

    boolean works(Catalogue.Salon s, Catalogue.Professional p, LocalDate day) {
        int dow = day.getDayOfWeek().getValue();
        return !s.closedDays.contains(dow) && !p.offDays.contains(dow);
    }

    private void pruneHolds() {
        LocalDateTime now = b.state.now();
        b.state.holds.removeIf(h -> h.expires.isBefore(now));
    }

    /**
     * Whether the professional can take [start, start + length) on the day: working hours, not in the past, no clash
     * with a booking (other than ignoreBooking) or a live hold (other than the same device's hold of the same cart line).
     */
    boolean free(Catalogue.Salon s, Catalogue.Professional p, LocalDate day, int start, int length,
                 String deviceId, String cartId, String subserviceId, String ignoreBooking) {
        if (!works(s, p, day)) return false;
        int from = Math.max(minutes(p.start), minutes(s.opens)), to = Math.min(minutes(p.end), minutes(s.closes));
        if (start < from || start + length > to) return false;
        LocalDateTime now = b.state.now();
        if (day.isBefore(now.toLocalDate())) return false;
        if (day.equals(now.toLocalDate()) && start <= now.getHour() * 60 + now.getMinute()) return false;
        for (State.Booking k : b.state.bookings.values()) {
            if (k.id.equals(ignoreBooking) || k.awaitingPayment || !k.salonId.equals(s.id) || !day.toString().equals(k.date)
                    || !("Pending".equals(k.status) || "Confirm".equals(k.status))) {
                continue;
            }
            for (State.BookedLine l : k.lines) {
                if (p.id.equals(l.professionalId) && start < l.start + l.minutes && l.start < start + length) return false;
            }
        }
        pruneHolds();
        for (State.Hold h : b.state.holds) {
            boolean own = h.deviceId.equals(deviceId) && h.cartId.equals(cartId) && h.subserviceId.equals(subserviceId);
            if (!own && h.professionalId.equals(p.id) && h.date.equals(day) && start < h.start + h.minutes
                    && h.start < start + length) {
                return false;
            }
        }
        return true;
    }

    State.Hold addHold(State.Cart c, State.Line l, String professionalId, LocalDate day) {
        b.state.holds.removeIf(h -> h.cartId.equals(c.id) && h.subserviceId.equals(l.subserviceId));
        State.Hold h = new State.Hold();
        h.deviceId = c.deviceId;
        h.cartId = c.id;
        h.subserviceId = l.subserviceId;
        h.salonId = c.salonId;
        h.professionalId = professionalId;
        h.date = day;
        h.start = l.start;
        h.minutes = l.minutes;
        h.expires = b.state.now().plusMinutes(b.state.holdMinutes);
        b.state.holds.add(h);
        return h;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Paths

    private Object dates(Req req) {
        State.Cart c = b.state.carts.get(req.str("cartId"));
        Catalogue.Salon s = b.catalogue.salon(c != null ? c.salonId : req.str("salonId", "saloon_id"));
        if (s == null) return status(201, "Salon not found");
        int longest = STEP;
        if (c != null) {
            for (State.Line l : c.lines) longest = Math.max(longest, l.minutes);
        }
        LocalDate today = b.state.today();
        LocalDate first = date(req.str("date"));
        if (first == null || first.isBefore(today)) first = today;
        State.UserPackage up = c == null ? null : b.state.userPackages.get(c.userPackageId);
        LocalDateTime now = b.state.now();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            LocalDate day = first.plusDays(i);
            boolean working = false;
            for (Catalogue.Professional p : s.professionals) {
                int from = Math.max(minutes(p.start), minutes(s.opens)), to = Math.min(minutes(p.end), minutes(s.closes));
                if (day.equals(today)) from = Math.max(from, now.getHour() * 60 + now.getMinute() + 1);
                if (works(s, p, day) && from + longest <= to) working = true;
            }
            if (up != null && day.isAfter(up.end)) working = false;
            list.add(obj("date", day.toString(), "day", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                    "working", Json.yesNo(working), "offer", ""));
        }
        return ok("dates", list, "data", list);
    }

    private Object professionals(Req req) {
        Catalogue.Salon s = b.catalogue.salon(req.str("saloon_id", "salonId"));
        if (s == null) return status(201, "Salon not found");
        LocalDate day = date(req.str("date"));
        List<Object> list = new ArrayList<>();
        for (Catalogue.Professional p : s.professionals) {
            if (day != null && !works(s, p, day)) continue;
            String from = clock(minutes(p.start)), to = clock(minutes(p.end));
            list.add(obj("id", p.id, "username", p.name, "name", p.name, "designation", p.designation,
                    "image", Backend.img(req, p.image), "price", Json.nz(p.price), "startTime", from, "endTime", to,
                    "start_time", from, "end_time", to));
        }
        return ok("data", list);
    }

    private Object professionalSlots(Req req) {
        Catalogue.Salon s = b.catalogue.salon(req.str("saloon_id", "salonId"));
        Catalogue.Professional p = s == null ? null : s.professional(req.str("professional_id", "professionalId"));
        LocalDate day = date(req.str("date"));
        if (p == null || day == null) return status(201, "Professional not found");
        String subserviceId = req.str("service_id", "subservice_id", "serviceId");
        State.Cart c = b.state.cartOfDevice(req.deviceId());
        State.Line line = c == null ? null : c.line(subserviceId);
        Catalogue.Found f = b.catalogue.find(subserviceId);
        int length = line != null ? line.minutes : f != null ? f.service.minutes : STEP;
        String ignoreBooking = req.str("bookingId");
        if (ignoreBooking.isEmpty() && c != null) ignoreBooking = c.bookingId;
        List<Object> list = new ArrayList<>();
        if (works(s, p, day)) {
            int from = Math.max(minutes(p.start), minutes(s.opens)), to = Math.min(minutes(p.end), minutes(s.closes));
            for (int t = from; t + length <= to; t += STEP) {
                boolean ok = free(s, p, day, t, length, req.deviceId(), c == null ? "" : c.id, subserviceId, ignoreBooking);
                list.add(obj("time", clock(t), "status", ok ? 1 : 0, "date", day.toString()));
            }
        }
        return ok("data", list);
    }

    /** The first professional free for the whole block, or null. */
    private Catalogue.Professional anyFree(Catalogue.Salon s, LocalDate day, int start, int length, String ignoreBooking) {
        for (Catalogue.Professional p : s.professionals) {
            if (free(s, p, day, start, length, "", "", "", ignoreBooking)) return p;
        }
        return null;
    }

    private Object expressSlots(Req req) {
        Catalogue.Salon s = b.catalogue.salon(req.str("salonId", "saloon_id"));
        LocalDate day = date(req.str("date"));
        if (s == null || day == null) return status(201, "Salon not found");
        int length = Math.max(STEP, req.integer(STEP, "totalMinutes"));
        State.Cart c = b.state.carts.get(req.str("cartId"));
        String ignoreBooking = c == null ? "" : c.bookingId;
        List<Object> list = new ArrayList<>();
        if (!s.closedDays.contains(day.getDayOfWeek().getValue())) {
            for (int t = minutes(s.opens); t + length <= minutes(s.closes); t += STEP) {
                boolean ok = anyFree(s, day, t, length, ignoreBooking) != null;
                list.add(obj("time", clock(t), "status", ok ? 1 : 0, "date", day.toString()));
            }
        }
        return ok("data", list);
    }

    private Object hold(Req req) {
        State.Cart c = b.carts.cartFor(req);
        Catalogue.Salon s = b.catalogue.salon(c != null ? c.salonId : req.str("saloonId", "salonId"));
        Catalogue.Professional p = s == null ? null : s.professional(req.str("professionalId", "professional_id"));
        LocalDate day = date(req.str("bookingDate", "date"));
        int start = parseClock(req.str("start_time", "startTime"));
        if (c == null || p == null || day == null || start < 0) return status(201, "Slot not available");
        State.Line l = c.line(req.str("serviceId", "subserviceId"));
        if (l == null) return status(201, "Service not in cart");
        int length = req.integer(l.minutes, "end_time");
        if (req.str("end_time").contains(":")) length = parseClock(req.str("end_time")) - start;
        if (length <= 0) length = l.minutes;
        if (!free(s, p, day, start, length, c.deviceId, c.id, l.subserviceId, c.bookingId)) {
            return status(201, "This slot is already booked");
        }
        if (!day.toString().equals(c.bookingDate)) {
            for (State.Line o : c.lines) {
                if (o != l) o.unschedule();
            }
            b.state.holds.removeIf(h -> h.cartId.equals(c.id) && !h.date.equals(day));
        }
        l.professionalId = p.id;
        l.start = start;
        c.bookingDate = day.toString();
        c.bookingType = "Custom Booking";
        addHold(c, l, p.id, day);
        return ok("message", "Slot held", "data", obj("cartId", c.id, "start_time", clock(start),
                "end_time", clock(start + l.minutes), "expires", Bookings.stamp(b.state.now().plusMinutes(b.state.holdMinutes))));
    }

    private Object release(Req req) {
        State.Cart c = b.carts.cartFor(req);
        if (c == null) return ok("message", "Nothing held");
        State.Line l = c.line(req.str("serviceId", "subserviceId"));
        String prof = req.str("professionalId");
        int start = parseClock(req.str("start_time"));
        b.state.holds.removeIf(h -> h.cartId.equals(c.id)
                && ((l != null && h.subserviceId.equals(l.subserviceId)) || (h.professionalId.equals(prof) && h.start == start)));
        if (l != null) l.unschedule();
        return ok("message", "Slot released");
    }

    private Object releaseAll(Req req) {
        String deviceId = req.deviceId();
        String cartId = req.str("cartId");
        b.state.holds.removeIf(h -> h.deviceId.equals(deviceId) && (cartId.isEmpty() || h.cartId.equals(cartId)));
        return ok("message", "Slots released");
    }

    /** Express booking: the cart's services back to back from bookingTime, each with a free professional. */
    private Object expressSchedule(Req req) {
        State.Cart c = b.carts.cartFor(req);
        if (c == null) return status(201, "Cart not found");
        Catalogue.Salon s = b.catalogue.salon(c.salonId);
        LocalDate day = date(req.str("bookingDate"));
        int t = parseClock(req.str("bookingTime"));
        if (t < 0 && req.str("bookingTime").isEmpty() && scheduled(c)) {
            // No start time: the cart was scheduled service by service; only its hair length changes.
            if (!req.str("hairLength").isEmpty()) c.hairLength = req.str("hairLength");
            c.updatedOn = Bookings.stamp(b.state.now());
            return b.carts.reply(req, c);
        }
        if (s == null || day == null || t < 0) return status(201, "Please choose a date and time");
        if (!req.str("hairLength").isEmpty()) c.hairLength = req.str("hairLength");
        b.carts.releaseHolds(c);
        List<State.Line> lines = new ArrayList<>(c.lines);
        lines.sort(Comparator.comparingInt(l -> l.priority));
        int total = 0;
        for (State.Line l : lines) total += l.minutes;
        Catalogue.Professional whole = anyFree(s, day, t, total, c.bookingId);
        for (State.Line l : lines) {
            Catalogue.Professional chosen = null;
            if (whole != null && free(s, whole, day, t, l.minutes, c.deviceId, c.id, l.subserviceId, c.bookingId)) {
                chosen = whole;
            } else {
                for (Catalogue.Professional p : s.professionals) {
                    if (free(s, p, day, t, l.minutes, c.deviceId, c.id, l.subserviceId, c.bookingId)) {
                        chosen = p;
                        break;
                    }
                }
            }
            if (chosen == null) {
                b.carts.releaseHolds(c);
                for (State.Line o : lines) o.unschedule();
                return status(201, "The selected time is no longer available");
            }
            l.professionalId = chosen.id;
            l.start = t;
            addHold(c, l, chosen.id, day);
            t += l.minutes;
        }
        c.bookingDate = day.toString();
        c.bookingType = "Express Booking";
        c.updatedOn = Bookings.stamp(b.state.now());
        return b.carts.reply(req, c);
    }

    /** Whether every service of the cart has a date, a professional and a start. */
    private static boolean scheduled(State.Cart c) {
        if (c.bookingDate.isEmpty() || c.lines.isEmpty()) return false;
        for (State.Line l : c.lines) {
            if (l.start < 0 || l.professionalId.isEmpty()) return false;
        }
        return true;
    }

    /** Used by other areas to check a whole cart before booking it. */
    String clash(State.Cart c) {
        Catalogue.Salon s = b.catalogue.salon(c.salonId);
        LocalDate day = date(c.bookingDate);
        if (s == null || day == null) return "Please choose a booking date";
        for (State.Line l : c.lines) {
            Catalogue.Professional p = s.professional(l.professionalId);
            if (p == null || l.start < 0) return "Please choose a professional and time for every service";
            if (!free(s, p, day, l.start, l.minutes, c.deviceId, c.id, l.subserviceId, c.bookingId)) {
                Catalogue.Found f = b.catalogue.find(l.subserviceId);
                return "The time chosen for " + (f == null ? "a service" : f.service.name) + " is no longer available";
            }
        }
        return null;
    }
}
