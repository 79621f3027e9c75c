// Backend stand-in for the app's servers: one loopback HTTP server (JDK HttpServer, Gson) with in-memory state from seed.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * Start with {@link #start(int)} (0 = a free loopback port); {@link #url()} is what the app's
 * {@code backend.url} system property takes. Each area file registers its endpoints; a new area is
 * one more line in {@link #AREAS}.
 */
public final class BackendServer {

    /** The API areas, one file each; every server gets its own instances. */
    static final List<Supplier<Router.Area>> AREAS = List.of(
            AuthApi::new,
            FeedApi::new,
            ShopApi::new,
            CartApi::new,
            ProfileApi::new,
            LegacyApi::new,
            FlyyApi::new);

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final Router router = new Router();
    private final boolean verbose;

    private BackendServer(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        this.store = Store.fromSeed();
        for (Supplier<Router.Area> area : AREAS) area.get().register(router, store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, false);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** The base URL, e.g. "http://127.0.0.1:41234/". */
    public String url() {
        return store.base;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** What the app sent that leaves no other trace (events, FCM tokens, reports…), oldest first. */
    public java.util.List<com.google.gson.JsonObject> log() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.log);
        }
    }

    /**
     * The payment gateway takes the payment of one of its orders (what a test does to have an
     * order paid): returns {payment id, signature} for the app's payment callback.
     */
    public String[] capturePayment(String gatewayOrderId) {
        synchronized (store) {
            JsonObject g = store.gateway.get(gatewayOrderId);
            if (g == null) throw new IllegalArgumentException("no gateway order " + gatewayOrderId);
            String paymentId = "pay_" + AuthApi.token().substring(0, 14);
            g.addProperty("status", "captured");
            g.addProperty("payment_id", paymentId);
            return new String[]{paymentId, Store.sign(gatewayOrderId + "|" + paymentId)};
        }
    }

    /** Writes a line to the stand-in's log (stdout): OTP codes and, started by hand, each request. */
    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            Req req = new Req(ex, store);
            synchronized (store) {
                Router.Handler h = router.find(req.method, req.path, req);
                if (h == null) throw new ApiError(404, ApiError.FAILED, "No such endpoint: " + req.method + " " + req.path);
                out = h.handle(req);
            }
            if (req.answered) {
                if (verbose) log(req.method + " " + ex.getRequestURI() + " -> raw");
                return;
            }
            if (out == null) out = new JsonObject();
            if (out.isJsonObject()) {
                JsonObject o = out.getAsJsonObject();
                if (!o.has("error")) o.add("error", Json.err(0, "Success"));
                if (!o.has("errCode")) o.addProperty("errCode", 0);
                if (!o.has("errMsg")) o.addProperty("errMsg", "Success");
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject o = Json.err(e.errCode, e.getMessage());
            o.add("error", Json.err(e.errCode, e.getMessage()));
            o.addProperty("message", e.getMessage());
            o.addProperty("code", e.errCode);
            out = o;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            JsonObject o = Json.err(ApiError.FAILED, "Server error: " + e);
            o.add("error", Json.err(ApiError.FAILED, "Server error: " + e));
            out = o;
        }
        if (verbose) log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Starts the stand-in by hand: {@code java ... backend.BackendServer [port]} (default 8080). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = new BackendServer(port, true);
        log("listening on " + s.url() + "  (run the app with -Dbackend.url=" + s.url() + ")");
    }
}
