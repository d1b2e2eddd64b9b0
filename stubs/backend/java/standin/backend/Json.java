// Part of the stand-in for the app's backend (stubs/backend): helpers for building JSON replies.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Replies are plain maps and lists, written by Gson (null values are left out). */
public final class Json {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** A map from alternating keys and values, in that order. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A reply with status 200, an empty message and the given fields. */
    public static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = obj("status", 200, "message", "");
        m.putAll(obj(keysAndValues));
        return m;
    }

    /** A reply with a status other than 200 (HTTP stays 200). */
    public static Map<String, Object> status(int status, String message) {
        return obj("status", status, "message", message);
    }

    public static List<Object> list() {
        return new ArrayList<>();
    }

    /** Money as the app reads it: a string with two decimals. */
    public static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    public static double toDouble(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (RuntimeException e2) {
                return fallback;
            }
        }
    }

    public static String nz(String s) {
        return s == null ? "" : s;
    }

    public static String yesNo(boolean b) {
        return b ? "Yes" : "No";
    }
}
