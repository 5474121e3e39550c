// Stand-in for the club's servers: a small local HTTP server (JDK only) that answers the app's
// MSG, fusion user, GIS, favourites, smart-routing, connected-car, push, telemedicine and news
// requests from its own data files (stubs/server/data) and what the app posts. Loopback only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Path prefixes some clients put in front of the GIS paths (old WidgetEngine); removed before routing. */
    private static final String[] PREFIXES = {"/api/mob/talvenex"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Http.Router router = new Http.Router();
    private final List<String> log = new ArrayList<>();

    private StubServer(int port, Path dataDir) throws Exception {
        store = new Store(dataDir);
        registerStubRoutes();
        UserApi.register(router, store);
        TrafficApi.register(router, store);
        RouteApi.register(router, store);
        CarApi.register(router, store);
        MiscApi.register(router, store);
        PoiApi.register(router, store); // last: its GIS paths are patterns
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. Data from stubs/server/data. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, findDataDir());
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    public static StubServer start(int port, Path dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** For example "http://127.0.0.1:43127/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    Store store() {
        return store;
    }

    /** Test helpers under /_stub: the request log and everything the app has posted. */
    private void registerStubRoutes() {
        router.add("GET", "/_stub/log", r -> Http.ok(requestLog()));
        router.add("GET", "/_stub/posted", r -> Http.ok(store.posted));
        router.add("GET", "/_stub/posted/{name}", r -> Http.ok(store.posted(r.var("name"))));
        router.add("GET", "/_stub/state/{username}", r -> {
            Map<String, Object> st = store.userState.get(r.var("username"));
            if (st == null) throw new Http.HttpError(404, "no such user");
            return Http.ok(st);
        });
    }

    /** Requests seen so far, as "METHOD /path -> status". */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(log);
    }

    /**
     * The data folder: system property stubserver.data, environment STUBSERVER_DATA, or the first
     * stubs/server/data found from the working directory or this class's location upwards.
     */
    static Path findDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop == null) prop = System.getenv("STUBSERVER_DATA");
        if (prop != null) return Paths.get(prop);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
        }
        for (Path start : starts) {
            for (Path p = start; p != null; p = p.getParent()) {
                Path candidate = p.resolve("stubs/server/data");
                if (Files.isDirectory(candidate)) return candidate;
                if (p.getFileName() != null && p.getFileName().toString().equals("server") && Files.isDirectory(p.resolve("data"))) {
                    return p.resolve("data");
                }
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data=<folder>");
    }

    private void handle(HttpExchange ex) {
        Http.Res res;
        String path = ex.getRequestURI().getRawPath();
        for (String prefix : PREFIXES) {
            if (path.startsWith(prefix + "/")) path = path.substring(prefix.length());
        }
        // Clients whose GIS base is the msg gateway (ApiClientEnvironment: <server>/msg/) send
        // /msg/gis-..., /msg/my-geo/...; the GIS REST of the MSG API keeps its /msg prefix.
        if (path.matches("/msg/(gis-(?!rest/)[^/]+|my-geo|smr-core|vibs-api|epwr-charging|msg)/.*")) path = path.substring(4);
        try {
            Map<String, List<String>> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), new ArrayList<>(v)));
            Http.Req req = new Http.Req(ex.getRequestMethod().toUpperCase(), path, ex.getRequestURI().getRawQuery(), headers, readAll(ex.getRequestBody()));
            synchronized (store) {
                res = router.route(req);
            }
        } catch (Http.HttpError e) {
            res = Http.json(e.status, e.body != null ? e.body : errorBody(e.status, e.getMessage()));
        } catch (Exception e) {
            res = Http.json(500, errorBody(500, e.toString()));
        }
        synchronized (this) {
            log.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status);
        }
        try {
            for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
            if (res.contentType != null) ex.getResponseHeaders().set("Content-Type", res.contentType);
            boolean noBody = res.status == 204 || res.status == 304 || res.body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
            ex.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
            if (!noBody) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(res.body);
                }
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    /**
     * One error body that each client's error reader understands: the MSG "_status" block and
     * the smart-routing ErrorResponse fields.
     */
    static Map<String, Object> errorBody(int status, String message) {
        Map<String, Object> st = Json.obj("code", status == 401 ? "unauthorized" : "error",
                "code_title", message, "code_message", message);
        return Json.obj("_status", st, "status", status, "requestId", java.util.UUID.randomUUID().toString(),
                "code", "HTTP_" + status, "message", message);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Starts on the port given as the first argument (default 8089) and runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("stub server for the club's APIs at " + s.baseUrl());
        Thread.currentThread().join();
    }
}
