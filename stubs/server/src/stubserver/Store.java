// Stands in for the school backend's database: named collections of JSON objects, loaded from the data file and kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class Store {
    /** "today", "today+3" or "today-1", alone or before a time: a date relative to the day the data is loaded. */
    private static final Pattern RELATIVE_DAY = Pattern.compile("^today([+-]\\d+)?(.*)$");

    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    /** Bytes of stored files by resource id. */
    final Map<String, byte[]> files = new HashMap<>();

    static Store load(Path file) throws IOException {
        Store s = new Store();
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String name : root.keySet()) {
            List<JsonObject> rows = s.all(name);
            for (JsonElement e : root.getAsJsonArray(name)) rows.add(resolveDays(e.getAsJsonObject()));
        }
        return s;
    }

    private static JsonObject resolveDays(JsonObject o) {
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                Matcher m = RELATIVE_DAY.matcher(v.getAsString());
                if (m.matches()) {
                    LocalDate d = LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1)));
                    o.addProperty(k, d + m.group(2));
                }
            } else if (v.isJsonObject()) {
                resolveDays(v.getAsJsonObject());
            } else if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) if (x.isJsonObject()) resolveDays(x.getAsJsonObject());
            }
        }
        return o;
    }

    public List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        return all(collection).stream().filter(test).collect(Collectors.toList());
    }

    /** The first object whose field equals the value (compared as text), or null. */
    JsonObject find(String collection, String field, Object value) {
        if (value == null) return null;
        for (JsonObject o : all(collection)) if (same(o, field, value)) return o;
        return null;
    }

    JsonObject get(String collection, Object id, String what) {
        JsonObject o = find(collection, "id", id);
        if (o == null) throw new StubServer.ApiError(404, what + "不存在");
        return o;
    }

    /** Adds the object with the next free id and returns that id. */
    long insert(String collection, JsonObject o) {
        long id = 0;
        for (JsonObject x : all(collection)) id = Math.max(id, num(x, "id"));
        o.addProperty("id", id + 1);
        all(collection).add(o);
        return id + 1;
    }

    int remove(String collection, Predicate<JsonObject> test) {
        List<JsonObject> rows = all(collection);
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s == null || s.isEmpty() ? 0 : new java.math.BigDecimal(s).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Field equals value, as text or as numbers ("5" = 5 = 5.0). */
    static boolean same(JsonObject o, String field, Object value) {
        return eq(str(o, field), value);
    }

    static boolean eq(String s, Object value) {
        String v = value == null ? null : String.valueOf(value);
        if (s == null || v == null) return false;
        if (s.equals(v)) return true;
        try {
            return new java.math.BigDecimal(s).compareTo(new java.math.BigDecimal(v)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static JsonArray array(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) o.add(field, new JsonArray());
        return o.getAsJsonArray(field);
    }

    static boolean contains(JsonArray a, Object value) {
        for (JsonElement e : a) if (!e.isJsonNull() && eq(e.getAsString(), value)) return true;
        return false;
    }

    /** A course's or meeting's member as the app reads it: the user, the membership's seat, a sign status. */
    static JsonObject member(JsonObject user, JsonObject membership, long signStatus) {
        JsonObject v = new JsonObject();
        v.add("userId", user.get("id"));
        v.add("name", user.get("name"));
        v.add("workNo", user.get("workNo"));
        v.add("resourceId", user.get("pictureId"));
        v.add("seat", membership.get("seat"));
        v.addProperty("signStatus", signStatus);
        return v;
    }

    static JsonPrimitive id(Object value) {
        return new JsonPrimitive(Long.parseLong(String.valueOf(value)));
    }

    /**
     * One page of rows: offset = start (0 or 1 both mean the first row, as the callers send either), limit = length;
     * total is the count of rows in this page, as the app reads it.
     */
    static JsonObject page(List<JsonObject> rows, Req r) {
        long start = r.qLong("start", 0);
        long length = r.qLong("length", rows.size());
        int from = (int) Math.min(rows.size(), start <= 1 ? 0 : start);
        int to = (int) Math.min(rows.size(), from + Math.max(0, length));
        JsonArray list = new JsonArray();
        for (JsonObject o : rows.subList(from, to)) list.add(o);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", list.size());
        page.addProperty("pageSize", length);
        page.addProperty("hasNextPage", to < rows.size());
        return page;
    }
}
