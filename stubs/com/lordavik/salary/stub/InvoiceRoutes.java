package com.lordavik.salary.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, invoice area: invoice titles (ParserInvoices, Add, Update,
 * Del), companies and their orders (ParserInvoiceCompanies), request preview and request (ParserInvoicePrepare,
 * ParserInvoiceIssue), records (ParserInvoiceRecords, OrderDetail, OrderCancel, OrderResult) and the delivery of
 * invoice records (ParserOrderExpress), the pay order of a record's postage (ParserPayUnifier). Also a minimal
 * address list (ParserAddress, ParserAddressRegion) for picking the delivery address. Records are unpaid until a
 * test calls markPaid.
 */
public class InvoiceRoutes implements Routes {

    static final String TITLE = "/api2/invoice/title/";
    static final String DETAIL = "/api2/invoice/record/v3/";
    static final String CANCEL = "/api2/invoice/record/cancel/";
    static final String EXPRESS = "/api2/order/express/";
    static final String PAY = "/api2/pay/unifier";
    static final String POSTAGE = "10.00";

    /** in-memory data of the area, reset when a new StubState starts */
    private static StubState owner;
    private static Map<Long, JSONObject> titles;
    private static Map<String, JSONObject> records;
    private static long nextId;

    private static synchronized void reset(StubState state) throws Exception {
        if (owner == state) {
            return;
        }
        owner = state;
        titles = new LinkedHashMap<Long, JSONObject>();
        records = new LinkedHashMap<String, JSONObject>();
        nextId = 100;
        titles.put(1L, new JSONObject().put("id", 1).put("type", 1).put("title", "张三").put("enable", true));
        JSONArray book = state.profile.addresses;
        book.put(address(1, "张三", "北京市", "北京市", "朝阳区", "建国路1号", 1));
        book.put(address(2, "李四", "上海市", "上海市", "浦东新区", "世纪大道2号", 0));
        state.profile.nextId = 3;
        for (String no : new String[]{"INV0001", "INV0002"}) {
            records.put(no, new JSONObject().put("invoiceNo", no).put("amount", "80.00").put("title", "张三")
                    .put("content", "办公用品").put("address", book.getJSONObject(0)));
        }
    }

    private static JSONObject address(int id, String name, String province, String city, String district, String street, int isDefault) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("mobile", "13800000000").put("province", province)
                .put("city", city).put("district", district).put("address", street).put("isDefault", isDefault);
    }

    /** Marks a record's postage paid (as the payment service would); the record is then sent off. */
    public static synchronized void markPaid(String invoiceNo) throws Exception {
        reset(StubServer.state());
        records.get(invoiceNo).put("paid", true);
    }

    /** Invoice numbers of the records, oldest first. */
    public static synchronized List<String> recordNos() throws Exception {
        reset(StubServer.state());
        return new ArrayList<String>(records.keySet());
    }

    /** A title by id, or null. */
    public static synchronized JSONObject title(long id) throws Exception {
        reset(StubServer.state());
        return titles.get(id);
    }

    /** All titles, in creation order. */
    public static synchronized List<JSONObject> titles() throws Exception {
        reset(StubServer.state());
        return new ArrayList<JSONObject>(titles.values());
    }

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        boolean pay = call.is("GET", PAY);
        if (!call.path.startsWith("/api2/invoice/") && !call.path.startsWith(EXPRESS) && !pay) {
            return null;
        }
        synchronized (InvoiceRoutes.class) {
            reset(state);
            if (call.path.startsWith(EXPRESS) && !records.containsKey(call.path.substring(EXPRESS.length()))
                    || pay && !records.containsKey(call.query.get("orderNo"))) {
                return null; // another area's order
            }
            if (state.userOf(call) == null) {
                return StubServer.Reply.notSignedIn();
            }
            return answerSignedIn(call);
        }
    }

    private StubServer.Reply answerSignedIn(StubServer.Call call) throws Exception {
        if (call.is("GET", "/api2/invoice/titles")) {
            return StubServer.Reply.data(new JSONArray(titles.values()));
        }
        if (call.is("POST", "/api2/invoice/title") || (call.method.equals("PUT") && call.path.startsWith(TITLE))) {
            JSONObject b = call.body;
            if (b.optString("title").isEmpty() || (b.optInt("type") == 2 && b.optString("identification").isEmpty())) {
                return StubServer.Reply.error(400, "请填写发票抬头和纳税识别号");
            }
            long id = call.method.equals("POST") ? ++nextId : titleId(call.path);
            if (id != nextId && !titles.containsKey(id)) {
                return StubServer.Reply.error(404, "发票信息不存在");
            }
            titles.put(id, new JSONObject(b.toString()).put("id", id).put("enable", true));
            return StubServer.Reply.data(call.method.equals("POST") ? id : true);
        }
        if (call.method.equals("DELETE") && call.path.startsWith(TITLE)) {
            return StubServer.Reply.data(titles.remove(titleId(call.path)) != null);
        }
        if (call.is("GET", "/api2/invoice/list")) {
            JSONArray items = new JSONArray()
                    .put(new JSONObject().put("title", "办公椅").put("orderNo", "G1001").put("price", "50.00").put("date", 0))
                    .put(new JSONObject().put("title", "文件夹").put("orderNo", "G1002").put("price", "30.00").put("date", 0));
            JSONObject company = new JSONObject().put("id", 7).put("name", "示例商城").put("content", "办公用品")
                    .put("tips", "仅可为已完成订单开票").put("freeAmount", "200")
                    .put("orders", new JSONArray().put(new JSONObject().put("orderDate", "2019-05-01").put("items", items)));
            return StubServer.Reply.data(new JSONObject().put("companies", new JSONArray().put(company)).put("tips", ""));
        }
        if (call.is("GET", "/api2/invoice/record/prepare")) {
            return StubServer.Reply.data(new JSONObject().put("id", Long.parseLong(call.query.get("vendorId")))
                    .put("companyName", "示例商城").put("fee", POSTAGE).put("tips", "满200元包邮")
                    .put("amount", new BigDecimal(call.query.get("amount"))).put("hasInvoice", titles.size())
                    .put("invoiceType", 2).put("content", new JSONArray().put("办公用品").put("明细"))
                    .put("addressInfo", owner.profile.addresses.optJSONObject(0)));
        }
        if (call.is("POST", "/api2/invoice/record")) {
            JSONObject b = call.body;
            JSONObject title = titles.get(b.optLong("titleId"));
            JSONObject address = null;
            for (int i = 0; i < owner.profile.addresses.length(); i++) {
                JSONObject a = owner.profile.addresses.getJSONObject(i);
                address = a.optInt("id") == b.optInt("addressId") ? a : address;
            }
            if (title == null || address == null || b.optJSONArray("orderNos") == null || b.optJSONArray("orderNos").length() == 0) {
                return StubServer.Reply.error(400, "开票信息不完整");
            }
            String no = String.format("INV%04d", records.size() + 1);
            records.put(no, new JSONObject().put("invoiceNo", no).put("amount", new BigDecimal(b.optString("amount")).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())
                    .put("title", title.optString("title")).put("content", b.optString("content")).put("address", address));
            return StubServer.Reply.data(payBean(no).put("success", true).put("paid", false));
        }
        // the postage of a record awaiting it, paid again from its detail (LifeRoutes leaves other areas' orders)
        if (call.is("GET", PAY)) {
            JSONObject r = records.get(call.query.get("orderNo"));
            if (status(r) != 1) {
                return StubServer.Reply.error(3002, "订单状态已改变");
            }
            return StubServer.Reply.data(payBean(r.getString("invoiceNo")).put("payType", 1)
                    .put("styleType", Integer.parseInt(call.query.get("type"))));
        }
        if (call.is("GET", "/api2/invoice/records")) {
            JSONArray list = new JSONArray();
            int page = Integer.parseInt(call.query.get("page"));
            for (JSONObject r : records.values()) {
                list.put(new JSONObject().put("invoiceNo", r.getString("invoiceNo")).put("amount", r.getString("amount"))
                        .put("amountTitle", "开票金额").put("invoiceTitle", r.getString("title"))
                        .put("statusTip", statusTip(r)).put("status", status(r)));
            }
            return StubServer.Reply.data(page == 1 ? list : new JSONArray());
        }
        if (call.method.equals("GET") && call.path.startsWith(DETAIL)) {
            JSONObject r = records.get(call.path.substring(DETAIL.length()));
            return r == null ? StubServer.Reply.error(404, "订单不存在") : StubServer.Reply.data(detail(r));
        }
        if (call.method.equals("POST") && call.path.startsWith(CANCEL)) {
            JSONObject r = records.get(call.path.substring(CANCEL.length()));
            if (r == null || status(r) != 1) {
                return StubServer.Reply.data(false);
            }
            r.put("cancelled", true);
            return StubServer.Reply.data(true);
        }
        if (call.is("GET", "/api2/invoice/record/result")) {
            JSONObject r = records.get(call.query.get("recordNo"));
            return r == null ? StubServer.Reply.error(404, "订单不存在") : StubServer.Reply.data(new JSONObject().put("paid", r.optBoolean("paid")));
        }
        if (call.method.equals("GET") && call.path.startsWith(EXPRESS)) {
            JSONObject r = records.get(call.path.substring(EXPRESS.length()));
            return StubServer.Reply.data(r.optBoolean("paid") ? new JSONArray().put(express(r)) : new JSONArray());
        }
        return null;
    }

    /** The id of /api2/invoice/title/{ID}; the app writes it with %S, so letters would come upper-cased. */
    private static long titleId(String path) {
        String id = path.substring(TITLE.length());
        for (Long known : titles.keySet()) {
            if (String.valueOf(known).equalsIgnoreCase(id)) {
                return known;
            }
        }
        return -1;
    }

    /** 1 awaiting postage, 3 sent, 5 cancelled */
    private static int status(JSONObject r) {
        return r.optBoolean("cancelled") ? 5 : r.optBoolean("paid") ? 3 : 1;
    }

    private static String statusTip(JSONObject r) {
        return new String[]{"", "待支付邮费", "", "发票已寄出", "", "已取消"}[status(r)];
    }

    /** WeChat's pay order for a record's postage */
    private static JSONObject payBean(String no) throws Exception {
        // Unlike a real WeChat Pay order, where WeChat issues the prepay id and the sign is a
        // signature computed over the other fields, this order's prepayid, noncestr and sign are
        // built from the record number or fixed, and timestamp and partnerid are fixed.
        return new JSONObject().put("orderNo", no).put("appid", "").put("partnerid", "1900000109").put("prepayid", "wx" + no)
                .put("packageSign", "Sign=WXPay").put("noncestr", "n" + no).put("timestamp", "1557000000").put("sign", "stub")
                .put("orderAmount", POSTAGE).put("payAmount", POSTAGE).put("cancelTime", 1800000);
    }

    private static JSONObject express(JSONObject r) throws Exception {
        return new JSONObject().put("companyTitle", "快递公司：").put("company", "顺丰速运").put("expressNoTitle", "快递单号：")
                .put("expressNo", "SF" + r.getString("invoiceNo"))
                .put("expressInfo", new JSONArray().put(new JSONObject().put("date", "2019-05-03 10:00").put("info", "已签收")));
    }

    private static JSONObject detail(JSONObject r) throws Exception {
        JSONArray details = new JSONArray().put(new JSONObject().put("title", "发票抬头").put("value", r.getString("title")))
                .put(new JSONObject().put("title", "发票内容").put("value", r.getString("content")));
        JSONArray items = new JSONArray()
                .put(new JSONObject().put("title", "发票信息").put("value", r.getString("title")).put("itemDetails", details))
                .put(new JSONObject().put("title", "开票金额").put("value", r.getString("amount")))
                .put(new JSONObject().put("title", "邮费").put("value", POSTAGE));
        JSONObject d = new JSONObject().put("status", status(r)).put("statusTip", statusTip(r))
                .put("invoiceNoTitle", "申请编号：").put("invoiceNo", r.getString("invoiceNo"))
                .put("createTimeTitle", "下单时间：").put("createTime", "2019-05-02 09:00")
                .put("company", "示例商城").put("cancelTime", 1800000).put("projectId", 7).put("projectType", 3)
                .put("items", items).put("addressInfo", r.get("address"));
        if (r.optBoolean("paid")) {
            d.put("expressInfo", express(r).getJSONArray("expressInfo"));
        }
        return d;
    }
}
