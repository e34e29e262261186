package com.lordavik.salary.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, home area: home head and products (ParserHomeHead, ParserHomeProduct),
 * Udesk user (ParserUdeskUser), tab icons (ParserTabbarImage) and the small images they name; discovery feed,
 * its ads and likes (ParserDiscoveryInfor, ParserDiscoveryInforAD, ParserDiscoveryInfoLike); the My tab's account
 * info and assets (ParserAccountsInfo, ParserAccountsAssets, ParserEbankAssetInfo); order payment results read by
 * OrderStateAct (insurance, life, life card, invoice): unpaid unless a test calls markPaid.
 */
public class HomeRoutes implements Routes {

    /** The tab icons this stand-in holds, normal and focus for each of the three tabs: name -> colour. */
    private static final String[] ICONS = {"home_normal", "home_focus", "find_normal", "find_focus", "my_normal", "my_focus"};
    private static final int[] COLOURS = {0x9E9E9E, 0xF67E1F, 0x9E9E9E, 0xF67E1F, 0x9E9E9E, 0xF67E1F};

    /** A test's own call: the order has been paid. */
    public static void markPaid(String orderNo) {
        StubServer.state().paidOrders.add(orderNo);
    }

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        if (call.path.startsWith("/api2/home/") || call.path.startsWith("/api/v3/operation/home")
                && !call.path.endsWith("/launch") || call.path.equals("/api2/customer/udesk")
                || call.path.startsWith("/api2/discovery/information") || call.path.startsWith("/api2/accounts/")
                || call.path.equals("/api/v3/bankplus/bank-accounts/ebank-assets")) {
            if (state.userOf(call) == null) {
                return StubServer.Reply.notSignedIn();
            }
        }
        if (call.is("GET", "/api/v3/operation/home")) {
            return StubServer.Reply.data(new JSONObject()
                    .put("bannerAds", new JSONArray().put(ad(1, "url", "https://www.payroll-portal.example/banner1", "工资理财季")))
                    .put("textAds", new JSONArray().put(ad(2, "alert", "本周六系统维护", "系统维护通知")))
                    .put("shortcuts", new JSONArray()
                            .put(shortcut("基金", "embed", "hnczb://native?url=native_fd"))
                            .put(shortcut("理财", "embed", "hnczb://native?url=native_f"))
                            .put(shortcut("保险", "embed", "hnczb://native?url=native_i"))
                            .put(shortcut("酒店", "embed", "hnczb://native?url=to_hotel"))
                            // a code newer than this app version
                            .put(shortcut("新服务", "embed", "hnczb://native?url=native_new_service")))
                    .put("tabbar", tabbar()));
        }
        if (call.is("GET", "/api2/home/v3/business")) {
            return StubServer.Reply.data(new JSONObject()
                    .put("financingTitle", "稳健理财")
                    .put("financing", new JSONArray().put(new JSONObject()
                            .put("id", 11).put("name", "薪金宝A").put("status", 1).put("statusDescribe", "在售")
                            .put("profitRate", new JSONArray().put(new JSONObject().put("text", "4.5%").put("color", "#ff6633")))
                            .put("appointAnnualProfitRateTitle", "预期年化").put("range", "90天")
                            .put("profit", "4.50").put("miniAmount", 1000).put("miniAmountDescribe", "1000元")
                            .put("detailUrl", "https://www.payroll-portal.example/financing/11")))
                    .put("insuranceTitle", "精选保险")
                    .put("insurance", new JSONArray().put(item(21, "意外险", "https://www.payroll-portal.example/ins/21", "保障全年")))
                    .put("lifeTitle", "生活缴费")
                    .put("life", new JSONArray().put(item(31, "水费", "https://www.payroll-portal.example/life/31", "")).put(item(32, "电费", "https://www.payroll-portal.example/life/32", "")))
                    .put("hotelTitle", "酒店预订")
                    .put("hotel", new JSONArray().put(item(41, "商务酒店", "https://www.payroll-portal.example/hotel/41", "8折"))));
        }
        if (call.is("GET", "/api2/customer/udesk")) {
            StubState.User user = state.userOf(call);
            return StubServer.Reply.data(new JSONObject().put("phone", user.phone).put("sdkToken", "udesk-" + user.userId));
        }
        if (call.is("GET", "/api2/console/tabbar")) {
            return StubServer.Reply.data(new JSONObject().put("images", tabbar()));
        }
        if (call.method.equals("GET") && call.path.matches("/files/tabbar/\\w+\\.png")) {
            int i = java.util.Arrays.asList(ICONS).indexOf(call.path.substring(14, call.path.length() - 4));
            return i < 0 ? null : StubServer.Reply.file(png(COLOURS[i]));
        }
        if (call.is("GET", "/api2/discovery/informations")) {
            JSONArray list = new JSONArray();
            for (String id : new String[]{"a1", "a2"}) {
                list.put(new JSONObject().put("id", id).put("title", "a1".equals(id) ? "工资理财入门" : "个税新规解读")
                        .put("url", "https://www.payroll-portal.example/article/" + id).put("supplier", "薪资资讯")
                        .put("thumbnail", "").put("supplierIcon", "").put("releaseAt", "2024-05-01").put("readingQuantity", 120)
                        .put("cursor", 1)
                        .put("like", new JSONObject().put("enabled", true).put("liked", state.liked.contains(id)).put("quantity", likes(state, id)))
                        .put("share", new JSONObject().put("enabled", true).put("title", "分享").put("brief", "")
                                .put("url", "https://www.payroll-portal.example/article/" + id))
                        .put("comment", new JSONObject().put("enabled", false).put("quantity", 0)));
            }
            return StubServer.Reply.data(list);
        }
        if (call.is("GET", "/api2/discovery/information/ad")) {
            return StubServer.Reply.data(new JSONObject().put("has", false).put("ads", new JSONArray()));
        }
        if (call.method.equals("POST") && call.path.matches("/api2/discovery/information/[^/]+/like")) {
            String id = call.path.split("/")[4];
            if (!id.equals("a1") && !id.equals("a2")) {
                return StubServer.Reply.error(404, "资讯不存在");
            }
            synchronized (state) {
                if (state.liked.add(id)) {
                    state.likes.put(id, likes(state, id) + 1);
                }
            }
            return StubServer.Reply.data(new JSONObject().put("id", id).put("quantity", likes(state, id)).put("liked", true));
        }
        if (call.is("GET", "/api2/accounts/info")) {
            StubState.User user = state.userOf(call);
            return StubServer.Reply.data(new JSONObject().put("token", call.token()).put("gaOpenId", "")
                    .put("profile", new JSONObject().put("userId", user.userId).put("name", user.name).put("mobile", user.phone)
                            .put("gender", "1").put("companyId", "1").put("avatar", user.avatar).put("identification", "").put("needVerify", 0))
                    .put("wechat", LoginRoutes.wechat(state, user.phone)));
        }
        String orderNo = call.path.matches("/api2/insurance/(order|insuranceNo)/[^/]+(/result)?") ? call.path.split("/")[4]
                : call.path.matches("/api2/crowdfunding/v2/success/[^/]+") ? call.path.split("/")[5]
                : call.is("GET", "/api2/crowdfunding/order/result") ? call.query.get("orderNo")
                : call.is("GET", "/api2/invoice/record/result") ? call.query.get("recordNo") : null;
        if (orderNo != null || call.path.startsWith("/api2/crowdfunding/") || call.path.startsWith("/api2/invoice/record/result")) {
            if (state.userOf(call) == null) {
                return StubServer.Reply.notSignedIn();
            }
            if (orderNo == null || !state.paidOrders.contains(orderNo)) {
                return StubServer.Reply.error(3001, "订单尚未支付成功");
            }
            if (call.path.startsWith("/api2/insurance/insuranceNo/")) {
                return StubServer.Reply.data(new JSONObject().put("insuranceNo", "P" + orderNo).put("insuranceTip", "投保成功"));
            }
            if (call.path.startsWith("/api2/crowdfunding/v2/success/")) {
                return StubServer.Reply.data(new JSONArray().put("卡号：" + orderNo));
            }
            return StubServer.Reply.data(new JSONObject().put("orderNo", orderNo).put("status", "paid"));
        }
        return null;
    }

    /** The three tabs' icons (TabberImage), served at /files/tabbar/NAME.png. */
    private static JSONArray tabbar() throws Exception {
        JSONArray tabs = new JSONArray();
        for (int i = 0; i < ICONS.length; i += 2) {
            tabs.put(new JSONObject().put("normal", StubServer.baseUrl() + "/files/tabbar/" + ICONS[i] + ".png")
                    .put("focus", StubServer.baseUrl() + "/files/tabbar/" + ICONS[i + 1] + ".png").put("begin", 0).put("end", Long.MAX_VALUE));
        }
        return tabs;
    }

    /** A small square PNG of one colour. */
    static byte[] png(int rgb) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(30, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int likes(StubState state, String id) {
        Integer n = state.likes.get(id);
        return n == null ? 3 : n;
    }

    private static JSONObject amount(double amount) throws Exception {
        return new JSONObject().put("amount", amount);
    }

    private static JSONObject ad(long id, String action, String value, String text) throws Exception {
        return new JSONObject().put("id", id).put("image", "").put("action", action).put("value", value).put("text", text)
                .put("tag", "").put("begin", 0).put("end", Long.MAX_VALUE);
    }

    private static JSONObject shortcut(String name, String action, String value) throws Exception {
        return new JSONObject().put("name", name).put("image", "").put("action", action).put("value", value);
    }

    private static JSONObject item(long id, String name, String url, String tips) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("image", "").put("url", url).put("tips", tips);
    }
}
