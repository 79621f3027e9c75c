// Backend stand-in: the router that maps "METHOD /path" (with {name} segments) to the areas' handlers.
package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public final class Router {

    /** One area of the app's API (auth, feed, shop…): registers its routes. */
    public interface Area {
        void register(Router router, Store store);
    }

    /** Answers one request; returns the JSON body (the envelope is added by the server). */
    public interface Handler {
        JsonElement handle(Req req) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = split(path);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String path, Handler h) { return add("GET", path, h); }
    public Router post(String path, Handler h) { return add("POST", path, h); }
    public Router put(String path, Handler h) { return add("PUT", path, h); }
    public Router delete(String path, Handler h) { return add("DELETE", path, h); }

    public Router add(String method, String path, Handler h) {
        routes.add(new Route(method, path, h));
        return this;
    }

    /** Finds the route for method and path, filling req's path parameters; null when none. */
    Handler find(String method, String path, Req req) {
        String[] parts = split(path);
        boolean pathKnown = false;
        for (Route r : routes) {
            if (r.parts.length != parts.length) continue;
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                ok = r.parts[i].startsWith("{") || r.parts[i].equals(parts[i]);
            }
            if (!ok) continue;
            pathKnown = true;
            if (!r.method.equals(method)) continue;
            for (int i = 0; i < parts.length; i++) {
                if (r.parts[i].startsWith("{")) {
                    req.pathParams.put(r.parts[i].substring(1, r.parts[i].length() - 1), parts[i]);
                }
            }
            return r.handler;
        }
        if (pathKnown) throw new ApiError(405, 1, "Method " + method + " not allowed on " + path);
        return null;
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }
}
