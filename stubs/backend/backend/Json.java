// Backend stand-in: small helpers to read and build the JSON answers (Gson trees).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class Json {
    private Json() {}

    /** An object from key/value pairs; null values are left out (the app's models default them). */
    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    public static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(tree(x));
        return a;
    }

    public static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return a((Collection<?>) v);
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (e.getValue() != null) o.add(String.valueOf(e.getKey()), tree(e.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** The app's status object: {"errCode": code, "errMsg": message}. */
    public static JsonObject err(int code, String message) {
        return o("errCode", code, "errMsg", message);
    }

    /** {"error": {"errCode": 0, "errMsg": message}} for answers that only report success. */
    public static JsonObject ok(String message) {
        JsonObject o = err(0, message);
        o.add("error", err(0, message));
        return o;
    }

    /** The st/lt page of a list. */
    public static <T> List<T> page(List<T> all, int st, int lt) {
        if (st >= all.size() || lt == 0) return all.subList(0, 0);
        return all.subList(st, Math.min(all.size(), st + lt));
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return (long) Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsString().equals("1"));
    }

    public static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** Whether text contains the query, case-insensitively (a null query matches everything). */
    public static boolean matches(String text, String query) {
        if (query == null || query.trim().isEmpty()) return true;
        return text != null && text.toLowerCase().contains(query.trim().toLowerCase());
    }

    /** A rupee amount as the app shows it, e.g. "₹1,299". */
    public static String rupees(long amount) {
        return "\u20b9" + String.format(java.util.Locale.ROOT, "%,d", amount);
    }
}
