// Stands in for the school backend's bulletins: the school's notices with each reader's read receipt and deletion.
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class BulletinRoutes {
    /** Per reader: status 1 unread, 2 read. */
    private static final int UNREAD = 1;
    private final Store db;

    private BulletinRoutes(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        BulletinRoutes b = new BulletinRoutes(s.store);
        s.route("GET", "course/message/list", b::list);
        s.route("POST", "course/message/receipt", r -> {
            long status = Store.num(r.body(), "status");
            if (status != 1 && status != 2) throw new ApiError(400, "状态无效");
            b.state(r, b.bulletin(r)).addProperty("status", status);
            return null;
        });
        s.route("POST", "course/message/delete", r -> {
            b.state(r, b.bulletin(r)).addProperty("deleted", true);
            return null;
        });
    }

    private JsonObject bulletin(Req r) {
        JsonObject x = db.get("bulletins", r.needB("id"), "公告");
        if (!Store.same(x, "universityId", Store.str(r.user, "universityId"))) throw new ApiError(404, "公告不存在");
        return x;
    }

    /** The caller's state of a bulletin, made on first use. */
    private JsonObject state(Req r, JsonObject bulletin) {
        for (JsonObject x : db.all("bulletinStates")) {
            if (Store.same(x, "bulletinId", bulletin.get("id")) && Store.same(x, "userId", r.userId())) return x;
        }
        JsonObject x = new JsonObject();
        x.add("bulletinId", bulletin.get("id"));
        x.add("userId", Store.id(r.userId()));
        x.addProperty("status", UNREAD);
        db.all("bulletinStates").add(x);
        return x;
    }

    /** The school's bulletins the caller has not deleted, newest first, with his read status. */
    private Object list(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : db.where("bulletins", x -> Store.same(x, "universityId", Store.str(r.user, "universityId")))) {
            JsonObject st = state(r, x);
            if (st.has("deleted")) continue;
            JsonObject v = x.deepCopy();
            v.add("status", st.get("status"));
            rows.add(v);
        }
        rows.sort(Comparator.comparingLong(x -> -Store.num(x, "time")));
        return Store.page(rows, r);
    }
}
