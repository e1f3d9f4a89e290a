// Stand-in of the salon backend: designers, their works, customer shows, comments, likes, favourites and the works gallery.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static standin.Db.empty;
import static standin.Db.fail;
import static standin.Db.newest;
import static standin.Db.notLoggedIn;
import static standin.Db.ok;
import static standin.Db.s;

final class WorkOps {

    private final Db db;

    WorkOps(Db db, Map<String, Function<JsonObject, JsonObject>> ops) {
        this.db = db;
        ops.put("1.5.1", this::designer);
        ops.put("1.5.2", this::designerEvaluations);
        ops.put("1.5.3", in -> ok(Db.page(newest(db.where("works", o -> empty(s(in, "uaid")) || s(in, "uaid").equals(s(o, "uaid")))),
                in, w -> {
                    JsonObject row = Db.pick(w, "dsid", "title", "photopath1", "rqsj");
                    counts(row, "work", s(w, "dsid"));
                    return row;
                })));
        ops.put("1.5.4", this::work);
        ops.put("1.5.5", in -> comments("work", "dsid", in));
        ops.put("1.5.6", in -> comment("work", "works", "dsid", in));
        ops.put("1.42", in -> like("work", "works", "dsid", in));
        ops.put("1.44", in -> favourite("work", "works", "dsid", in));
        ops.put("1.13.1", this::shows);
        ops.put("1.18.1", this::show);
        ops.put("1.18.2", in -> comments("show", "csid", in));
        ops.put("1.13.2", in -> comment("show", "shows", "csid", in));
        ops.put("1.41", in -> like("show", "shows", "csid", in));
        ops.put("1.45", in -> favourite("show", "shows", "csid", in));
        ops.put("1.18.3", this::publishShow);
        ops.put("1.18.4", this::deleteShow);
        ops.put("1.16", in -> ok(Db.all(db.where("dictionary", o -> true), o -> Db.pick(o, "dpid", "dpcode", "ctype", "name"))));
        ops.put("1.29", this::gallery);
        ops.put("1.28.1", this::favourites);
    }

    private JsonObject designer(JsonObject in) {
        JsonObject designer = db.find("users", "uaid", s(in, "uaid"));
        if (designer == null || !"Y".equals(s(designer, "isdesi"))) {
            return fail("设计师不存在");
        }
        String uaid = s(designer, "uaid");
        String viewer = s(in, "cuaid");
        JsonObject data = Db.pick(designer, "nickname", "shopid", "photopath1", "postlevelname", "introduction", "xjcprice");
        data.addProperty("uaid", uaid);
        data.addProperty("iscoll", Db.yn(!db.where("follows", f -> uaid.equals(s(f, "tuaid")) && s(f, "uaid").equals(viewer)).isEmpty()));
        data.addProperty("shopname", s(db.find("stores", "shopid", s(designer, "shopid")), "shopname"));
        data.addProperty("rate", db.designerRate(designer));
        data.addProperty("showlistcount", String.valueOf(db.where("works", "uaid", uaid).size()));
        return ok(data);
    }

    private JsonObject designerEvaluations(JsonObject in) {
        return ok(Db.page(newest(db.where("evaluations", "tuaid", s(in, "uaid"))), in, e -> {
            JsonObject row = Db.pick(e, "rqsj", "content", "photopath1", "photopath2", "photopath3");
            JsonObject author = db.find("users", "uaid", s(e, "uaid"));
            row.add("nickname", author.get("nickname"));
            row.add("uaphotopath1", author.get("photopath1"));
            row.addProperty("rate", Math.round((Db.d(e, "rate1") + Db.d(e, "rate2") + Db.d(e, "rate3")) / 3));
            return row;
        }));
    }

    /** Like, favourite and comment counts of a work or show, as strings. */
    private void counts(JsonObject row, String kind, String id) {
        row.addProperty("nicenum", String.valueOf(db.count("likes", kind, id)));
        row.addProperty("collnum", String.valueOf(db.count("favourites", kind, id)));
        row.addProperty("msgnum", String.valueOf(db.where("comments", c -> kind.equals(s(c, "kind")) && id.equals(s(c, "id"))).size()));
    }

    private JsonObject work(JsonObject in) {
        JsonObject work = db.find("works", "dsid", s(in, "dsid"));
        if (work == null) {
            return fail("作品不存在");
        }
        String dsid = s(work, "dsid");
        String viewer = s(in, "uaid");
        JsonObject data = Db.pick(work, "dsid", "title", "introduction", "rqsj", "photopath1", "photopath2", "photopath3", "uaid");
        data.addProperty("uaphotopath1", s(db.find("users", "uaid", s(work, "uaid")), "photopath1"));
        data.addProperty("iscoll", Db.yn(db.marked("favourites", viewer, "work", dsid)));
        data.addProperty("isnice", Db.yn(db.marked("likes", viewer, "work", dsid)));
        counts(data, "work", dsid);
        data.add("lisshownice", Db.all(db.where("likes", l -> "work".equals(s(l, "kind")) && dsid.equals(s(l, "id"))), l -> {
            JsonObject row = new JsonObject();
            row.addProperty("name", db.nickname(s(l, "uaid")));
            row.addProperty("uaid", s(l, "uaid"));
            row.addProperty("dsid", dsid);
            return row;
        }));
        return ok(data);
    }

    /** Every comment of the work or show, oldest first; tname is the nickname of the one replied to. */
    private JsonObject comments(String kind, String idKey, JsonObject in) {
        String id = String.valueOf(s(in, idKey)).trim();
        return ok(Db.all(db.where("comments", c -> kind.equals(s(c, "kind")) && id.equals(s(c, "id"))), c -> {
            JsonObject row = Db.pick(c, "content", "uaid", "tuaid");
            row.addProperty("name", db.nickname(s(c, "uaid")));
            row.addProperty("tname", empty(s(c, "tuaid")) ? "" : db.nickname(s(c, "tuaid")));
            row.addProperty(idKey, id);
            return row;
        }));
    }

    private JsonObject comment(String kind, String table, String idKey, JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        if (db.find(table, idKey, s(in, idKey)) == null) {
            return fail("内容不存在");
        }
        if (empty(s(in, "content"))) {
            return fail("评论内容不能为空");
        }
        String tuaid = s(in, "tuaid");
        if (!empty(tuaid) && db.find("users", "uaid", tuaid) == null) {
            return fail("回复的用户不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("kind", kind);
        row.addProperty("id", s(in, idKey));
        row.addProperty("uaid", s(user, "uaid"));
        row.addProperty("tuaid", empty(tuaid) ? "" : tuaid);
        row.addProperty("content", s(in, "content"));
        row.addProperty("rqsj", Db.now());
        db.table("comments").add(row);
        return ok("评论成功", null);
    }

    /** ctype "1" likes, "2" takes the like back; data is the new like count. */
    private JsonObject like(String kind, String table, String idKey, JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        String id = s(in, idKey);
        if (db.find(table, idKey, id) == null) {
            return fail("内容不存在");
        }
        db.mark("likes", s(user, "uaid"), kind, id, s(in, "ctype"));
        JsonObject out = ok("1".equals(s(in, "ctype")) ? "点赞成功" : "已取消点赞", null);
        out.addProperty("data", db.count("likes", kind, id));
        return out;
    }

    private JsonObject favourite(String kind, String table, String idKey, JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        if (db.find(table, idKey, s(in, idKey)) == null) {
            return fail("内容不存在");
        }
        db.mark("favourites", s(user, "uaid"), kind, s(in, idKey), s(in, "ctype"));
        return ok("1".equals(s(in, "ctype")) ? "收藏成功" : "已取消收藏", null);
    }

    private JsonObject showRow(JsonObject show) {
        JsonObject row = Db.pick(show, "csid", "uaid", "introduction", "photopath1", "photopath2", "photopath3", "rqsj");
        row.addProperty("nickname", db.nickname(s(show, "uaid")));
        counts(row, "show", s(show, "csid"));
        return row;
    }

    /**
     * With ctype, the shows of the city (a show with no city is in every city): "1" most liked first,
     * "2" newest first. Without ctype, the user's own shows.
     */
    private JsonObject shows(JsonObject in) {
        List<JsonObject> rows;
        if (!in.has("ctype")) {
            JsonObject user = db.user(in);
            if (user == null) {
                return notLoggedIn();
            }
            rows = newest(db.where("shows", "uaid", s(user, "uaid")));
        } else {
            String cityid = s(in, "cityid");
            rows = newest(db.where("shows", o -> empty(cityid) || s(o, "cityid") == null || cityid.equals(s(o, "cityid"))));
            if ("1".equals(s(in, "ctype"))) {
                rows.sort(Comparator.comparingInt(o -> -db.count("likes", "show", s(o, "csid"))));
            }
        }
        return ok(Db.page(rows, in, this::showRow));
    }

    private JsonObject show(JsonObject in) {
        JsonObject show = db.find("shows", "csid", s(in, "csid"));
        if (show == null) {
            return fail("美丽秀不存在");
        }
        String viewer = s(in, "uaid");
        JsonObject data = showRow(show);
        data.addProperty("csid", s(show, "csid"));
        data.addProperty("uaphotopath1", s(db.find("users", "uaid", s(show, "uaid")), "photopath1"));
        data.addProperty("iscoll", Db.yn(db.marked("favourites", viewer, "show", s(show, "csid"))));
        data.addProperty("isnice", Db.yn(db.marked("likes", viewer, "show", s(show, "csid"))));
        return ok(data);
    }

    private JsonObject publishShow(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        if (empty(s(in, "content"))) {
            return fail("请输入内容");
        }
        addShow(db, s(user, "uaid"), s(in, "content"), in);
        return ok("发布成功", null);
    }

    /** Adds a show of the user with photopath1..3 taken from the request. */
    static void addShow(Db db, String uaid, String content, JsonObject in) {
        JsonObject show = Db.pick(in, "photopath1", "photopath2", "photopath3");
        show.addProperty("csid", db.nextId("shows", "csid"));
        show.addProperty("uaid", uaid);
        show.addProperty("introduction", content);
        show.addProperty("rqsj", Db.now());
        db.table("shows").add(show);
    }

    private JsonObject deleteShow(JsonObject in) {
        JsonObject show = db.find("shows", "csid", s(in, "csid"));
        if (show == null) {
            return fail("删除失败");
        }
        db.remove("shows", show);
        for (String table : new String[]{"comments", "likes", "favourites"}) {
            for (JsonObject row : db.where(table, o -> "show".equals(s(o, "kind")) && s(show, "csid").equals(s(o, "id")))) {
                db.remove(table, row);
            }
        }
        return ok("删除成功", null);
    }

    /** Works of the city; each of profile1..3 that is given filters by its gallery dictionary code. */
    private JsonObject gallery(JsonObject in) {
        List<JsonObject> stores = db.stores(s(in, "cityid"));
        List<JsonObject> rows = newest(db.where("works", w -> stores.contains(db.find("stores", "shopid", s(w, "shopid")))
                && (empty(s(in, "profile1")) || s(in, "profile1").equals(s(w, "profile1")))
                && (empty(s(in, "profile2")) || s(in, "profile2").equals(s(w, "profile2")))
                && (empty(s(in, "profile3")) || s(in, "profile3").equals(s(w, "profile3")))));
        return ok(Db.page(rows, in, w -> {
            JsonObject row = Db.pick(w, "dsid", "photopath1", "uaid", "shopid");
            row.addProperty("nickname", db.nickname(s(w, "uaid")));
            row.addProperty("shopname", s(db.find("stores", "shopid", s(w, "shopid")), "shopname"));
            counts(row, "work", s(w, "dsid"));
            return row;
        }));
    }

    /** The user's favourite shows (ctype "1") and works (ctype "2"), latest first. */
    private JsonObject favourites(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            JsonObject out = notLoggedIn();
            out.add("data", new JsonArray());
            return out;
        }
        List<JsonObject> rows = new ArrayList<>(db.where("favourites", f -> s(user, "uaid").equals(s(f, "uaid"))
                && !"shop".equals(s(f, "kind"))));
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        for (JsonObject f : rows) {
            boolean show = "show".equals(s(f, "kind"));
            JsonObject item = show ? db.find("shows", "csid", s(f, "id")) : db.find("works", "dsid", s(f, "id"));
            if (item != null) {
                JsonObject row = Db.pick(item, "uaid", "introduction", "photopath1", "photopath2", "photopath3", "rqsj");
                row.addProperty("ctype", show ? "1" : "2");
                row.addProperty("showid", s(f, "id"));
                row.addProperty("nickname", db.nickname(s(item, "uaid")));
                counts(row, s(f, "kind"), s(f, "id"));
                data.add(row);
            }
        }
        return ok(data);
    }
}
