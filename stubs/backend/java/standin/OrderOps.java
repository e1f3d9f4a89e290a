// Stand-in of the salon backend: service options, reservations with coupons, orders and their evaluation.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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

final class OrderOps {

    static final String[] STATUS_NAMES = {"待付款", "已付款", "已确认", "待确认完成", "待评价", "已完成", "已取消"};

    private final Db db;

    OrderOps(Db db, Map<String, Function<JsonObject, JsonObject>> ops) {
        this.db = db;
        ops.put("1.12", in -> ok(Db.all(services(s(in, "shopid")), o -> {
            JsonObject row = Db.pick(o, "sbid", "sbcode", "sgcode", "sbname", "price", "memo");
            row.addProperty("shopid", s(in, "shopid"));
            row.addProperty("uaid", s(in, "uaid"));
            return row;
        })));
        ops.put("1.17.1", this::usableCoupons);
        ops.put("1.17.2", in -> {
            JsonObject quote = quote(in);
            return quote.has("retcode") ? quote : ok(quote);
        });
        ops.put("1.17", this::reserve);
        ops.put("1.21", this::orders);
        ops.put("1.39", in -> move(in, Arrays.asList("0", "1", "2"), "6", "取消成功", "当前订单不能取消"));
        ops.put("1.40", in -> move(in, Arrays.asList("3"), "4", "确认成功", "当前订单不能确认完成"));
        ops.put("1.22", this::evaluate);
    }

    /** The service items the store offers: its own and those every store offers. */
    private List<JsonObject> services(String shopid) {
        if (db.find("stores", "shopid", shopid) == null) {
            return new ArrayList<>();
        }
        return db.where("services", o -> s(o, "shopid") == null || s(o, "shopid").equals(shopid));
    }

    static boolean expired(JsonObject coupon) {
        return s(coupon, "edate").compareTo(Db.now()) < 0;
    }

    /** Whether the user may use the coupon online at the store for services of these groups costing total. */
    static boolean usable(JsonObject coupon, String uaid, String shopid, List<String> sgcodes, double total) {
        boolean service = false;
        for (JsonElement sgcode : coupon.getAsJsonArray("sgcodes")) {
            service |= sgcodes.contains(sgcode.getAsString());
        }
        boolean store = false;
        for (JsonElement id : coupon.getAsJsonArray("shopids")) {
            store |= id.getAsString().equals(shopid);
        }
        return uaid.equals(s(coupon, "uaid")) && !"Y".equals(s(coupon, "used")) && !expired(coupon)
                && s(coupon, "sdate").compareTo(Db.now()) <= 0 && !"2".equals(s(coupon, "utype"))
                && store && service && total >= d(coupon, "mlevel");
    }

    /** A coupon as the coupon lists show it. */
    static JsonObject couponRow(Db db, JsonObject coupon) {
        JsonObject row = Db.pick(coupon, "zqcode", "zncode", "uaid", "uacode", "znname", "ctype", "mvalue", "mlevel", "utype",
                "sdate", "edate", "fqctype", "fqtime", "fqrefid");
        row.addProperty("isoutofdate", String.valueOf(expired(coupon)));
        JsonArray shops = new JsonArray();
        for (JsonElement shopid : coupon.getAsJsonArray("shopids")) {
            JsonObject row2 = Db.pick(db.find("stores", "shopid", shopid.getAsString()), "shopid", "shopcode", "shopname");
            row2.add("zncode", coupon.get("zncode"));
            shops.add(row2);
        }
        row.add("liszqshop", shops);
        JsonArray services = new JsonArray();
        for (JsonElement sgcode : coupon.getAsJsonArray("sgcodes")) {
            JsonObject row2 = new JsonObject();
            row2.add("sgcode", sgcode);
            row2.addProperty("sgname", new String[]{"洗剪吹", "烫发", "染发", "护理"}[Integer.parseInt(sgcode.getAsString()) - 1]);
            row2.add("zncode", coupon.get("zncode"));
            services.add(row2);
        }
        row.add("liszqserv", services);
        return row;
    }

    private static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * Prices the request's app, appserv and appzq from the store's own prices and the chosen coupons:
     * a discount coupon (ctype "01") pays mvalue tenths, the others take mvalue off. The deduction
     * (zqje) is whole yuan. Answers the quote, or a failure reply holding a retcode.
     */
    private JsonObject quote(JsonObject in) {
        JsonObject app = in.has("app") && in.get("app").isJsonObject() ? in.getAsJsonObject("app") : new JsonObject();
        JsonObject user = db.find("users", "uaid", s(app, "uaid"));
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject store = db.find("stores", "shopid", s(app, "shopid"));
        if (store == null) {
            return fail("门店不存在");
        }
        JsonObject designer = db.find("users", "uaid", s(app, "tuaid"));
        if (designer == null || !s(store, "shopid").equals(s(designer, "shopid"))) {
            return fail("请选择设计师");
        }
        JsonArray appserv = new JsonArray();
        List<String> sgcodes = new ArrayList<>();
        double total = 0;
        for (JsonElement e : in.has("appserv") ? in.getAsJsonArray("appserv") : new JsonArray()) {
            String sbid = s(e.getAsJsonObject(), "sbid");
            JsonObject service = services(s(store, "shopid")).stream().filter(o -> s(o, "sbid").equals(sbid)).findFirst().orElse(null);
            if (service == null) {
                return fail("服务项目不存在");
            }
            JsonObject row = Db.pick(service, "sbid", "sbcode", "sbname", "sgcode", "price");
            row.addProperty("ysje", d(service, "price"));
            row.addProperty("zqje", 0);
            appserv.add(row);
            sgcodes.add(s(service, "sgcode"));
            total += d(service, "price");
        }
        if (appserv.size() == 0) {
            return fail("请选择服务项目");
        }
        JsonArray appzq = new JsonArray();
        List<String> chosen = new ArrayList<>();
        double payable = total;
        for (JsonElement e : in.has("appzq") ? in.getAsJsonArray("appzq") : new JsonArray()) {
            JsonObject coupon = db.find("coupons", "zqcode", s(e.getAsJsonObject(), "zqcode"));
            if (coupon == null || chosen.contains(s(coupon, "zqcode"))
                    || !usable(coupon, s(user, "uaid"), s(store, "shopid"), sgcodes, total)) {
                return fail("优惠券不可用");
            }
            chosen.add(s(coupon, "zqcode"));
            payable = "01".equals(s(coupon, "ctype")) ? payable * d(coupon, "mvalue") / 10 : payable - d(coupon, "mvalue");
            appzq.add(Db.pick(coupon, "zqcode", "znname"));
        }
        long zqje = Math.round(total - Math.max(0, payable));
        JsonObject out = new JsonObject();
        out.addProperty("apprqsj", empty(s(app, "apprqsj")) ? Db.now() : s(app, "apprqsj"));
        out.addProperty("hjje", money(total));
        out.addProperty("ysje", money(total - zqje));
        out.addProperty("zqje", zqje);
        out.addProperty("shopid", Long.parseLong(s(store, "shopid")));
        out.addProperty("tuaid", Long.parseLong(s(designer, "uaid")));
        out.addProperty("uaid", Long.parseLong(s(user, "uaid")));
        JsonObject data = new JsonObject();
        data.add("app", out);
        data.add("appserv", appserv);
        data.add("appzq", appzq);
        return data;
    }

    private JsonObject usableCoupons(JsonObject in) {
        JsonObject app = in.has("app") && in.get("app").isJsonObject() ? in.getAsJsonObject("app") : new JsonObject();
        JsonObject user = db.find("users", "uaid", s(app, "uaid"));
        if (user == null) {
            return notLoggedIn();
        }
        List<String> sgcodes = new ArrayList<>();
        double total = 0;
        for (JsonElement e : in.has("appserv") ? in.getAsJsonArray("appserv") : new JsonArray()) {
            JsonObject service = db.find("services", "sbid", s(e.getAsJsonObject(), "sbid"));
            if (service != null) {
                sgcodes.add(s(service, "sgcode"));
                total += d(service, "price");
            }
        }
        double sum = total;
        return ok(Db.all(db.where("coupons", c -> usable(c, s(user, "uaid"), String.valueOf(s(app, "shopid")), sgcodes, sum)), c -> couponRow(db, c)));
    }

    private JsonObject reserve(JsonObject in) {
        JsonObject quote = quote(in);
        if (quote.has("retcode")) {
            return quote;
        }
        JsonObject app = quote.getAsJsonObject("app");
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setLenient(false);
            format.parse(s(app, "apprqsj"));
        } catch (ParseException e) {
            return fail("预约时间不正确");
        }
        long appid = db.nextId("orders", "appid");
        JsonObject order = Db.pick(app, "uaid", "tuaid", "shopid", "apprqsj", "hjje", "ysje", "zqje");
        order.addProperty("appid", appid);
        order.addProperty("billcode", "YY" + s(app, "apprqsj").replaceAll("\\D", "").substring(0, 8) + String.format("%05d", appid));
        order.addProperty("rqsj", Db.now());
        order.addProperty("status", "0");
        order.add("services", quote.getAsJsonArray("appserv"));
        JsonArray coupons = new JsonArray();
        for (JsonElement e : quote.getAsJsonArray("appzq")) {
            JsonObject coupon = db.find("coupons", "zqcode", s(e.getAsJsonObject(), "zqcode"));
            coupon.addProperty("used", "Y");
            coupons.add(coupon.get("zqcode"));
        }
        order.add("coupons", coupons);
        db.table("orders").add(order);

        JsonObject data = orderRow(order);
        data.addProperty("uaname", db.nickname(s(order, "uaid")));
        data.add("ysje", order.get("ysje"));
        JsonArray lisappzq = new JsonArray();
        for (JsonElement e : quote.getAsJsonArray("appzq")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("appid", appid);
            row.addProperty("appzid", lisappzq.size() + 1);
            lisappzq.add(row);
        }
        data.add("lisappzq", lisappzq);
        return ok("预约成功", data);
    }

    /** An order as the order lists and the reservation reply show it. */
    private JsonObject orderRow(JsonObject order) {
        JsonObject row = Db.pick(order, "billcode", "status", "apprqsj", "hjje", "rqsj", "comrqsj", "tuaid", "uaid");
        JsonObject store = db.find("stores", "shopid", s(order, "shopid"));
        row.addProperty("appid", s(order, "appid"));
        row.addProperty("shopid", s(order, "shopid"));
        row.addProperty("statusname", STATUS_NAMES[Integer.parseInt(s(order, "status"))]);
        row.add("shopname", store.get("shopname"));
        row.add("shoptel", store.get("tel"));
        row.addProperty("tuaname", db.nickname(s(order, "tuaid")));
        List<String> names = new ArrayList<>();
        JsonArray lisappserv = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("services")) {
            JsonObject service = Db.pick(e.getAsJsonObject(), "sbid", "sbcode", "sbname", "sgcode", "price");
            service.add("appid", order.get("appid"));
            service.addProperty("appsid", lisappserv.size() + 1);
            lisappserv.add(service);
            names.add(s(service, "sbname"));
        }
        row.addProperty("sbnames", String.join("、", names));
        row.add("lisappserv", lisappserv);
        return row;
    }

    /** searchtype "1": open orders (status 0-2); "2": done, awaiting the user's confirmation (3); "3": history (4-6). */
    private JsonObject orders(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        List<String> statuses = "1".equals(s(in, "searchtype")) ? Arrays.asList("0", "1", "2")
                : "2".equals(s(in, "searchtype")) ? Arrays.asList("3") : Arrays.asList("4", "5", "6");
        List<JsonObject> rows = db.where("orders", o -> s(user, "uaid").equals(s(o, "uaid")) && statuses.contains(s(o, "status")));
        newest(rows);
        return ok(Db.page(rows, in, this::orderRow));
    }

    private JsonObject userOrder(JsonObject user, JsonObject in) {
        JsonObject order = db.find("orders", "appid", s(in, "appid"));
        return order != null && s(user, "uaid").equals(s(order, "uaid")) ? order : null;
    }

    /** Moves the user's order from one of the statuses from to status to; a cancelled order gives its coupons back. */
    private JsonObject move(JsonObject in, List<String> from, String to, String done, String refused) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject order = userOrder(user, in);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!from.contains(s(order, "status"))) {
            return fail(refused);
        }
        order.addProperty("status", to);
        if ("4".equals(to)) {
            order.addProperty("comrqsj", Db.now());
        }
        if ("6".equals(to)) {
            for (JsonElement zqcode : order.getAsJsonArray("coupons")) {
                db.find("coupons", "zqcode", zqcode.getAsString()).addProperty("used", "N");
            }
        }
        return ok(done, null);
    }

    /** rate1..3 come as stars times ten (0-50) and are kept on the 0-100 scale. */
    private JsonObject evaluate(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject order = userOrder(user, in);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"4".equals(s(order, "status"))) {
            return fail("当前订单不能评价");
        }
        JsonObject evaluation = Db.pick(in, "content", "photopath1", "photopath2", "photopath3");
        if (!evaluation.has("content") || evaluation.get("content").isJsonNull()) {
            evaluation.addProperty("content", "");
        }
        for (String rate : new String[]{"rate1", "rate2", "rate3"}) {
            evaluation.addProperty(rate, Math.max(0, Math.min(100, Math.round(d(in, rate) * 2))));
        }
        evaluation.addProperty("uaid", s(user, "uaid"));
        evaluation.add("shopid", order.get("shopid"));
        evaluation.add("tuaid", order.get("tuaid"));
        evaluation.add("appid", order.get("appid"));
        evaluation.addProperty("rqsj", Db.now());
        db.table("evaluations").add(evaluation);
        order.addProperty("status", "5");
        if ("Y".equals(s(in, "sharecustshow"))) {
            WorkOps.addShow(db, s(user, "uaid"), s(evaluation, "content"), in);
        }
        return ok("评价成功", null);
    }
}
