// Stands in for the school's backend: the HTTP API (course/..., the school list, the time source, auth/grant) on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    static final Gson GSON = new Gson();
    static final int UNAUTHORIZED = 401;
    static final int FAILED = 9999;

    interface Handler {
        Object handle(Req r) throws IOException;
    }

    /** An answer sent as it is, without the envelope. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Raw json(int status, JsonElement e) {
            return new Raw(status, "application/json; charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answered as HTTP 200 with this code and message in the envelope. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public final Store store;
    final HttpServer http;
    public stubserver.im.ImServer im;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    /** Session token -> user id. */
    final Map<String, String> sessions = new HashMap<>();

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        AccountRoutes.register(this);
        CourseRoutes.register(this);
        ExamRoutes.register(this);
        MeetingRoutes.register(this);
        GroupRoutes.register(this);
        BulletinRoutes.register(this);
        VoteRoutes.register(this);
        ResourceRoutes.register(this);
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        StubServer server = new StubServer(Store.load(dataFile), port);
        server.http.start();
        // IM stand-in (stubserver/im): started here, beside the HTTP API, and stopped in stop(); group members through groupMembers.
        server.im = stubserver.im.ImServer.start(0, server::groupMembers);
        log("backend stand-in on " + server.origin());
        return server;
    }

    /** A group's member uids, read on the thread that owns the store (for the IM stand-in); null if no such group. */
    JsonArray groupMembers(long groupId) {
        try {
            return executor.submit(() -> {
                JsonObject g = store.find("groups", "id", groupId);
                return g == null ? null : Store.array(g, "members").deepCopy();
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    String origin() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        im.stop();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: StubServer <port> <data.json>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }

    static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " /" + path, handler);
    }

    /** A route that needs no login. */
    void openRoute(String method, String path, Handler handler) {
        route(method, path, handler);
        open.put(method + " /" + path, true);
    }

    static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private void serve(HttpExchange ex) throws IOException {
        String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        Raw raw;
        try {
            Handler h = routes.get(key);
            if (h == null) {
                raw = new Raw(404, "text/plain; charset=UTF-8", ("no route " + key).getBytes(StandardCharsets.UTF_8));
            } else {
                Req r = new Req(ex);
                if (!open.containsKey(key)) {
                    String uid = sessions.get(r.token());
                    if (uid == null || (r.user = store.find("users", "id", uid)) == null) {
                        throw new ApiError(UNAUTHORIZED, "登录已失效，请重新登录");
                    }
                }
                Object result = h.handle(r);
                raw = result instanceof Raw ? (Raw) result : Raw.json(200, envelope(0, "ok", GSON.toJsonTree(result)));
            }
        } catch (ApiError e) {
            raw = Raw.json(200, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            raw = Raw.json(200, envelope(FAILED, "系统错误", null));
        }
        log(key + " -> " + raw.status + (raw.type.startsWith("application/json") && raw.bytes.length < 300
                ? " " + new String(raw.bytes, StandardCharsets.UTF_8) : ""));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement body) {
        JsonObject header = new JsonObject();
        header.addProperty("code", code);
        header.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("header", header);
        o.add("body", body);
        return o;
    }
}
