// Stands in for the IM server: per-user inboxes with sync keys, peer/group/customer/notification delivery by HTTP long-poll, file upload and download.
package stubserver.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.LongFunction;

public final class ImServer {
    private static final long POLL_MILLIS = 20_000;

    private final HttpServer http;
    private final Map<Long, List<JsonObject>> inboxes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    /** A group's member ids as the backend keeps them (null: no such group). */
    private final LongFunction<JsonArray> groupMembers;

    private ImServer(int port, LongFunction<JsonArray> groupMembers) throws IOException {
        this.groupMembers = groupMembers;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "im-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/im/", this::handle);
        http.start();
    }

    public static ImServer start(int port, LongFunction<JsonArray> groupMembers) throws IOException {
        ImServer server = new ImServer(port, groupMembers);
        System.out.println("[stubserver] IM stand-in on http://127.0.0.1:" + server.port());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        synchronized (this) {
            notifyAll();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/im/files/") && ex.getRequestMethod().equals("GET")) {
                byte[] data;
                String type;
                synchronized (this) {
                    data = files.get(path.substring("/im/files/".length()));
                    type = fileTypes.get(path.substring("/im/files/".length()));
                }
                if (data == null) {
                    send(ex, 404, "application/json", "{\"error\":\"no such file\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type, data);
                }
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Long uid = ImTokens.uidOf(auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null);
            if (uid == null) {
                json(ex, 401, error("unauthorized"));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            switch (path) {
                case "/im/sync":
                    json(ex, 200, sync(uid, Long.parseLong(query(ex, "sync_key", "0")), !query(ex, "wait", "1").equals("0")));
                    break;
                case "/im/images":
                case "/im/audios":
                    String id = UUID.randomUUID().toString().replace("-", "");
                    synchronized (this) {
                        files.put(id, body);
                        fileTypes.put(id, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
                    }
                    JsonObject r = new JsonObject();
                    r.addProperty("src_url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/im/files/" + id);
                    json(ex, 200, r);
                    break;
                case "/im/peer":
                case "/im/group":
                case "/im/customer":
                case "/im/notification":
                    JsonObject msg = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    json(ex, 200, route(uid, path.substring(4), msg));
                    break;
                default:
                    json(ex, 404, error("not found"));
            }
        } catch (RuntimeException e) {
            json(ex, 400, error(String.valueOf(e.getMessage())));
        } catch (InterruptedException e) {
            json(ex, 503, error("stopping"));
        }
    }

    /** Waits until the user's inbox holds anything past syncKey (or the poll times out), then returns it. */
    private synchronized JsonObject sync(long uid, long syncKey, boolean wait) throws InterruptedException {
        long until = System.currentTimeMillis() + (wait ? POLL_MILLIS : 0);
        List<JsonObject> inbox = inbox(uid);
        while (inbox.size() <= syncKey && System.currentTimeMillis() < until) {
            wait(Math.max(1, until - System.currentTimeMillis()));
        }
        JsonArray messages = new JsonArray();
        for (int i = (int) Math.max(0, syncKey); i < inbox.size(); i++) {
            messages.add(inbox.get(i));
        }
        JsonObject r = new JsonObject();
        r.addProperty("sync_key", Math.max(syncKey, inbox.size()));
        r.add("messages", messages);
        return r;
    }

    private synchronized JsonObject route(long sender, String kind, JsonObject msg) {
        msg.addProperty("kind", kind);
        msg.addProperty("sender", sender);
        msg.addProperty("timestamp", System.currentTimeMillis() / 1000);
        Set<Long> to = new LinkedHashSet<>();
        if (kind.equals("peer")) {
            to.add(msg.get("receiver").getAsLong());
        } else if (kind.equals("group")) {
            long gid = msg.get("receiver").getAsLong();
            JsonArray members = groupMembers.apply(gid);
            for (JsonElement e : members == null ? new JsonArray() : members.deepCopy()) {
                to.add(e.getAsLong());
            }
            if (!to.remove(sender)) {
                throw new IllegalArgumentException("not a member of group " + gid);
            }
        } else if (kind.equals("notification")) {
            for (JsonElement e : msg.getAsJsonArray("receivers")) {
                to.add(e.getAsLong());
            }
        } else {
            long customer = msg.get("customerID").getAsLong();
            long seller = msg.get("sellerID").getAsLong();
            if (sender != customer && sender != seller) {
                throw new IllegalArgumentException("neither customer nor seller");
            }
            to.add(sender == customer ? seller : customer);
        }
        for (long uid : to) {
            inbox(uid).add(msg);
        }
        notifyAll();
        JsonObject r = new JsonObject();
        r.addProperty("delivered", to.size());
        return r;
    }

    private List<JsonObject> inbox(long uid) {
        return inboxes.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static String query(HttpExchange ex, String name, String def) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String p : q.split("&")) {
                if (p.startsWith(name + "=")) {
                    return p.substring(name.length() + 1);
                }
            }
        }
        return def;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static void json(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
