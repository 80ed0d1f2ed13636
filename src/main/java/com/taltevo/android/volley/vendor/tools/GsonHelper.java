/*
 * Holds one shared Gson for the app's JSON, with java.util.Date and java.sql.Timestamp mapped to
 * epoch milliseconds. RestRequestBase uses it both to write request bodies and to read reply
 * envelopes.
 */
package com.taltevo.android.volley.vendor.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.sql.Timestamp;
import java.util.Date;

/**
 * The app's JSON mapping. Dates are written and read as epoch milliseconds.
 */
public final class GsonHelper {
    /**
     * registerTypeAdapter matches the exact type, so Timestamp needs its own pair even though it
     * extends Date. Reading calls getAsLong, so the value must be a JSON number or a numeric
     * string.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (src, type, ctx) -> new JsonPrimitive(src.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, ctx) -> new Date(json.getAsLong()))
            .registerTypeAdapter(Timestamp.class, (JsonSerializer<Timestamp>) (src, type, ctx) -> new JsonPrimitive(src.getTime()))
            .registerTypeAdapter(Timestamp.class, (JsonDeserializer<Timestamp>) (json, type, ctx) -> new Timestamp(json.getAsLong()))
            .create();

    private GsonHelper() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Returns null for null or empty input. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }
}
