// Stand-in of the salon backend: purse balance, coupons, membership cards and consumption bills.
package standin;

import com.google.gson.JsonObject;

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

final class PurseOps {

    private final Db db;

    PurseOps(Db db, Map<String, Function<JsonObject, JsonObject>> ops) {
        this.db = db;
        ops.put("1.25", this::balance);
        ops.put("1.25.3", this::coupons);
        ops.put("1.33", this::cards);
        ops.put("1.34", this::receivableCards);
        ops.put("1.34.1", this::receiveCard);
        ops.put("1.35", in -> ok(Db.page(newest(db.where("bills", "csmid", s(in, "csmid"))), in, this::billRow)));
        ops.put("1.36", in -> db.user(in) == null ? notLoggedIn()
                : ok(Db.page(newest(db.where("bills", "custid", s(db.user(in), "uaid"))), in, this::billRow)));
        ops.put("1.37", in -> db.find("bills", "billid", s(in, "billid")) == null ? fail("账单不存在")
                : ok(billDetail(db.find("bills", "billid", s(in, "billid")))));
        ops.put("1.38", this::receiveCardOfBill);
    }

    private JsonObject balance(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject data = Db.pick(user, "money", "jf", "cmid");
        data.addProperty("uaid", Long.parseLong(s(user, "uaid")));
        return ok(data);
    }

    /** ctype "1": expired and unused; "2": used; "3": all of the user's coupons. */
    private JsonObject coupons(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        String ctype = String.valueOf(s(in, "ctype"));
        List<JsonObject> rows = db.where("coupons", c -> s(user, "uaid").equals(s(c, "uaid"))
                && ("1".equals(ctype) ? !"Y".equals(s(c, "used")) && OrderOps.expired(c) : !"2".equals(ctype) || "Y".equals(s(c, "used"))));
        rows.sort((a, b) -> s(b, "edate").compareTo(s(a, "edate")));
        return ok(Db.page(rows, in, c -> OrderOps.couponRow(db, c)));
    }

    /** A card or card offer with its store's name and picture. */
    private JsonObject cardRow(JsonObject card) {
        JsonObject row = Db.pick(card, "csmid", "csmcode", "money", "zs", "jf", "rqsj", "shopid", "uaid");
        JsonObject store = db.find("stores", "shopid", s(card, "shopid"));
        row.add("shopname", store.get("shopname"));
        row.add("photopath1", store.get("photopath1"));
        return row;
    }

    /** The user's cards, nearest store first when (bvalue, lvalue) = (latitude, longitude) is given, else newest first. */
    private JsonObject cards(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = newest(db.where("cards", "uaid", s(user, "uaid")));
        if (!empty(s(in, "bvalue")) && !empty(s(in, "lvalue"))) {
            rows.sort(Comparator.comparingLong(c -> ShopOps.distance(db.find("stores", "shopid", s(c, "shopid")), s(in, "bvalue"), s(in, "lvalue"))));
        }
        return ok(Db.page(rows, in, this::cardRow));
    }

    private boolean holdsCard(String uaid, String shopid) {
        return !db.where("cards", c -> uaid.equals(s(c, "uaid")) && shopid.equals(s(c, "shopid"))).isEmpty();
    }

    /** Card offers of the stores whose card the user does not hold yet. */
    private JsonObject receivableCards(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = db.where("cardoffers", o -> !holdsCard(s(user, "uaid"), s(o, "shopid")));
        return ok(Db.page(rows, in, offer -> {
            JsonObject row = cardRow(offer);
            JsonObject store = db.find("stores", "shopid", s(offer, "shopid"));
            row.add("shopcode", store.get("shopcode"));
            row.add("address", store.get("address"));
            row.addProperty("desinum", String.valueOf(db.where("users", "shopid", s(store, "shopid")).size()));
            row.addProperty("rate", String.valueOf(db.storeRate(store)));
            row.addProperty("uaid", s(user, "uaid"));
            return row;
        }));
    }

    /** Gives the user a new card of the store, with the store's offered balance and gift. */
    private JsonObject issueCard(String uaid, String shopid) {
        JsonObject offer = db.find("cardoffers", "shopid", shopid);
        long csmid = db.nextId("cards", "csmid");
        JsonObject card = new JsonObject();
        card.addProperty("csmid", csmid);
        card.addProperty("csmcode", String.format("6688%04d%08d", Long.parseLong(shopid), csmid));
        card.addProperty("uaid", uaid);
        card.addProperty("shopid", shopid);
        card.addProperty("money", offer == null ? "0.00" : s(offer, "money"));
        card.addProperty("zs", offer == null ? "0.00" : s(offer, "zs"));
        card.addProperty("jf", "0");
        card.addProperty("rqsj", Db.now());
        db.table("cards").add(card);
        return card;
    }

    private JsonObject receiveCard(JsonObject in) {
        JsonObject user = db.user(in);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject offer = db.find("cardoffers", "csmid", s(in, "csmid"));
        if (offer == null) {
            return fail("会员卡不存在");
        }
        if (holdsCard(s(user, "uaid"), s(offer, "shopid"))) {
            return fail("您已领取过该店会员卡");
        }
        issueCard(s(user, "uaid"), s(offer, "shopid"));
        return ok("领取成功", null);
    }

    private JsonObject billRow(JsonObject bill) {
        JsonObject row = Db.pick(bill, "billid", "shopid", "rqsj", "sbnames", "money");
        row.add("shopname", db.find("stores", "shopid", s(bill, "shopid")).get("shopname"));
        return row;
    }

    private JsonObject billDetail(JsonObject bill) {
        JsonObject data = Db.pick(bill, "billid", "billcode", "shopid", "sjsid", "custid", "sbnames", "money", "ysje", "status");
        data.add("creatdate", bill.get("rqsj"));
        data.add("shopname", db.find("stores", "shopid", s(bill, "shopid")).get("shopname"));
        data.addProperty("sjsname", db.nickname(s(bill, "sjsid")));
        return data;
    }

    /** The customer of the bill receives the card of the bill's store. */
    private JsonObject receiveCardOfBill(JsonObject in) {
        JsonObject bill = db.find("bills", "billid", s(in, "billid"));
        if (bill == null) {
            return fail("账单不存在");
        }
        if (holdsCard(s(bill, "custid"), s(bill, "shopid"))) {
            return fail("您已领取过该店会员卡");
        }
        issueCard(s(bill, "custid"), s(bill, "shopid"));
        return ok("领取成功", billDetail(bill));
    }
}
