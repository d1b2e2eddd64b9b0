// Stand-in for the MoEngage SDK's PayloadBuilder (the SDK is not served): written from this app's calls in
// FirebaseLogEvent. It collects an event's attributes in the order they are put; MoEHelper.trackEvent keeps a copy.
package com.moe.pushlibrary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PayloadBuilder {

    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public PayloadBuilder putAttrString(String name, String value) {
        attributes.put(name, value);
        return this;
    }

    public PayloadBuilder putAttrInt(String name, int value) {
        attributes.put(name, value);
        return this;
    }

    public PayloadBuilder putAttrFloat(String name, float value) {
        attributes.put(name, value);
        return this;
    }

    public PayloadBuilder putAttrDouble(String name, double value) {
        attributes.put(name, value);
        return this;
    }

    /**
     * Stores the date that value spells in the given pattern. A value that is null or does not match the pattern is
     * left out of the event; nothing is thrown to the caller.
     */
    public PayloadBuilder putAttrDate(String name, String value, String pattern) {
        if (value == null) return this;
        try {
            attributes.put(name, new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value));
        } catch (ParseException | IllegalArgumentException e) {
            android.util.Log.w("PayloadBuilder", "date attribute " + name + " dropped: " + e.getMessage());
        }
        return this;
    }

    /** The attributes put so far, in order (a copy). */
    public Map<String, Object> build() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }
}
