// Part of the stand-in for the app's backend (stubs/backend): countries, OTP login, registration, profile, addresses.
package standin.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.backend.Json.obj;
import static standin.backend.Json.ok;
import static standin.backend.Json.status;

final class Accounts {

    private final Backend b;
    private final SecureRandom random = new SecureRandom();

    Accounts(Backend b) {
        this.b = b;
    }

    void register(Backend r) {
        r.on("v0.1/country/list", this::countries);
        r.on("sendregisterotp", this::sendOtp);
        r.on("login", this::login);
        r.on("register", this::registerUser);
        r.on("version", req -> ok());
        r.on("platfrom", this::latestVersion);
        r.on("userdetails", this::userDetails);
        r.on("updateprofile", this::updateProfile);
        r.on("v0.1/update/profile", this::updateProfile);
        r.on("updateuserprofile", this::updateProfile);
        r.on("profilepic", this::profilePicture);
        r.on("adduseraddress", this::addAddress);
        r.on("updateuseraddress", this::updateAddress);
        r.on("removeuseraddress", this::removeAddress);
        r.on("useractivity", this::userActivity);
    }

    State.User user(String id) {
        return id == null || id.isEmpty() ? null : b.state.users.get(id);
    }

    String lastOtp(String mobile) {
        String m = mobile(mobile);
        String code = null;
        for (State.Otp o : b.state.otps.values()) {
            if (o.mobile.equals(m)) code = o.code;
        }
        return code;
    }

    private static String mobile(String raw) {
        return raw == null ? "" : raw.replaceAll("[^0-9]", "");
    }

    /** code 200 when the app's version is the newest the catalogue names for its platform, else 201. */
    private Object latestVersion(Req req) {
        String latest = b.catalogue.latestVersions.getOrDefault(req.str("platform").toLowerCase(), "");
        String[] have = req.str("version").split("\\."), want = latest.split("\\.");
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int h = i < have.length ? (int) Json.toDouble(have[i]) : 0, w = i < want.length ? (int) Json.toDouble(want[i]) : 0;
            if (h != w) return h > w ? ok("code", 200) : ok("code", 201, "message", "Version " + latest + " is available");
        }
        return ok("code", 200);
    }

    private Object countries(Req req) {
        List<Object> list = new ArrayList<>();
        for (Catalogue.Country c : b.catalogue.countries) {
            list.add(obj("flag_path", Backend.img(req, "flag-" + c.sortname.toLowerCase()), "name", c.name,
                    "phonecode", c.phonecode, "sortname", c.sortname));
        }
        return ok("data", list);
    }

    private Object sendOtp(Req req) {
        String m = mobile(req.str("mobile"));
        if (m.length() < 7) return status(201, "Please enter a valid mobile number");
        State.Otp otp = new State.Otp();
        otp.token = UUID.randomUUID().toString().replace("-", "");
        otp.mobile = m;
        otp.code = String.format("%06d", random.nextInt(1_000_000));
        otp.expires = b.state.now().plusMinutes(b.state.otpMinutes);
        b.state.otps.put(otp.token, otp);
        b.log("OTP for " + m + ": " + otp.code);
        return ok("message", "OTP sent", "token", otp.token);
    }

    private Object login(Req req) {
        String m = mobile(req.str("mobile"));
        State.Otp otp = b.state.otps.get(req.str("token"));
        if (otp == null || !otp.mobile.equals(m) || otp.expires.isBefore(b.state.now())
                || !otp.code.equals(req.str("otp", "OTP", "code"))) {
            return status(203, "Invalid OTP");
        }
        b.state.otps.remove(otp.token);
        State.User u = b.state.userByMobile(m);
        if (u == null) {
            Map<String, Object> reply = ok("message", "Mobile number verified. Please register.", "token", "",
                    "data", obj("id", "", "mobile", m, "firstName", "", "first_name", "", "lastName", "", "last_name", "",
                            "email", "", "gender", "", "age", "", "dob", "", "image", "", "addresses", Json.list()));
            reply.put("status", 202);
            return reply;
        }
        return profileReply(req, u, "Login successful");
    }

    private Object registerUser(Req req) {
        String m = mobile(req.str("mobile"));
        String first = req.str("first_name", "firstName");
        String email = req.str("email");
        if (m.isEmpty() || first.isEmpty() || req.str("last_name", "lastName").isEmpty() || email.isEmpty()) {
            return status(201, "All fields are compulsory");
        }
        if (b.state.userByMobile(m) != null) return status(201, "This mobile number is already registered");
        State.User u = new State.User();
        u.id = b.state.newId();
        u.mobile = m;
        u.firstName = first;
        u.lastName = req.str("last_name", "lastName");
        u.email = email;
        u.gender = req.str("gender");
        u.age = req.str("age");
        u.androidToken = req.str("android_token", "androidToken");
        u.token = UUID.randomUUID().toString().replace("-", "");
        b.state.users.put(u.id, u);
        return profileReply(req, u, "Registered successfully");
    }

    /** The shape of the login, register and userdetails replies. */
    Map<String, Object> profileReply(Req req, State.User u, String message) {
        return ok("message", message, "token", u.token, "data", profile(req, u));
    }

    Map<String, Object> profile(Req req, State.User u) {
        List<Object> addresses = new ArrayList<>();
        for (State.Address a : u.addresses) {
            addresses.add(obj("id", a.id, "title", a.title, "address1", a.address1, "address2", a.address2,
                    "landmark", a.landmark, "city", a.city, "state", a.state, "country", a.country,
                    "is_primary", a.isPrimary));
        }
        return obj("id", u.id, "firstName", u.firstName, "first_name", u.firstName, "lastName", u.lastName,
                "last_name", u.lastName, "email", u.email, "mobile", u.mobile, "gender", u.gender, "age", u.age,
                "dob", u.dob, "image", Backend.img(req, u.image), "androidToken", u.androidToken,
                "android_token", u.androidToken, "token", u.token, "addresses", addresses);
    }

    private Object userDetails(Req req) {
        State.User u = user(req.userId());
        return u == null ? status(201, "User not found") : profileReply(req, u, "");
    }

    private Object updateProfile(Req req) {
        State.User u = user(req.userId());
        if (u == null) return obj("status", 201, "code", 201, "message", "User not found");
        if (!req.str("firstName", "first_name").isEmpty()) u.firstName = req.str("firstName", "first_name");
        if (!req.str("lastName", "last_name").isEmpty()) u.lastName = req.str("lastName", "last_name");
        if (!req.str("email").isEmpty()) u.email = req.str("email");
        if (!req.str("gender").isEmpty()) u.gender = req.str("gender");
        String dob = req.str("dob");
        if (!dob.isEmpty()) u.dob = dob.replace("-", "").isEmpty() ? "" : dob;
        return obj("status", 200, "code", 200, "message", "Profile updated successfully");
    }

    private Object profilePicture(Req req) {
        State.User u = user(req.userId());
        if (u == null) return obj("status", 201, "code", 201, "message", "User not found");
        if (req.file == null || req.file.length == 0) return obj("status", 201, "code", 201, "message", "No file received");
        String name = "user-" + u.id + "-" + b.state.newId();
        b.state.uploads.put(name, req.file);
        u.image = name;
        return obj("status", 200, "code", 200, "message", "Profile picture updated", "image", Backend.img(req, name));
    }

    private Object addAddress(Req req) {
        State.User u = user(req.userId());
        if (u == null) return status(201, "User not found");
        if (req.str("address1").isEmpty()) return status(201, "Please enter the address");
        State.Address a = new State.Address();
        a.id = b.state.newId();
        fill(a, req);
        if (u.addresses.isEmpty()) a.isPrimary = "1";
        if ("1".equals(a.isPrimary)) {
            for (State.Address o : u.addresses) o.isPrimary = "0";
        }
        u.addresses.add(a);
        return ok("message", "Address added", "data", obj("id", a.id));
    }

    private Object updateAddress(Req req) {
        State.User u = user(req.userId());
        if (u == null) return status(201, "User not found");
        State.Address a = address(u, req.str("id", "addressId"));
        if (a == null) return status(201, "Address not found");
        fill(a, req);
        if ("1".equals(a.isPrimary)) {
            for (State.Address o : u.addresses) {
                if (o != a) o.isPrimary = "0";
            }
        }
        return ok("message", "Address updated");
    }

    private Object removeAddress(Req req) {
        State.User u = user(req.userId());
        if (u == null) return status(201, "User not found");
        State.Address a = address(u, req.str("addressId", "id"));
        if (a == null) return status(201, "Address not found");
        u.addresses.remove(a);
        if ("1".equals(a.isPrimary) && !u.addresses.isEmpty()) u.addresses.get(0).isPrimary = "1";
        return ok("message", "Address removed");
    }

    private static State.Address address(State.User u, String id) {
        for (State.Address a : u.addresses) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    private static void fill(State.Address a, Req req) {
        if (req.has("title")) a.title = req.str("title");
        if (req.has("address1")) a.address1 = req.str("address1");
        if (req.has("address2")) a.address2 = req.str("address2");
        if (req.has("landmark")) a.landmark = req.str("landmark");
        if (req.has("city")) a.city = req.str("city");
        if (req.has("state")) a.state = req.str("state");
        if (req.has("country")) a.country = req.str("country");
        if (req.has("is_primary")) a.isPrimary = req.str("is_primary").equals("1") ? "1" : "0";
    }

    private Object userActivity(Req req) {
        State.User u = user(req.userId());
        if (u == null) return status(201, "User not found");
        u.lastActive = b.state.now();
        return ok("message", "Welcome back");
    }
}
