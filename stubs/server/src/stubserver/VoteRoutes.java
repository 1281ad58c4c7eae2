// Stands in for the school backend's votes: course and meeting votes, their options and counts, start/close, ballots, delete.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class VoteRoutes {
    /** Vote.status: 1 closed, 2 started; Vote.voted: 2 = the caller has voted. */
    private static final int CLOSED = 1;
    private static final int STARTED = 2;
    /** Vote.relType: 1 a meeting (owned by its creator), 2 a course (owned by its teacher). */
    private static final int MEETING = 1;
    private final Store db;

    private VoteRoutes(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        VoteRoutes v = new VoteRoutes(s.store);
        s.route("GET", "course/vote/list", v::list);
        s.route("GET", "course/vote/listOption", v::options);
        s.route("POST", "course/vote/create", v::create);
        s.route("POST", "course/vote/update", v::update);
        s.route("POST", "course/vote/vote", v::vote);
        s.route("POST", "course/vote/delete", r -> {
            JsonObject vote = v.own(r);
            s.store.remove("voteOptions", o -> Store.same(o, "themeId", vote.get("id")));
            s.store.remove("ballots", b -> Store.same(b, "voteId", vote.get("id")));
            s.store.remove("votes", x -> x == vote);
            return null;
        });
    }

    private boolean voted(Object voteId, String userId) {
        return !db.where("ballots", b -> Store.same(b, "voteId", voteId) && Store.same(b, "userId", userId)).isEmpty();
    }

    /** Votes by creator and subject (relType 1: a meeting, 2: a course), newest first; votedName = the subject's name. */
    private Object list(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : db.where("votes", x -> Store.same(x, "createUser", r.need("createUser"))
                && Store.same(x, "relId", r.need("relId")) && Store.same(x, "relType", r.need("relType")))) {
            JsonObject v = x.deepCopy();
            v.addProperty("votedName", Store.str(db.find(Store.same(x, "relType", MEETING) ? "meetings" : "courses", "id", Store.str(x, "relId")), "name"));
            v.addProperty("voted", voted(x.get("id"), r.userId()) ? 2 : 1);
            rows.add(v);
        }
        rows.sort(Comparator.comparingLong(x -> -Store.num(x, "createTime")));
        return Store.page(rows, r);
    }

    /** The options of a vote (of that title, when named) with their ballot counts. */
    private Object options(Req r) {
        JsonObject vote = db.get("votes", r.need("themeId"), "投票");
        List<JsonObject> rows = new ArrayList<>();
        if (r.q("title") == null || r.q("title").equals(Store.str(vote, "title"))) {
            for (JsonObject o : db.where("voteOptions", o -> Store.same(o, "themeId", vote.get("id")))) {
                JsonObject v = o.deepCopy();
                v.addProperty("count", db.where("ballots", b -> Store.same(b, "optionId", o.get("id"))).size());
                rows.add(v);
            }
        }
        return Store.page(rows, r);
    }

    /** A closed vote on a course the caller teaches or a meeting the caller created; type = how many options one may choose. */
    private Object create(Req r) {
        JsonObject body = r.body();
        String title = r.needB("title");
        long type = Store.num(body, "type");
        List<String> contents = new ArrayList<>();
        for (JsonElement e : Store.array(body, "contentList")) if (!e.isJsonNull() && !e.getAsString().trim().isEmpty()) contents.add(e.getAsString());
        if (contents.size() < 2) throw new ApiError(6001, "至少需要两个选项");
        if (type < 1 || type > contents.size()) throw new ApiError(6002, "可选数量无效");
        boolean meeting = Store.num(body, "relType") == MEETING;
        JsonObject subject = meeting ? db.get("meetings", r.needB("relId"), "会议") : db.get("courses", r.needB("relId"), "课程");
        if (!Store.same(subject, meeting ? "createUser" : "teacherId", r.userId())) {
            throw new ApiError(403, meeting ? "只有会议创建者可以发起投票" : "只有任课教师可以发起投票");
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("title", title);
        vote.addProperty("type", type);
        vote.addProperty("status", CLOSED);
        vote.add("relId", subject.get("id"));
        vote.addProperty("relType", Store.num(body, "relType"));
        vote.addProperty("createUser", Long.parseLong(r.userId()));
        vote.addProperty("createTime", System.currentTimeMillis());
        long id = db.insert("votes", vote);
        for (String c : contents) {
            JsonObject o = new JsonObject();
            o.addProperty("themeId", id);
            o.addProperty("content", c);
            db.insert("voteOptions", o);
        }
        return null;
    }

    private JsonObject own(Req r) {
        JsonObject vote = db.get("votes", r.needB("id"), "投票");
        if (!Store.same(vote, "createUser", r.userId())) throw new ApiError(403, "只有发起人可以操作该投票");
        return vote;
    }

    private Object update(Req r) {
        JsonObject vote = own(r);
        long status = Store.num(r.body(), "status");
        if (status != CLOSED && status != STARTED) throw new ApiError(400, "状态无效");
        vote.addProperty("status", status);
        if (r.b("title") != null && !r.b("title").isEmpty()) vote.addProperty("title", r.b("title"));
        return null;
    }

    /** One ballot per user, while the vote is started, with 1..type options of this vote. */
    private Object vote(Req r) {
        JsonObject vote = db.get("votes", r.needB("id"), "投票");
        if (Store.num(vote, "status") != STARTED) throw new ApiError(6003, "投票未开始或已结束");
        if (voted(vote.get("id"), r.userId())) throw new ApiError(6004, "您已投过票");
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : Store.array(r.body(), "optionList")) if (!chosen.contains(e.getAsString())) chosen.add(e.getAsString());
        if (chosen.isEmpty() || chosen.size() > Store.num(vote, "type")) throw new ApiError(6005, "请选择1到" + Store.num(vote, "type") + "项");
        for (String optionId : chosen) {
            JsonObject o = db.find("voteOptions", "id", optionId);
            if (o == null || !Store.same(o, "themeId", vote.get("id"))) throw new ApiError(6006, "选项不存在");
        }
        for (String optionId : chosen) {
            JsonObject b = new JsonObject();
            b.add("voteId", vote.get("id"));
            b.add("userId", Store.id(r.userId()));
            b.add("optionId", Store.id(optionId));
            db.all("ballots").add(b);
        }
        return null;
    }
}
