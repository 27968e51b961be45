// Stand-in for the shop's backend: addresses, cart and buy-now basket, coupons, invoices,
// orders with balance payment, shipping and logistics, evaluations, refunds and returns.
package backend;

import static backend.Api.me;
import static backend.Api.on;
import static backend.Api.img;
import static backend.Api.price;
import static backend.Api.virtual;
import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Trade {
    static final Set<String> usedCodes = new HashSet<>();
    private static final String[] STATE_TEXT = {"已取消", "未付款", "已付款", "已发货", "已完成"};

    private Trade() {
    }

    // ---- addresses ----

    /** Fills a (adding it to the member when new); answers an error text or null. */
    static String saveAddress(JsonObject u, JsonObject a, String name, String mob, String tel, String areaId, String address, String isDefault) {
        List<JsonObject> chain = new ArrayList<>();
        for (String id = areaId; areas.containsKey(id); id = s(areas.get(id), "parent")) {
            chain.add(0, areas.get(id));
        }
        if (name.isEmpty() || mob.isEmpty() || address.isEmpty()) {
            return "请填写完整的收货信息";
        }
        if (chain.size() < 3) {
            return "请选择所在地区";
        }
        JsonArray all = u.getAsJsonArray("addresses");
        if (!a.has("address_id")) {
            a.addProperty("address_id", id());
            all.add(a);
        }
        List<String> names = new ArrayList<>();
        for (JsonObject x : chain) {
            names.add(s(x, "name"));
        }
        a.add("fields", o("true_name", name, "mob_phone", mob, "tel_phone", tel, "province_id", s(chain.get(0), "id"),
                "city_id", s(chain.get(1), "id"), "area_id", areaId, "area_info", String.join(" ", names.subList(0, 3)), "address", address));
        if ("1".equals(isDefault) || all.size() == 1) {
            for (JsonElement e : all) {
                e.getAsJsonObject().addProperty("is_default", "0");
            }
        }
        a.addProperty("is_default", "1".equals(isDefault) || all.size() == 1 ? "1" : "0");
        return null;
    }

    static JsonObject addressRow(JsonObject u, JsonObject a) {
        JsonObject row = o("address_id", s(a, "address_id"), "member_id", s(u, "id"), "dlyp_id", "0", "is_default", s(a, "is_default"));
        for (String k : a.getAsJsonObject("fields").keySet()) {
            row.add(k, a.getAsJsonObject("fields").get(k));
        }
        return row;
    }

    static JsonObject address(JsonObject u, String id) {
        JsonObject def = null;
        for (JsonObject a : list(u, "addresses")) {
            if (s(a, "address_id").equals(id)) {
                return a;
            }
            def = def == null || "1".equals(s(a, "is_default")) ? a : def;
        }
        return id.isEmpty() ? def : null;
    }

    // ---- cart ----

    /** Makes the cart selection follow sel_goods_ids (cart ids, or -1 for none) when it is sent. */
    static void select(JsonObject u, Backend.Req r) {
        String sel = r.get("sel_goods_ids");
        if (!sel.isEmpty()) {
            Set<String> ids = new HashSet<>(Arrays.asList(sel.split("\\s*,\\s*")));
            for (JsonObject l : list(u, "cart")) {
                l.addProperty("sel", ids.contains(s(l, "cart_id")));
            }
        }
    }

    static List<JsonObject> chosen(List<JsonObject> lines) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : lines) {
            if (x.get("sel").getAsBoolean()) {
                l.add(x);
            }
        }
        return l;
    }

    static double goodsAmount(List<JsonObject> lines) {
        double sum = 0;
        for (JsonObject l : lines) {
            sum += price(goods.get(s(l, "goods_id"))) * l.get("num").getAsInt();
        }
        return sum;
    }

    static double freight(List<JsonObject> lines) {
        JsonObject f = seed.getAsJsonObject("freight");
        boolean physical = false;
        for (JsonObject l : lines) {
            physical |= !virtual(goods.get(s(l, "goods_id")));
        }
        return physical && goodsAmount(lines) < d(f, "free_over") ? d(f, "fee") : 0;
    }

    static JsonObject stats(List<JsonObject> sel) {
        Set<String> suppliers = new HashSet<>();
        int pieces = 0;
        boolean allVirtual = !sel.isEmpty();
        for (JsonObject l : sel) {
            JsonObject g = goods.get(s(l, "goods_id"));
            suppliers.add(s(g, "supplier").isEmpty() ? "1" : s(g, "supplier"));
            pieces += l.get("num").getAsInt();
            allVirtual &= virtual(g);
        }
        boolean mix = suppliers.size() > 1;
        return o("total_money", money(goodsAmount(sel) + freight(sel)), "freight", money(freight(sel)), "discount", "0",
                "mix_supplier", mix ? 1 : 0, "mix_supplier_tips", mix ? "您选择的商品来自不同供应商，将分开发货" : "",
                "is_virtual", allVirtual ? "1" : "0", "total_goods_num", pieces, "gift_rows", new JsonArray(),
                "has_big_goods", "0", "has_big_goods_tip", "");
    }

    static JsonObject cartReply(List<JsonObject> lines) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : lines) {
            JsonObject g = goods.get(s(l, "goods_id"));
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonElement e : arr(g, "gifts")) {
                JsonObject x = goods.get(e.getAsString());
                gifts.add(o("gift_goodsid", s(x, "id"), "gift_goodsimage", img(x), "goods_id", s(x, "id"), "goods_image", img(x)));
            }
            rows.add(o("cart_id", s(l, "cart_id"), "goods_id", s(g, "id"), "goods_name", s(g, "name"), "goods_price", money(price(g)),
                    "goods_num", s(l, "num"), "goods_image", img(g), "is_sel", l.get("sel").getAsBoolean() ? "1" : "0",
                    "is_virtual", virtual(g) ? "1" : "0", "gift_list", page(gifts.size(), gifts)));
        }
        return ok("statistics", stats(chosen(lines)), "goods_list", page(rows.size(), rows));
    }

    static List<JsonObject> buyNow(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        if (u.get("buynow").isJsonObject()) {
            l.add(u.getAsJsonObject("buynow"));
        }
        return l;
    }

    /** The goods to add for goodsid and spec_key, or an error reply. */
    static Object pick(Backend.Req r, int have) {
        JsonObject g = goods.get(r.get("goodsid"));
        JsonObject x = g == null ? null : Api.sku(g, r.get("spec_key"));
        int num = r.num("num", 1);
        if (x == null) {
            return fail("商品不存在或已下架");
        }
        if (num < 1) {
            return fail("购买数量不正确");
        }
        if (have + num > x.get("storage").getAsInt()) {
            return fail("库存不足");
        }
        return x;
    }

    // ---- coupons ----

    static void giveVoucher(JsonObject u, String tplId) {
        for (JsonObject t : list(seed, "voucher_templates")) {
            if (s(t, "id").equals(tplId)) {
                u.getAsJsonArray("vouchers").add(o("voucher_id", id(), "tpl", tplId, "used", false,
                        "end", now() + 86400L * t.get("days").getAsLong()));
            }
        }
    }

    static JsonObject tpl(JsonObject v) {
        for (JsonObject t : list(seed, "voucher_templates")) {
            if (s(t, "id").equals(s(v, "tpl"))) {
                return t;
            }
        }
        return null;
    }

    static List<JsonObject> usable(JsonObject u, double amount) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : list(u, "vouchers")) {
            JsonObject t = tpl(v);
            if (!v.get("used").getAsBoolean() && v.get("end").getAsLong() > now() && d(t, "limit") <= amount) {
                l.add(o("voucher_id", s(v, "voucher_id"), "voucher_title", s(t, "desc"), "voucher_desc", s(t, "desc"),
                        "voucher_price", money(d(t, "price")), "voucher_limit", (int) d(t, "limit"), "voucher_end_date", s(v, "end")));
            }
        }
        return l;
    }

    // ---- orders ----

    static String stateText(JsonObject o) {
        return STATE_TEXT[o.get("state").getAsInt() / 10];
    }

    static JsonObject order(JsonObject u, String id) {
        for (JsonObject o : orders) {
            if (s(o, "order_id").equals(id) && s(o, "buyer_id").equals(s(u, "id"))) {
                return o;
            }
        }
        return null;
    }

    /** Creates an unpaid order from lines {goods_id, num}; answers the order or an error text. */
    static Object makeOrder(JsonObject u, List<JsonObject> lines, JsonObject addr, String voucherId, String invoice, String message, String phone) {
        if (lines.isEmpty()) {
            return "无购买商品信息！";
        }
        boolean allVirtual = true;
        Set<String> suppliers = new LinkedHashSet<>();
        for (JsonObject l : lines) {
            JsonObject g = goods.get(s(l, "goods_id"));
            if (l.get("num").getAsInt() > g.get("storage").getAsInt()) {
                return s(g, "name") + " 库存不足";
            }
            allVirtual &= virtual(g);
            suppliers.add(s(g, "supplier").isEmpty() ? "1" : s(g, "supplier"));
        }
        if (!allVirtual && addr == null) {
            return "请填写您的收货地址信息！";
        }
        double amount = goodsAmount(lines), freight = freight(lines), cut = 0;
        JsonObject voucher = null;
        if (!voucherId.isEmpty() && !"0".equals(voucherId)) {
            for (JsonObject v : usable(u, amount)) {
                voucher = s(v, "voucher_id").equals(voucherId) ? v : voucher;
            }
            if (voucher == null) {
                return "优惠券不可用";
            }
            cut = Math.min(amount, d(voucher, "voucher_price"));
            for (JsonObject v : list(u, "vouchers")) {
                if (s(v, "voucher_id").equals(voucherId)) {
                    v.addProperty("used", true);
                }
            }
        }
        String oid = id();
        JsonArray items = new JsonArray();
        double left = amount - cut;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject l = lines.get(i), g = goods.get(s(l, "goods_id"));
            int num = l.get("num").getAsInt();
            double line = price(g) * num, pay = i == lines.size() - 1 || amount <= 0 ? left : Math.round(line * (amount - cut) / amount * 100) / 100.0;
            left -= pay;
            g.addProperty("storage", g.get("storage").getAsInt() - num);
            items.add(o("rec_id", id(), "goods_id", s(g, "id"), "goods_name", s(g, "name"), "goods_price", money(price(g)),
                    "goods_num", num, "goods_pay_price", money(pay), "goods_image", img(g), "lock_state", "0",
                    "supplier", s(g, "supplier"), "gifts", arr(g, "gifts")));
        }
        JsonObject f = addr == null ? o() : addr.getAsJsonObject("fields");
        JsonObject o = o("order_id", oid, "order_sn", String.valueOf(8000000000000L + Long.parseLong(oid)),
                "pay_sn", String.valueOf(6000000000000L + Long.parseLong(oid)), "buyer_id", s(u, "id"), "buyer_name", Api.memberName(u),
                "add_time", now(), "payment_time", 0, "shipping_time", 0, "finnshed_time", 0, "state", 10, "evaluation_state", "0",
                "lock_state", 0, "refund_state", "0", "refund_amount", 0, "goods_amount", amount, "shipping_fee", freight,
                "voucher_price", cut, "voucher_id", voucherId, "order_amount", amount + freight - cut, "pd_amount", 0,
                "is_virtual", allVirtual ? "1" : "0", "buyer_phone", phone.isEmpty() ? s(u, "mobile") : phone,
                "mix_supplier", suppliers.size() > 1 ? 1 : 0, "invoice", invoice, "message", message,
                "reciver", f, "shipping_code", "", "express", "", "goods", items);
        orders.add(o);
        return o;
    }

    static void paid(JsonObject o) {
        o.addProperty("state", 20);
        o.addProperty("payment_time", now());
        for (JsonObject l : list(o, "goods")) {
            JsonObject g = goods.get(s(l, "goods_id"));
            g.addProperty("sales", g.get("sales").getAsInt() + l.get("goods_num").getAsInt());
        }
        JsonObject u = users.get(s(o, "buyer_id")), ref = users.get(s(u, "referee"));
        if (ref != null && !u.has("rewarded")) { // the inviter gets 10 when the invitee first pays
            u.addProperty("rewarded", true);
            ref.addProperty("money", d(ref, "money") + 10);
        }
    }

    static void ship(JsonObject o, long when) {
        o.addProperty("state", 30);
        o.addProperty("shipping_time", when);
        o.addProperty("shipping_code", "SF" + (1000000000L + Long.parseLong(s(o, "order_id")) * 7919 % 9000000000L));
        o.addProperty("express", "1");
    }

    /** Ends a refund: the money goes back to the balance; a refund before shipping closes the order. */
    static void settle(JsonObject r) {
        JsonObject o = null;
        for (JsonObject x : orders) {
            o = s(x, "order_id").equals(s(r, "order_id")) ? x : o;
        }
        JsonObject u = users.get(s(r, "member_id"));
        r.addProperty("state_flag", 2);
        r.addProperty("state_text", "1".equals(s(r, "refund_type")) ? "退款成功" : "退货成功");
        r.addProperty("seller_message", "同意");
        r.addProperty("admin_message", "已退款至账户余额");
        u.addProperty("money", d(u, "money") + d(r, "refund_amount"));
        o.addProperty("refund_amount", d(o, "refund_amount") + d(r, "refund_amount"));
        o.addProperty("refund_state", "2");
        if ("1".equals(s(r, "refund_type"))) {
            o.addProperty("state", 0);
            o.addProperty("lock_state", 0);
            restock(o);
        }
    }

    static void restock(JsonObject o) {
        for (JsonObject l : list(o, "goods")) {
            JsonObject g = goods.get(s(l, "goods_id"));
            g.addProperty("storage", g.get("storage").getAsInt() + l.get("goods_num").getAsInt());
        }
    }

    static void seedOrder(JsonObject u, JsonObject spec) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : spec.getAsJsonArray("goods")) {
            lines.add(o("goods_id", e.getAsJsonArray().get(0).getAsString(), "num", e.getAsJsonArray().get(1).getAsInt()));
        }
        JsonObject o = (JsonObject) makeOrder(u, lines, address(u, ""), "", "", "", "");
        int state = spec.get("state").getAsInt();
        long t = now() - 3 * 86400;
        o.addProperty("add_time", t);
        if (state >= 20) {
            paid(o);
            o.addProperty("payment_time", t + 600);
        }
        if (state >= 30) {
            ship(o, t + 86400);
        }
        if (state >= 40) {
            o.addProperty("state", 40);
            o.addProperty("finnshed_time", t + 2 * 86400);
        }
    }

    static JsonObject goodsLine(JsonObject o, JsonObject l) {
        return o("rec_id", s(l, "rec_id"), "goods_id", s(l, "goods_id"), "goods_name", s(l, "goods_name"), "goods_num", s(l, "goods_num"),
                "goods_price", s(l, "goods_price"), "goods_pay_price", s(l, "goods_pay_price"), "goods_image", s(l, "goods_image"),
                "supplier", s(l, "supplier"), "shipping_code", s(o, "shipping_code"), "have_gift", arr(l, "gifts").size() > 0 ? 1 : 0,
                "goods_type", "1", "shipping_time", s(o, "shipping_time"), "shipping_express_id", s(o, "express"),
                "lock_state", s(l, "lock_state"));
    }

    static JsonObject orderRow(JsonObject o) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject l : list(o, "goods")) {
            lines.add(goodsLine(o, l));
        }
        return o("mix_supplier", o.get("mix_supplier").getAsInt(), "order_id", s(o, "order_id"), "order_sn", s(o, "order_sn"),
                "pay_sn", s(o, "pay_sn"), "store_id", "1", "store_name", "优品家装", "buyer_id", s(o, "buyer_id"),
                "buyer_name", s(o, "buyer_name"), "buyer_email", "", "add_time", s(o, "add_time"),
                "payment_code", d(o, "pd_amount") > 0 ? "predeposit" : "", "payment_time", s(o, "payment_time"),
                "finnshed_time", s(o, "finnshed_time"), "goods_amount", money(d(o, "goods_amount")), "order_amount", money(d(o, "order_amount")),
                "rcb_amount", "0.00", "pd_amount", money(d(o, "pd_amount")), "shipping_fee", money(d(o, "shipping_fee")),
                "evaluation_state", s(o, "evaluation_state"), "order_state", s(o, "state"), "refund_state", s(o, "refund_state"),
                "lock_state", s(o, "lock_state"), "delete_state", "0", "refund_amount", money(d(o, "refund_amount")), "delay_time", "0",
                "order_from", "2", "shipping_code", s(o, "shipping_code"), "state_text", stateText(o), "is_virtual", s(o, "is_virtual"),
                "virtual_phone", s(o, "buyer_phone"), "goods", lines);
    }

    static JsonObject orderDetail(JsonObject o) {
        JsonObject d = orderRow(o);
        JsonArray lines = new JsonArray();
        for (JsonObject l : list(o, "goods")) {
            JsonObject row = goodsLine(o, l);
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonElement e : arr(l, "gifts")) {
                JsonObject g = goods.get(e.getAsString());
                gifts.add(o("goods_id", s(g, "id"), "goods_name", s(g, "name"), "goods_type", "2", "goods_num", s(l, "goods_num"),
                        "goods_pay_price", "0.00", "goods_image", img(g)));
            }
            row.add("gift_list", page(gifts.size(), gifts));
            lines.add(row);
        }
        d.add("goods", lines);
        d.add("gift_list", page(0, new ArrayList<>()));
        JsonObject f = o.getAsJsonObject("reciver");
        String inv = s(o, "invoice");
        d.add("common_data", o("reciver_name", s(f, "true_name"), "reciver_info", o("address", s(f, "area_info") + " " + s(f, "address"),
                "area", s(f, "area_info"), "street", s(f, "address"), "mob_phone", s(f, "mob_phone"), "tel_phone", s(f, "tel_phone"),
                "phone", s(f, "mob_phone")), "reciver_province_id", s(f, "province_id"), "reciver_city_id", s(f, "city_id"),
                "deliver_explain", "", "daddress_id", "0", "dlyo_pickup_code", "", "voucher_price", money(d(o, "voucher_price")),
                "voucher_code", s(o, "voucher_id"), "evaluation_time", "0", "evalseller_state", "0", "evalseller_time", "0",
                "order_message", s(o, "message").isEmpty() ? null : s(o, "message"), "order_pointscount", "0", "promotion_info", "",
                "shipping_time", s(o, "shipping_time"), "shipping_express_id", s(o, "express"), "order_id", s(o, "order_id"),
                "store_id", "1", "invoice_info", inv.isEmpty() ? o() : o("类型", "普通发票", "抬头", inv, "内容", "明细")));
        return d;
    }

    static JsonObject logistics(JsonObject o) {
        String express = "";
        for (JsonElement e : seed.getAsJsonArray("express")) {
            express = e.getAsJsonArray().get(0).getAsString().equals(s(o, "express")) ? e.getAsJsonArray().get(2).getAsString() : express;
        }
        long t = o.get("shipping_time").getAsLong(), now = now();
        List<JsonObject> data = new ArrayList<>();
        if (o.get("finnshed_time").getAsLong() > 0) {
            data.add(o("time", time(o.get("finnshed_time").getAsLong()), "context", "已签收，签收人：本人", "location", "郑州"));
        }
        if (now >= t + delay() * 2) {
            data.add(o("time", time(t + delay() * 2), "context", "快件正在派送中，请保持电话畅通", "location", "郑州"));
        }
        if (now >= t + delay()) {
            data.add(o("time", time(t + delay()), "context", "快件已到达郑州转运中心", "location", "郑州"));
        }
        data.add(o("time", time(t), "context", express + " 已揽收", "location", "郑州"));
        boolean signed = o.get("finnshed_time").getAsLong() > 0;
        return ok("com", s(o, "express"), "status", "200", "codenumber", s(o, "shipping_code"), "nu", s(o, "shipping_code"),
                "state", signed ? "3" : data.size() > 2 ? "2" : "1", "condition", "F00", "message", "ok", "ischeck", signed ? "1" : "0",
                "comurl", "", "companytype", s(o, "express"), "companyname", express, "comcontact", "95338", "data", data);
    }

    static JsonObject refundRow(JsonObject r) {
        return o("refund_id", s(r, "refund_id"), "refund_sn", s(r, "refund_sn"), "state_text", s(r, "state_text"),
                "refund_type", s(r, "refund_type"), "goods_id", s(r, "goods_id"), "goods_name", s(r, "goods_name"),
                "goods_image", s(r, "goods_image"), "goods_num", s(r, "goods_num"), "add_time", s(r, "add_time"),
                "order_sn", s(r, "order_sn"), "refund_amount", money(d(r, "refund_amount")));
    }

    static JsonObject newRefund(JsonObject u, JsonObject o, JsonObject line, String type, double amount, String reason, String msg, String pics) {
        String id = id();
        JsonObject g = line, first = list(o, "goods").get(0);
        JsonObject r = o("refund_id", id, "refund_sn", String.valueOf(9000000000000L + Long.parseLong(id)), "order_id", s(o, "order_id"),
                "order_sn", s(o, "order_sn"), "member_id", s(u, "id"), "refund_type", type, "rec_id", s(g, "rec_id"),
                "goods_id", s(g == null ? first : g, "goods_id"), "goods_name", g == null ? s(first, "goods_name") + (list(o, "goods").size() > 1 ? " 等" : "") : s(g, "goods_name"),
                "goods_image", s(g == null ? first : g, "goods_image"), "goods_num", g == null ? "1" : s(g, "goods_num"), "refund_amount", amount,
                "reason_info", reason, "buyer_message", msg, "pic_info", o("buyer", Arrays.asList(pics.isEmpty() ? new String[0] : pics.split(","))),
                "add_time", now(), "state_flag", 1, "state_text", "1".equals(type) ? "退款处理中" : "待买家退货",
                "seller_message", null, "admin_message", null, "is_can_sendout", "1".equals(type) ? 0 : 1,
                "invoice_no", "", "express_name", "", "return_address", "1".equals(type) ? "" : s(seed, "return_address"),
                "due", "1".equals(type) ? now() + delay() : 0);
        refunds.add(r);
        o.addProperty("lock_state", 1);
        o.addProperty("refund_state", "1");
        return r;
    }

    static String upload(Backend.Req r, String dir) {
        byte[] f = r.files.get("fileToUpload");
        if (f == null || f.length == 0) {
            return null;
        }
        String path = dir + "/" + id() + ".jpg";
        uploads.put(path, f);
        return path;
    }

    // ---- routes ----

    static void routes() {
        me("trade/address/myList.do", (r, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : list(u, "addresses")) {
                rows.add("1".equals(s(a, "is_default")) ? 0 : rows.size(), addressRow(u, a)); // the default first
            }
            return ok("rows", page(rows.size(), rows));
        });
        for (String path : new String[]{"trade/address/addMy.do", "trade/address/editMy.do"}) {
            boolean add = path.endsWith("addMy.do");
            me(path, (r, u) -> {
                JsonObject a = add ? new JsonObject() : r.get("id").isEmpty() ? null : address(u, r.get("id"));
                if (a == null) {
                    return fail("地址不存在");
                }
                JsonObject f = add ? new JsonObject() : a.getAsJsonObject("fields");
                String err = saveAddress(u, a, pick(r, f, "true_name"), pick(r, f, "mob_phone"), pick(r, f, "tel_phone"),
                        pick(r, f, "area_id"), pick(r, f, "address"), r.p.containsKey("is_default") ? r.get("is_default") : s(a, "is_default"));
                return err != null ? fail(err) : ok("msg", add ? "添加成功" : "修改成功", "address_id", s(a, "address_id"));
            });
        }
        me("trade/address/delMy.do", (r, u) -> {
            JsonArray all = u.getAsJsonArray("addresses");
            JsonObject a = address(u, r.get("id"));
            if (a == null || r.get("id").isEmpty()) {
                return fail("地址不存在");
            }
            all.remove(a);
            if ("1".equals(s(a, "is_default")) && all.size() > 0) {
                all.get(0).getAsJsonObject().addProperty("is_default", "1");
            }
            return ok("msg", "删除成功");
        });

        me("trade/cart/myCartList.do", (r, u) -> {
            select(u, r);
            return cartReply(r.get("sel_goods_ids").isEmpty() ? list(u, "cart") : chosen(list(u, "cart"))); // a selection answers its lines
        });
        me("trade/cart/addGoods.do", (r, u) -> {
            JsonObject line = null;
            JsonObject g0 = goods.get(r.get("goodsid"));
            JsonObject x0 = g0 == null ? null : Api.sku(g0, r.get("spec_key"));
            for (JsonObject l : list(u, "cart")) {
                line = x0 != null && s(l, "goods_id").equals(s(x0, "id")) ? l : line;
            }
            Object x = pick(r, line == null ? 0 : line.get("num").getAsInt());
            if (!(x instanceof JsonObject) || ((JsonObject) x).has("flag")) {
                return x;
            }
            if (line == null) {
                u.getAsJsonArray("cart").add(o("cart_id", id(), "goods_id", s((JsonObject) x, "id"), "num", r.num("num", 1), "sel", true));
            } else {
                line.addProperty("num", line.get("num").getAsInt() + r.num("num", 1));
            }
            return ok("msg", "加入购物车成功");
        });
        me("trade/cart/editGoodsNum.do", (r, u) -> {
            select(u, r);
            int num = r.num("num", 0);
            for (JsonObject l : list(u, "cart")) {
                if (s(l, "goods_id").equals(r.get("goodsid"))) {
                    if (num < 1) {
                        return fail("购买数量不正确");
                    }
                    if (num > goods.get(s(l, "goods_id")).get("storage").getAsInt()) {
                        return fail("库存不足");
                    }
                    l.addProperty("num", num);
                    return ok("statistics", stats(chosen(list(u, "cart"))));
                }
            }
            return fail("购物车中没有该商品");
        });
        me("trade/cart/delGoods.do", (r, u) -> {
            select(u, r);
            JsonArray cart = u.getAsJsonArray("cart");
            for (int i = 0; i < cart.size(); i++) {
                if (s(cart.get(i).getAsJsonObject(), "goods_id").equals(r.get("goodsid"))) {
                    cart.remove(i);
                    return ok("msg", "删除成功", "statistics", stats(chosen(list(u, "cart"))));
                }
            }
            return fail("购物车中没有该商品");
        });
        me("trade/cartBuyNow/addGoods.do", (r, u) -> {
            Object x = pick(r, 0);
            if (((JsonObject) x).has("flag")) {
                return x;
            }
            u.add("buynow", o("cart_id", "0", "goods_id", s((JsonObject) x, "id"), "num", r.num("num", 1), "sel", true));
            return ok("msg", "");
        });
        me("trade/cartBuyNow/myCartList.do", (r, u) -> buyNow(u).isEmpty() ? fail("没有要购买的商品") : cartReply(buyNow(u)));

        me("trade/vocher/myList.do", (r, u) -> {
            List<JsonObject> rows = usable(u, Double.MAX_VALUE);
            return ok("rows", page(rows.size(), rows));
        });
        me("trade/vocher/myOrderCanUseList.do", (r, u) -> {
            select(u, r);
            List<JsonObject> rows = usable(u, goodsAmount("1".equals(r.get("is_buy_now")) ? buyNow(u) : chosen(list(u, "cart"))));
            return ok("rows", page(rows.size(), rows));
        });
        on("trade/Vocher/vocherList.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : list(seed, "voucher_templates")) {
                l.add(o("id", s(t, "id"), "price", s(t, "price"), "limit", s(t, "limit"), "desc", s(t, "desc"),
                        "start_time", String.valueOf(t0), "end_time", String.valueOf(t0 + 86400L * t.get("days").getAsLong())));
            }
            return l.isEmpty() ? fail("暂无优惠券") : ok("list", l);
        });
        me("trade/Vocher/voucherexchange.do", (r, u) -> {
            if (tpl(o("tpl", r.get("id"))) == null) {
                return fail("优惠券不存在");
            }
            for (JsonObject v : list(u, "vouchers")) {
                if (s(v, "tpl").equals(r.get("id")) && !v.get("used").getAsBoolean()) {
                    return fail("您已领取过该优惠券");
                }
            }
            giveVoucher(u, r.get("id"));
            return ok("msg", "领取成功");
        });
        me("trade/voucherActivateCode/activateMy.do", (r, u) -> {
            String code = r.get("code").toUpperCase(java.util.Locale.ROOT);
            JsonObject codes = seed.getAsJsonObject("activation_codes");
            if (!codes.has(code) || usedCodes.contains(code)) {
                return fail("激活码无效或已被使用");
            }
            usedCodes.add(code);
            giveVoucher(u, codes.get(code).getAsString());
            return ok("msg", "激活成功，优惠券已放入您的账户");
        });
        me("trade/invoice/saveMy.do", (r, u) -> {
            String id = id();
            invoices.put(id, r.get("inv_title").isEmpty() ? "个人" : r.get("inv_title"));
            return ok("id", id);
        });

        me("trade/order/saveOrder.do", (r, u) -> {
            boolean now = "1".equals(r.get("is_buy_now"));
            if (!now) {
                select(u, r);
            }
            List<JsonObject> lines = now ? buyNow(u) : chosen(list(u, "cart"));
            JsonObject addr = address(u, r.get("address_id"));
            Object res = makeOrder(u, lines, addr, r.get("voucher"), invoices.getOrDefault(r.get("invoice_id"), ""),
                    r.get("pay_message"), r.get("buyer_phone"));
            if (res instanceof String) {
                return fail((String) res);
            }
            if (now) {
                u.add("buynow", null);
            } else {
                JsonArray cart = u.getAsJsonArray("cart");
                for (JsonObject l : lines) {
                    cart.remove(l);
                }
            }
            JsonObject o = (JsonObject) res;
            return ok("msg", "订单提交成功", "order_id", s(o, "order_id"), "order_sn", s(o, "order_sn"), "pay_sn", s(o, "pay_sn"),
                    "order_amount", money(d(o, "order_amount")), "add_time", s(o, "add_time"));
        });
        me("trade/order/myList.do", (r, u) -> {
            String st = r.get("orderState");
            List<JsonObject> all = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i);
                if (s(o, "buyer_id").equals(s(u, "id")) && (st.isEmpty() || st.equals(s(o, "state")))
                        && (r.get("assessState").isEmpty() || r.get("assessState").equals(s(o, "evaluation_state")))) {
                    all.add(o);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 5)))) {
                rows.add(orderRow(o));
            }
            return ok("list", page(all.size(), rows));
        });
        me("trade/order/myDetail.do", (r, u) -> {
            JsonObject o = order(u, r.get("id").isEmpty() ? r.get("order_id") : r.get("id"));
            return o == null ? fail("订单不存在") : ok("data", orderDetail(o));
        });
        me("trade/order/accountMoneyPay.do", (r, u) -> {
            JsonObject o = order(u, r.get("order_id"));
            if (o == null || o.get("state").getAsInt() != 10) {
                return fail("订单不存在或已支付");
            }
            if (s(u, "pay_password").isEmpty()) {
                return fail("请先设置支付密码");
            }
            if (!s(u, "pay_password").equals(r.get("pay_password"))) {
                return fail("支付密码错误");
            }
            double due = d(o, "order_amount") - d(o, "pd_amount"), money = d(u, "money");
            if (money <= 0) {
                return fail("账户余额不足");
            }
            double use = Math.min(money, due);
            u.addProperty("money", money - use);
            o.addProperty("pd_amount", d(o, "pd_amount") + use);
            if (use < due - 0.001) {
                return o("flag", 2, "msg", "余额不足，请支付剩余金额", "other_money", money(due - use));
            }
            paid(o);
            return ok("msg", "支付成功");
        });
        me("trade/order/payStatus.do", (r, u) -> {
            JsonObject o = order(u, r.get("order_id"));
            return o != null && o.get("payment_time").getAsLong() > 0 ? ok("msg", "已支付") : fail("订单未支付");
        });
        me("trade/order/wxPrepay.do", (r, u) -> { // the WeChat order is placed; only WeChat's notice would mark it paid
            JsonObject o = order(u, r.get("order_id"));
            return o == null || o.get("state").getAsInt() != 10 ? fail("订单不存在或已支付")
                    : ok("prepay_id", "wx-prepay-" + s(o, "pay_sn"));
        });
        me("trade/order/cancelBeforePay.do", (r, u) -> {
            JsonObject o = order(u, r.get("order_id"));
            if (o == null || o.get("state").getAsInt() != 10) {
                return fail("只有未付款的订单可以取消");
            }
            o.addProperty("state", 0);
            o.addProperty("cancel_reason", r.get("msg"));
            u.addProperty("money", d(u, "money") + d(o, "pd_amount"));
            for (JsonObject v : list(u, "vouchers")) {
                if (s(v, "voucher_id").equals(s(o, "voucher_id"))) {
                    v.addProperty("used", false);
                }
            }
            restock(o);
            return ok("msg", "订单已取消");
        });
        me("trade/order/receiveMy.do", (r, u) -> {
            JsonObject o = order(u, r.get("id"));
            if (o == null || o.get("state").getAsInt() != 30) {
                return fail("该订单还不能确认收货");
            }
            o.addProperty("state", 40);
            o.addProperty("finnshed_time", now());
            o.addProperty("evaluation_state", "0");
            return ok("msg", "确认收货成功");
        });
        me("trade/order/logisticsMsg.do", (r, u) -> {
            JsonObject o = order(u, r.get("id"));
            if (o == null || o.get("shipping_time").getAsLong() == 0) {
                JsonObject res = fail("暂无物流信息");
                res.addProperty("message", "订单尚未发货，暂无物流信息");
                return res;
            }
            return logistics(o);
        });
        me("trade/order/shareUrl.do", (r, u) -> {
            JsonObject o = order(u, r.get("order_id"));
            return o == null ? fail("订单不存在") : ok("content", "我在优品家装买了" + s(list(o, "goods").get(0), "goods_name")
                    + "，一起来看看 " + Api.url("page/order?id=" + s(o, "order_id") + "&uid=" + s(u, "id")),
                    "tips", "分享给好友，好友注册并下单后您可获得10元奖励");
        });
        for (String path : new String[]{"trade/order/refundUploadImg.do", "trade/evaluateGoods/uploadImg.do"}) {
            me(path, (r, u) -> {
                String p = upload(r, path.contains("refund") ? "refund" : "evaluate");
                return p == null ? fail("请选择图片") : ok("msg", "上传成功", "img_path", p);
            });
        }
        me("trade/order/refundBeforeSendOut.do", (r, u) -> {
            JsonObject o = order(u, r.get("order_id"));
            if (o == null || o.get("state").getAsInt() != 20 || o.get("lock_state").getAsInt() > 0) {
                return fail("该订单不能申请退款");
            }
            if (r.get("msg").length() < 6) {
                return fail("请填写退款说明");
            }
            newRefund(u, o, null, "1", d(o, "order_amount"), "未发货退款", r.get("msg"), r.get("pic_info"));
            return ok("msg", "退款申请已提交，请等待处理");
        });
        me("trade/order/refundAfterSendOut.do", (r, u) -> {
            JsonObject o = null, line = null;
            for (int i = orders.size() - 1; i >= 0 && line == null; i--) {
                JsonObject x = orders.get(i);
                if (!s(x, "buyer_id").equals(s(u, "id")) || x.get("state").getAsInt() < 30) {
                    continue;
                }
                for (JsonObject l : list(x, "goods")) {
                    if (s(l, "rec_id").equals(r.get("order_goods_id"))) {
                        o = x;
                        line = l;
                    }
                }
            }
            if (line == null || !"0".equals(s(line, "lock_state"))) {
                return fail("该商品不能申请退货");
            }
            line.addProperty("lock_state", "1");
            newRefund(u, o, line, "2", d(line, "goods_pay_price"), r.get("reason_info"), r.get("msg"), r.get("pic_info"));
            return ok("msg", "退货申请已提交，请按退货地址寄回商品");
        });
        me("trade/orderRefund/myList.do", (r, u) -> {
            List<JsonObject> all = new ArrayList<>();
            for (int i = refunds.size() - 1; i >= 0; i--) {
                if (s(refunds.get(i), "member_id").equals(s(u, "id"))) {
                    all.add(refundRow(refunds.get(i)));
                }
            }
            return ok("list", page(all.size(), slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 10)))));
        });
        me("trade/orderRefund/getMy.do", (r, u) -> {
            for (JsonObject x : refunds) {
                if (s(x, "refund_id").equals(r.get("id")) && s(x, "member_id").equals(s(u, "id"))) {
                    JsonObject row = refundRow(x);
                    for (String k : new String[]{"state_flag", "reason_info", "buyer_message", "seller_message", "admin_message",
                            "pic_info", "return_address", "is_can_sendout", "invoice_no", "express_name"}) {
                        row.add(k, x.get(k));
                    }
                    return ok("row", row);
                }
            }
            return fail("退款记录不存在");
        });
        on("trade/express/comList.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("express")) {
                JsonArray a = e.getAsJsonArray();
                rows.add(o("id", a.get(0).getAsString(), "e_code", a.get(1).getAsString(), "e_name", a.get(2).getAsString(),
                        "e_letter", a.get(1).getAsString().substring(0, 1).toUpperCase(java.util.Locale.ROOT), "e_url", "",
                        "e_order", "1", "e_state", "1", "e_zt_state", "0"));
            }
            return ok("list", page(rows.size(), rows));
        });
        me("trade/orderRefund/sendout.do", (r, u) -> {
            String name = null;
            for (JsonElement e : seed.getAsJsonArray("express")) {
                name = e.getAsJsonArray().get(0).getAsString().equals(r.get("express_id")) ? e.getAsJsonArray().get(2).getAsString() : name;
            }
            for (JsonObject x : refunds) {
                if (s(x, "refund_id").equals(r.get("id")) && s(x, "member_id").equals(s(u, "id")) && x.get("is_can_sendout").getAsInt() == 1) {
                    if (name == null || r.get("invoice_no").isEmpty()) {
                        return fail("请填写快递公司和快递单号");
                    }
                    x.addProperty("express_name", name);
                    x.addProperty("invoice_no", r.get("invoice_no"));
                    x.addProperty("is_can_sendout", 0);
                    x.addProperty("state_text", "待商家收货");
                    x.addProperty("due", now() + delay());
                    return ok("msg", "提交成功");
                }
            }
            return fail("该退货单不能填写物流");
        });
        me("trade/evaluateGoods/addMy.do", (r, u) -> {
            JsonObject o = order(u, r.get("order_id"));
            if (o == null || o.get("state").getAsInt() != 40 || !"0".equals(s(o, "evaluation_state"))) {
                return fail("该订单不能评价");
            }
            List<JsonObject> add = new ArrayList<>();
            for (int i = 0; r.p.containsKey("goods[" + i + "][geval_goodsid]"); i++) {
                String pre = "goods[" + i + "][geval_";
                JsonObject line = null;
                for (JsonObject l : list(o, "goods")) {
                    line = s(l, "rec_id").equals(r.get(pre + "ordergoodsid]")) || s(l, "goods_id").equals(r.get(pre + "goodsid]")) ? l : line;
                }
                int score = Math.max(1, Math.min(5, r.num(pre + "scores]", 5)));
                if (line == null || r.get(pre + "content]").isEmpty()) {
                    return fail("请填写评价内容");
                }
                JsonObject g = goods.get(s(line, "goods_id"));
                add.add(o("id", id(), "goods_id", s(g, "id"), "common", s(g, "common"), "goods_name", s(g, "name"),
                        "goods_price", s(line, "goods_price"), "goods_image", img(g), "member_id", s(u, "id"), "scores", String.valueOf(score),
                        "content", r.get(pre + "content]"), "anonymous", "0".equals(r.get("geval_isanonymous")) ? "0" : "1",
                        "images", r.get(pre + "image]"), "order_id", s(o, "order_id"), "order_sn", s(o, "order_sn"),
                        "rec_id", s(line, "rec_id"), "time", now()));
            }
            if (add.isEmpty()) {
                return fail("请填写评价内容");
            }
            evals.addAll(add);
            o.addProperty("evaluation_state", "1");
            return ok("msg", "评价成功");
        });
    }

    private static String pick(Backend.Req r, JsonObject old, String k) {
        return r.p.containsKey(k) ? r.get(k) : s(old, k);
    }
}
