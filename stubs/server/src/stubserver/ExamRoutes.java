// Stands in for the school backend's tests: exams of a course and their life cycle, grades, question banks and questions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.ApiError;

import java.util.List;
import java.util.stream.Collectors;

final class ExamRoutes {
    /** Exam.status: 2 created, 3 started, 4 finished. */
    private static final int CREATED = 2;
    private static final int STARTED = 3;
    private static final int FINISHED = 4;
    private static final String[] RESULT_STATUS = {"", "未提交", "已提交", "已批改"};
    private final Store db;

    private ExamRoutes(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        ExamRoutes e = new ExamRoutes(s.store);
        s.route("GET", "course/exam/list", r -> e.db.where("exams",
                x -> Store.same(x, "relId", r.need("relId")) && Store.same(x, "relType", r.need("relType"))).stream()
                .map(ExamRoutes::examView).collect(Collectors.toList()));
        s.route("POST", "course/exam/create", e::create);
        s.route("POST", "course/exam/start", r -> e.move(r, CREATED, STARTED));
        s.route("POST", "course/exam/complete", r -> e.move(r, STARTED, FINISHED));
        s.route("POST", "course/exam/close", r -> e.move(r, 0, FINISHED));
        s.route("POST", "course/exam/delete", r -> {
            JsonObject exam = e.own(r);
            e.db.remove("examResults", x -> Store.same(x, "examId", exam.get("id")));
            e.db.remove("exams", x -> x == exam);
            return null;
        });
        s.route("GET", "course/exam/grade", e::grades);
        s.route("POST", "course/questionLib/create", e::createLib);
        s.route("GET", "course/questionLib/list", r -> Store.page(e.db.where("questionLibs", l -> Store.same(l, "createUser", r.userId())), r));
        s.route("GET", "course/question/list", r -> {
            e.ownLib(r, r.need("libId"));
            return Store.page(e.db.where("questions", q -> Store.same(q, "libId", r.need("libId"))), r);
        });
        s.route("POST", "course/question/create", e::saveQuestion);
    }

    private static JsonObject examView(JsonObject exam) {
        JsonObject v = exam.deepCopy();
        v.remove("examQuestionList");
        return v;
    }

    private JsonObject own(Req r) {
        JsonObject exam = db.get("exams", r.needB("id"), "考试");
        if (!Store.same(exam, "createUser", r.userId())) throw new ApiError(403, "只能操作自己创建的考试");
        return exam;
    }

    /** Moves an exam of the caller from one status (0 = any not finished) to the next. */
    private Object move(Req r, int from, int to) {
        JsonObject exam = own(r);
        long status = Store.num(exam, "status");
        if (from == 0 ? status > to : status != from) {
            throw new ApiError(3001, status == STARTED ? "考试已开始" : status == FINISHED ? "考试已结束" : "考试尚未开始");
        }
        exam.addProperty("status", to);
        return null;
    }

    /** A new exam of a course the caller teaches (relType 1), with its questions. */
    private Object create(Req r) {
        JsonObject body = r.body();
        String name = r.needB("name");
        long relType = Store.num(body, "relType");
        JsonObject course = db.get("courses", r.needB("relId"), "课程");
        if (relType == 1 && !Store.same(course, "teacherId", r.userId())) throw new ApiError(403, "只有任课教师可以发布考试");
        JsonObject exam = new JsonObject();
        exam.addProperty("name", name);
        exam.add("relId", course.get("id"));
        exam.addProperty("relType", relType);
        exam.addProperty("startTime", r.b("startTime"));
        exam.addProperty("status", body.has("status") ? Store.num(body, "status") : CREATED);
        exam.addProperty("autoCorrecting", Store.num(body, "autoCorrecting"));
        exam.add("examQuestionList", Store.array(body, "examQuestionList"));
        exam.addProperty("createUser", Long.parseLong(r.userId()));
        db.insert("exams", exam);
        return null;
    }

    /** The results of an exam with names, status text and the exam's total score. */
    private Object grades(Req r) {
        JsonObject exam = db.get("exams", r.need("examId"), "考试");
        double total = 0;
        for (JsonElement q : Store.array(exam, "examQuestionList")) {
            String score = Store.str(q.getAsJsonObject(), "score");
            total += score == null ? 0 : Double.parseDouble(score);
        }
        final double totalScore = total;
        List<JsonObject> rows = db.where("examResults", x -> Store.same(x, "examId", exam.get("id")));
        return rows.stream().map(x -> {
            JsonObject v = new JsonObject();
            v.addProperty("userName", Store.str(db.find("users", "id", Store.str(x, "userId")), "name"));
            v.add("examName", exam.get("name"));
            v.add("startTime", x.get("startTime"));
            v.add("time", x.get("time"));
            int status = (int) Store.num(x, "status");
            v.addProperty("statusName", status > 0 && status < RESULT_STATUS.length ? RESULT_STATUS[status] : "");
            v.add("score", x.get("score"));
            v.addProperty("totalScore", totalScore);
            return v;
        }).collect(Collectors.toList());
    }

    /** A new bank of the caller with its name and type (1 only the caller sees it, 2 everyone); answers its id. */
    private Object createLib(Req r) {
        String name = r.needB("name");
        long type = Store.num(r.body(), "type");
        if (type < 1 || type > 2) throw new ApiError(400, "题库类型无效");
        JsonObject lib = new JsonObject();
        lib.addProperty("name", name);
        lib.addProperty("type", type);
        lib.addProperty("createUser", Long.parseLong(r.userId()));
        return db.insert("questionLibs", lib);
    }

    private JsonObject ownLib(Req r, String libId) {
        JsonObject lib = db.get("questionLibs", libId, "题库");
        if (!Store.same(lib, "createUser", r.userId())) throw new ApiError(403, "只能使用自己的题库");
        return lib;
    }

    /** Adds a question to a bank of the caller, or changes it when the id names one of that bank. */
    private Object saveQuestion(Req r) {
        JsonObject lib = ownLib(r, r.needB("libId"));
        String content = r.needB("content");
        long type = Store.num(r.body(), "type");
        if (type < 1 || type > 5) throw new ApiError(400, "题型无效");
        JsonObject q = db.find("questions", "id", r.b("id"));
        if (q == null || !Store.same(q, "libId", lib.get("id"))) {
            q = new JsonObject();
            q.add("libId", lib.get("id"));
            q.addProperty("score", 0);
            q.add("resourceList", new JsonArray());
            q.add("choiceInfoList", new JsonArray());
            db.insert("questions", q);
        }
        q.addProperty("content", content);
        q.addProperty("type", type);
        q.addProperty("answer", r.b("answer"));
        q.addProperty("difficulty", Store.num(r.body(), "difficulty"));
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "libId", "difficulty", "type", "content", "answer"}) out.add(k, q.get(k));
        return out;
    }
}
