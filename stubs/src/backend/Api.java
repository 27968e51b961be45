// Stand-in for the shop's backend: members, ads, goods, categories, flash sales, shops,
// group buys, articles and the HTML pages.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Api {
    interface UH {
        Object handle(Backend.Req r, JsonObject u);
    }

    private Api() {
    }

    static void on(String path, Backend.H h) {
        Backend.ROUTES.put(path.toLowerCase(Locale.ROOT), h);
    }

    /** A handler that needs a logged-in member; without one it answers flag -1. */
    static void me(String path, UH h) {
        on(path, r -> {
            JsonObject u = user(r);
            return u == null ? o("flag", -1, "msg", "请先登录") : h.handle(r, u);
        });
    }

    static JsonObject user(Backend.Req r) {
        String uid = sessions.get(r.get("app_sessionid"));
        return uid == null ? null : users.get(uid);
    }

    static JsonObject newUser(String id, String phone, String password) {
        JsonObject u = o("id", id, "phone", phone, "password", password, "pay_password", "", "truename", "", "sex", "0",
                "avatar", "", "money", 0, "mobile", phone, "referee", "", "cart", new JsonArray(), "buynow", null,
                "addresses", new JsonArray(), "vouchers", new JsonArray(), "favs", new JsonArray());
        users.put(id, u);
        return u;
    }

    static String login(JsonObject u) {
        String sid = token();
        sessions.put(sid, s(u, "id"));
        return sid;
    }

    static JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (!phone.isEmpty() && (phone.equals(s(u, "phone")) || phone.equals(s(u, "mobile")))) {
                return u;
            }
        }
        return null;
    }

    static String smsCode(String mobile, String why) {
        String code = String.format("%06d", RND.nextInt(1000000));
        System.out.println("[backend] SMS to " + mobile + " (" + why + "): code " + code);
        return code;
    }

    static boolean isMobile(String m) {
        return m.matches("1\\d{10}");
    }

    static String url(String rel) {
        return rel.startsWith("http") ? rel : site + rel;
    }

    static String mask(String name) {
        return name.length() >= 11 ? name.substring(0, 3) + "****" + name.substring(7) : name.isEmpty() ? "匿名" : name.charAt(0) + "**";
    }

    static String memberName(JsonObject u) {
        return !s(u, "name").isEmpty() ? s(u, "name") : s(u, "phone").isEmpty() ? s(u, "truename") : s(u, "phone");
    }

    // ---- goods ----

    static String img(JsonObject g) {
        JsonArray a = arr(g, "imgs");
        return a.size() == 0 ? "goods/" + s(g, "id") + ".png" : a.get(0).getAsString();
    }

    static boolean virtual(JsonObject g) {
        return g.has("virtual") && g.get("virtual").getAsBoolean();
    }

    /** The running flash sale that holds the goods, as [sale, price], or null. */
    static String[] flash(JsonObject g) {
        for (JsonObject f : list(seed, "flash_sales")) {
            if ("10,20".contains(saleType(f))) {
                for (JsonElement e : f.getAsJsonArray("goods")) {
                    if (e.getAsJsonArray().get(0).getAsString().equals(s(g, "id"))) {
                        return new String[]{s(f, "id"), e.getAsJsonArray().get(1).getAsString()};
                    }
                }
            }
        }
        return null;
    }

    static double price(JsonObject g) {
        String[] f = flash(g);
        return f != null ? Double.parseDouble(f[1]) : d(g, "price");
    }

    static String discount(double price, double old) {
        if (old <= 0 || price >= old) {
            return "10";
        }
        String v = String.format(Locale.ROOT, "%.1f", price / old * 10);
        return v.endsWith(".0") ? v.substring(0, v.length() - 2) : v;
    }

    /** Category ids from the top down to the goods' own. */
    static List<String> catPath(String id) {
        List<String> l = new ArrayList<>();
        while (cats.containsKey(id)) {
            l.add(0, id);
            id = s(cats.get(id), "parent");
        }
        return l;
    }

    static String top(String cat) {
        List<String> l = catPath(cat);
        return l.isEmpty() ? "" : l.get(0);
    }

    /** Goods on sale in lists: one per common, no gifts-only and no group buys. */
    static List<JsonObject> listed() {
        List<JsonObject> l = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (!g.has("hidden") && !g.has("tuan") && !seen.contains(s(g, "common"))) {
                seen.add(s(g, "common"));
                l.add(g);
            }
        }
        return l;
    }

    static List<JsonObject> siblings(JsonObject g) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : goods.values()) {
            if (s(x, "common").equals(s(g, "common"))) {
                l.add(x);
            }
        }
        return l;
    }

    static JsonObject goodsRow(JsonObject g) {
        double p = price(g);
        List<String> cp = catPath(s(g, "cat"));
        int evalCount = 0;
        for (JsonObject e : evals) {
            evalCount += s(e, "common").equals(s(g, "common")) ? 1 : 0;
        }
        return o("goods_id", s(g, "id"), "goods_commonid", s(g, "common"), "goods_name", s(g, "name"), "goods_jingle", s(g, "jingle"),
                "store_id", "1", "store_name", "优品家装", "gc_id", s(g, "cat"), "gc_id_1", cp.size() > 0 ? cp.get(0) : "0",
                "gc_id_2", cp.size() > 1 ? cp.get(1) : "0", "gc_id_3", cp.size() > 2 ? cp.get(2) : "0", "brand_id", "0",
                "goods_price", money(p), "goods_promotion_price", money(p), "goods_promotion_type", flash(g) != null ? "2" : "0",
                "goods_marketprice", s(g, "old"), "goods_old_price", s(g, "old"), "goods_discount", discount(p, d(g, "old")),
                "goods_serial", "", "goods_storage_alarm", "0", "goods_click", s(g, "clicks").isEmpty() ? "0" : s(g, "clicks"),
                "goods_salenum", s(g, "sales"), "goods_collect", "0", "goods_spec", "", "goods_storage", s(g, "storage"),
                "goods_state", "1", "goods_verify", "1", "goods_addtime", String.valueOf(t0), "goods_edittime", String.valueOf(t0),
                "areaid_1", "0", "areaid_2", "0", "color_id", "0", "transport_id", "0", "goods_freight", "0.00", "goods_vat", "0",
                "goods_commend", "1", "goods_stcids", "", "is_own_shop", s(g, "supplier").isEmpty() ? "2" : "1",
                "evaluation_good_star", "5", "evaluation_count", String.valueOf(evalCount), "goods_image", img(g),
                "have_gift", arr(g, "gifts").size() > 0 ? "1" : "0", "search_show", "1", "is_virtual", virtual(g) ? "1" : "0",
                "virtual_indate", virtual(g) ? String.valueOf(t0 + 86400L * g.get("valid_days").getAsLong()) : "0",
                "virtual_limit", "0", "virtual_invalid_refund", "0", "is_presell", "0", "is_appoint", "0",
                "goods_spec_keys", String.join(",", strings(arr(g, "spec"))), "is_fcode", "0", "supplier", s(g, "supplier"));
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsString());
        }
        return l;
    }

    static JsonObject specGroup(String valueId) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("specs").entrySet()) {
            if (e.getValue().getAsJsonObject().getAsJsonObject("values").has(valueId)) {
                return o("id", e.getKey(), "name", s(e.getValue().getAsJsonObject(), "name"),
                        "value", e.getValue().getAsJsonObject().getAsJsonObject("values").get(valueId).getAsString());
            }
        }
        return null;
    }

    /** The goods of the same common whose spec values are exactly those in specKey. */
    static JsonObject sku(JsonObject g, String specKey) {
        if (specKey.isEmpty()) {
            return g;
        }
        List<String> want = new ArrayList<>(List.of(specKey.split(",")));
        want.replaceAll(String::trim);
        want.sort(null);
        for (JsonObject x : siblings(g)) {
            List<String> have = strings(arr(x, "spec"));
            have.sort(null);
            if (have.equals(want)) {
                return x;
            }
        }
        return null;
    }

    static JsonObject shop(String id) {
        for (JsonObject s : list(seed, "shops")) {
            if (s(s, "id").equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** Kilometres between two points, or -1 when a coordinate is missing. */
    static double km(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double c = Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(dl);
            return 6371 * Math.acos(Math.min(1, Math.max(-1, c)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String saleType(JsonObject f) {
        long now = now(), start = t0 + 3600L * f.get("start_h").getAsLong(), end = t0 + 3600L * f.get("end_h").getAsLong();
        return now < start ? "30" : now >= end ? "0" : end - now <= 86400 ? "20" : "10";
    }

    static JsonObject evalRow(JsonObject e) {
        JsonObject u = users.get(s(e, "member_id"));
        String name = "1".equals(s(e, "anonymous")) ? mask(memberName(u)) : memberName(u);
        return o("geval_id", s(e, "id").isEmpty() ? "0" : s(e, "id"), "geval_orderid", s(e, "order_id"), "geval_orderno", s(e, "order_sn"),
                "geval_ordergoodsid", s(e, "rec_id"), "geval_goodsid", s(e, "goods_id"), "geval_goodsname", s(e, "goods_name"),
                "geval_goodsprice", s(e, "goods_price"), "geval_goodsimage", s(e, "goods_image"), "geval_scores", s(e, "scores"),
                "geval_content", s(e, "content"), "geval_isanonymous", s(e, "anonymous"), "geval_explain", "",
                "geval_addtime", s(e, "time"), "geval_frommemberid", s(u, "id"), "geval_frommembername", name, "geval_click", "0",
                "geval_state", "0", "geval_storeid", "1", "geval_storename", "优品家装", "geval_goodscommonid", s(e, "common"),
                "geval_remark", "", "geval_image", s(e, "images"), "memnber_face", s(u, "avatar"));
    }

    // ---- ads ----

    static JsonObject slot(String name) {
        List<JsonObject> rows = new ArrayList<>();
        int i = 0;
        for (JsonObject a : list(seed.getAsJsonObject("ads"), name)) {
            String title = s(a, "title"), pic = s(a, "pic"), link = s(a, "url"), f1 = "", f2 = "";
            JsonObject g = goods.get(s(a, "goods"));
            JsonObject art = articles.get(s(a, "article"));
            if (g != null) {
                f1 = s(g, "id");
                f2 = "¥" + money(price(g));
                title = title.isEmpty() ? s(g, "name") : title;
                pic = pic.isEmpty() ? img(g) : pic;
                link = link.isEmpty() ? "page/goods?id=" + f1 : link;
            } else if (art != null) {
                f1 = s(art, "id");
                title = title.isEmpty() ? s(art, "title") : title;
                pic = pic.isEmpty() ? "article/" + f1 + ".png" : pic;
                link = link.isEmpty() ? "article/article/customMadeDetail.do?id=" + f1 : link;
            }
            rows.add(o("adv_id", Math.floorMod(name.hashCode(), 1000) + "" + i, "adv_title", title, "adv_start_date", String.valueOf(t0),
                    "adv_end_date", String.valueOf(t0 + 86400 * 365), "member_id", "0", "member_name", "", "ap_id", name,
                    "is_allow", "1", "goldpay", "0", "buy_style", "", "click_num", "0", "slide_sort", String.valueOf(i++),
                    "field1", f1, "field2", f2.isEmpty() ? "¥0" : f2, "field3", "", "field4", "",
                    "adv_content", o("adv_pic", pic, "adv_pic_url", url(link))));
        }
        return o("ap_id", name, "ap_class", "0", "ap_name", name, "ap_intro", "", "default_content", "", "is_use", "1",
                "adv_num", String.valueOf(rows.size()), "ap_display", "1", "ap_width", "640", "ap_height", "320", "ap_mark", "",
                "ap_price", "0", "click_num", "0", "ad_list", page(rows.size(), rows));
    }

    static JsonObject slots(String... names) {
        JsonObject rows = new JsonObject();
        for (String n : names) {
            if (seed.getAsJsonObject("ads").has(n)) {
                rows.add(n, slot(n));
            }
        }
        return ok("list", o("total", rows.size(), "rows", rows));
    }

    // ---- pages ----

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** The HTML pages: page/goods, page/attr, page/shop, page/event, page/invite, page/order, article/details. */
    static Object htmlPage(Backend.Req r) {
        String kind = r.path.substring(r.path.indexOf('/') + 1);
        JsonObject g = goods.get(r.get("id"));
        switch (kind) {
            case "goods":
            case "pc":
                return g == null ? html("商品", "<p>商品不存在</p>") : html(s(g, "name"), body(g));
            case "attr": {
                StringBuilder b = new StringBuilder("<table>");
                if (g != null) {
                    b.append("<tr><td>分类</td><td>").append(s(cats.get(s(g, "cat")), "name")).append("</td></tr>");
                    for (JsonElement v : arr(g, "spec")) {
                        JsonObject sg = specGroup(v.getAsString());
                        b.append("<tr><td>").append(s(sg, "name")).append("</td><td>").append(s(sg, "value")).append("</td></tr>");
                    }
                }
                return html("规格参数", b.append("</table>").toString());
            }
            case "shop": {
                JsonObject s = shop(r.get("id"));
                return s == null ? html("门店", "<p>门店不存在</p>")
                        : html(s(s, "name"), "<p>" + s(s, "area_info") + " " + s(s, "address") + "</p><p>营业时间 " + s(s, "hours")
                        + "</p><p>电话 " + s(s, "phone") + "</p><p>" + s(s, "proverbs") + "</p>");
            }
            case "event": {
                String title = "活动 " + r.get("id"), share;
                for (String n : seed.getAsJsonObject("ads").keySet()) { // the title of the ad that opens this event
                    for (JsonObject a : list(seed.getAsJsonObject("ads"), n)) {
                        title = s(a, "url").split("&")[0].equals("page/event?id=" + r.get("id")) ? s(a, "title") : title;
                    }
                }
                JsonObject sale = null, deal = null; // the seed's first goods and first group-buy deal
                for (JsonObject x : goods.values()) {
                    sale = sale == null && !x.has("tuan") ? x : sale;
                    deal = deal == null && x.has("tuan") ? x : deal;
                }
                share = title + " " + url("page/event?id=" + r.get("id"));
                return html("活动", "<p>活动 " + r.get("id") + "：全场家具限时优惠，领券更划算。</p><p>" // links call the app's JS bridges
                        + "<a href=\"javascript:setTitle.setTitle('" + title + "')\">" + title + "</a> "
                        + "<a href=\"javascript:openUrl.openUrl('" + share + "')\">活动链接</a> "
                        + "<a href=\"javascript:getShareUrl.getShareUrl('" + share + "')\">分享活动</a> "
                        + "<a href=\"javascript:jump2Coupon.jump2Coupon()\">领取优惠券</a> <a href=\"javascript:jump2TM.jump2TM()\">特卖</a> "
                        + "<a href=\"javascript:jump2GoodsDetail.jump2GoodsDetail('" + s(sale, "id") + "')\">" + s(sale, "name") + "</a> "
                        + "<a href=\"javascript:jump2GroupBuy.jump2GroupBuy()\">团购</a> "
                        + "<a href=\"javascript:jump2GroupBuyDetail.jump2GroupBuyDetail('" + s(deal, "id") + "')\">" + s(deal, "name") + "</a> "
                        + "<a href=\"javascript:jump2GroundShop.jump2GroundShop()\">体验店</a> "
                        + "<a href=\"javascript:jump2Article.jump2Article()\">活动中心</a> "
                        + "<a href=\"javascript:jump2Login.jump2Login()\">登录</a> "
                        + "<a href=\"javascript:jump2Register.jump2Register('" + (users.containsKey(r.get("uid")) ? r.get("uid") : "") + "')\">注册</a> "
                        + "<a href=\"javascript:jump2Search.jump2Search('" + r.get("id") + "')\">我的奖励</a> "
                        + "<a href=\"javascript:jump2RecommendFriend.jump2RecommendFriend()\">邀请好友</a></p>");
            }
            case "invite":
                return html("邀请有礼", "<p>注册即可领取优惠券。</p>");
            case "order":
                return html("我的订单", "<p>好物推荐，一起来优品家装看看吧。</p>");
            default:
                return html("图文详情", "<p>更多商品图文详情请在商品页查看。</p>");
        }
    }

    static String body(JsonObject g) {
        StringBuilder b = new StringBuilder("<p>" + s(g, "jingle") + "</p>");
        for (JsonElement e : arr(g, "imgs")) {
            b.append("<img width=\"100%\" src=\"").append(url("chk.php?path=" + e.getAsString())).append("\">");
        }
        return b.toString();
    }

    // ---- routes ----

    static void routes() {
        users();
        goodsRoutes();
        content();
    }

    private static void users() {
        on("user/login/login.do", r -> {
            JsonObject u = byPhone(r.get("username"));
            for (JsonObject x : users.values()) { // or the user name a member registered with
                u = u == null && !s(x, "name").isEmpty() && s(x, "name").equals(r.get("username")) ? x : u;
            }
            if (u == null || !s(u, "password").equals(r.get("password")) || r.get("password").isEmpty()) {
                return fail("用户名或密码错误");
            }
            return ok("msg", "登录成功", "app_sessionid", login(u));
        });
        for (String platform : new String[]{"weibo", "qq", "weixin"}) {
            on("user/login/quick_login_" + platform + ".do", r -> {
                if (r.get("uid").isEmpty()) {
                    return fail("授权信息不完整");
                }
                String key = platform + ":" + r.get("uid");
                JsonObject u = null;
                for (JsonObject x : users.values()) {
                    u = key.equals(s(x, "oauth")) ? x : u;
                }
                if (u == null) {
                    u = newUser(id(), "", "");
                    u.addProperty("oauth", key);
                    u.addProperty("mobile", "");
                    u.addProperty("truename", r.get("username").replace(",", ""));
                    u.addProperty("sex", r.get("gender").matches("[12]") ? r.get("gender") : "0");
                }
                return ok("msg", "登录成功", "app_sessionid", login(u));
            });
        }
        me("user/home/baseinfo.do", (r, u) -> ok("user", o("member_id", s(u, "id"), "member_name", memberName(u),
                "member_truename", s(u, "truename"), "member_sex", s(u, "sex"), "member_avatar", s(u, "avatar"),
                "member_mobile", s(u, "mobile"))));
        me("user/home/myAccountMoney.do", (r, u) -> ok("money", money(d(u, "money"))));
        me("user/home/isHasBindMobile.do", (r, u) -> s(u, "mobile").isEmpty() ? fail("未绑定手机号") : ok("mobile", s(u, "mobile")));
        me("user/home/sendBindMobileSMS.do", (r, u) -> {
            String m = r.get("mobile");
            JsonObject other = byPhone(m);
            if (!isMobile(m)) {
                return fail("手机号格式不正确");
            }
            if (other != null && other != u) {
                return fail("该手机号已被其他账号使用");
            }
            u.addProperty("bind", m + ":" + smsCode(m, "bind"));
            return ok("msg", "验证码已发送，请注意查收");
        });
        me("user/home/bindMobile.do", (r, u) -> {
            if (!(r.get("mobile") + ":" + r.get("code")).equals(s(u, "bind"))) {
                return fail("验证码错误");
            }
            u.addProperty("mobile", r.get("mobile"));
            if (s(u, "phone").isEmpty()) {
                u.addProperty("phone", r.get("mobile"));
            }
            u.remove("bind");
            return ok("msg", "手机号绑定成功");
        });
        me("user/home/editPassword.do", (r, u) -> {
            if (!s(u, "password").equals(r.get("password"))) {
                return fail("原密码错误");
            }
            if (!r.get("newpassword").matches("[A-Za-z0-9]{6,20}")) {
                return fail("新密码须为6到20位字母或数字");
            }
            u.addProperty("password", r.get("newpassword"));
            sessions.values().removeIf(s(u, "id")::equals);
            return ok("msg", "密码修改成功，请重新登录");
        });
        me("user/home/isHasSetPayPassword.do", (r, u) -> s(u, "pay_password").isEmpty() ? fail("未设置支付密码") : ok("msg", "已设置支付密码"));
        me("user/home/setMyPayPassword.do", (r, u) -> {
            if (!r.get("password").matches("\\d{6}")) {
                return fail("支付密码须为6位数字");
            }
            if (!s(u, "pay_password").isEmpty() && !r.get("old_password").equals(s(u, "pay_password"))) { // a change needs the old one
                return fail("原支付密码错误");
            }
            u.addProperty("pay_password", r.get("password"));
            return ok("msg", "支付密码设置成功");
        });
        me("user/home/chgBaseinfo.do", (r, u) -> {
            String nick = r.get("member_truename"), sex = r.get("member_sex");
            if (nick.contains(",") || !sex.isEmpty() && !sex.matches("[012]")) {
                return fail("资料格式不正确");
            }
            if (!nick.isEmpty()) {
                u.addProperty("truename", nick);
            }
            if (!sex.isEmpty()) {
                u.addProperty("sex", sex);
            }
            return ok("msg", "修改成功");
        });
        me("user/home/chgFace.do", (r, u) -> {
            byte[] f = r.files.get("fileToUpload");
            if (f == null || f.length == 0) {
                return fail("请选择头像图片");
            }
            String path = "avatar/" + s(u, "id") + "-" + id() + ".jpg";
            uploads.put(path, f);
            u.addProperty("avatar", path);
            return ok("msg", "头像修改成功", "img_path", path);
        });
        me("user/home/myHasShareList.do", (r, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            int money = 0;
            for (JsonObject x : users.values()) {
                if (s(u, "id").equals(s(x, "referee"))) {
                    boolean paid = x.has("rewarded");
                    money += paid ? 10 : 0;
                    rows.add(o("member_name", mask(memberName(x)), "order_state", paid ? "已下单" : "未下单",
                            "return_money", paid ? "10.00" : "0.00", "money_state", paid ? "已返现" : "未返现"));
                }
            }
            return ok("total_money", money, "total_person", rows.size(), "list", page(rows.size(), rows));
        });
        me("user/home/myRegShareUrl.do", (r, u) -> ok("content", ("1".equals(r.get("type"))
                ? "我在用优品家装APP，注册就送优惠券，快来看看 " : "优品家装，好家具一站购齐，注册领券 ")
                + url("page/invite?uid=" + s(u, "id"))));
        me("user/home/smsRegShare.do", (r, u) -> {
            if (!isMobile(r.get("mobile"))) {
                return fail("手机号码格式不正确");
            }
            System.out.println("[backend] SMS to " + r.get("mobile") + ": invitation from member " + s(u, "id"));
            return ok("msg", "邀请成功");
        });
        me("user/home/imToken.do", (r, u) -> ok("token", "im-token-" + s(u, "id"), "user_id", s(u, "id")));

        on("user/reg/chkMobile.do", r -> !isMobile(r.get("mobile")) ? fail("手机号格式不正确")
                : byPhone(r.get("mobile")) != null ? fail("该手机号已注册") : ok("msg", "该手机号可以注册"));
        for (String kind : new String[]{"reg", "findPassword"}) {
            boolean reg = kind.equals("reg");
            on("user/" + kind + "/sendSMS.do", r -> {
                String m = r.get("mobile");
                if (!isMobile(m)) {
                    return fail("手机号格式不正确");
                }
                if (reg == (byPhone(m) != null)) {
                    return fail(reg ? "该手机号已注册" : "手机号未注册,请先注册");
                }
                String sid = token();
                sms.put(sid, o("mobile", m, "code", smsCode(m, kind), "kind", kind, "ok", false));
                return ok("msg", "验证码已发送，请注意查收", "app_sessionid", sid);
            });
            on("user/" + kind + "/chkSMSCode.do", r -> {
                JsonObject c = sms.get(r.get("app_sessionid"));
                if (c == null || !kind.equals(s(c, "kind")) || !s(c, "code").equals(r.get("code"))) {
                    return fail("验证码错误");
                }
                c.addProperty("ok", true);
                return ok("msg", "验证成功");
            });
            on(reg ? "user/reg/reg.do" : "user/findPassword/find.do", r -> {
                JsonObject c = sms.get(r.get("app_sessionid"));
                String m = r.get("mobile"), pw = r.get("password");
                if (c == null || !kind.equals(s(c, "kind")) || !s(c, "code").equals(r.get("code")) || !m.equals(s(c, "mobile"))) {
                    return fail("验证码错误");
                }
                if (!pw.matches("[A-Za-z0-9]{6,20}")) {
                    return fail("密码须为6到20位字母或数字");
                }
                JsonObject u = byPhone(m);
                if (reg == (u != null)) {
                    return fail(reg ? "该手机号已注册" : "手机号未注册");
                }
                sms.remove(r.get("app_sessionid"));
                if (!reg) {
                    u.addProperty("password", pw);
                    sessions.values().removeIf(s(u, "id")::equals);
                    return ok("msg", "密码重置成功，请登录");
                }
                u = newUser(id(), m, pw);
                u.addProperty("referee", users.containsKey(r.get("referee")) ? r.get("referee") : "");
                return ok("msg", "注册成功", "app_sessionid", login(u));
            });
        }
    }

    private static void goodsRoutes() {
        on("goods/goods/index_random.do", r -> {
            List<JsonObject> all = listed();
            all.sort(Comparator.comparingInt((JsonObject g) -> -g.get("sales").getAsInt()));
            int n = r.num("nowPage", 1), size = Math.max(1, r.num("apage", 5));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : slice(all, n, size)) {
                rows.add(goodsRow(g));
            }
            JsonObject res = ok("list", page(all.size(), rows));
            if (rows.isEmpty() && n > 1) {
                res.addProperty("flag", 0);
                res.addProperty("msg", "没有更多了");
            }
            return res;
        });
        on("goods/goods/tplType.do", r -> {
            JsonObject g = goods.get(r.get("id"));
            return g != null && g.has("tuan") ? "2" : "1";
        });
        on("goods/goods/detail.do", r -> {
            JsonObject g = goods.get(r.get("id"));
            if (g == null) {
                return fail("商品不存在或已下架");
            }
            g.addProperty("clicks", (int) d(g, "clicks") + 1);
            JsonObject info = goodsRow(g);
            Map<String, JsonObject> values = new LinkedHashMap<>();
            JsonObject names = new JsonObject();
            for (JsonObject x : siblings(g)) {
                for (JsonElement v : arr(x, "spec")) {
                    JsonObject sg = specGroup(v.getAsString());
                    names.addProperty(s(sg, "id"), s(sg, "name"));
                    values.computeIfAbsent(s(sg, "id"), k -> new JsonObject()).addProperty(v.getAsString(), s(sg, "value"));
                }
            }
            JsonArray ids = new JsonArray();
            JsonObject vals = new JsonObject();
            for (Map.Entry<String, JsonObject> e : values.entrySet()) {
                ids.add(Integer.parseInt(e.getKey()));
                vals.add(e.getKey(), e.getValue());
            }
            info.add("spec_name_id", ids);
            info.add("spec_name", names.size() == 0 ? null : names);
            info.add("spec_value", vals.size() == 0 ? null : vals);
            info.addProperty("mobile_body", body(g));
            info.addProperty("is_need_bind_phone", s(g, "need_bind").isEmpty() ? "0" : s(g, "need_bind"));
            List<JsonObject> gifts = new ArrayList<>(), commend = new ArrayList<>();
            for (JsonElement e : arr(g, "gifts")) {
                JsonObject x = goods.get(e.getAsString());
                gifts.add(o("gift_goodsid", s(x, "id"), "gift_goodsimage", img(x), "gift_goodsname", s(x, "name")));
            }
            for (JsonObject x : listed()) {
                if (!s(x, "common").equals(s(g, "common")) && commend.size() < 6) {
                    commend.add(o("goods_id", s(x, "id"), "goods_name", s(x, "name"), "goods_price", money(price(x)),
                            "goods_image", img(x), "goods_salenum", s(x, "sales"), "is_virtual", "0"));
                }
            }
            String id = s(g, "id");
            return ok("data", o("goods_info", info, "is_need_share", g.has("need_share"), "goods_attr_url", url("page/attr?id=" + id),
                    "goods_detail_view_url", url("page/goods?id=" + id), "goods_detail_pc_view_url", url("page/pc?id=" + id),
                    "goods_image_app", arr(g, "imgs"), "gift_array", gifts, "goods_commend_list", commend));
        });
        on("goods/goods/specGoodsData.do", r -> {
            JsonObject g = goods.get(r.get("goodsid"));
            JsonObject x = g == null ? null : sku(g, r.get("spec_key"));
            if (x == null) {
                return fail("该规格的商品暂时缺货");
            }
            return ok("data", o("goods_id", s(x, "id"), "goods_image", img(x), "goods_storage", s(x, "storage"),
                    "goods_price", money(price(x))));
        });
        on("goods/Goods/bundling.do", r -> {
            List<JsonObject> list = new ArrayList<>();
            JsonObject me = goods.get(r.get("goods_id"));
            for (JsonObject b : list(seed, "bundles")) {
                List<JsonObject> items = new ArrayList<>();
                double price = 0, promo = 0;
                boolean mine = false;
                String first = "";
                for (JsonElement e : b.getAsJsonArray("goods")) {
                    JsonObject g = goods.get(e.getAsJsonArray().get(0).getAsString());
                    String bp = e.getAsJsonArray().get(1).getAsString();
                    mine |= me != null && s(g, "common").equals(s(me, "common"));
                    first = first.isEmpty() ? s(g, "id") : first;
                    price += price(g);
                    promo += Double.parseDouble(bp);
                    items.add(o("goods_id", s(g, "id"), "bl_goods_id", s(g, "id"), "bl_goods_price", money(Double.parseDouble(bp)),
                            "old_price", money(price(g)), "goods_name", s(g, "name"), "goods_image", img(g)));
                }
                if (mine) {
                    list.add(o("bl_id", s(b, "id"), "bl_goods_id", first, "price", money(price), "promotion_price", money(promo),
                            "save", money(price - promo), "goodslist", items));
                }
            }
            // The goods page reads no list at all from a flag-1 reply without bundles and fails on it.
            return list.isEmpty() ? fail("无组合套餐") : ok("list", list);
        });
        on("goods/goodsCombo/index.do", r -> {
            JsonObject g = goods.get(r.get("goods_id"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : listed()) {
                if (g != null && !s(x, "common").equals(s(g, "common")) && top(s(x, "cat")).equals(top(s(g, "cat")))) {
                    list.add(o("goods_id", s(x, "id"), "goods_image", img(x), "goods_name", s(x, "name"),
                            "goods_price", money(price(x)), "goods_salenum", s(x, "sales")));
                }
            }
            return list.isEmpty() ? fail("暂无推荐商品") : ok("list", list);
        });
        on("goods/goods/search.do", r -> {
            // The client takes all spaces out of the keyword, so names are matched without them too.
            String kw = r.get("kw").replace(" ", "").toLowerCase(Locale.ROOT), cat = r.get("category_id");
            double min = r.get("min_price").isEmpty() ? 0 : Double.parseDouble(r.get("min_price"));
            double max = r.get("max_price").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(r.get("max_price"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject g : listed()) {
                String text = (s(g, "name") + s(g, "jingle") + s(cats.get(s(g, "cat")), "name")).replace(" ", "").toLowerCase(Locale.ROOT);
                if ((kw.isEmpty() || text.contains(kw)) && (cat.isEmpty() || catPath(s(g, "cat")).contains(cat))
                        && price(g) >= min && price(g) <= max) {
                    all.add(g);
                }
            }
            Comparator<JsonObject> c = null;
            switch (r.get("sort")) {
                case "10": c = Comparator.comparingDouble(g -> -d(g, "clicks")); break;
                case "20": c = Comparator.comparingInt(g -> -Integer.parseInt(s(g, "id"))); break;
                case "30": c = Comparator.comparingDouble(Api::price); break;
                case "40": c = Comparator.comparingDouble(g -> -price(g)); break;
                case "50": c = Comparator.comparingDouble(g -> -d(g, "sales")); break;
                default: break;
            }
            if (c != null) {
                all.sort(c);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 10)))) {
                rows.add(goodsRow(g));
            }
            return ok("goods_list", all.isEmpty() ? new JsonObject() : page(all.size(), rows), "param_rows",
                    List.of(o("attr_id", "0", "attr_name", "价格", "attr_value", "0-500,500-1000,1000-3000,3000-9000,9000以上",
                            "attr_sort", "0", "type_id", "0", "attr_show", "1")));
        });
        on("goods/goods/searchKeyword.do", r -> {
            List<String> l = new ArrayList<>();
            String kw = r.get("kw").toLowerCase(Locale.ROOT);
            for (JsonObject g : listed()) {
                if (!kw.isEmpty() && s(g, "name").toLowerCase(Locale.ROOT).contains(kw)) {
                    l.add(s(g, "name"));
                }
            }
            for (JsonObject c : cats.values()) {
                if (!kw.isEmpty() && s(c, "name").contains(kw)) {
                    l.add(s(c, "name"));
                }
            }
            return ok("list", l);
        });
        on("goods/goods/shareUrl.do", r -> {
            JsonObject g = goods.get(r.get("goodsid"));
            return g == null ? fail("商品不存在") : ok("content", s(g, "name") + " 仅售¥" + money(price(g)) + "，快来看看 "
                    + url("page/goods?id=" + s(g, "id")));
        });
        on("goods/goods/pennyShareUrl.do", r -> {
            JsonObject g = goods.get(r.get("goodsid"));
            return g == null ? fail("商品不存在") : ok("content", "分享" + s(g, "name") + "给好友，参加一分钱活动 "
                    + url("page/goods?id=" + s(g, "id")));
        });
        me("goods/goodsCollect/add.do", (r, u) -> {
            String gid = r.get("goodsid");
            if (!goods.containsKey(gid)) {
                return fail("商品不存在");
            }
            for (JsonObject f : list(u, "favs")) {
                if (s(f, "goods_id").equals(gid)) {
                    return fail("您已经收藏过该商品");
                }
            }
            u.getAsJsonArray("favs").add(o("fav_id", id(), "goods_id", gid));
            return ok("msg", "收藏成功");
        });
        me("goods/goodsCollect/del.do", (r, u) -> {
            String id = r.get("goodsid");
            JsonArray favs = u.getAsJsonArray("favs");
            for (int i = 0; i < favs.size(); i++) {
                JsonObject f = favs.get(i).getAsJsonObject();
                if (s(f, "fav_id").equals(id) || s(f, "goods_id").equals(id)) {
                    favs.remove(i);
                    return ok("msg", "已取消收藏");
                }
            }
            return fail("未收藏该商品");
        });
        me("goods/goodsCollect/myList.do", (r, u) -> {
            List<JsonObject> all = list(u, "favs"), rows = new ArrayList<>();
            java.util.Collections.reverse(all);
            for (JsonObject f : slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 10)))) {
                JsonObject g = goods.get(s(f, "goods_id"));
                rows.add(o("fav_id", s(f, "fav_id"), "goods_id", s(g, "id"), "", s(g, "id"), "goods_name", s(g, "name"),
                        "goods_price", money(price(g)), "goods_image", img(g), "is_virtual", virtual(g) ? "1" : "0"));
            }
            JsonObject res = ok("list", page(all.size(), rows));
            if (all.isEmpty()) {
                res.addProperty("flag", 0);
                res.addProperty("msg", "暂无收藏");
            }
            return res;
        });
        on("trade/goodsEvaluate/getListByGoods.do", r -> {
            JsonObject g = goods.get(r.get("goodsid"));
            List<JsonObject> all = new ArrayList<>(), rows = new ArrayList<>();
            int sum = 0, good = 0, mid = 0, weak = 0;
            for (int i = evals.size() - 1; i >= 0; i--) {
                JsonObject e = evals.get(i);
                if (g != null && s(e, "common").equals(s(g, "common"))) {
                    all.add(e);
                    int sc = Integer.parseInt(s(e, "scores"));
                    sum += sc;
                    good += sc >= 4 ? 1 : 0;
                    mid += sc == 3 ? 1 : 0;
                    weak += sc <= 2 ? 1 : 0;
                }
            }
            for (JsonObject e : slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 10)))) {
                rows.add(evalRow(e));
            }
            return ok("list", page(all.size(), rows), "staticData", o("average", all.isEmpty() ? 5 : Math.round((float) sum / all.size()),
                    "good_num", String.valueOf(good), "mid_num", String.valueOf(mid), "weak_num", String.valueOf(weak)));
        });
        on("category/category/getTopID.do", r -> ok("msg", "0"));
        on("category/category/getChildTree.do", r -> {
            String id = r.get("id").isEmpty() ? "0" : r.get("id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : cats.values()) {
                if (s(c, "parent").equals(id)) {
                    List<JsonObject> kids = new ArrayList<>();
                    for (JsonObject k : cats.values()) {
                        if (s(k, "parent").equals(s(c, "id"))) {
                            kids.add(o("gc_id", s(k, "id"), "gc_name", s(k, "name")));
                        }
                    }
                    rows.add(o("gc_id", s(c, "id"), "gc_name", s(c, "name"), "app_img", "category/" + s(c, "id") + ".png",
                            "childList", page(kids.size(), kids)));
                }
            }
            return rows.isEmpty() ? fail("暂无分类") : ok("list", page(rows.size(), rows));
        });
        on("promotion/flashSaleClass/pageList.do", r -> {
            List<JsonObject> all = new ArrayList<>(), rows = new ArrayList<>();
            String type = r.get("type").isEmpty() ? "10" : r.get("type");
            for (JsonObject f : list(seed, "flash_sales")) {
                if (saleType(f).equals(type)) {
                    all.add(f);
                }
            }
            for (JsonObject f : slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 10)))) {
                String id = s(f, "id");
                rows.add(o("xianshi_id", id, "xianshi_name", s(f, "name"), "xianshi_title", s(f, "name"), "xianshi_explain", "",
                        "quota_id", "0", "brand_logo", "brand/" + id + ".png", "is_hot", "1", "start_time", String.valueOf(t0 + 3600L * f.get("start_h").getAsLong()),
                        "end_time", String.valueOf(t0 + 3600L * f.get("end_h").getAsLong()), "member_id", "0", "member_name", "",
                        "adimg", "promo/" + id + ".png", "type", type, "is_need_share", "0", "lower_limit", "1", "upper_limit", "0",
                        "store_id", "1", "store_name", "优品家装", "state", "1", "banner", "", "discount", s(f, "discount")));
            }
            return ok("list", page(all.size(), rows));
        });
        on("promotion/flashSaleClass/goodsList.do", r -> {
            JsonObject sale = null;
            for (JsonObject f : list(seed, "flash_sales")) {
                sale = s(f, "id").equals(r.get("cid")) ? f : sale;
            }
            if (sale == null) {
                return fail("活动不存在");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : sale.getAsJsonArray("goods")) {
                JsonObject g = goods.get(e.getAsJsonArray().get(0).getAsString());
                double xp = Double.parseDouble(e.getAsJsonArray().get(1).getAsString());
                all.add(o("goods_id", s(g, "id"), "goods_name", s(g, "name"), "goods_image", img(g), "goods_price", money(xp),
                        "xianshi_price", money(xp), "goods_old_price", s(g, "price"),
                        "discount", String.format(Locale.ROOT, "%.1f", xp / d(g, "price") * 10)));
            }
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(x -> d(x, "xianshi_price"));
            Comparator<JsonObject> byDiscount = Comparator.comparingDouble(x -> d(x, "discount"));
            switch (r.get("order")) {
                case "20": all.sort(byPrice); break;
                case "30": all.sort(byPrice.reversed()); break;
                case "40": all.sort(byDiscount); break; // biggest discount = smallest rate first
                case "50": all.sort(byDiscount.reversed()); break;
                default: break;
            }
            return ok("list", page(all.size(), slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 10)))));
        });
    }

    static JsonObject shopRow(JsonObject s, String distance) {
        String id = s(s, "id");
        return o("id", id, "name", s(s, "name"), "address", s(s, "address"), "area_id", "", "area_info", s(s, "area_info"),
                "phone", s(s, "phone"), "distance", distance, "username", "", "password", "", "img", "shop/" + id + ".png",
                "image1", "shop/" + id + "a.png", "image2", "shop/" + id + "b.png", "position_lat", s(s, "lat"), "position_lng", s(s, "lng"),
                "proverbs", s(s, "proverbs"), "route", "", "start", "", "business_hours", s(s, "hours"), "status", "1",
                "store_area", "", "qq", "", "weight", "0", "web_view_url", url("page/shop?id=" + id));
    }

    private static void content() {
        on("ad/ad/v1_0_android_index.do", r -> slots("app_index_huandeng", "app_index_baokuan_1", "app_index_baokuan_2",
                "app_index_qianggou", "app_index_dingzhi"));
        on("ad/ad/v1_0_android_17tuan.do", r -> slots("app_17tuan_index"));
        on("ad/ad/indexPopup.do", r -> {
            JsonObject p = seed.getAsJsonObject("popup");
            return p == null ? fail("暂无活动") : ok("data", o("ap_name", s(p, "name"), "cycle_popup_time", s(p, "cycle"),
                    "adv_pic", s(p, "pic"), "ap_mark", "", "adv_pic_url", url(s(p, "url"))));
        });
        on("common/common/serviceInfo.do", r -> ok("phone", s(seed, "service_phone")));
        on("common/version/chkUpdate.do", r -> {
            JsonObject v = seed.getAsJsonObject("version");
            String[] mine = s(v, "version").split("\\."), theirs = r.get("version").split("\\.");
            int cmp = 0;
            for (int i = 0; i < Math.max(mine.length, theirs.length) && cmp == 0; i++) {
                cmp = Integer.compare(i < mine.length ? Integer.parseInt(mine[i]) : 0,
                        i < theirs.length && theirs[i].matches("\\d+") ? Integer.parseInt(theirs[i]) : 0);
            }
            return cmp > 0 ? ok("row", o("version", s(v, "version"), "downloadurl", url(s(v, "url")), "tips", s(v, "tips")))
                    : fail("已是最新版本");
        });
        on("common/area/getByPid.do", r -> {
            String pid = r.get("pid").isEmpty() ? "0" : r.get("pid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : areas.values()) {
                if (s(a, "parent").equals(pid)) {
                    int deep = 1;
                    for (String p = s(a, "parent"); areas.containsKey(p); p = s(areas.get(p), "parent")) {
                        deep++;
                    }
                    rows.add(o("area_id", s(a, "id"), "area_name", s(a, "name"), "area_parent_id", pid, "area_sort", "0",
                            "area_deep", String.valueOf(deep), "area_region", "", "city_code", null));
                }
            }
            return ok("total", rows.size(), "rows", rows);
        });
        on("common/common/aboutApp.do", r -> html("关于我们", "<p>优品家装：实木家具、全屋定制、家居饰品一站购齐。</p><p>客服电话 "
                + s(seed, "service_phone") + "</p>"));
        on("ground/groundShop/nearbyList.do", r -> {
            List<JsonObject> shops = list(seed, "shops");
            shops.sort(Comparator.comparingDouble(s -> km(r.get("lat"), r.get("lon"), s(s, "lat"), s(s, "lng"))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : shops) {
                double km = km(r.get("lat"), r.get("lon"), s(s, "lat"), s(s, "lng"));
                rows.add(shopRow(s, km < 0 ? "" : String.format(Locale.ROOT, "%.1fkm", km)));
            }
            return ok("list", page(rows.size(), rows));
        });
        on("ground/groundShop/pageList.do", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject s : list(seed, "shops")) {
                String where = s(s, "area_info");
                if (where.contains(r.get("province").replaceAll("[省市]$", "")) && where.contains(r.get("city").replaceAll("市$", ""))
                        && where.contains(r.get("area"))) {
                    all.add(shopRow(s, ""));
                }
            }
            return ok("list", page(all.size(), slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 20)))));
        });
        on("ground/groundShop/shareUrl.do", r -> {
            JsonObject s = shop(r.get("id"));
            for (String k : r.p.keySet()) {
                s = s == null ? shop(k) : s;
            }
            return s == null ? fail("门店不存在") : ok("content", s(s, "name") + " " + s(s, "area_info") + s(s, "address") + " "
                    + url("page/shop?id=" + s(s, "id")));
        });
        on("union/goods/classList.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : list(seed, "tuan_classes")) {
                rows.add(o("gc_id", s(c, "id"), "gc_name", s(c, "name")));
            }
            return ok("list", page(rows.size(), rows));
        });
        on("union/goods/search.do", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject g : goods.values()) {
                if (g.has("tuan") && (r.get("category_id").isEmpty() || r.get("category_id").equals(s(g, "tuan")))) {
                    JsonObject shop = shop(s(g, "shop"));
                    double km = km(r.get("pos_lat"), r.get("pos_lng"), s(shop, "lat"), s(shop, "lng"));
                    JsonObject row = o("goods_id", s(g, "id"), "goods_name", s(g, "name"), "goods_image", img(g),
                            "goods_jingle", s(g, "jingle"), "goods_price", money(price(g)), "goods_old_price", s(g, "old"),
                            "goods_salenum", s(g, "sales"), "distance", String.format(Locale.ROOT, "%.1f", Math.max(0, km)));
                    all.add(row);
                }
            }
            all.sort(Comparator.comparingDouble(x -> d(x, "distance")));
            return ok("goods_list", page(all.size(), slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 10)))));
        });
        on("union/goods/detail.do", r -> {
            JsonObject g = goods.get(r.get("id"));
            if (g == null || !g.has("tuan")) {
                return fail("团购商品不存在");
            }
            JsonObject shop = shop(s(g, "shop"));
            double km = km(r.get("pos_lat"), r.get("pos_lng"), s(shop, "lat"), s(shop, "lng"));
            List<JsonObject> more = new ArrayList<>();
            for (JsonObject x : goods.values()) {
                if (x.has("tuan") && x != g) {
                    more.add(tuanRow(x, r));
                }
            }
            JsonObject info = tuanRow(g, r);
            info.addProperty("mobile_body", body(g));
            info.addProperty("goods_tuan_endtime", s(info, "virtual_indate"));
            info.addProperty("goods_costprice", s(g, "price"));
            info.addProperty("goods_specname", "");
            info.addProperty("appoint_satedate", "0");
            info.addProperty("presell_deliverdate", "0");
            info.addProperty("plateid_top", "0");
            info.addProperty("plateid_bottom", "0");
            info.addProperty("transport_title", "");
            info.addProperty("is_need_bind_phone", s(g, "need_bind").isEmpty() ? "0" : s(g, "need_bind"));
            info.addProperty("goods_url", url("page/goods?id=" + s(g, "id")));
            info.add("spec_name_id", new JsonArray());
            return ok("data", o("goods_info", info, "goods_commend_list", more, "goods_image_app", arr(g, "imgs"),
                    "distance", km < 0 ? "" : String.format(Locale.ROOT, "%.1f", km), "goods_detail_view_url", url("page/goods?id=" + s(g, "id"))));
        });
        on("article/article/customMadeClass.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : list(seed, "article_classes")) {
                rows.add(o("ac_id", s(c, "id"), "ac_name", s(c, "name")));
            }
            return ok("total", rows.size(), "rows", rows);
        });
        on("article/article/customMadeArticle.do", r -> {
            List<JsonObject> all = articleRows("custom", r.get("cid"));
            List<JsonObject> rows = slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 10)));
            return all.isEmpty() ? o("flag", 0, "msg", "暂无数据", "total", 0, "rows", rows) : ok("total", all.size(), "rows", rows);
        });
        on("article/article/activityArticle.do", r -> {
            List<JsonObject> all = articleRows("activity", "");
            JsonObject res = ok("list", page(all.size(), slice(all, r.num("nowPage", 1), Math.max(1, r.num("apage", 10)))));
            if (all.isEmpty()) {
                res.addProperty("flag", 0);
            }
            return res;
        });
        on("article/article/helpArticle.do", r -> {
            List<JsonObject> all = articleRows("help", "");
            return ok("list", page(all.size(), all));
        });
        on("article/article/customMadeDetail.do", r -> {
            JsonObject a = articles.get(r.get("id"));
            return a == null ? html("文章", "<p>文章不存在</p>")
                    : html(s(a, "title"), "<img width=\"100%\" src=\"" + url("chk.php?path=article/" + s(a, "id") + ".png") + "\"><p>"
                    + s(a, "body") + "</p>");
        });
        for (String path : new String[]{"article/customMadeSubscribe/addMy.do", "article/activitySignUp/addMy.do",
                "trade/goodsSubscribe/addMy.do"}) {
            me(path, (r, u) -> {
                if (r.get("name").isEmpty() || !isMobile(r.get("mobile")) || r.get("address").isEmpty()) {
                    return fail("请填写完整的联系信息");
                }
                JsonObject rec = o("kind", path, "member_id", s(u, "id"), "time", now());
                for (String k : new String[]{"madeid", "goodsid", "name", "mobile", "province", "city", "area", "address", "msg"}) {
                    rec.addProperty(k, r.get(k));
                }
                subscribes.add(rec);
                return ok("msg", path.startsWith("trade") ? "预约成功" : "提交成功");
            });
        }
    }

    static List<JsonObject> articleRows(String kind, String cls) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (kind.equals(s(a, "kind")) && (cls.isEmpty() || cls.equals(s(a, "cls")))) {
                String id = s(a, "id");
                JsonObject row = o("article_id", id, "article_title", s(a, "title"), "img", "article/" + id + ".png",
                        "web_view_url", url("article/article/customMadeDetail.do?id=" + id));
                if (a.has("end_h")) {
                    row.addProperty("endtime", String.valueOf(t0 + 3600L * a.get("end_h").getAsLong()));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonObject tuanRow(JsonObject g, Backend.Req r) {
        JsonObject shop = shop(s(g, "shop"));
        JsonObject row = goodsRow(g);
        double km = km(r.get("pos_lat"), r.get("pos_lng"), s(shop, "lat"), s(shop, "lng"));
        row.addProperty("goods_discount", Math.round(price(g) / d(g, "old") * 10));
        row.addProperty("goods_click", (long) d(g, "clicks"));
        row.addProperty("goods_costprice", s(g, "price"));
        row.addProperty("distance", km < 0 ? "" : String.format(Locale.ROOT, "%.1f", km));
        row.addProperty("goods_tuan_shop_phone", s(shop, "phone"));
        row.addProperty("goods_tuan_shop_address", s(shop, "area_info") + " " + s(shop, "address"));
        row.addProperty("goods_tuan_shop_name", s(shop, "name"));
        row.addProperty("goods_tuan_business_time", s(shop, "hours"));
        row.addProperty("goods_tuan_postion_lng", s(shop, "lng"));
        row.addProperty("goods_tuan_postion_lat", s(shop, "lat"));
        return row;
    }
}
