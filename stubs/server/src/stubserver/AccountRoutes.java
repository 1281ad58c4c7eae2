// Stands in for the school backend's accounts: school list, time source, login and tokens, users, SMS codes (sent ones kept in "sms"), departments, device reports, the IM token grant.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Raw;
import stubserver.im.ImTokens;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    /** SMS purposes as the app's SendSmsType codes them. */
    private static final int SMS_REGISTER = 1;
    private static final int SMS_FORGET_PASSWORD = 2;
    private static final long CODE_MILLIS = 5 * 60_000L;
    private static final long VERIFIED_MILLIS = 10 * 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** phone -> {code, type, expires}; phone -> time until which a validated phone may be used. */
    private final Map<String, Object[]> codes = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    private final StubServer s;
    private final Store db;

    private AccountRoutes(StubServer s) {
        this.s = s;
        this.db = s.store;
    }

    static void register(StubServer s) {
        AccountRoutes a = new AccountRoutes(s);
        s.openRoute("GET", "course/sysParameter/loginAddress", a::schools);
        s.openRoute("GET", "", r -> new Raw(200, "text/html; charset=UTF-8", "<html><body>time</body></html>".getBytes(StandardCharsets.UTF_8)));
        s.openRoute("POST", "course/user/login", a::login);
        s.route("GET", "course/token/refresh", a::refresh);
        s.route("GET", "course/token/logout", r -> {
            s.sessions.remove(r.token());
            return null;
        });
        s.openRoute("POST", "course/user/register", a::registerUser);
        s.openRoute("POST", "course/user/modify", a::modifyPassword);
        s.openRoute("POST", "course/user/bindPhone", a::bindPhone);
        s.route("POST", "course/user/updatePhone", a::updatePhone);
        s.route("POST", "course/user/update", a::updateUser);
        s.route("GET", "course/user/detail", r -> a.view(a.db.get("users", r.need("id"), "用户")));
        s.route("GET", "course/user/list", a::listUsers);
        s.route("POST", "course/user/changeAppState", a::changeAppState);
        s.route("POST", "course/feedback/create", a::feedback);
        s.openRoute("POST", "course/sms/send", a::sendSms);
        s.openRoute("POST", "course/sms/validate", a::validateSms);
        s.openRoute("GET", "course/department/list", a::departments);
        s.openRoute("POST", "auth/grant", a::grantImToken);
    }

    /** The schools (level-1 departments), each served by this server. */
    private Object schools(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : db.where("departments", d -> Store.num(d, "level") == 1)) {
            JsonObject h = new JsonObject();
            h.add("id", d.get("id"));
            h.add("name", d.get("name"));
            h.addProperty("host", s.origin());
            h.addProperty("allowregister", !d.has("allowregister") || d.get("allowregister").getAsBoolean());
            list.add(h);
        }
        return list;
    }

    /** A user as the app sees it: no password, names of school and faculty filled in. */
    JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("imPswd");
        v.addProperty("id", Store.str(u, "id"));
        v.addProperty("facultyId", Store.str(u, "facultyId"));
        v.addProperty("universityName", Store.str(db.find("departments", "id", Store.str(u, "universityId")), "name"));
        v.addProperty("facultyName", Store.str(db.find("departments", "id", Store.str(u, "facultyId")), "name"));
        v.addProperty("bind", Store.str(u, "phone") == null || Store.str(u, "phone").isEmpty());
        return v;
    }

    private JsonObject withToken(JsonObject u, String token) {
        JsonObject v = view(u);
        v.addProperty("token", token);
        return v;
    }

    private String openSession(JsonObject u) {
        String token = StubServer.newToken();
        s.sessions.put(token, Store.str(u, "id"));
        return token;
    }

    private Object login(Req r) {
        String universityId = r.b("universityId");
        if (db.find("departments", "id", universityId) == null) throw new ApiError(1001, "请先选择要登录的学校");
        String password = r.needB("password");
        String loginStr = r.b("loginStr");
        String field = loginStr != null ? "workNo" : "phone";
        String account = loginStr != null ? loginStr : r.needB("phone");
        JsonObject u = db.all("users").stream()
                .filter(x -> Store.same(x, field, account) && Store.same(x, "universityId", universityId))
                .findFirst().orElse(null);
        if (u == null || !password.equals(Store.str(u, "password"))) throw new ApiError(1002, "账号或密码错误");
        return withToken(u, openSession(u));
    }

    private Object refresh(Req r) {
        s.sessions.remove(r.token());
        return openSession(r.user);
    }

    private JsonObject byPhone(String phone) {
        return db.find("users", "phone", phone);
    }

    /** A phone whose SMS code was validated a short while ago; using it once spends it. */
    private void spendVerified(String phone) {
        Long until = verified.remove(phone);
        if (until == null || until < System.currentTimeMillis()) throw new ApiError(1003, "请先验证手机号");
    }

    private Object registerUser(Req r) {
        String phone = r.needB("phone");
        String universityId = r.needB("universityId");
        String workNo = r.needB("workNo");
        if (db.find("departments", "id", universityId) == null) throw new ApiError(1001, "学校不存在");
        if (byPhone(phone) != null) throw new ApiError(1004, "该手机号已注册");
        if (!db.where("users", u -> Store.same(u, "workNo", workNo) && Store.same(u, "universityId", universityId)).isEmpty()) {
            throw new ApiError(1005, "该工号已注册");
        }
        spendVerified(phone);
        JsonObject u = new JsonObject();
        for (String k : new String[]{"name", "password", "phone", "workNo", "imPswd"}) u.addProperty(k, r.needB(k));
        for (String k : new String[]{"universityId", "facultyId", "majorId", "classId", "type"}) u.addProperty(k, Store.num(r.body(), k));
        u.addProperty("sex", 0);
        db.insert("users", u);
        return null;
    }

    private Object modifyPassword(Req r) {
        String phone = r.needB("phone");
        JsonObject u = byPhone(phone);
        if (u == null) throw new ApiError(1006, "该手机号未注册");
        spendVerified(phone);
        u.addProperty("password", r.needB("password"));
        return null;
    }

    private void phoneFree(String phone, JsonObject self) {
        JsonObject other = byPhone(phone);
        if (other != null && other != self) throw new ApiError(1004, "该手机号已被使用");
    }

    /** The app binds before it keeps any session, so the account is found by its job number; only one without a phone. */
    private Object bindPhone(Req r) {
        String workNo = r.needB("workNo");
        List<JsonObject> users = db.where("users", u -> Store.same(u, "workNo", workNo));
        if (users.size() != 1) throw new ApiError(1007, "工号不存在");
        JsonObject user = users.get(0);
        if (Store.str(user, "phone") != null && !Store.str(user, "phone").isEmpty()) throw new ApiError(1009, "该账号已绑定手机");
        String phone = r.needB("phone");
        phoneFree(phone, user);
        spendVerified(phone);
        user.addProperty("phone", phone);
        return withToken(user, openSession(user));
    }

    private Object updatePhone(Req r) {
        if (!r.needB("id").equals(r.userId())) throw new ApiError(403, "只能修改自己的手机号");
        String phone = r.needB("phone");
        phoneFree(phone, r.user);
        spendVerified(phone);
        r.user.addProperty("phone", phone);
        return withToken(r.user, r.token());
    }

    private Object updateUser(Req r) {
        if (!r.needB("id").equals(r.userId())) throw new ApiError(403, "只能修改自己的资料");
        for (String k : new String[]{"name", "sex", "pictureId"}) {
            JsonElement v = r.body().get(k);
            if (v != null && !v.isJsonNull()) r.user.add(k, v);
        }
        return null;
    }

    private Object listUsers(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        String name = r.q("name");
        String workNo = r.q("workNo");
        for (JsonObject u : db.all("users")) {
            boolean ok = true;
            for (String k : new String[]{"universityId", "facultyId", "majorId", "classId"}) {
                long want = r.qLong(k, 0);
                ok &= want == 0 || Store.num(u, k) == want;
            }
            ok &= name == null || String.valueOf(Store.str(u, "name")).contains(name);
            ok &= workNo == null || String.valueOf(Store.str(u, "workNo")).contains(workNo);
            if (ok) rows.add(view(u));
        }
        return Store.page(rows, r);
    }

    private Object changeAppState(Req r) {
        if (!r.needB("id").equals(r.userId())) throw new ApiError(403, "用户不符");
        long state = Store.num(r.body(), "appState");
        if (state < 1 || state > 3) throw new ApiError(400, "状态无效");
        r.user.addProperty("appState", state);
        r.user.addProperty("appStateTime", System.currentTimeMillis());
        return null;
    }

    private Object feedback(Req r) {
        JsonObject f = r.body().deepCopy();
        f.addProperty("userId", r.userId());
        f.addProperty("time", System.currentTimeMillis());
        db.insert("feedbacks", f);
        return null;
    }

    private Object sendSms(Req r) {
        String phone = r.needB("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiError(1008, "手机号格式不正确");
        int type = (int) Store.num(r.body(), "type");
        JsonObject owner = byPhone(phone);
        if (type == SMS_FORGET_PASSWORD) {
            if (owner == null) throw new ApiError(1006, "该手机号未注册");
        } else if (owner != null) {
            throw new ApiError(1004, type == SMS_REGISTER ? "该手机号已注册" : "该手机号已被使用");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(phone, new Object[]{code, type, System.currentTimeMillis() + CODE_MILLIS});
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("text", "您的验证码是" + code + "，5分钟内有效，请勿泄露。");
        db.all("sms").add(sms);
        StubServer.log("SMS to " + phone + ": " + Store.str(sms, "text"));
        return null;
    }

    private Object validateSms(Req r) {
        String phone = r.needB("phone");
        Object[] sent = codes.get(phone);
        boolean ok = sent != null && sent[0].equals(r.b("code")) && (int) sent[1] == Store.num(r.body(), "type")
                && (long) sent[2] >= System.currentTimeMillis();
        if (ok) {
            codes.remove(phone);
            verified.put(phone, System.currentTimeMillis() + VERIFIED_MILLIS);
        }
        return ok;
    }

    private Object departments(Req r) {
        String parentId = r.q("parentId");
        if (parentId != null) return db.where("departments", d -> Store.same(d, "parentId", parentId));
        long level = r.qLong("level", 0);
        String name = r.q("name");
        return db.where("departments", d -> Store.num(d, "level") == level
                && (name == null || String.valueOf(Store.str(d, "name")).contains(name)));
    }

    /** The IM token: given to a logged-in user for his own uid; the answer is raw JSON, not the envelope. */
    private Object grantImToken(Req r) {
        String uid = s.sessions.get(r.token());
        JsonObject reply = new JsonObject();
        if (uid == null || !Store.eq(Store.str(r.body(), "uid"), uid)) {
            reply.addProperty("error", uid == null ? "not logged in" : "uid does not belong to this session");
            return Raw.json(401, reply);
        }
        reply.addProperty("token", ImTokens.issue(Long.parseLong(uid)));
        return Raw.json(200, reply);
    }
}
