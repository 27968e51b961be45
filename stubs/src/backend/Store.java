// Stand-in for the shop's backend: the state in memory, loaded from the seed file, and the
// JSON helpers the handlers share.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final SecureRandom RND = new SecureRandom();
    static JsonObject seed;
    static String site;
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    static final Map<String, JsonObject> goods = new LinkedHashMap<>();
    static final Map<String, JsonObject> cats = new LinkedHashMap<>();
    static final Map<String, JsonObject> areas = new LinkedHashMap<>();
    static final Map<String, JsonObject> articles = new LinkedHashMap<>();
    static final List<JsonObject> orders = new ArrayList<>();
    static final List<JsonObject> refunds = new ArrayList<>();
    static final List<JsonObject> evals = new ArrayList<>();
    static final List<JsonObject> subscribes = new ArrayList<>();
    static final Map<String, String> sessions = new HashMap<>();      // app_sessionid -> user id
    static final Map<String, JsonObject> sms = new HashMap<>();       // pre-login app_sessionid -> {mobile, code, kind, ok}
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Map<String, String> invoices = new HashMap<>();
    static long t0;
    private static int seq = 1000;

    private Store() {
    }

    static synchronized void load(String file) {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend seed file " + file, e);
        }
        t0 = now();
        site = s(seed, "site");
        for (JsonObject c : list(seed, "categories")) {
            cats.put(s(c, "id"), c);
        }
        for (JsonObject g : list(seed, "goods")) {
            goods.put(s(g, "id"), g);
        }
        for (JsonObject a : list(seed, "articles")) {
            articles.put(s(a, "id"), a);
        }
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            JsonArray a = e.getAsJsonArray();
            areas.put(a.get(0).getAsString(), o("id", a.get(0).getAsString(), "name", a.get(1).getAsString(), "parent", a.get(2).getAsString()));
        }
        for (JsonObject u : list(seed, "users")) {
            JsonObject user = Api.newUser(s(u, "id"), s(u, "phone"), s(u, "password"));
            for (String k : new String[]{"name", "pay_password", "truename", "sex", "avatar", "referee"}) {
                if (u.has(k)) {
                    user.addProperty(k, s(u, k));
                }
            }
            user.addProperty("money", d(u, "money"));
            for (JsonObject a : list(u, "addresses")) {
                Trade.saveAddress(user, new JsonObject(), s(a, "true_name"), s(a, "mob_phone"), "", s(a, "area"), s(a, "address"), s(a, "is_default"));
            }
            for (JsonElement v : arr(u, "vouchers")) {
                Trade.giveVoucher(user, v.getAsString());
            }
            for (JsonElement f : arr(u, "favs")) {
                user.getAsJsonArray("favs").add(o("fav_id", id(), "goods_id", f.getAsString()));
            }
        }
        for (JsonObject o : list(seed, "orders")) {
            Trade.seedOrder(users.get(s(o, "user")), o);
        }
        for (JsonObject e : list(seed, "evaluations")) {
            JsonObject g = goods.get(s(e, "goods"));
            JsonObject u = users.get(s(e, "user"));
            evals.add(o("goods_id", s(g, "id"), "common", s(g, "common"), "goods_name", s(g, "name"), "goods_price", s(g, "price"),
                    "goods_image", Api.img(g), "member_id", s(u, "id"), "scores", s(e, "scores"), "content", s(e, "content"),
                    "anonymous", "0", "images", s(e, "images"), "order_id", "0", "order_sn", "", "rec_id", "0",
                    "time", now() - 86400L * e.get("days").getAsLong()));
        }
    }

    // ---- time, ids, numbers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds a paid order waits before it ships, and a refund before it is settled. */
    static long delay() {
        return Long.getLong("backend.delay", 30);
    }

    static String id() {
        return String.valueOf(++seq);
    }

    static String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            b.append(String.format("%02x", RND.nextInt(256)));
        }
        return b.toString();
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v + 1e-9);
    }

    static String time(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(sec * 1000));
    }

    /** Runs the steps that take time: shipping paid orders, settling refunds. */
    static void tick() {
        long now = now();
        for (JsonObject o : orders) {
            if (o.get("state").getAsInt() == 20 && o.get("lock_state").getAsInt() == 0 && now >= o.get("payment_time").getAsLong() + delay()) {
                Trade.ship(o, now);
            }
        }
        for (JsonObject r : refunds) {
            if (r.get("state_flag").getAsInt() == 1 && r.get("due").getAsLong() > 0 && now >= r.get("due").getAsLong()) {
                Trade.settle(r);
            }
        }
    }

    // ---- JSON ----

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], el(kv[i + 1]));
        }
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject ok(Object... kv) {
        JsonObject j = o("flag", 1, "msg", "");
        JsonObject more = o(kv);
        for (Map.Entry<String, JsonElement> e : more.entrySet()) {
            j.add(e.getKey(), e.getValue());
        }
        return j;
    }

    static JsonObject fail(String msg) {
        return o("flag", 0, "msg", msg);
    }

    /** {"total":n,"rows":[...]} */
    static JsonObject page(int total, List<?> rows) {
        return o("total", total, "rows", rows);
    }

    /** The rows of 1-based page n of size size. */
    static <T> List<T> slice(List<T> all, int n, int size) {
        int from = Math.max(0, (n - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject j, String k) {
        try {
            return Double.parseDouble(s(j, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject j, String k) {
        return j != null && j.has(k) && j.get(k).isJsonArray() ? j.getAsJsonArray(k) : new JsonArray();
    }

    static List<JsonObject> list(JsonObject j, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(j, k)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }
}
