// Stands in for the school backend's files: multipart upload (avatars, task attachments), lists, banners, download by URL, delete.
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Raw;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ResourceRoutes {
    /**
     * Resource function: 4 avatar (relId = the user). relType 3: an attachment of a course task (relId = the task);
     * a shared file: relType 1 of a course, 2 of a meeting.
     */
    private static final int AVATAR = 4;
    private static final int TASK = 3;
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("txt", "text/plain; charset=UTF-8");
    }

    private final Store db;

    private ResourceRoutes(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        ResourceRoutes res = new ResourceRoutes(s.store);
        s.route("POST", "course/resource/upload", res::upload);
        s.route("GET", "course/resource/list", r -> Store.page(res.views(s.store.where("resources",
                x -> Store.same(x, "relId", r.need("relId")) && Store.same(x, "relType", r.need("relType")))), r));
        s.route("GET", "course/resource/select", r -> res.views(s.store.where("resources",
                x -> (r.q("universityId") == null || Store.same(x, "universityId", r.q("universityId")))
                        && (r.q("function") == null || Store.same(x, "function", r.q("function"))))));
        // Open: images are fetched by URL, and the app's image loader may carry a stale token.
        s.openRoute("GET", "course/resource/download", res::download);
        s.route("POST", "course/resource/delete", r -> {
            JsonObject x = s.store.get("resources", r.needB("id"), "文件");
            if (!Store.same(x, "createUser", r.userId()) && !res.owns(x, r.userId())) throw new ApiError(403, "只能删除自己上传的文件");
            res.delete(x);
            return null;
        });
    }

    /** The app offers 删除 to the course's teacher and the meeting's creator, whoever uploaded the file. */
    private boolean owns(JsonObject x, String userId) {
        if (Store.same(x, "relType", 1)) return Store.same(db.find("courses", "id", Store.str(x, "relId")), "teacherId", userId);
        return Store.same(x, "relType", 2) && Store.same(db.find("meetings", "id", Store.str(x, "relId")), "createUser", userId);
    }

    private List<JsonObject> views(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject v = x.deepCopy();
            v.remove("data");
            v.addProperty("id", Store.str(x, "id"));
            list.add(v);
        }
        return list;
    }

    private void delete(JsonObject x) {
        db.files.remove(Store.str(x, "id"));
        db.remove("resources", y -> y == x);
    }

    /** Stores each file part; an avatar becomes the user's picture, a task attachment joins the task's list. */
    private Object upload(Req r) {
        Map<String, String> fields = new HashMap<>();
        List<Req.Part> files = new ArrayList<>();
        for (Req.Part p : r.parts()) {
            if (p.filename != null) files.add(p);
            else fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
        }
        if (files.isEmpty()) throw new ApiError(400, "没有文件");
        String relId = fields.get("relId");
        String function = fields.get("function");
        String relType = fields.get("relType");
        if (relId == null || function == null) throw new ApiError(400, "缺少参数");
        JsonObject task = null;
        if (String.valueOf(TASK).equals(relType)) {
            task = db.get("classworks", relId, "任务");
            if (!Store.same(task, "createUser", r.userId())) throw new ApiError(403, "只能给自己的任务上传附件");
        } else if (String.valueOf(AVATAR).equals(function) && !relId.equals(r.userId())) {
            throw new ApiError(403, "只能上传自己的头像");
        }
        if ("true".equals(fields.get("deleteOld"))) {
            for (JsonObject old : db.where("resources", x -> Store.same(x, "relId", relId) && Store.same(x, "function", function)
                    && (relType == null || Store.same(x, "relType", relType)))) delete(old);
        }
        List<Long> ids = new ArrayList<>();
        for (Req.Part p : files) {
            JsonObject x = new JsonObject();
            x.addProperty("name", p.filename);
            x.addProperty("size", p.data.length);
            int dot = p.filename.lastIndexOf('.');
            x.addProperty("extension", dot < 0 ? "" : p.filename.substring(dot + 1).toLowerCase());
            x.addProperty("contentType", p.type);
            x.addProperty("type", fields.get("type"));
            x.addProperty("description", fields.get("description"));
            x.addProperty("function", Long.parseLong(function));
            x.addProperty("relId", Long.parseLong(relId));
            if (relType != null) x.addProperty("relType", Long.parseLong(relType));
            x.add("universityId", r.user.get("universityId"));
            x.addProperty("createUser", Long.parseLong(r.userId()));
            long id = db.insert("resources", x);
            db.files.put(String.valueOf(id), p.data);
            ids.add(id);
            if (task != null) Store.array(task, "resourceList").add(id);
        }
        if (String.valueOf(AVATAR).equals(function)) r.user.addProperty("pictureId", String.valueOf(ids.get(0)));
        return ids;
    }

    /** The bytes of a stored file (uploaded, or given base64 in the data file's "data"). */
    private Object download(Req r) {
        JsonObject x = db.find("resources", "id", r.need("resourceId"));
        String id = Store.str(x, "id");
        byte[] bytes = x == null ? null : db.files.get(id);
        if (bytes == null && x != null && x.has("data")) bytes = Base64.getDecoder().decode(Store.str(x, "data"));
        if (bytes == null) return new Raw(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        String type = Store.str(x, "contentType");
        if (type == null) type = TYPES.getOrDefault(String.valueOf(Store.str(x, "extension")), "application/octet-stream");
        return new Raw(200, type, bytes);
    }
}
