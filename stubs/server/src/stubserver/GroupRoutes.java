// Stands in for the school backend's groups (the chat groups): listing, members, create, update, join, leave, dissolve.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.ApiError;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

final class GroupRoutes {
    private final Store db;

    private GroupRoutes(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        GroupRoutes g = new GroupRoutes(s.store);
        s.route("GET", "course/group/list", r -> s.store.where("groups", x -> Store.contains(Store.array(x, "members"), r.userId()))
                .stream().map(GroupRoutes::view).collect(Collectors.toList()));
        s.route("GET", "course/group/detail", r -> {
            JsonObject x = s.store.find("groups", "id", r.need("id"));
            return x == null ? null : view(x);
        });
        s.route("GET", "course/group/member", g::members);
        s.route("POST", "course/group/create", r -> {
            g.create(r, r.needB("name"), r.b("remark"), Store.array(r.body(), "groupUserList"), Store.num(r.body(), "visibility"));
            return null;
        });
        s.route("POST", "course/group/update", g::update);
        s.route("POST", "course/group/createWithId", r -> {
            if (r.b("master") != null && !r.b("master").equals(r.userId())) throw new ApiError(403, "群主只能是自己");
            return g.create(r, r.needB("name"), r.b("remark"), Store.array(r.body(), "members"), Store.num(r.body(), "visibility"));
        });
        s.route("POST", "course/group/addUser", g::join);
        s.route("POST", "course/group/exit", g::exit);
        s.route("POST", "course/group/delete", r -> {
            JsonObject x = s.store.get("groups", r.needB("groupId"), "群组");
            if (!Store.same(x, "master", r.userId())) throw new ApiError(403, "只有群主可以解散群组");
            s.store.remove("groups", y -> y == x);
            return null;
        });
    }

    private static JsonObject view(JsonObject group) {
        JsonObject v = group.deepCopy();
        v.remove("members");
        return v;
    }

    private Object members(Req r) {
        JsonObject group = db.get("groups", r.need("groupId"), "群组");
        if (!Store.contains(Store.array(group, "members"), r.userId())) throw new ApiError(403, "您不在该群组中");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement uid : Store.array(group, "members")) {
            JsonObject u = db.find("users", "id", uid.getAsString());
            if (u == null) continue;
            JsonObject v = new JsonObject();
            v.add("id", u.get("id"));
            v.add("name", u.get("name"));
            v.add("workNo", u.get("workNo"));
            v.add("pictureId", u.get("pictureId"));
            list.add(v);
        }
        return list;
    }

    /** The caller first, then the named users who exist, each once. */
    private JsonArray memberList(Req r, JsonArray named) {
        JsonArray members = new JsonArray();
        members.add(Store.id(r.userId()));
        for (JsonElement e : named) {
            if (e.isJsonNull() || Store.contains(members, e.getAsString())) continue;
            if (db.find("users", "id", e.getAsString()) == null) throw new ApiError(404, "用户不存在: " + e.getAsString());
            members.add(Store.id(e.getAsString()));
        }
        return members;
    }

    private long create(Req r, String name, String remark, JsonArray named, long visibility) {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.addProperty("remark", remark);
        group.addProperty("createTime", LocalDate.now().toString());
        group.addProperty("master", Long.parseLong(r.userId()));
        group.addProperty("visibility", visibility);
        group.add("members", memberList(r, named));
        return db.insert("groups", group);
    }

    /** The caller's own group the body names by id is changed (name, remark, visibility and members). */
    private Object update(Req r) {
        JsonObject group = db.get("groups", r.needB("id"), "群组");
        if (!Store.same(group, "master", r.userId())) throw new ApiError(403, "只有群主可以修改群组");
        group.addProperty("name", r.needB("name"));
        if (r.body().has("remark")) group.addProperty("remark", r.b("remark"));
        if (r.body().has("visibility")) group.addProperty("visibility", Store.num(r.body(), "visibility"));
        if (r.body().has("groupUserList")) group.add("members", memberList(r, Store.array(r.body(), "groupUserList")));
        return null;
    }

    private Object join(Req r) {
        JsonObject group = db.get("groups", r.needB("groupId"), "群组");
        JsonArray members = Store.array(group, "members");
        if (Store.contains(members, r.userId())) throw new ApiError(5001, "您已在该群组中");
        members.add(Store.id(r.userId()));
        return null;
    }

    private Object exit(Req r) {
        JsonObject group = db.get("groups", r.needB("id"), "群组");
        if (Store.same(group, "master", r.userId())) throw new ApiError(5002, "群主不能退出群组，请解散群组");
        JsonArray members = Store.array(group, "members");
        JsonArray rest = new JsonArray();
        for (JsonElement e : members) if (!Store.eq(e.getAsString(), r.userId())) rest.add(e);
        if (rest.size() == members.size()) throw new ApiError(5003, "您不在该群组中");
        group.add("members", rest);
        return null;
    }
}
