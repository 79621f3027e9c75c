// Backend stand-in: one request as the handlers see it (query, JSON/form/multipart body, session).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns one HTTP exchange into the request object that handlers read. The constructor decodes the
 * query string, reads the whole body once into raw, and fills body from it: multipart text fields
 * (uploaded files go to files), a urlencoded form, or JSON or text starting with "{" or "["; a
 * JSON value that is not an object is stored under "items". Router.find fills pathParams after
 * construction. el checks path parameters, then body, then query for each key in turn. s, need, i,
 * b, list, obj and arr convert the value el finds, and s treats an empty string or "null" as
 * absent. userId looks up x-access-token in store.sessions. It throws ApiError with HTTP status
 * 200 when the token is unknown or x-key names a different user. sendRaw writes bytes straight to
 * the exchange and sets answered.
 */
public final class Req {

    /** One uploaded multipart file. */
    public static final class Part {
        public final String name, fileName, contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    public JsonObject body = new JsonObject();
    public byte[] raw = new byte[0];
    final HttpExchange exchange;
    final Store store;

    Req(HttpExchange ex, Store store) throws IOException {
        this.exchange = ex;
        this.store = store;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = ex.getRequestURI().getRawPath();
        parseForm(ex.getRequestURI().getRawQuery(), query);
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (raw.length == 0) return;
        if (type.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(new String(raw, StandardCharsets.UTF_8), form);
            form.forEach(body::addProperty);
        } else if (type.isEmpty() || type.contains("json") || type.startsWith("text/")) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                JsonElement el;
                try {
                    el = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new ApiError(400, ApiError.FAILED, "Malformed JSON body");
                }
                if (el.isJsonObject()) body = el.getAsJsonObject();
                else body.add("items", el);
            }
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The stand-in's own base URL as the client reached it, ending in "/". */
    public String base() {
        String host = header("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
    }

    // ---- parameters: path, then body, then query; the first key present wins

    public JsonElement el(String... keys) {
        for (String k : keys) {
            if (pathParams.containsKey(k)) return new com.google.gson.JsonPrimitive(pathParams.get(k));
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) return e;
            if (query.containsKey(k)) return new com.google.gson.JsonPrimitive(query.get(k));
        }
        return null;
    }

    /** String value of the first present key (a JSON object/array comes back as its JSON text). */
    public String s(String... keys) {
        JsonElement e = el(keys);
        if (e == null) return null;
        String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return v.isEmpty() || v.equals("null") ? null : v;
    }

    public String need(String... keys) {
        String v = s(keys);
        if (v == null) throw ApiError.fail("Missing parameter: " + keys[0]);
        return v;
    }

    public int i(String key, int def) {
        String v = s(key);
        if (v == null) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw ApiError.fail("Not a number: " + key + "=" + v);
        }
    }

    public boolean b(String key) {
        String v = s(key);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    /** A list parameter: a JSON array, or a comma separated string. */
    public List<String> list(String... keys) {
        List<String> out = new ArrayList<>();
        JsonElement e = el(keys);
        if (e == null) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) out.add(x.getAsString());
                else if (x.isJsonObject()) out.add(x.toString());
            }
            return out;
        }
        String v = e.getAsString().trim();
        if (v.startsWith("[")) {
            try {
                for (JsonElement x : JsonParser.parseString(v).getAsJsonArray()) out.add(x.getAsString());
                return out;
            } catch (RuntimeException ignored) {
                // not JSON: read as a comma separated list
            }
        }
        for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    public JsonObject obj(String key) {
        JsonElement e = el(key);
        if (e == null) return new JsonObject();
        if (e.isJsonObject()) return e.getAsJsonObject();
        try {
            JsonElement p = JsonParser.parseString(e.getAsString());
            return p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    public JsonArray arr(String key) {
        JsonElement e = el(key);
        if (e == null) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray();
        try {
            JsonElement p = JsonParser.parseString(e.getAsString());
            return p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException ex) {
            return new JsonArray();
        }
    }

    /** Start offset and page size ("st"/"lt"). */
    public int st() { return Math.max(0, i("st", 0)); }
    public int lt(int def) { return Math.max(0, i("lt", def)); }

    // ---- session: the app sends x-access-token (and x-key = its user id) or, signed out, x-uuid

    /** The signed-in user's id, or null when the request carries no session token. */
    public String userId() {
        String token = header("x-access-token");
        if (token == null || token.isEmpty()) return null;
        String uid = store.sessions.get(token);
        String key = header("x-key");
        if (uid == null || (key != null && !key.isEmpty() && !key.equals(uid))) {
            throw new ApiError(200, ApiError.SESSION, "Your session has expired, please sign in again");
        }
        return uid;
    }

    /** The signed-in user's id; a request without a valid session is refused with errCode 2. */
    public String needUser() {
        String uid = userId();
        if (uid == null) throw new ApiError(200, ApiError.SESSION, "Please sign in to continue");
        return uid;
    }

    /** Whose cart/wishlist this is: the user, or the signed-out device (x-uuid). */
    public String owner() {
        String uid = userId();
        if (uid != null) return uid;
        String uuid = header("x-uuid");
        return "device:" + (uuid == null ? "unknown" : uuid);
    }

    /** Answers with raw bytes instead of JSON (media files); the handler then returns null. */
    public void sendRaw(int status, String contentType, byte[] data) throws IOException {
        answered = true;
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) exchange.getResponseBody().write(data);
        exchange.close();
    }

    boolean answered;

    // ---- body parsers

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) throw new ApiError(400, ApiError.FAILED, "Multipart body without boundary");
        String boundary = header("Content-Type").substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename"), ctype = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) ctype = line.substring(13).trim();
            }
            if (fileName != null) files.add(new Part(name, fileName, ctype, data));
            else if (name != null) body.addProperty(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
