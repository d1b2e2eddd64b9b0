// Part of the stand-in for the app's backend (stubs/backend): one request, read leniently.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * The JSON body (empty when absent or not JSON), the query and headers of one request. Keys are looked up exactly
 * first, then ignoring case and surrounding spaces, since the app spells the same thing in several ways.
 */
public final class Req {

    public final String path;
    public final String method;
    public final JsonObject body;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    /** "http://host:port" as the client reached the stand-in. */
    public final String origin;
    /** The uploaded file of a multipart request, if any. */
    public byte[] file;
    public String fileType;

    public Req(String path, String method, String rawBody, Map<String, String> query, Map<String, String> headers,
               String origin) {
        this.path = path;
        this.method = method;
        this.body = parse(rawBody);
        this.query = query;
        this.headers = headers;
        this.origin = origin;
    }

    private static JsonObject parse(String raw) {
        try {
            JsonElement e = JsonParser.parseString(raw == null ? "" : raw);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private JsonElement find(String key) {
        if (body.has(key)) return body.get(key);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().trim().equalsIgnoreCase(key)) return e.getValue();
        }
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getKey().trim().equalsIgnoreCase(key)) return new JsonPrimitive(e.getValue());
        }
        return null;
    }

    /** The first of the keys that has a non-empty value, as trimmed text; "" when none has. */
    public String str(String... keys) {
        for (String k : keys) {
            JsonElement e = find(k);
            if (e == null || e.isJsonNull()) continue;
            String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            s = s.trim();
            if (!s.isEmpty() && !s.equals("null")) return s;
        }
        return "";
    }

    public boolean has(String key) {
        return find(key) != null;
    }

    public double num(String... keys) {
        String s = str(keys);
        try {
            return s.isEmpty() ? Double.NaN : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public int integer(int fallback, String... keys) {
        String s = str(keys);
        return s.isEmpty() ? fallback : Json.toInt(s, fallback);
    }

    public JsonArray array(String key) {
        JsonElement e = find(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public String userId() {
        return str("userId", "userid", "user_id");
    }

    public String deviceId() {
        return str("deviceId", "device_id", "token");
    }

    public double lat() {
        return num("lat", "latitude");
    }

    public double lng() {
        return num("lng", "longitude");
    }

    /** The API token of the card calls, from whichever header carries it. */
    public String authToken() {
        for (String h : new String[] {"Authorization", "token", "x-access-token", "accessToken"}) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(h) && e.getValue() != null && !e.getValue().trim().isEmpty()) {
                    String v = e.getValue().trim();
                    return v.regionMatches(true, 0, "Bearer ", 0, 7) ? v.substring(7).trim() : v;
                }
            }
        }
        return "";
    }
}
