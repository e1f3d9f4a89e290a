// Stand-in of the salon backend: account, profile, follows, messages and feedback operations.
package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static standin.Db.empty;
import static standin.Db.fail;
import static standin.Db.newest;
import static standin.Db.notLoggedIn;
import static standin.Db.ok;
import static standin.Db.s;

final class AccountOps {

    private static final long SMS_VALID_MILLIS = 5 * 60 * 1000;

    private final Db db;
    private final SecureRandom random = new SecureRandom();

    AccountOps(Db db, Map<String, Function<JsonObject, JsonObject>> ops) {
        this.db = db;
        ops.put("1.1", this::login);
        ops.put("1.3", this::sendSmsCode);
        ops.put("1.2", this::register);
        ops.put("1.2.1", this::resetPassword);
        ops.put("1.20", this::changePassword);
        ops.put("1.23", in -> db.user(in) == null ? notLoggedIn() : ok(profile(db.user(in))));
        ops.put("1.23.1", this::updateProfile);
        ops.put("2.2", this::changeNickname);
        ops.put("1.24", this::follows);
        ops.put("1.14", this::follow);
        ops.put("1.26", this::messages);
        ops.put("1.26.2", this::readMessage);
        ops.put("1.26.3", this::messageSummary);
        ops.put("1.28.2", this::feedback);
    }

    private JsonObject login(JsonObject in) {
        String name = s(in, "user");
        List<JsonObject> users = db.where("users", o -> name != null && (name.equals(s(o, "mobile")) || name.equals(s(o, "uacode"))));
        if (users.isEmpty()) {
            return fail("用户不存在");
        }
        JsonObject user = users.get(0);
        if (!String.valueOf(s(user, "pwd")).equals(s(in, "pwd"))) {
            return fail("密码错误");
        }
        JsonObject data = Db.pick(user, "mobile", "pushmsg", "enterdate", "uacode");
        data.addProperty("uaid", s(user, "uaid"));
        data.addProperty("ctype", s(in, "ctype"));
        data.addProperty("curctype", s(in, "ctype"));
        return ok("登录成功", data);
    }

    private JsonObject sendSmsCode(JsonObject in) {
        String mobile = s(in, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        long now = System.currentTimeMillis();
        db.smsCodes.put(mobile, code);
        db.smsExpiry.put(mobile, now + SMS_VALID_MILLIS);
        // The SMS gateway's message, printed on the console.
        System.out.println("SMS " + mobile + " 【丝易美】验证码:" + code + ",5分钟内有效");
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("rqsj", Db.now());
        data.addProperty("erqsj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now + SMS_VALID_MILLIS)));
        data.addProperty("status", "0");
        return ok("验证码已发送", data);
    }

    /** True when code is the unexpired one last sent to mobile; a matching code is used up. */
    private boolean useSmsCode(String mobile, String code) {
        String sent = db.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code) || db.smsExpiry.get(mobile) < System.currentTimeMillis()) {
            return false;
        }
        db.smsCodes.remove(mobile);
        return true;
    }

    private JsonObject register(JsonObject in) {
        String mobile = s(in, "user");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        if (empty(s(in, "pwd"))) {
            return fail("密码不能为空");
        }
        if (db.find("users", "mobile", mobile) != null) {
            return fail("该手机号已注册");
        }
        if (!useSmsCode(mobile, s(in, "smscode"))) {
            return fail("验证码错误");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uaid", db.nextId("users", "uaid"));
        user.addProperty("mobile", mobile);
        user.addProperty("uacode", mobile);
        user.addProperty("pwd", s(in, "pwd"));
        user.addProperty("nickname", "用户" + mobile.substring(7));
        user.addProperty("perssign", "");
        user.addProperty("sex", "2");
        user.addProperty("birthday", "1990-01-01");
        user.addProperty("photopath1", "ph2.png");
        user.addProperty("enterdate", Db.now());
        user.addProperty("pushmsg", "Y");
        user.addProperty("isdesi", "N");
        user.addProperty("money", "0.00");
        user.addProperty("jf", "0");
        db.table("users").add(user);
        JsonObject data = new JsonObject();
        data.addProperty("uaid", s(user, "uaid"));
        data.addProperty("mobile", mobile);
        return ok("注册成功", data);
    }

    private JsonObject resetPassword(JsonObject in) {
        JsonObject user = db.find("users", "mobile", s(in, "user"));
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (empty(s(in, "pwd"))) {
            return fail("密码不能为空");
        }
        if (!useSmsCode(s(in, "user"), s(in, "smscode"))) {
            return fail("验证码错误");
        }
        user.addProperty("pwd", s(in, "pwd"));
        return ok("修改成功", null);
    }

    private JsonObject changePassword(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        if (!String.valueOf(s(user, "pwd")).equals(s(in, "opassword"))) {
            return fail("原密码错误");
        }
        if (empty(s(in, "npassword"))) {
            return fail("新密码不能为空");
        }
        user.addProperty("pwd", s(in, "npassword"));
        return ok("修改成功", null);
    }

    private JsonObject profile(JsonObject user) {
        JsonObject data = Db.pick(user, "nickname", "perssign", "enterdate", "photopath1", "sex", "mobile", "birthday");
        data.addProperty("uaid", Long.parseLong(s(user, "uaid")));
        return data;
    }

    private JsonObject updateProfile(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        String birthday = s(in, "birthday");
        if (birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return fail("生日格式不正确");
        }
        for (String key : new String[]{"birthday", "perssign", "photopath1", "sex"}) {
            if (s(in, key) != null) {
                user.addProperty(key, s(in, key));
            }
        }
        return ok("修改成功", profile(user));
    }

    private JsonObject changeNickname(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        if (empty(s(in, "nickname"))) {
            return fail("昵称不能为空");
        }
        user.addProperty("nickname", s(in, "nickname").trim());
        return ok("修改成功", profile(user));
    }

    /** searchtype "1": whom the user follows; "2": who follows the user. */
    private JsonObject follows(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        boolean fans = "2".equals(s(in, "searchtype"));
        String me = s(user, "uaid");
        List<JsonObject> rows = db.where("follows", fans ? "tuaid" : "uaid", me);
        return ok(Db.page(rows, in, f -> {
            JsonObject other = db.find("users", "uaid", s(f, fans ? "uaid" : "tuaid"));
            JsonObject row = new JsonObject();
            row.addProperty("uaid", s(other, "uaid"));
            row.addProperty("uaname", s(other, "nickname"));
            row.addProperty("uaphotopath1", s(other, "photopath1"));
            row.addProperty("isdesi", s(other, "isdesi"));
            return row;
        }));
    }

    /** type "1" follows the user tuaid, "2" unfollows. */
    private JsonObject follow(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        String me = s(user, "uaid");
        String target = s(in, "tuaid");
        if (db.find("users", "uaid", target) == null) {
            return fail("用户不存在");
        }
        if (me.equals(target)) {
            return fail("不能关注自己");
        }
        List<JsonObject> existing = db.where("follows", o -> me.equals(s(o, "uaid")) && target.equals(s(o, "tuaid")));
        if ("1".equals(s(in, "type"))) {
            if (existing.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("uaid", me);
                row.addProperty("tuaid", target);
                db.table("follows").add(row);
            }
            return ok("已关注", null);
        }
        for (JsonObject row : existing) {
            db.remove("follows", row);
        }
        return ok("已取消关注", null);
    }

    private JsonObject messages(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = db.where("messages", "uaid", s(user, "uaid"));
        newest(rows);
        return ok(Db.page(rows, in, m -> Db.pick(m, "msgid", "title", "content", "rqsj", "isread", "msgtcode", "msgtname", "uaid")));
    }

    private JsonObject readMessage(JsonObject in) {
        JsonObject message = db.find("messages", "msgid", s(in, "msgid"));
        if (message == null) {
            return fail("消息不存在");
        }
        message.addProperty("isread", "Y");
        return ok("已读成功", null);
    }

    private JsonObject messageSummary(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        int unread = db.where("messages", m -> s(user, "uaid").equals(s(m, "uaid")) && !"Y".equals(s(m, "isread"))).size();
        JsonObject entity = new JsonObject();
        entity.addProperty("data", unread + "条未读");
        JsonObject out = ok(null);
        out.add("dataEntity", entity);
        return out;
    }

    private JsonObject feedback(JsonObject in) {
        if (empty(s(in, "content"))) {
            return fail("请输入反馈内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uaid", db.user(in) == null ? null : s(db.user(in), "uaid"));
        row.addProperty("content", s(in, "content"));
        row.addProperty("rqsj", Db.now());
        db.table("feedback").add(row);
        return ok("提交成功", null);
    }
}
