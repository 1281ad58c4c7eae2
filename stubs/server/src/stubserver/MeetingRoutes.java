// Stands in for the school backend's meetings: meetings and their sittings, rooms and seats, members, sign-in, and the roll-call replies.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.ApiError;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MeetingRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Store db;

    private MeetingRoutes(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        MeetingRoutes m = new MeetingRoutes(s.store);
        s.route("GET", "course/meeting/select", r -> m.select(r, false));
        s.route("GET", "course/meeting/select/user", r -> m.select(r, true));
        s.route("GET", "course/meetingroom/select", r -> Store.page(m.db.where("meetingRooms",
                x -> (r.q("id") == null || Store.same(x, "id", r.q("id")))
                        && (r.q("universityId") == null || Store.same(x, "universityId", r.q("universityId")))), r));
        s.route("GET", "course/meeting/member", r -> m.members(m.db.get("meetings", r.need("meetingId"), "会议")));
        s.route("POST", "course/meeting/addMember", m::join);
        s.route("POST", "course/meeting/create", m::create);
        s.route("POST", "course/meeting/delete", m::delete);
        s.route("POST", "course/meeting/detail/delete", m::deleteDetail);
        s.route("POST", "course/meeting/sign", m::sign);
        s.route("POST", "course/call/reply", r -> m.record(r, "callReplies"));
        s.route("POST", "course/communication/gointo", r -> m.record(r, "callEntries"));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private boolean isMember(Object meetingId, Object userId) {
        return !db.where("meetingMembers", x -> Store.same(x, "meetingId", meetingId) && Store.same(x, "userId", userId)).isEmpty();
    }

    private JsonObject view(JsonObject meeting, JsonObject detail) {
        JsonObject v = new JsonObject();
        v.add("id", meeting.get("id"));
        v.add("detailId", detail.get("id"));
        v.add("name", meeting.get("name"));
        v.add("createUser", meeting.get("createUser"));
        v.add("roomId", detail.get("roomId"));
        v.addProperty("roomName", Store.str(db.find("meetingRooms", "id", Store.str(detail, "roomId")), "name"));
        for (String k : new String[]{"actStartTime", "actEndTime", "signStartTime", "signEndTime"}) v.add(k, detail.get(k));
        JsonArray hosts = new JsonArray();
        for (JsonElement uid : Store.array(detail, "facilitators")) {
            JsonObject u = db.find("users", "id", uid.getAsString());
            if (u == null) continue;
            JsonObject h = new JsonObject();
            h.add("userName", u.get("name"));
            h.add("workNo", u.get("workNo"));
            hosts.add(h);
        }
        v.add("facilitatorInfoList", hosts);
        return v;
    }

    /**
     * Sittings filtered by every parameter present. "select": by creator, or by teacher (creator or host);
     * "select/user": by user (creator, host or member), meeting id (the invitation code) or sitting id.
     * startTime: from that time on; keywords: in the name.
     */
    private Object select(Req r, boolean byUser) {
        String creator = r.q("createUser");
        String teacher = r.q("teacherId");
        String user = r.q("userId");
        String id = r.q("id");
        String detailId = r.q("detailId");
        String from = r.q("startTime");
        String keywords = r.q("keywords");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : db.all("meetingDetails")) {
            JsonObject meeting = db.find("meetings", "id", Store.str(d, "meetingId"));
            if (meeting == null) continue;
            boolean creates = Store.same(meeting, "createUser", byUser ? user : teacher);
            boolean hosts = Store.contains(Store.array(d, "facilitators"), byUser ? user : teacher);
            if (!byUser && creator != null && !Store.same(meeting, "createUser", creator)) continue;
            if (!byUser && teacher != null && !creates && !hosts) continue;
            if (byUser && user != null && !creates && !hosts && !isMember(meeting.get("id"), user)) continue;
            if (byUser && id != null && !Store.same(meeting, "id", id)) continue;
            if (byUser && detailId != null && !Store.same(d, "id", detailId)) continue;
            if (from != null && String.valueOf(Store.str(d, "actStartTime")).compareTo(from) < 0) continue;
            if (keywords != null && !String.valueOf(Store.str(meeting, "name")).contains(keywords)) continue;
            rows.add(view(meeting, d));
        }
        rows.sort(Comparator.comparing(x -> String.valueOf(Store.str(x, "actStartTime"))));
        return Store.page(rows, r);
    }

    /** The sitting whose sign-in counts now: the last one begun, else the first. */
    private JsonObject currentDetail(Object meetingId) {
        List<JsonObject> details = db.where("meetingDetails", d -> Store.same(d, "meetingId", meetingId));
        details.sort(Comparator.comparing(d -> String.valueOf(Store.str(d, "actStartTime"))));
        JsonObject current = details.isEmpty() ? null : details.get(0);
        for (JsonObject d : details) if (String.valueOf(Store.str(d, "actStartTime")).compareTo(now()) <= 0) current = d;
        return current;
    }

    private List<JsonObject> members(JsonObject meeting) {
        JsonObject detail = currentDetail(meeting.get("id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : db.where("meetingMembers", x -> Store.same(x, "meetingId", meeting.get("id")))) {
            JsonObject u = db.find("users", "id", Store.str(m, "userId"));
            if (u == null) continue;
            JsonObject sign = detail == null ? null : db.where("meetingSigns", x -> Store.same(x, "detailId", detail.get("id"))
                    && Store.same(x, "userId", u.get("id"))).stream().findFirst().orElse(null);
            list.add(Store.member(u, m, sign == null ? 1 : Store.num(sign, "signStatus")));
        }
        return list;
    }

    private void addMember(Object meetingId, String userId, String seat) {
        if (isMember(meetingId, userId)) {
            if (seat != null) db.where("meetingMembers", x -> Store.same(x, "meetingId", meetingId) && Store.same(x, "userId", userId))
                    .forEach(x -> x.addProperty("seat", seat));
            return;
        }
        JsonObject m = new JsonObject();
        m.add("meetingId", Store.id(meetingId));
        m.add("userId", Store.id(userId));
        m.addProperty("seat", seat);
        db.all("meetingMembers").add(m);
    }

    /** Joining by invitation code: the caller becomes a member. */
    private Object join(Req r) {
        JsonObject meeting = db.get("meetings", r.needB("id"), "会议");
        String userId = r.b("userId") == null ? r.userId() : r.b("userId");
        if (!userId.equals(r.userId())) throw new ApiError(403, "只能为自己加入会议");
        if (isMember(meeting.get("id"), userId)) throw new ApiError(4001, "已加入该会议");
        addMember(meeting.get("id"), userId, null);
        return null;
    }

    /** {name, detailList:[{roomId, actStartTime, actEndTime, signStartTime, signEndTime, facilitatorList:[{userId}]}], seatList, userList}. */
    private Object create(Req r) {
        JsonObject body = r.body();
        String name = r.needB("name");
        JsonArray details = Store.array(body, "detailList");
        if (details.size() == 0) throw new ApiError(400, "请添加会议时间");
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            db.get("meetingRooms", Store.str(d, "roomId"), "会议室");
            String start = Store.str(d, "actStartTime");
            String end = Store.str(d, "actEndTime");
            if (start == null || end == null || start.compareTo(end) >= 0) throw new ApiError(400, "会议时间无效");
        }
        JsonObject meeting = new JsonObject();
        meeting.addProperty("name", name);
        meeting.addProperty("createUser", Long.parseLong(r.userId()));
        meeting.add("universityId", r.user.get("universityId"));
        long meetingId = db.insert("meetings", meeting);
        for (JsonElement e : details) {
            JsonObject src = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("meetingId", meetingId);
            for (String k : new String[]{"roomId", "actStartTime", "actEndTime", "signStartTime", "signEndTime"}) d.add(k, src.get(k));
            JsonArray hosts = new JsonArray();
            for (JsonElement f : Store.array(src, "facilitatorList")) hosts.add(Store.id(Store.str(f.getAsJsonObject(), "userId")));
            d.add("facilitators", hosts);
            db.insert("meetingDetails", d);
        }
        for (JsonElement u : Store.array(body, "userList")) addMember(meetingId, Store.str(u.getAsJsonObject(), "userId"), null);
        for (JsonElement u : Store.array(body, "seatList")) {
            addMember(meetingId, Store.str(u.getAsJsonObject(), "userId"), Store.str(u.getAsJsonObject(), "seat"));
        }
        return null;
    }

    private JsonObject own(Req r, Object meetingId) {
        JsonObject meeting = db.get("meetings", meetingId, "会议");
        if (!Store.same(meeting, "createUser", r.userId())) throw new ApiError(403, "只有会议创建者可以操作");
        return meeting;
    }

    private Object delete(Req r) {
        JsonObject meeting = own(r, r.needB("id"));
        Object id = meeting.get("id");
        for (JsonObject d : db.where("meetingDetails", d -> Store.same(d, "meetingId", id))) {
            db.remove("meetingSigns", x -> Store.same(x, "detailId", d.get("id")));
        }
        db.remove("meetingDetails", d -> Store.same(d, "meetingId", id));
        db.remove("meetingMembers", x -> Store.same(x, "meetingId", id));
        db.remove("meetings", x -> x == meeting);
        return null;
    }

    private Object deleteDetail(Req r) {
        String detailId = r.b("detailId") != null ? r.b("detailId") : r.needB("id");
        JsonObject detail = db.get("meetingDetails", detailId, "会议");
        own(r, Store.str(detail, "meetingId"));
        db.remove("meetingSigns", x -> Store.same(x, "detailId", detail.get("id")));
        db.remove("meetingDetails", x -> x == detail);
        return null;
    }

    /** A member signs in for a sitting inside its sign-in window: 2 signed, 4 late once the sitting has begun. */
    private Object sign(Req r) {
        JsonObject detail = db.get("meetingDetails", r.needB("detailId"), "会议");
        String userId = r.userId();
        if (!isMember(Store.str(detail, "meetingId"), userId)) throw new ApiError(4002, "您不是该会议的参会人员");
        String now = now();
        String open = Store.str(detail, "signStartTime");
        String close = Store.str(detail, "signEndTime");
        if (open != null && now.compareTo(open) < 0 || close != null && now.compareTo(close) > 0) throw new ApiError(4003, "不在签到时间内");
        boolean signed = !db.where("meetingSigns", x -> Store.same(x, "detailId", detail.get("id")) && Store.same(x, "userId", userId)).isEmpty();
        if (signed) throw new ApiError(4004, "已签到");
        JsonObject sign = new JsonObject();
        sign.add("detailId", detail.get("id"));
        sign.add("userId", Store.id(userId));
        sign.addProperty("signStatus", now.compareTo(String.valueOf(Store.str(detail, "actStartTime"))) > 0 ? 4 : 2);
        sign.addProperty("signTime", now);
        db.all("meetingSigns").add(sign);
        return sign;
    }

    /** A roll-call answer or entry of the caller, kept with its time. */
    private Object record(Req r, String collection) {
        JsonObject x = new JsonObject();
        x.addProperty("userId", Long.parseLong(r.userId()));
        x.addProperty("relObjectType", Store.num(r.body(), "relObjectType"));
        x.addProperty("relObjectDetailId", Store.num(r.body(), "relObjectDetailId"));
        x.addProperty("time", System.currentTimeMillis());
        db.insert(collection, x);
        return null;
    }
}
