// Stands in for the school backend's request layer: query, JSON body, multipart parts, token and caller of one request.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** One part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String type;
        byte[] data;
    }

    private final HttpExchange ex;
    private final Map<String, String> query = new HashMap<>();
    private final byte[] raw;
    private JsonElement json;
    /** The logged-in caller; null on open routes. */
    JsonObject user;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    /** The session token from the token or Authorization header, without "Bearer ". */
    String token() {
        String t = ex.getRequestHeaders().getFirst("token");
        if (t == null) t = ex.getRequestHeaders().getFirst("Authorization");
        if (t == null) return null;
        t = t.trim();
        if (t.startsWith("Bearer ")) t = t.substring(7).trim();
        return t.isEmpty() || t.equals("null") ? null : t;
    }

    String userId() {
        return Store.str(user, "id");
    }

    /** A query parameter, or null when absent or empty. */
    String q(String name) {
        String v = query.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    long qLong(String name, long def) {
        String v = q(name);
        try {
            return v == null ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(400, "参数错误: " + name);
        }
    }

    String need(String name) {
        String v = q(name);
        if (v == null) throw new StubServer.ApiError(400, "缺少参数: " + name);
        return v;
    }

    JsonElement json() {
        if (json == null) {
            String s = new String(raw, StandardCharsets.UTF_8).trim();
            json = s.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(s);
        }
        return json;
    }

    JsonObject body() {
        JsonElement e = json();
        if (!e.isJsonObject()) throw new StubServer.ApiError(400, "请求体不是 JSON 对象");
        return e.getAsJsonObject();
    }

    /** A field of the JSON body as text, or null. */
    String b(String name) {
        return Store.str(body(), name);
    }

    String needB(String name) {
        String v = b(name);
        if (v == null || v.isEmpty()) throw new StubServer.ApiError(400, "缺少参数: " + name);
        return v;
    }

    /** The parts of a multipart/form-data body. */
    List<Part> parts() {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new StubServer.ApiError(400, "不是 multipart 请求");
        String boundary = type.substring(at + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            for (String line : new String(raw, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2;
            p.data = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String attr(String line, String name) {
        int at = line.indexOf("; " + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 4;
        return line.substring(from, line.indexOf('"', from));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
