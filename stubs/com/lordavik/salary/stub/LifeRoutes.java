package com.lordavik.salary.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, insurance, life-service and hotel area: products, orders, the
 * unified pay order (ParserPayUnifier), pay results, Q&A. Every order is unpaid until a test calls
 * markPaid; a cancel changes the order's status. A life order costs its item's price times the quantity
 * and goes to the user's own address (ProfileRoutes' list). Pay and result paths of orders it does not hold are
 * left to other areas (null).
 */
public class LifeRoutes implements Routes {

    /** An order: style 1 life, 2 insurance, 4 life card; status 1 unpaid, then insurance 2 cancelled, 3 in force, 4 surrendered; life 2 paid (card 5), 6 cancelled. */
    public static class Order {
        public String orderNo;
        public long projectId;
        public int style;
        public int status;
        public boolean paid;
        public String amount = "99.00";
        /** when the order was paid (markPaid), "" before */
        public String payTime = "";
        /** a life order's delivery address (AddressInfo fields), null for none */
        public JSONObject address;

        Order(String orderNo, long projectId, int style, int status) {
            this.orderNo = orderNo;
            this.projectId = projectId;
            this.style = style;
            this.status = status;
        }
    }

    /** The area's state, kept in StubState.life so each server start begins afresh. */
    public static class Data {
        /** orderNo -> order */
        public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
        /** questions asked through ParserQAAll, as "projectId:question" */
        public final List<String> questions = new ArrayList<String>();

        Data() {
            for (int i = 1; i <= 4; i++) {
                add(new Order("I100" + i, 11, 2, 1));
            }
            add(lifeOrder("L1001", 101, 1, SEED_ADDRESS));
            add(lifeOrder("L1002", 101, 1, SEED_ADDRESS));
            add(lifeOrder("C1001", 201, 1, null));
        }

        private void add(Order order) {
            orders.put(order.orderNo, order);
        }
    }

    /** The delivery address of the seeded life orders. */
    private static final String SEED_ADDRESS = "{\"id\":1,\"name\":\"张三\",\"mobile\":\"13800000000\",\"province\":\"湖南省\","
            + "\"city\":\"长沙市\",\"district\":\"岳麓区\",\"address\":\"一号路1号\"}";

    /** A product's one item (range), id productId * 100 + 1, and its unit price. */
    private static BigDecimal price(long itemId) {
        return new BigDecimal(itemId / 100 == 1 ? "99.00" : "50.00");
    }

    /** An unpaid life order of quantity items (style 1 goods, 4 card), costing the item's price times the quantity. */
    private static Order lifeOrder(String orderNo, long itemId, int quantity, String address) {
        Order o = new Order(orderNo, itemId / 100, itemId / 100 == 1 ? 1 : 4, 1);
        o.amount = price(itemId).multiply(new BigDecimal(quantity)).setScale(2).toPlainString();
        try {
            o.address = address == null ? null : new JSONObject(address);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** The user's delivery address of the given id, or their default one for a null id (ProfileRoutes' list); null when none. */
    private static JSONObject userAddress(StubState state, Object id) throws Exception {
        synchronized (state.profile) {
            for (int i = 0; i < state.profile.addresses.length(); i++) {
                JSONObject a = state.profile.addresses.getJSONObject(i);
                if (id == null ? a.optInt("isDefault") == 1 || a.optBoolean("isDefault") : id.toString().equals(a.optString("id"))) {
                    return new JSONObject(a.toString());
                }
            }
        }
        return null;
    }

    /** The test's own call that stands for a finished payment. */
    public static void markPaid(String orderNo) {
        synchronized (LifeRoutes.class) {
            Order o = StubServer.state().life.orders.get(orderNo);
            o.paid = true;
            o.payTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            o.status = o.style == 2 ? 3 : o.style == 4 ? 5 : 2;
        }
    }

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        String p = call.path;
        if (!p.startsWith("/api2/insurance/") && !p.startsWith("/api2/crowdfunding/") && !p.startsWith("/api2/hotel/")
                && !p.startsWith("/api2/pay/") && !p.startsWith("/api2/order/")) {
            return null;
        }
        if (state.userOf(call) == null) {
            return StubServer.Reply.notSignedIn();
        }
        synchronized (LifeRoutes.class) {
            return answer(call, p, state.life, state);
        }
    }

    private StubServer.Reply answer(StubServer.Call call, String p, Data d, StubState state) throws Exception {
        String[] seg = p.split("/");
        // insurance products
        if (call.is("GET", "/api2/insurance/products")) {
            JSONArray list = new JSONArray();
            if ("1".equals(call.query.get("page"))) {
                list.put(new JSONObject().put("id", 11).put("name", "意外险").put("tips", "保障一年").put("image", "")
                        .put("url", "https://www.payroll-portal.example/insurance/11").put("minAmount", "50"));
            }
            return StubServer.Reply.data(list);
        }
        // unified pay order for any order; the bean's styleType tells which detail screen pays it
        if (call.is("GET", "/api2/pay/unifier")) {
            Order order = d.orders.get(call.query.get("orderNo"));
            if (order == null) {
                return null; // another area's order
            }
            if (order.paid || order.status != 1) {
                return StubServer.Reply.error(3002, "订单状态已改变");
            }
            return payBean(order);
        }
        if (seg.length == 6 && call.is("GET", "/api2/insurance/order/" + seg[4] + "/result")) {
            Order order = d.orders.get(seg[4]);
            return order == null ? null : order.paid ? StubServer.Reply.data(true) : StubServer.Reply.error(3003, "订单未支付", 1, null);
        }
        if (seg.length == 5 && call.is("GET", "/api2/insurance/insuranceNo/" + seg[4])) {
            Order order = d.orders.get(seg[4]);
            return order == null ? null : StubServer.Reply.data(new JSONObject().put("insuranceTip", order.paid ? "投保成功" : "未支付")
                    .put("insuranceNo", order.paid ? "P" + order.orderNo : ""));
        }
        // my insurance orders
        if (call.is("GET", "/api2/insurance/my/orders") || call.is("GET", "/api2/insurance/history/orders")) {
            boolean history = p.contains("history");
            JSONArray list = new JSONArray();
            for (Order o : d.orders.values()) {
                if (o.style == 2 && "1".equals(call.query.get("page")) && history == (o.status == 2 || o.status == 4)) {
                    // history rows in the history list's codes: 5 surrendered, 6 failed (cancelled)
                    list.put(new JSONObject().put("orderNo", o.orderNo).put("name", "意外险").put("status", "" + (history ? (o.status == 4 ? 5 : 6) : o.status))
                            .put("statusTitle", status(o)).put("statusTip", status(o)).put("tips", "保障一年")
                            .put("projectId", o.projectId).put("projectType", 2).put("cancelTime", 600000));
                }
            }
            return StubServer.Reply.data(list);
        }
        if (seg.length == 8 && call.is("GET", "/api2/insurance/my/order/v3/" + seg[6] + "/detail")) {
            Order o = d.orders.get(seg[6]);
            if (o == null) {
                return StubServer.Reply.error(3001, "订单不存在");
            }
            JSONObject text = new JSONObject().put("title", "订单状态").put("value", status(o));
            return StubServer.Reply.data(new JSONObject().put("orderNo", o.orderNo).put("status", o.status).put("name", "意外险")
                    .put("statusText", text).put("orderStatusInfo", text).put("details", new JSONArray())
                    .put("orderInfo", new JSONArray().put("订单号 " + o.orderNo)).put("tips", "温馨提示")
                    .put("cancelTime", 600000).put("projectId", o.projectId).put("projectType", 2)
                    .put("searchInsuranceTitle", "查看保单").put("cancelInsuranceTitle", "退保").put("buttonExist", 1)
                    .put("surrenderContentTop", "退保说明").put("surrenderContentMid", "退保后保障终止"));
        }
        if (seg.length == 6 && call.is("DELETE", "/api2/insurance/order/" + seg[4] + "/cancel")) {
            return cancel(d.orders.get(seg[4]), 2);
        }
        if (seg.length == 5 && call.is("POST", "/api2/insurance/" + seg[3] + "/surrender")) {
            Order o = d.orders.get(seg[3]);
            if (o == null || o.status != 3) {
                return StubServer.Reply.error(3004, "该保单不能退保");
            }
            o.status = 4;
            return StubServer.Reply.data(new JSONObject().put("isSuccess", true).put("msgTitle", "退保").put("msgContent", "退保申请已受理"));
        }
        // life products and Q&A
        if (call.is("GET", "/api2/crowdfunding/projects")) {
            JSONArray list = new JSONArray();
            if ("1".equals(call.query.get("page"))) {
                list.put(product(1)).put(product(2));
            }
            return StubServer.Reply.data(list);
        }
        if (seg.length == 6 && call.is("GET", "/api2/crowdfunding/v2/project/" + seg[5])) {
            long id = Long.parseLong(seg[5]);
            return StubServer.Reply.data(product(id).put("status", 1).put("statusTip", "立即支持").put("priceRange", price(id * 100 + 1).stripTrailingZeros().toPlainString() + "元")
                    .put("riskTip", "风险提示").put("items", new JSONArray().put(new JSONObject().put("id", id * 100 + 1)
                            .put("name", id == 1 ? "大米一袋" : "超市卡").put("amount", price(id * 100 + 1).toPlainString()).put("typeTip", id == 1 ? "实物" : "卡券")
                            .put("status", 1).put("statusTip", "支持").put("supportedTip", "已支持3人").put("images", new JSONArray()))));
        }
        if (seg.length == 6 && (p.endsWith("/qa/all") || p.endsWith("/qa/self")) && call.method.equals("GET")) {
            JSONArray qa = new JSONArray();
            for (String q : d.questions) {
                if (q.startsWith(seg[3] + ":")) {
                    qa.put(new JSONObject().put("question", q.substring(q.indexOf(':') + 1)).put("answer", "").put("mobile", "138****0000").put("createdTime", "2024-01-01"));
                }
            }
            return StubServer.Reply.data(new JSONObject().put("total", qa.length()).put("qaDtoList", qa));
        }
        if (call.is("POST", "/api2/crowdfunding/qa/all")) {
            if (call.body.optString("question").trim().isEmpty()) {
                return StubServer.Reply.error(3005, "问题不能为空");
            }
            d.questions.add(call.body.optString("projectId") + ":" + call.body.optString("question"));
            return StubServer.Reply.data(true);
        }
        // life order and pay
        if (call.is("GET", "/api2/crowdfunding/v2/order/prepare")) {
            long id = Long.parseLong(call.query.get("projectId"));
            return StubServer.Reply.data(new JSONObject().put("orderTip", "请确认订单")
                    .put("addressInfo", userAddress(state, null))
                    .put("prepareItem", new JSONObject().put("name", id == 1 ? "大米一袋" : "超市卡").put("img", "").put("amountTitle", "金额")
                            .put("supportAmount", price(Long.parseLong(call.query.get("itemId"))).toPlainString()).put("totalTitle", "合计").put("shippingFee", "0")
                            .put("shippingTitle", "运费").put("shippingTip", "包邮").put("quantity", 1)
                            .put("quantityLimit", 5).put("remarkType", 1).put("type", id == 1 ? 1 : 2)));
        }
        if (call.is("POST", "/api2/crowdfunding/order")) {
            long id = call.body.optLong("productId");
            if (call.body.optInt("quantity") < 1) {
                return StubServer.Reply.error(3006, "至少购买一件");
            }
            Order o = lifeOrder((id == 1 ? "L" : "C") + (2000 + d.orders.size()), call.body.optLong("itemId"), call.body.optInt("quantity"), null);
            o.address = call.body.has("addressId") ? userAddress(state, call.body.get("addressId")) : null;
            d.add(o);
            return payBean(o);
        }
        // my life orders
        if (call.is("GET", "/api2/crowdfunding/v2/orders")) {
            JSONArray list = new JSONArray();
            for (Order o : d.orders.values()) {
                if ((o.style == 1 || o.style == 4) && "1".equals(call.query.get("page"))) {
                    list.put(new JSONObject().put("orderNo", o.orderNo).put("itemName", o.style == 1 ? "大米一袋" : "超市卡")
                            .put("projectName", "生活好物").put("statusTip", status(o)).put("projectStatusTip", "进行中")
                            .put("supportAmount", o.amount).put("image", "").put("status", "" + o.status).put("projectStatus", "1")
                            .put("projectId", o.projectId).put("projectType", o.style).put("type", o.style == 1 ? 1 : 2).put("cancelTime", 600000));
                }
            }
            return StubServer.Reply.data(list);
        }
        if (seg.length == 6 && call.is("GET", "/api2/crowdfunding/v3/order/" + seg[5])) {
            Order o = d.orders.get(seg[5]);
            if (o == null) {
                return StubServer.Reply.error(3001, "订单不存在");
            }
            JSONObject detail = new JSONObject().put("orderNo", o.orderNo).put("projectId", o.projectId).put("projectType", o.style)
                    .put("itemName", o.style == 1 ? "大米一袋" : "超市卡").put("projectName", "生活好物").put("image", "")
                    .put("type", o.style == 1 ? 1 : 2).put("status", o.status).put("statusTip", status(o)).put("projectStatus", 1)
                    .put("cancelTime", 600000).put("supportedTitle", "支持金额").put("supportAmount", o.amount).put("totalAmount", o.amount)
                    .put("orderTitle", "订单号").put("createTimeTitle", "下单时间").put("createTime", "2024-01-01")
                    .put("payTimeTitle", "支付时间").put("payTime", o.payTime).put("payableAmountTitle", "应付金额").put("payableAmount", o.amount)
                    .put("deliverTipTitle", "运费").put("deliverTip", "包邮").put("totalTitle", o.paid ? "实付金额" : "合计")
                    .put("adressInfo", o.address)
                    .put("cardDetailList", new JSONArray());
            if (o.paid && o.style == 1) {
                detail.put("expressInfo", new JSONArray().put(express()));
            }
            if (o.paid && o.style == 4) {
                detail.put("info", "共" + new BigDecimal(o.amount).divide(price(o.projectId * 100 + 1)).intValue() + "张超市卡").put("cardDetailList", new JSONArray().put(new JSONObject().put("cardNo", "K" + o.orderNo).put("img", "").put("nameTitle", "超市卡").put("exchangeDue", "有效期一年")
                        .put("statusTip", "未领取").put("buttonTip", "赠送").put("status", 1).put("exchangeInfo", "到店兑换")));
            }
            return StubServer.Reply.data(detail);
        }
        if (seg.length == 6 && call.is("POST", "/api2/crowdfunding/order/cancel/" + seg[5])) {
            return cancel(d.orders.get(seg[5]), 6);
        }
        if (seg.length == 7 && call.is("GET", "/api2/crowdfunding/v2/order/cards/" + seg[6])) {
            return StubServer.Reply.data(new JSONObject().put("title", "送你一张超市卡").put("description", "点击领取")
                    .put("link", "https://www.payroll-portal.example/card/" + seg[6]).put("imgUrl", ""));
        }
        if (seg.length == 5 && call.is("GET", "/api2/order/express/" + seg[4])) {
            Order o = d.orders.get(seg[4]);
            if (o == null) {
                return null;
            }
            JSONArray list = new JSONArray();
            if (o.paid) {
                list.put(new JSONObject().put("companyTitle", "快递公司").put("company", "顺丰").put("expressNoTitle", "运单号")
                        .put("expressNo", "SF" + o.orderNo).put("expressInfo", new JSONArray().put(express())));
            }
            return StubServer.Reply.data(list);
        }
        if (call.is("GET", "/api2/crowdfunding/order/result")) {
            Order o = d.orders.get(call.query.get("orderNo"));
            return o == null ? null : o.paid ? StubServer.Reply.data(true) : StubServer.Reply.error(3003, "订单未支付", 1, null);
        }
        if (seg.length == 6 && call.is("GET", "/api2/crowdfunding/v2/success/" + seg[5])) {
            Order o = d.orders.get(seg[5]);
            return o == null ? null : o.paid ? StubServer.Reply.data(new JSONArray().put("卡号 K" + o.orderNo))
                    : StubServer.Reply.error(3003, "订单未支付", 1, null);
        }
        // hotels
        if (call.is("GET", "/api2/hotel/projects")) {
            JSONArray list = new JSONArray();
            if ("1".equals(call.query.get("page"))) {
                list.put(new JSONObject().put("name", "湘江酒店").put("detail", "https://www.payroll-portal.example/hotel/1")
                        .put("image", "").put("minAmount", "199"));
            }
            return StubServer.Reply.data(list);
        }
        if (call.is("GET", "/api2/hotel/orders")) {
            JSONArray list = new JSONArray();
            if ("1".equals(call.query.get("page"))) {
                list.put(new JSONObject().put("hotelName", "湘江酒店").put("itemName", "大床房").put("dateTips", "01-01至01-02")
                        .put("dayTips", "1晚").put("quantityTips", "1间").put("statusTip", "待支付").put("totalAmount", "199")
                        .put("status", 1).put("detail", "https://www.payroll-portal.example/hotel/order/H1001"));
            }
            return StubServer.Reply.data(list);
        }
        return null;
    }

    /**
     * Unlike a real WeChat Pay order, where WeChat issues the prepay id and the sign is a
     * signature computed over the other fields, this order's prepayid is built from the order
     * number, and appid, partnerid, noncestr, timestamp and sign are fixed.
     */
    private static StubServer.Reply payBean(Order order) throws Exception {
        return StubServer.Reply.data(new JSONObject().put("appid", "wx0000").put("partnerid", "1900000")
                .put("prepayid", "wx" + order.orderNo).put("packageSign", "Sign=WXPay").put("noncestr", "n")
                .put("timestamp", "1").put("sign", "s").put("orderNo", order.orderNo)
                .put("orderAmount", order.amount).put("payAmount", order.amount).put("cancelTime", 600000)
                .put("payType", 1).put("styleType", order.style));
    }

    /** Cancels an unpaid order, giving it the cancelled status of its kind. */
    private static StubServer.Reply cancel(Order o, int cancelled) throws Exception {
        if (o == null || o.paid || o.status != 1) {
            return StubServer.Reply.error(3002, "订单状态已改变");
        }
        o.status = cancelled;
        return StubServer.Reply.data(true);
    }

    private static String status(Order o) {
        return o.status == 1 ? "待支付" : o.paid ? (o.status == 4 ? "已退保" : o.status == 3 ? "保障中" : "已支付") : "已取消";
    }

    private static JSONObject product(long id) throws Exception {
        return new JSONObject().put("id", id).put("name", id == 1 ? "生活好物" : "超市卡").put("status", 1).put("type", 1)
                .put("statusTip", "进行中").put("introduction", "产地直供").put("indexImg", "").put("percent", 50)
                .put("supportNumber", "3").put("completeAmount", "297").put("residualDays", "10")
                .put("supportNumberTitle", "支持人数").put("completeAmountTitle", "已筹金额").put("residualDaysTitle", "剩余天数").put("qaCount", 0)
                .put("minAmount", "99");
    }

    private static JSONObject express() throws Exception {
        return new JSONObject().put("date", "2024-01-02 10:00").put("info", "已发货");
    }
}
