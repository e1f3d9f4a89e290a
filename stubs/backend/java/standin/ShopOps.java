// Stand-in of the salon backend: home, store, queue and store-favourite operations.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static standin.Db.d;
import static standin.Db.empty;
import static standin.Db.fail;
import static standin.Db.newest;
import static standin.Db.notLoggedIn;
import static standin.Db.ok;
import static standin.Db.s;

final class ShopOps {

    private final Db db;

    ShopOps(Db db, Map<String, Function<JsonObject, JsonObject>> ops) {
        this.db = db;
        ops.put("1.4", this::header);
        ops.put("1.4.1", this::feed);
        ops.put("1.4.2", in -> ok(Db.all(db.where("banners", o -> empty(s(in, "cityid")) || s(in, "cityid").equals(s(o, "cityid"))),
                o -> Db.pick(o, "baid", "ctype", "photopath1"))));
        ops.put("1.6", this::stores);
        ops.put("1.9", this::store);
        ops.put("1.9.1", in -> ok(Db.all(db.where("users", "shopid", s(in, "shopid")), this::designer)));
        ops.put("1.9.2", this::storeServices);
        ops.put("1.9.3", this::storeEvaluations);
        ops.put("1.9.4", in -> ok(Db.page(works(s(in, "shopid")), in, w -> Db.pick(w, "dsid", "title", "photopath1"))));
        ops.put("1.9.5", this::activities);
        ops.put("1.27", this::queue);
        ops.put("1.27.1", this::joinQueue);
        ops.put("1.27.2", this::leaveQueue);
        ops.put("1.43", this::favourite);
        ops.put("1.28", this::favouriteStores);
    }

    /** The store's designer works, newest first; every store's when shopid is null or empty. */
    private List<JsonObject> works(String shopid) {
        List<JsonObject> rows = db.where("works", o -> empty(shopid) || shopid.equals(s(o, "shopid")));
        newest(rows);
        return rows;
    }

    private JsonObject header(JsonObject in) {
        List<JsonObject> stores = db.stores(s(in, "cityid"));
        stores.sort(Comparator.comparingDouble(o -> -d(o, "sales")));
        JsonArray storeArray = new JsonArray();
        JsonArray desinerArray = new JsonArray();
        for (JsonObject store : stores.subList(0, Math.min(5, stores.size()))) {
            storeArray.add(Db.pick(store, "shopid", "shopname", "photopath1"));
        }
        List<JsonObject> designers = db.where("users", o -> "Y".equals(s(o, "isdesi"))
                && stores.contains(db.find("stores", "shopid", s(o, "shopid"))));
        designers.sort(Comparator.comparingLong(o -> -db.designerRate(o)));
        for (JsonObject designer : designers.subList(0, Math.min(5, designers.size()))) {
            JsonObject row = Db.pick(designer, "uaid", "nickname", "photopath1", "shopid");
            row.addProperty("shopname", s(db.find("stores", "shopid", s(designer, "shopid")), "shopname"));
            desinerArray.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("storeArray", storeArray);
        data.add("desinerArray", desinerArray);
        return ok(data);
    }

    private JsonObject feed(JsonObject in) {
        List<JsonObject> stores = db.stores(s(in, "cityid"));
        List<JsonObject> rows = db.where("works", o -> stores.contains(db.find("stores", "shopid", s(o, "shopid"))));
        newest(rows);
        return ok(Db.page(rows, in, w -> {
            JsonObject row = Db.pick(w, "dsid", "photopath1", "shopid", "uaid");
            row.addProperty("nickname", db.nickname(s(w, "uaid")));
            row.addProperty("shopname", s(db.find("stores", "shopid", s(w, "shopid")), "shopname"));
            row.addProperty("collnum", String.valueOf(db.count("favourites", "work", s(w, "dsid"))));
            return row;
        }));
    }

    /** A store as the list screens show it; distance in metres from (lat, lon) when given, else 0. */
    private JsonObject storeRow(JsonObject store, String lat, String lon) {
        JsonObject row = Db.pick(store, "shopid", "shopcode", "shopname", "address", "photopath1");
        row.addProperty("desinum", db.where("users", "shopid", s(store, "shopid")).size());
        row.addProperty("rate", db.storeRate(store));
        row.addProperty("distance", distance(store, lat, lon));
        return row;
    }

    static long distance(JsonObject store, String lat, String lon) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat));
            double la2 = Math.toRadians(d(store, "lat"));
            double dLon = Math.toRadians(d(store, "lon") - Double.parseDouble(lon));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** ordertype "1" sorts by distance from (bvalue, lvalue) = (latitude, longitude); otherwise by sales. */
    private JsonObject stores(JsonObject in) {
        String lat = s(in, "bvalue");
        String lon = s(in, "lvalue");
        List<JsonObject> rows = db.stores(s(in, "cityid"));
        if ("1".equals(s(in, "ordertype")) && !empty(lat) && !empty(lon)) {
            rows.sort(Comparator.comparingLong(o -> distance(o, lat, lon)));
        } else {
            rows.sort(Comparator.comparingDouble(o -> -d(o, "sales")));
        }
        return ok(Db.page(rows, in, o -> storeRow(o, lat, lon)));
    }

    /** A designer as the store and reservation screens list it. */
    private JsonObject designer(JsonObject user) {
        JsonObject row = Db.pick(user, "uaid", "nickname", "photopath1", "postlevel", "postlevelname", "shopid", "xjcprice");
        JsonObject store = db.find("stores", "shopid", s(user, "shopid"));
        row.addProperty("rate", db.designerRate(user));
        row.add("shopname", store.get("shopname"));
        row.add("areaid", store.get("areaid"));
        row.add("areaname", store.get("areaname"));
        return row;
    }

    private JsonObject store(JsonObject in) {
        JsonObject store = db.find("stores", "shopid", s(in, "shopid"));
        if (store == null) {
            return fail("门店不存在");
        }
        String shopid = s(store, "shopid");
        JsonObject data = Db.pick(store, "shopname", "photopath1", "photopath2", "photopath3", "photopath4", "photopath5",
                "introduction", "address", "opentime", "closetime", "tel");
        data.addProperty("shopid", shopid);
        JsonObject user = db.user(in);
        data.addProperty("iscoll", Db.yn(user != null && db.marked("favourites", s(user, "uaid"), "shop", shopid)));
        double[] rates = db.storeRates(store);
        data.addProperty("rate", db.storeRate(store));
        data.addProperty("rate1", rates[0]);
        data.addProperty("rate2", rates[1]);
        data.addProperty("rate3", rates[2]);
        data.addProperty("shownum", String.valueOf(works(shopid).size()));
        data.addProperty("msgnum", String.valueOf(db.where("evaluations", "shopid", shopid).size()));
        List<JsonObject> designers = db.where("users", "shopid", shopid);
        data.addProperty("desinum", designers.size());
        boolean queued = user != null && !db.where("queue", q -> shopid.equals(s(q, "shopid")) && s(user, "uaid").equals(s(q, "uaid"))).isEmpty();
        data.addProperty("qunum", queued ? db.where("queue", "shopid", shopid).size() : 0);
        data.add("desilist", Db.all(designers, this::designer));
        return ok(data);
    }

    /** sgcode is the store screen's tab: "1" wash, "2" cut, "3" perm, "4" dye. */
    private JsonObject storeServices(JsonObject in) {
        String shopid = s(in, "shopid");
        JsonArray data = Db.all(db.where("services", o -> String.valueOf(s(in, "sgcode")).equals(s(o, "tab"))
                && (s(o, "shopid") == null || s(o, "shopid").equals(shopid)) && db.find("stores", "shopid", shopid) != null), o -> {
            JsonObject row = new JsonObject();
            row.add("name", o.get("sbname"));
            row.add("price", o.get("price"));
            return row;
        });
        return ok(data);
    }

    private JsonObject storeEvaluations(JsonObject in) {
        List<JsonObject> rows = db.where("evaluations", "shopid", s(in, "shopid"));
        newest(rows);
        return ok(Db.page(rows, in, e -> {
            JsonObject row = Db.pick(e, "rqsj", "rate1", "rate2", "rate3", "content", "photopath1", "photopath2", "photopath3");
            JsonObject author = db.find("users", "uaid", s(e, "uaid"));
            row.add("nickname", author.get("nickname"));
            row.add("uaphotopath1", author.get("photopath1"));
            return row;
        }));
    }

    /**
     * The activity pdid as an object; else, with a shopid member (even null), the store's activities as
     * a list (every store's when it is null).
     */
    private JsonObject activities(JsonObject in) {
        String shopid = s(in, "shopid");
        List<JsonObject> rows = db.where("activities", o -> empty(shopid) || shopid.equals(s(o, "shopid")));
        newest(rows);
        String[] keys = {"pdid", "name", "introduction", "photopath1", "sdate", "edate", "rqsj", "ctype", "status"};
        if (s(in, "pdid") == null && in.has("shopid")) {
            return ok(Db.all(rows, o -> Db.pick(o, keys)));
        }
        JsonObject activity = db.find("activities", "pdid", s(in, "pdid"));
        return activity == null ? fail("活动不存在") : ok(Db.pick(activity, keys));
    }

    private JsonObject queueData(String shopid, JsonObject item) {
        List<JsonObject> waiting = db.where("queue", "shopid", shopid);
        JsonObject queuing = new JsonObject();
        queuing.addProperty("shopid", shopid);
        queuing.addProperty("qunum", waiting.size());
        queuing.addProperty("callnum", waiting.isEmpty() ? 0 : (long) d(waiting.get(0), "callnum"));
        queuing.addProperty("batchno", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        JsonObject data = new JsonObject();
        data.add("queuing", queuing);
        if (item != null) {
            data.add("queuingitem", Db.pick(item, "quid", "callnum", "uaid", "batchno", "rqsj", "shopid"));
        }
        return data;
    }

    private JsonObject queuedItem(JsonObject user, String shopid) {
        String uaid = s(user, "uaid");
        List<JsonObject> items = db.where("queue", q -> shopid.equals(s(q, "shopid")) && uaid != null && uaid.equals(s(q, "uaid")));
        return items.isEmpty() ? null : items.get(0);
    }

    private JsonObject queue(JsonObject in) {
        JsonObject store = db.find("stores", "shopid", s(in, "shopid"));
        if (store == null) {
            return fail("门店不存在");
        }
        return ok(queueData(s(store, "shopid"), queuedItem(db.user(in), s(store, "shopid"))));
    }

    private JsonObject joinQueue(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject store = db.find("stores", "shopid", s(in, "shopid"));
        if (store == null) {
            return fail("门店不存在");
        }
        String shopid = s(store, "shopid");
        if (queuedItem(user, shopid) != null) {
            return fail("您已在排队");
        }
        // Numbers keep rising for the store, also past people who left the queue.
        long callnum = Math.max(1, (long) d(store, "nextcall"));
        for (JsonObject q : db.where("queue", "shopid", shopid)) {
            callnum = Math.max(callnum, (long) d(q, "callnum") + 1);
        }
        store.addProperty("nextcall", callnum + 1);
        String batchno = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JsonObject item = new JsonObject();
        item.addProperty("quid", shopid + "-" + batchno + "-" + callnum);
        item.addProperty("shopid", shopid);
        item.addProperty("uaid", s(user, "uaid"));
        item.addProperty("callnum", callnum);
        item.addProperty("batchno", batchno);
        item.addProperty("rqsj", Db.now());
        db.table("queue").add(item);
        return ok("排队成功", queueData(shopid, item));
    }

    private JsonObject leaveQueue(JsonObject in) {
        JsonObject user = db.user(in);
        String shopid = String.valueOf(s(in, "shopid"));
        JsonObject item = db.find("queue", "quid", s(in, "quid"));
        if (item == null && user != null) {
            item = queuedItem(user, shopid);
        }
        if (item == null || !shopid.equals(s(item, "shopid")) || user != null && !s(user, "uaid").equals(s(item, "uaid"))) {
            return fail("您不在排队中");
        }
        db.remove("queue", item);
        return ok("取消成功", queueData(shopid, null));
    }

    private JsonObject favourite(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        if (db.find("stores", "shopid", s(in, "shopid")) == null) {
            return fail("门店不存在");
        }
        db.mark("favourites", s(user, "uaid"), "shop", s(in, "shopid"), s(in, "ctype"));
        return ok("1".equals(s(in, "ctype")) ? "收藏成功" : "已取消收藏", null);
    }

    private JsonObject favouriteStores(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            JsonObject out = notLoggedIn();
            out.add("data", new JsonArray());
            return out;
        }
        List<JsonObject> rows = db.where("stores", o -> db.marked("favourites", s(user, "uaid"), "shop", s(o, "shopid")));
        return ok(Db.all(rows, o -> storeRow(o, null, null)));
    }
}
