// Stand-in of the salon backend: its in-memory state, seeded from seed.json, and the helpers the operations share.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class Db {

    static final int PAGE_SIZE = 10;

    private final JsonObject tables;
    /** The last SMS code sent to each mobile, and when it stops being valid. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsExpiry = new HashMap<>();
    /** Uploaded images by file name. */
    final Map<String, byte[]> uploads = new HashMap<>();

    Db(Path seed) throws IOException {
        tables = new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    List<JsonObject> where(String table, String key, String value) {
        return where(table, o -> value != null && value.equals(s(o, key)));
    }

    JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user named by the request's uaid, or null when it is absent, empty or unknown. */
    JsonObject user(JsonObject in) {
        return find("users", "uaid", s(in, "uaid"));
    }

    String nickname(String uaid) {
        JsonObject user = find("users", "uaid", uaid);
        return user == null ? "" : s(user, "nickname");
    }

    long nextId(String table, String key) {
        long max = 0;
        for (JsonElement e : table(table)) {
            String id = s(e.getAsJsonObject(), key);
            if (id != null && id.matches("\\d+")) {
                max = Math.max(max, Long.parseLong(id));
            }
        }
        return max + 1;
    }

    void remove(String table, JsonObject row) {
        table(table).remove(row);
    }

    /** Rows of the (uaid, kind, id) relation: likes and favourites. */
    boolean marked(String table, String uaid, String kind, String id) {
        return uaid != null && !where(table, o -> uaid.equals(s(o, "uaid")) && kind.equals(s(o, "kind")) && id.equals(s(o, "id"))).isEmpty();
    }

    int count(String table, String kind, String id) {
        return where(table, o -> kind.equals(s(o, "kind")) && id.equals(s(o, "id"))).size();
    }

    /** ctype "1" adds the mark, "2" removes it. */
    void mark(String table, String uaid, String kind, String id, String ctype) {
        if ("1".equals(ctype) && !marked(table, uaid, kind, id)) {
            JsonObject row = new JsonObject();
            row.addProperty("uaid", uaid);
            row.addProperty("kind", kind);
            row.addProperty("id", id);
            table(table).add(row);
        } else if ("2".equals(ctype)) {
            for (JsonObject row : where(table, o -> uaid.equals(s(o, "uaid")) && kind.equals(s(o, "kind")) && id.equals(s(o, "id")))) {
                remove(table, row);
            }
        }
    }

    /** Stores of the city, or of every city when cityid is null or empty. */
    List<JsonObject> stores(String cityid) {
        return where("stores", o -> empty(cityid) || cityid.equals(s(o, "cityid")));
    }

    /** The designer's stars on the 0-100 scale: the mean of its evaluations, else its seeded rate. */
    long designerRate(JsonObject designer) {
        List<JsonObject> evaluations = where("evaluations", "tuaid", s(designer, "uaid"));
        if (evaluations.isEmpty()) {
            return Math.round(d(designer, "rate"));
        }
        double sum = 0;
        for (JsonObject e : evaluations) {
            sum += (d(e, "rate1") + d(e, "rate2") + d(e, "rate3")) / 3;
        }
        return Math.round(sum / evaluations.size());
    }

    /** The store's rate1..rate3 (skill, service, environment, 0-100): means of its evaluations, else the seeded ones. */
    double[] storeRates(JsonObject store) {
        List<JsonObject> evaluations = where("evaluations", "shopid", s(store, "shopid"));
        double[] rates = new double[3];
        for (int i = 0; i < 3; i++) {
            for (JsonObject e : evaluations) {
                rates[i] += d(e, "rate" + (i + 1)) / evaluations.size();
            }
            if (evaluations.isEmpty()) {
                rates[i] = d(store, "rate" + (i + 1));
            }
            rates[i] = Math.round(rates[i]);
        }
        return rates;
    }

    double storeRate(JsonObject store) {
        double[] rates = storeRates(store);
        return Math.round((rates[0] + rates[1] + rates[2]) / 3);
    }

    /** Sorts the rows newest first by rqsj, in place, and returns them. */
    static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort((a, b) -> s(b, "rqsj").compareTo(s(a, "rqsj")));
        return rows;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double d(JsonObject o, String key) {
        String value = s(o, key);
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String yn(boolean value) {
        return value ? "Y" : "N";
    }

    /** A new object holding the named members of o that are present. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (o.has(key)) {
                out.add(key, o.get(key));
            }
        }
        return out;
    }

    /** Page _curpage (0-based) of the rows, each turned into a reply row. */
    static JsonArray page(List<JsonObject> rows, JsonObject in, Function<JsonObject, JsonObject> row) {
        int page = 0;
        try {
            page = Math.max(0, Integer.parseInt(s(in, "_curpage")));
        } catch (NumberFormatException e) {
            // no page given: the first one
        }
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < rows.size() && i < (page + 1) * PAGE_SIZE; i++) {
            out.add(row.apply(rows.get(i)));
        }
        return out;
    }

    static JsonArray all(List<JsonObject> rows, Function<JsonObject, JsonObject> row) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            out.add(row.apply(o));
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("retcode", "00");
        out.addProperty("retmsg", msg);
        if (data != null) {
            out.add("data", data);
        }
        return out;
    }

    static JsonObject ok(JsonElement data) {
        return ok("成功", data);
    }

    static JsonObject fail(String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("retcode", "01");
        out.addProperty("retmsg", msg);
        return out;
    }

    static JsonObject notLoggedIn() {
        return fail("请先登录");
    }
}
