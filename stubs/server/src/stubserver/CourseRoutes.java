// Stands in for the school backend's teaching side: courses and their lessons, members and seats, classrooms, terms, timetable sync, attendance statistics, leave requests, course tasks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.ApiError;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class CourseRoutes {
    private static final String WEEK_DAYS = "一二三四五六日";
    /** When each of the 12 sections of a day begins; a section lasts 45 minutes. */
    private static final String[] SECTION_STARTS = {"08:00", "08:55", "10:00", "10:55", "14:00", "14:55",
            "16:00", "16:55", "19:00", "19:55", "20:50", "21:45"};
    private final Store db;

    private CourseRoutes(Store db) {
        this.db = db;
    }

    static void register(StubServer s) {
        CourseRoutes c = new CourseRoutes(s.store);
        s.route("GET", "course/course/select", c::selectLessons);
        s.route("GET", "course/classroom/select", r -> Store.page(c.db.where("classrooms",
                x -> r.qLong("universityId", 0) == 0 || Store.num(x, "universityId") == r.qLong("universityId", 0)), r));
        s.route("GET", "course/course/member", r -> c.members(c.lesson(r.need("courseDetailId"))));
        s.route("GET", "course/course/seat", c::seatChart);
        s.route("GET", "course/term/list", r -> c.db.where("terms", t -> Store.same(t, "universityId", Store.str(r.user, "universityId"))));
        s.route("POST", "course/course/addMember", c::join);
        s.route("POST", "course/course/create", c::createCourse);
        s.route("POST", "course/course/delete", c::deleteCourse);
        s.route("POST", "course/sync/course", c::sync);
        s.route("POST", "course/course/statisticsByCourse", r -> c.statistics(r, 1));
        s.route("POST", "course/course/statistics", r -> Store.page(c.statistics(r, 2), r));
        s.route("GET", "course/leave/list", c::leaves);
        s.route("POST", "course/leave/audit", c::audit);
        s.route("GET", "course/classwork/list", r -> Store.page(c.db.where("classworks", w -> Store.same(w, "courseId", r.need("courseId")))
                .stream().sorted(Comparator.comparingLong(w -> -Store.num(w, "id"))).collect(Collectors.toList()), r));
        s.route("POST", "course/classwork/create", c::createTask);
    }

    private JsonObject lesson(Object id) {
        return db.get("lessons", id, "课程");
    }

    private JsonObject courseOf(JsonObject lesson) {
        return db.get("courses", Store.str(lesson, "courseId"), "课程");
    }

    private boolean isMember(Object courseId, Object userId) {
        return !db.where("courseMembers", m -> Store.same(m, "courseId", courseId) && Store.same(m, "userId", userId)).isEmpty();
    }

    private boolean teaches(JsonObject course, Object userId) {
        return Store.same(course, "teacherId", userId);
    }

    /** A student's sign-in status for one lesson: 1 not signed (default), 2 signed, 3 on leave, 4 late, 5 left early. */
    private long signStatus(Object lessonId, Object userId) {
        JsonObject sign = db.where("signs", x -> Store.same(x, "courseDetailId", lessonId) && Store.same(x, "userId", userId))
                .stream().findFirst().orElse(null);
        return sign == null ? 1 : Store.num(sign, "signStatus");
    }

    private String nameOf(String collection, Object id) {
        return Store.str(db.find(collection, "id", id), "name");
    }

    /** One lesson as a Course row of the app. */
    private JsonObject lessonView(JsonObject lesson, String viewer) {
        JsonObject course = courseOf(lesson);
        JsonObject v = new JsonObject();
        v.add("id", course.get("id"));
        v.add("courseDetailId", lesson.get("id"));
        for (String k : new String[]{"name", "teacherId", "courseType", "colorFlag"}) v.add(k, course.get(k));
        v.addProperty("teacherName", nameOf("users", Store.str(course, "teacherId")));
        v.addProperty("roomName", nameOf("classrooms", Store.str(course, "roomId")));
        for (String k : new String[]{"actStartTime", "actEndTime", "startTh", "endTh"}) v.add(k, lesson.get(k));
        int weekDay = LocalDate.parse(Store.str(lesson, "actStartTime").substring(0, 10)).getDayOfWeek().getValue();
        v.addProperty("weekDay", weekDay);
        v.addProperty("weekDayName", "星期" + WEEK_DAYS.charAt(weekDay - 1));
        if (isMember(course.get("id"), viewer)) v.addProperty("signStatus", signStatus(lesson.get("id"), viewer));
        return v;
    }

    /** Lessons filtered by every parameter present: user (teacher or member), school, type, keywords (name or join code), lesson, time. */
    private Object selectLessons(Req r) {
        String userId = r.q("userId");
        long universityId = r.qLong("universityId", 0);
        String courseType = r.q("courseType");
        String keywords = r.q("keywords");
        String detailId = r.q("courseDetailId");
        String from = r.q("startTime");
        String to = r.q("endTime");
        String until = to == null ? null : to.length() == 10 ? to + " 23:59:59" : to;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject lesson : db.all("lessons")) {
            JsonObject course = courseOf(lesson);
            String start = Store.str(lesson, "actStartTime");
            if (userId != null && !teaches(course, userId) && !isMember(course.get("id"), userId)) continue;
            if (universityId != 0 && Store.num(course, "universityId") != universityId) continue;
            if (courseType != null && !Store.same(course, "courseType", courseType)) continue;
            if (keywords != null && !Store.str(course, "name").contains(keywords) && !Store.same(course, "id", keywords)) continue;
            if (detailId != null && !Store.same(lesson, "id", detailId)) continue;
            if (from != null && start.compareTo(from) < 0 || until != null && start.compareTo(until) > 0) continue;
            rows.add(lessonView(lesson, r.userId()));
        }
        rows.sort(Comparator.comparing(x -> Store.str(x, "actStartTime")));
        return Store.page(rows, r);
    }

    private List<JsonObject> members(JsonObject lesson) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : db.where("courseMembers", x -> Store.same(x, "courseId", Store.str(lesson, "courseId")))) {
            JsonObject u = db.find("users", "id", Store.str(m, "userId"));
            if (u == null) continue;
            list.add(Store.member(u, m, signStatus(lesson.get("id"), u.get("id"))));
        }
        return list;
    }

    /** The room's seat chart with the seats of the course's members ("3排5座" = row 3, column 5) marked '-'. */
    private Object seatChart(Req r) {
        JsonObject lesson = lesson(r.need("courseDetailId"));
        JsonObject room = db.get("classrooms", Store.str(courseOf(lesson), "roomId"), "教室");
        return markSeats(Store.str(room, "seat"), members(lesson));
    }

    static String markSeats(String chart, List<JsonObject> members) {
        if (chart == null) return null;
        String[] rows = chart.split("\r\n");
        for (JsonObject m : members) {
            String seat = Store.str(m, "seat");
            if (seat == null || !seat.matches("\\d+排\\d+座")) continue;
            int row = Integer.parseInt(seat.substring(0, seat.indexOf('排'))) - 1;
            int col = Integer.parseInt(seat.substring(seat.indexOf('排') + 1, seat.length() - 1)) - 1;
            if (row < rows.length && col < rows[row].length() && rows[row].charAt(col) == '@') {
                rows[row] = rows[row].substring(0, col) + '-' + rows[row].substring(col + 1);
            }
        }
        return String.join("\r\n", rows);
    }

    private Object join(Req r) {
        JsonObject course = db.get("courses", r.needB("id"), "课程");
        String userId = r.b("studentId") == null ? r.userId() : r.b("studentId");
        if (!userId.equals(r.userId())) throw new ApiError(403, "只能为自己加入课程");
        if (teaches(course, userId) || isMember(course.get("id"), userId)) throw new ApiError(2001, "已加入该课程");
        addMember(Store.num(course, "id"), Long.parseLong(userId));
        return null;
    }

    private void addMember(long courseId, long userId) {
        JsonObject m = new JsonObject();
        m.addProperty("courseId", courseId);
        m.addProperty("userId", userId);
        db.all("courseMembers").add(m);
    }

    /**
     * The caller's new course with its lessons and students: {name, courseType, weekDay (1 Sunday .. 7 Saturday), startTh,
     * endTh, roomId, semester, courseWeekList:[{startWeek, endWeek}], startDate, studentIdList}. A regular course (type 1)
     * has a lesson on weekDay of each listed week, week 1 being the week of startDate, none before that date; a one-off
     * course (type 2) has one lesson on startDate.
     */
    private Object createCourse(Req r) {
        JsonObject body = r.body();
        String name = r.needB("name");
        long type = Store.num(body, "courseType");
        long weekDay = Store.num(body, "weekDay");
        int startTh = (int) Store.num(body, "startTh");
        int endTh = (int) Store.num(body, "endTh");
        if (type != 1 && type != 2) throw new ApiError(400, "课程类型无效");
        if (startTh < 1 || endTh < startTh || endTh > SECTION_STARTS.length || type == 1 && (weekDay < 1 || weekDay > 7)) {
            throw new ApiError(400, "请选择上课时间");
        }
        if (Store.num(body, "roomId") == 0) throw new ApiError(400, "请选择上课地点");
        JsonObject room = db.get("classrooms", Store.str(body, "roomId"), "教室");
        String startDate = r.b("startDate");
        if (startDate == null || !startDate.matches("\\d{4}-\\d{2}-\\d{2}")) throw new ApiError(400, type == 1 ? "请选择开始日期" : "请选择上课日期");
        LocalDate first = LocalDate.parse(startDate);
        List<LocalDate> days = new ArrayList<>();
        if (type == 2) days.add(first);
        LocalDate monday = first.minusDays(first.getDayOfWeek().getValue() - 1);
        for (JsonElement w : type == 1 ? Store.array(body, "courseWeekList") : new JsonArray()) {
            for (long n = Store.num(w.getAsJsonObject(), "startWeek"); n <= Store.num(w.getAsJsonObject(), "endWeek"); n++) {
                LocalDate day = monday.plusWeeks(n - 1).plusDays((weekDay + 5) % 7);
                if (!day.isBefore(first) && !days.contains(day)) days.add(day);
            }
        }
        if (days.isEmpty()) throw new ApiError(400, "请选择上课周期");
        JsonObject course = new JsonObject();
        course.addProperty("name", name);
        course.addProperty("teacherId", Long.parseLong(r.userId()));
        course.addProperty("courseType", type);
        course.add("universityId", r.user.get("universityId"));
        course.add("semester", body.get("semester"));
        course.add("roomId", room.get("id"));
        long courseId = db.insert("courses", course);
        String end = LocalTime.parse(SECTION_STARTS[endTh - 1]).plusMinutes(45).toString();
        for (LocalDate day : days) {
            JsonObject lesson = new JsonObject();
            lesson.addProperty("courseId", courseId);
            lesson.addProperty("actStartTime", day + " " + SECTION_STARTS[startTh - 1] + ":00");
            lesson.addProperty("actEndTime", day + " " + end + ":00");
            lesson.addProperty("startTh", startTh);
            lesson.addProperty("endTh", endTh);
            db.insert("lessons", lesson);
        }
        for (JsonElement id : Store.array(body, "studentIdList")) {
            if (db.find("users", "id", id.getAsString()) != null) addMember(courseId, id.getAsLong());
        }
        return null;
    }

    /** The teacher deletes the course with its lessons; a member leaves it. */
    private Object deleteCourse(Req r) {
        JsonObject lesson = lesson(r.needB("courseDetailId"));
        JsonObject course = courseOf(lesson);
        if (!Store.same(course, "id", r.needB("id"))) throw new ApiError(400, "课程与课次不符");
        Object courseId = course.get("id");
        if (teaches(course, r.userId())) {
            List<String> lessonIds = db.where("lessons", l -> Store.same(l, "courseId", courseId)).stream()
                    .map(l -> Store.str(l, "id")).collect(Collectors.toList());
            db.remove("signs", x -> lessonIds.contains(Store.str(x, "courseDetailId")));
            db.remove("lessons", l -> Store.same(l, "courseId", courseId));
            db.remove("courseMembers", m -> Store.same(m, "courseId", courseId));
            db.remove("courses", c -> c == course);
        } else if (db.remove("courseMembers", m -> Store.same(m, "courseId", courseId) && Store.same(m, "userId", r.userId())) == 0) {
            throw new ApiError(403, "无权删除该课程");
        }
        return null;
    }

    /** Copies the teacher's arrangements of the term from the school's timetable into his courses (once each). */
    private Object sync(Req r) {
        if (!r.needB("teacherId").equals(r.userId())) throw new ApiError(403, "只能同步自己的课程");
        JsonObject term = db.get("terms", r.needB("termId"), "学期");
        if (!Store.same(term, "universityId", Store.str(r.user, "universityId"))) throw new ApiError(403, "学期不属于本校");
        for (JsonObject t : db.where("timetable", t -> Store.same(t, "termId", term.get("id")) && Store.same(t, "teacherId", r.userId()))) {
            if (db.find("courses", "timetableId", t.get("id")) != null) continue;
            JsonObject course = new JsonObject();
            for (String k : new String[]{"name", "courseType", "colorFlag", "roomId", "termId"}) course.add(k, t.get(k));
            course.addProperty("teacherId", Long.parseLong(r.userId()));
            course.add("universityId", term.get("universityId"));
            course.add("timetableId", t.get("id"));
            long courseId = db.insert("courses", course);
            for (JsonElement l : Store.array(t, "lessons")) {
                JsonObject lesson = l.getAsJsonObject().deepCopy();
                lesson.addProperty("courseId", courseId);
                db.insert("lessons", lesson);
            }
            for (JsonElement m : Store.array(t, "members")) {
                JsonObject member = m.getAsJsonObject().deepCopy();
                member.addProperty("courseId", courseId);
                db.all("courseMembers").add(member);
            }
        }
        return null;
    }

    private static List<String> ids(JsonObject query, String field) {
        List<String> ids = new ArrayList<>();
        JsonElement e = query.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.getAsLong() != Long.MAX_VALUE) ids.add(x.getAsString());
        }
        return ids;
    }

    /**
     * Attendance of the school's students over the lessons begun in the periods, counted per course (type 1) or per
     * department (type 2: class, major or faculty, the finest level the query names); Long.MAX_VALUE = "all".
     */
    private List<JsonObject> statistics(Req r, int type) {
        JsonObject q = r.body();
        List<String> faculties = ids(q, "facultyIdList");
        List<String> majors = ids(q, "majorIdList");
        List<String> classes = ids(q, "classIdList");
        String level = !classes.isEmpty() ? "classId" : !majors.isEmpty() ? "majorId" : "facultyId";
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        String now = LocalDateTime.now().toString().replace('T', ' ');
        for (JsonObject lesson : db.all("lessons")) {
            JsonObject course = courseOf(lesson);
            String start = Store.str(lesson, "actStartTime");
            if (!Store.same(course, "universityId", Store.str(r.user, "universityId")) || !inPeriods(q, start) || start.compareTo(now) > 0) continue;
            for (JsonObject m : members(lesson)) {
                JsonObject u = db.find("users", "id", Store.str(m, "userId"));
                if (!faculties.isEmpty() && !faculties.contains(Store.str(u, "facultyId"))
                        || !majors.isEmpty() && !majors.contains(Store.str(u, "majorId"))
                        || !classes.isEmpty() && !classes.contains(Store.str(u, "classId"))) continue;
                String key = type == 1 ? Store.str(course, "id") : Store.str(u, level);
                JsonObject g = groups.computeIfAbsent(key, k -> newGroup(type == 1 ? course : db.find("departments", "id", k), type == 1 ? course : null));
                count(g, "totalNum");
                long status = Store.num(m, "signStatus");
                count(g, status == 2 ? "actNum" : status == 3 ? "leaveNum" : status == 4 ? "lateNum" : status == 5 ? "leaveEarlyNum" : "absenceNum");
            }
        }
        return new ArrayList<>(groups.values());
    }

    private JsonObject newGroup(JsonObject named, JsonObject course) {
        JsonObject g = new JsonObject();
        g.addProperty("name", Store.str(named, "name"));
        g.addProperty("courseName", course == null ? "" : Store.str(course, "name"));
        g.addProperty("teacherName", course == null ? "" : nameOf("users", Store.str(course, "teacherId")));
        for (String k : new String[]{"totalNum", "actNum", "lateNum", "leaveEarlyNum", "leaveNum", "absenceNum"}) g.addProperty(k, 0);
        return g;
    }

    private static void count(JsonObject g, String field) {
        g.addProperty(field, Store.num(g, field) + 1);
    }

    private static boolean inPeriods(JsonObject q, String time) {
        JsonElement periods = q.get("timePeriodList");
        if (periods == null || !periods.isJsonArray() || periods.getAsJsonArray().size() == 0) return true;
        for (JsonElement p : periods.getAsJsonArray()) {
            String from = Store.str(p.getAsJsonObject(), "startTime");
            String to = Store.str(p.getAsJsonObject(), "endTime");
            if ((from == null || time.compareTo(from) >= 0) && (to == null || time.compareTo(to) <= 0)) return true;
        }
        return false;
    }

    /** Leave requests for a lesson, seen by its teacher. */
    private Object leaves(Req r) {
        JsonObject lesson = lesson(r.need("courseDetailId"));
        if (!teaches(courseOf(lesson), r.userId())) throw new ApiError(403, "只有任课教师可以查看请假");
        return db.where("leaves", l -> Store.same(l, "courseDetailId", lesson.get("id"))).stream().map(l -> {
            JsonObject v = l.deepCopy();
            v.addProperty("userName", nameOf("users", Store.str(l, "userId")));
            return v;
        }).collect(Collectors.toList());
    }

    /** The teacher approves (2, the student is then "on leave" for the lesson) or rejects (3) a pending request. */
    private Object audit(Req r) {
        JsonObject leave = db.get("leaves", r.needB("id"), "请假");
        JsonObject lesson = lesson(Store.str(leave, "courseDetailId"));
        if (!teaches(courseOf(lesson), r.userId())) throw new ApiError(403, "只有任课教师可以审核");
        long status = Store.num(r.body(), "status");
        if (status != 2 && status != 3) throw new ApiError(400, "审核结果无效");
        if (Store.num(leave, "status") == 2 || Store.num(leave, "status") == 3) throw new ApiError(2002, "该请假已审核");
        leave.addProperty("status", status);
        leave.addProperty("auditReason", r.b("reason"));
        if (status == 2) {
            db.remove("signs", x -> Store.same(x, "courseDetailId", lesson.get("id")) && Store.same(x, "userId", Store.str(leave, "userId")));
            JsonObject sign = new JsonObject();
            sign.add("courseDetailId", lesson.get("id"));
            sign.add("userId", leave.get("userId"));
            sign.addProperty("signStatus", 3);
            db.all("signs").add(sign);
        }
        return null;
    }

    /** A task for a course of the caller; its finish date is kept as epoch milliseconds (end of that day). */
    private Object createTask(Req r) {
        JsonObject course = db.get("courses", r.needB("courseId"), "课程");
        if (!teaches(course, r.userId())) throw new ApiError(403, "只有任课教师可以布置任务");
        String content = r.needB("content");
        String finish = r.needB("finishTime");
        long millis = finish.matches("\\d+") ? Long.parseLong(finish)
                : LocalDateTime.parse(finish.substring(0, 10) + "T23:59:59").atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonObject task = new JsonObject();
        task.add("courseId", course.get("id"));
        task.addProperty("content", content);
        task.addProperty("describe", r.b("describe"));
        task.addProperty("finishTime", String.valueOf(millis));
        task.add("resourceList", new JsonArray());
        task.addProperty("createUser", Long.parseLong(r.userId()));
        task.addProperty("createTime", System.currentTimeMillis());
        return db.insert("classworks", task);
    }
}
