package com.lordavik.salary.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;


/**
 * Stand-in for the app's server, assets area: total assets, the salary fund (coffer / GZB) with its
 * buys, redeems and automatic investment plans, financing products and funds.
 */
public class AssetRoutes implements Routes {

    /** What the assets area keeps for the seeded user; purchases and redemptions stay pending until settled. */
    public static class Data {
        public BigDecimal cofferAmount = new BigDecimal("1000.00");
        /** coffer buys and redeems and financing redemptions, by number: {"buy" / "redeem" / "lcb redeem", amount as sent, "pending" or "done", time in ms} */
        public final java.util.Map<String, String[]> orders = new java.util.LinkedHashMap<String, String[]>();
        /** automatic investment plans (RegularPlanBean), id -> plan */
        public final java.util.Map<Long, JSONObject> plans = new java.util.TreeMap<Long, JSONObject>();
        long nextPlanId = 1;
        /** fund (bank-plus) holding; orders by number: {type 1 buy / 2 redeem, amount in cents, "done" or "pending"} */
        public BigDecimal fundAmount = new BigDecimal("200.00");
        public final java.util.Map<String, String[]> fundOrders = new java.util.LinkedHashMap<String, String[]>();
        /** the financing product held (id 11) and its shares; redemptions asked for go to orders as "lcb redeem 500" */
        public BigDecimal financingVol = new BigDecimal("2000");
    }

    /** Marks every order done (the bank confirmed it) and moves its amount; until then they stay pending. */
    public static void settleOrders() {
        Data d = StubServer.state().asset;
        synchronized (d) {
            for (String[] o : d.fundOrders.values()) {
                if (o[2].equals("pending")) {
                    BigDecimal money = new BigDecimal(o[1]).movePointLeft(2);
                    d.fundAmount = o[0].equals("1") ? d.fundAmount.add(money) : d.fundAmount.subtract(money);
                }
                o[2] = "done";
            }
            for (String[] o : d.orders.values()) {
                if (o[2].equals("pending")) {
                    BigDecimal money = new BigDecimal(o[1]);
                    if (o[0].equals("buy")) {
                        d.cofferAmount = d.cofferAmount.add(money);
                    } else if (o[0].equals("redeem")) {
                        d.cofferAmount = d.cofferAmount.subtract(money);
                    } else {
                        d.financingVol = d.financingVol.subtract(money);
                    }
                }
                o[2] = "done";
            }
        }
    }

    /** A new pending order of the coffer or financing; returns it. */
    private static String[] order(Data d, String kind, String amount) {
        synchronized (d) {
            String[] o = {kind, amount, "pending", String.valueOf(System.currentTimeMillis())};
            d.orders.put("C" + (d.orders.size() + 1), o);
            return o;
        }
    }

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        Data d = state.asset;
        if (!call.path.startsWith("/api2/coffer") && !call.path.startsWith("/api2/accounts/") && !call.path.equals(CERTIFICATE)
                && !call.path.startsWith("/api2/financing") && !call.path.startsWith("/api/v3/bankplus/")) {
            return null;
        }
        if (state.userOf(call) == null) {
            return StubServer.Reply.notSignedIn();
        }
        if (call.path.startsWith(F)) {
            synchronized (d) {
                return fund(call, d, state.ebank);
            }
        }
        if (call.path.startsWith("/api2/accounts/assets/")) {
            // asset certificate: a code to the user's phone for their ID number, then the code and the login password
            StubState.User user = state.userOf(call);
            String code = call.query.containsKey("verification") ? call.query.get("verification") : call.body.optString("verification");
            boolean codeOk = code.equals(state.smsCodes.get(user.phone));
            if (call.is("GET", "/api2/accounts/assets/verification")) {
                if (!String.valueOf(call.query.get("identification")).equals(state.identifications.get(user.phone))) {
                    return StubServer.Reply.error(4001, "身份证号错误");
                }
                state.smsCodes.put(user.phone, LoginRoutes.SMS_CODE);
                return StubServer.Reply.data(new JSONObject().put("coolDown", 60).put("expired", System.currentTimeMillis() + 300000));
            }
            if (call.is("GET", "/api2/accounts/assets/verify/verification")) {
                return StubServer.Reply.data(codeOk);
            }
            if (call.is("POST", "/api2/accounts/assets/verify/passcode")) {
                boolean passed = codeOk && user.password.equals(call.body.optString("passcode"));
                return StubServer.Reply.data(new JSONObject().put("passed", passed)
                        .put("url", passed ? StubServer.baseUrl() + CERTIFICATE : ""));
            }
        }
        if (call.is("GET", CERTIFICATE)) {
            synchronized (d) {
                return StubServer.Reply.file(certificate(state.userOf(call), d));
            }
        }
        if (call.is("GET", "/api2/accounts/v3/assets")) {
            // AccountsAssetsBean: total = coffer + financing (shares at 1.00)
            BigDecimal financing = d.financingVol;
            return StubServer.Reply.data(new JSONObject().put("isOpenGzb", true).put("unusableUrl", "")
                    .put("total", value("总资产(元)", d.cofferAmount.add(financing)))
                    .put("profit", value("累计收益(元)", new BigDecimal("62.50")))
                    .put("coffer", new JSONObject().put("total", value("工资宝", d.cofferAmount))
                            .put("profit", value("工资宝收益", new BigDecimal("12.50"))))
                    .put("financing", new JSONObject().put("total", value("理财", financing))
                            .put("profit", value("理财收益", new BigDecimal("50.00"))))
                    .put("pointsAccount", new JSONObject().put("points", 1200)
                            .put("jumpUrl", StubServer.baseUrl() + "/web/points")));
        }
        if (call.is("GET", "/api/v3/bankplus/bank-accounts/ebank-assets")) {
            // AccountAssetEBankSection: the e-bank account's balance, bank-plus financing 500 (its page: jumpUrl), fund 200
            return StubServer.Reply.data(new JSONObject().put("totalAmount", state.ebank.balance.add(new BigDecimal(700))).put("totalProfit", 8)
                    .put("balance", new JSONObject().put("total", new JSONObject().put("amount", state.ebank.balance)))
                    .put("financing", new JSONObject().put("total", new JSONObject().put("amount", 500))
                            .put("profit", new JSONObject().put("amount", 5))
                            .put("jumpUrl", StubServer.baseUrl() + "/web/bank-financing"))
                    .put("fund", new JSONObject().put("total", new JSONObject().put("amount", d.fundAmount))
                            .put("profit", new JSONObject().put("amount", 3))));
        }
        if (call.is("GET", "/api2/financing/v3/products")) {
            // HomeFinancing: one page of two products, each with its detail page
            JSONArray products = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                products.put(new JSONObject().put("id", i).put("name", "稳盈" + i + "号").put("status", 1)
                        .put("statusDescribe", "热卖").put("appointAnnualProfitRateTitle", "预期年化")
                        .put("profit", "4.2" + i + "%").put("range", "90天").put("miniAmount", 1000)
                        .put("detailUrl", StubServer.baseUrl() + "/web/financing/" + i).put("cursor", i));
            }
            return StubServer.Reply.data(products);
        }
        if (call.is("GET", "/api2/financing/my/products")) {
            // FinancingMyProductBean: one product held, none redeemed
            JSONArray list = new JSONArray();
            if ("holding".equals(call.query.get("type")) && "1".equals(call.query.get("page"))) {
                list.put(new JSONObject().put("id", 11).put("name", "稳盈1号").put("type", 2).put("state", 1)
                        .put("stateDescribe", "持有中").put("money", d.financingVol).put("moneyDescribe", "持有金额(元)")
                        .put("profitStr", "50.00").put("profitDescribe", "预期收益(元)").put("quantity", d.financingVol.intValue())
                        .put("quantityDescribe", "持有份额").put("stateContentTitle", "到期日").put("url", "")
                        .put("stateContent", new JSONArray().put(new JSONObject().put("color", "#999999").put("text", "2024-02-18"))));
            }
            return StubServer.Reply.data(list);
        }
        if (call.is("GET", "/api2/financing/my/11/detail")) {
            return StubServer.Reply.data(new JSONObject().put("id", 11).put("name", "稳盈1号").put("introductionUrl", "")
                    .put("mainInfo", new JSONObject().put("color", "#F67E1F").put("string", "50.00"))
                    .put("mainInfoTitle", new JSONObject().put("color", "#999999").put("string", "预期收益(元)"))
                    .put("redeemButton", new JSONObject().put("text", "赎回").put("textColor", "#FFFFFF")
                            .put("bgColor", "#F67E1F").put("url", "").put("canClick", true))
                    .put("info", new JSONArray().put(new JSONObject().put("title", "持有份额").put("value", d.financingVol.toPlainString())))
                    .put("record", new JSONArray().put(new JSONObject().put("date", 1700000000000L).put("value", "买入")
                            .put("comment", "").put("present", true))));
        }
        if (call.is("GET", "/api2/financing/pgf/redeem")) {
            JSONArray info = new JSONArray().put(row("持有份额", d.financingVol.toPlainString())).put(row("赎回费率", "0.5%"));
            return StubServer.Reply.data(new JSONObject().put("info", info).put("maxVol", d.financingVol).put("minVol", 100)
                    .put("placeHolder", "最低赎回100份").put("rule", new JSONObject().put("title", "赎回规则").put("url", "")));
        }
        if (call.is("GET", "/api2/financing/pgf/redeem/calc")) {
            BigDecimal fee = new BigDecimal(call.query.get("vol")).multiply(new BigDecimal("0.005")).setScale(2, BigDecimal.ROUND_HALF_UP);
            return StubServer.Reply.data(new JSONObject().put("id", 11).put("info", new JSONArray().put(row("赎回费", fee.toPlainString()))));
        }
        if (call.is("POST", "/api2/financing/pgf/redeem")) {
            String pwd = state.profile.traderPwd;
            if (pwd == null || !pwd.equals(call.body.optString("password"))) {
                return StubServer.Reply.error(1010, "交易密码错误");
            }
            if (new BigDecimal(call.body.optString("vol", "0")).compareTo(d.financingVol) > 0) {
                return StubServer.Reply.error(3001, "持有份额已变化");
            }
            String[] o = order(d, "lcb redeem", call.body.optString("vol"));
            return StubServer.Reply.data(new JSONObject().put("title", "赎回申请已提交").put("detail", new JSONArray()
                    .put(new JSONObject().put("title", "赎回" + o[1] + "份").put("body", state(o)))
                    .put(new JSONObject().put("title", "预计到账").put("body", "T+1个工作日"))));
        }
        if (call.is("GET", "/api2/coffer/basic")) {
            JSONArray rates = new JSONArray(), profits = new JSONArray();
            BigDecimal rateSum = BigDecimal.ZERO, profitSum = BigDecimal.ZERO;
            for (int i = 0; i < 7; i++) {
                long day = 1700000000000L + i * 86400000L;
                BigDecimal rate = new BigDecimal("2.50").add(new BigDecimal(i).movePointLeft(2));
                rates.put(new JSONObject().put("date", day).put("value", rate));
                profits.put(new JSONObject().put("date", day).put("value", PROFIT));
                rateSum = rateSum.add(rate);
                profitSum = profitSum.add(PROFIT);
            }
            // the averages over the days served, as the header of the chart's page shows them
            String avgRate = rateSum.divide(new BigDecimal(7), 3, BigDecimal.ROUND_HALF_UP).toPlainString();
            String avgProfit = profitSum.divide(new BigDecimal(7), 4, BigDecimal.ROUND_HALF_UP).toPlainString();
            return StubServer.Reply.data(new JSONObject().put("lastWeekProfit", PROFIT.multiply(new BigDecimal(7)))
                    .put("lastMonthProfit", PROFIT.multiply(new BigDecimal(30)))
                    .put("totalAmount", d.cofferAmount).put("totalProfit", 12.5).put("lastDayProfit", 0.34)
                    .put("sevenDaysAnnualProfitRate", "2.560").put("lastDayThousandsProfit", "0.6800")
                    .put("latelySevenDaysAnnualProfitRates", rates).put("latelySevenDaysThousandsProfits", profits)
                    .put("monthAvgSevenDaysProfitRate", avgRate).put("monthAvgThousandsProfit", avgProfit)
                    .put("sevenDaysAnnualProfitRateTips", "七日年化收益率：近七日每万份收益折算成的年化收益率，近" + rates.length() + "日平均" + avgRate + "%")
                    .put("thousandsProfitTips", "万份收益：每一万份工资宝每日的收益，近" + profits.length() + "日平均" + avgProfit + "元")
                    .put("cofferGuide", ""));
        }
        if (call.is("GET", "/api2/coffer/buy/prepare")) {
            return StubServer.Reply.data(new JSONObject().put("cyberBankReady", true).put("guide", "")
                    .put("prepare", new JSONObject().put("bankCards", cards())
                            .put("buyingTips", "预计明日起计算收益").put("placeholder", "最低买入1.00元")
                            .put("minAmount", 1)));
        }
        if (call.is("POST", "/api2/coffer/buy")) {
            if (call.body.optString("bankcardId").isEmpty()) {
                return StubServer.Reply.error(2001, "请选择银行卡");
            }
            return StubServer.Reply.data(result(order(d, "buy", call.body.optString("money"))));
        }
        if (call.is("GET", "/api2/coffer/redeem/prepare")) {
            return StubServer.Reply.data(new JSONObject().put("guide", "").put("placeholder", "最低赎回1.00元")
                    .put("minAmount", 1).put("usableAmount", d.cofferAmount).put("inRealTimeAmount", 500)
                    .put("bankCards", cards()).put("ways", new JSONArray()
                            .put(way(1, "实时赎回", "单日限额5万元")).put(way(2, "普通赎回", "T+1日到账"))));
        }
        if (call.is("POST", "/api2/coffer/redeem")) {
            if (new BigDecimal(call.body.optString("money", "0")).compareTo(d.cofferAmount) > 0) {
                return StubServer.Reply.error(1024, "超过可赎回金额", 1, null);
            }
            return StubServer.Reply.data(result(order(d, "redeem", call.body.optString("money"))));
        }
        if (call.method.equals("GET") && call.path.matches("/api2/coffer/\\w+/detail")) {
            synchronized (d) {
                return StubServer.Reply.data(detail(call, d, call.path.split("/")[3]));
            }
        }
        if (call.is("GET", "/api2/coffer/aip/buy/prepare")) {
            return StubServer.Reply.data(new JSONObject().put("cyberBankReady", true).put("guide", "")
                    .put("prepare", new JSONObject().put("bankCards", cards())
                            .put("placeholder", "每期最低100.00元").put("minAmount", 100)));
        }
        if (call.is("GET", "/api2/coffer/aip")) {
            synchronized (d) {
                return StubServer.Reply.data(new JSONArray(d.plans.values()));
            }
        }
        if (call.is("POST", "/api2/coffer/aip/buy")) {
            synchronized (d) {
                long id = d.nextPlanId++;
                d.plans.put(id, plan(id, call.body));
            }
            return StubServer.Reply.data(new JSONObject().put("tips", "定投计划已开通"));
        }
        if (call.path.startsWith("/api2/coffer/aip/buy/")) {
            long id = Long.parseLong(call.path.substring("/api2/coffer/aip/buy/".length()));
            synchronized (d) {
                if (!d.plans.containsKey(id)) {
                    return StubServer.Reply.error(3001, "定投计划不存在");
                }
                if (call.method.equals("PUT")) {
                    d.plans.put(id, plan(id, call.body));
                    return StubServer.Reply.data(new JSONObject().put("tips", "定投计划已修改"));
                }
                if (call.method.equals("DELETE")) {
                    d.plans.remove(id);
                    return StubServer.Reply.data(true);
                }
            }
        }
        return null;
    }

    private static final String F = "/api/v3/bankplus/fund/";

    /** Funds: summary, trade control, buy and redeem (orders stay pending), results, income and trade lists. */
    private StubServer.Reply fund(StubServer.Call call, Data d, EBankRoutes.Account a) throws Exception {
        if (call.is("GET", F + "basic")) {
            JSONArray rates = new JSONArray(), profits = new JSONArray();
            for (int i = 0; i < 7; i++) {
                rates.put(new JSONObject().put("date", 1700000000000L + i * 86400000L).put("value", 2.4 + i * 0.01));
                profits.put(new JSONObject().put("date", 1700000000000L + i * 86400000L).put("value", 0.65));
            }
            JSONObject rules = new JSONObject().put("title", "交易规则").put("content", new JSONArray()
                    .put(new JSONObject().put("title", "买入").put("value", "T+1日确认份额")));
            return StubServer.Reply.data(new JSONObject().put("totalAmount", d.fundAmount).put("lastDayProfit", 0.05)
                    .put("totalProfit", 3).put("sevenDaysAnnualProfitRate", 2.46).put("lastDayThousandsProfit", 0.65)
                    .put("latelySevenDaysAnnualProfitRates", rates).put("latelySevenDaysThousandsProfits", profits)
                    .put("tradingRules", rules));
        }
        if (call.is("GET", F + "transaction-control")) {
            // FundControlBean: status of the e-bank account (0 none, 1 ID card needed, 4 checking, 2 ready)
            return StubServer.Reply.data(new JSONObject().put("status", a.open ? a.status : 0).put("buy", true)
                    .put("redeem", d.fundAmount.signum() > 0).put("notice", "暂不可交易"));
        }
        if (call.is("GET", F + "buy/prepare")) {
            return StubServer.Reply.data(new JSONObject().put("status", 1).put("amount", a.balance)
                    .put("minAmount", 10).put("maxAmount", 50000).put("valueDay", "T+1日").put("icon", "")
                    .put("profitUrl", StubServer.baseUrl() + "/web/fund/profit")
                    .put("buyTipsAttr", new JSONArray().put(new JSONObject().put("text", "T+1日确认份额").put("color", "#999999")))
                    .put("agreements", new JSONArray().put(new JSONObject().put("title", "《基金合同》").put("value", ""))));
        }
        if (call.is("GET", F + "redeem/prepare")) {
            JSONArray ways = new JSONArray();
            for (int i = 0; i < 2; i++) {
                ways.put(way(i + 1, i == 0 ? "实时赎回" : "普通赎回", i == 0 ? "单日限额100元" : "T+1日到账")
                        .put("redeem", true).put("tips", ""));
            }
            return StubServer.Reply.data(new JSONObject().put("minAmount", 1).put("maxAmount", d.fundAmount)
                    .put("usableAmount", d.fundAmount).put("inRealTimeAmount", 100).put("ways", ways)
                    .put("redeemTipsAttr", new JSONArray().put(new JSONObject().put("text", "T+1日到账").put("color", "#999999"))));
        }
        if (call.is("POST", F + "buy") || call.is("POST", F + "redeem")) {
            boolean buy = call.path.endsWith("buy");
            BigDecimal money = new BigDecimal(call.body.optString("money", "0"));
            if (!buy && money.compareTo(d.fundAmount) > 0) {
                return StubServer.Reply.error(1024, "超过可赎回份额", 1, null);
            }
            String no = "FD" + (d.fundOrders.size() + 1);
            d.fundOrders.put(no, new String[]{buy ? "1" : "2", money.movePointRight(2).toBigInteger().toString(), "pending"});
            return StubServer.Reply.data(fundResult(no, d.fundOrders.get(no)));
        }
        if (call.path.startsWith(F + "buy/result/") || call.path.startsWith(F + "redeem/result/")) {
            String no = call.path.substring(call.path.lastIndexOf('/') + 1);
            return d.fundOrders.containsKey(no) ? StubServer.Reply.data(fundResult(no, d.fundOrders.get(no)))
                    : StubServer.Reply.error(3001, "订单不存在");
        }
        if (call.path.startsWith(F + "transaction-detail/")) {
            // FundDetailBean: the buys (1), redeems (2) or income (3) of the page asked for
            String type = call.path.substring((F + "transaction-detail/").length());
            JSONArray items = new JSONArray();
            if (type.equals("3")) {
                items.put(new JSONObject().put("amount", 5).put("date", "2023-11-20").put("tips", "收益").put("orderNo", ""));
            }
            for (java.util.Map.Entry<String, String[]> e : d.fundOrders.entrySet()) {
                if (e.getValue()[0].equals(type)) {
                    items.put(new JSONObject().put("amount", Long.parseLong(e.getValue()[1])).put("date", "2023-11-20")
                            .put("orderNo", e.getKey()).put("tips", e.getValue()[2].equals("done") ? "交易成功" : "处理中"));
                }
            }
            return StubServer.Reply.data(new JSONObject().put("type", Integer.parseInt(type)).put("totalProfits", 3)
                    .put("detailItems", items));
        }
        if (call.path.startsWith(F + "detail/")) {
            // FundDailyBean rows: 7-day rate (1) or income per 10 000 (2)
            JSONArray days = new JSONArray();
            for (int i = 0; i < 3; i++) {
                days.put(new JSONObject().put("date", 1700000000000L - i * 86400000L).put("value", 2.4 + i * 0.01));
            }
            return StubServer.Reply.data(days);
        }
        if (call.is("GET", F + "asset/detail")) {
            // FundDetailInfo rows, values in cents
            return StubServer.Reply.data(new JSONArray()
                    .put(new JSONObject().put("title", "持有份额").put("type", 1).put("value", d.fundAmount.movePointRight(2).longValue()))
                    .put(new JSONObject().put("title", "待确认").put("type", 2).put("value", 0)));
        }
        return null;
    }

    /** FundResultBean of an order: submitted, confirmed (current while pending), earning */
    private static JSONObject fundResult(String no, String[] o) throws Exception {
        boolean done = o[2].equals("done");
        JSONArray steps = new JSONArray()
                .put(new JSONObject().put("content", o[0].equals("1") ? "买入申请已提交" : "赎回申请已提交").put("date", "2023-11-20").put("status", 3))
                .put(new JSONObject().put("content", o[0].equals("1") ? "确认份额" : "资金到账").put("date", "2023-11-21").put("status", done ? 3 : 2));
        return new JSONObject().put("name", "鑫盈货币基金").put("orderNo", no).put("payment", "电子账户")
                .put("tips", done ? "交易成功" : "处理中").put("amount", Long.parseLong(o[1])).put("items", steps);
    }

    /** RegularPlanBean from the body of an add or update (date: day of month 1-28, amount); the next debit is that day's next coming */
    private static JSONObject plan(long id, JSONObject body) throws Exception {
        int day = body.optInt("date");
        java.time.LocalDate today = java.time.LocalDate.now(), next = today.withDayOfMonth(day);
        next = next.isBefore(today) ? next.plusMonths(1) : next;
        return new JSONObject().put("id", id).put("title", "工资宝定投").put("amountTitle", "每期金额")
                .put("amount", new BigDecimal(body.optString("amount"))).put("dateTitle", "扣款日")
                .put("date", "每月" + day + "日").put("day", day).put("nextDateTitle", "下次扣款")
                .put("nextDate", next.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** LcbRedeemFeeBean.RedeemContentInfo */
    private static JSONObject row(String title, String value) throws Exception {
        return new JSONObject().put("title", title).put("value", value).put("titleColor", "#999999").put("valueColor", "#333333");
    }

    /** AccountsAssetsBean.AssetsValueData */
    private static JSONObject value(String title, BigDecimal amount) throws Exception {
        return new JSONObject().put("title", title).put("amount", amount);
    }

    private static JSONObject way(int index, String title, String body) throws Exception {
        return new JSONObject().put("index", index).put("title", title).put("bodyAttr", new JSONArray()
                .put(new JSONObject().put("text", body).put("color", "#999999")));
    }

    private static JSONArray cards() throws Exception {
        return new JSONArray().put(new JSONObject().put("id", "c1").put("bankName", "招商银行")
                .put("number", "6225 8888 8888 1234").put("colorfulIcon", ""));
    }

    private static String state(String[] o) {
        return o[2].equals("done") ? "交易成功" : "处理中";
    }

    /** GzbResultBean of a coffer order: what was asked and its state */
    private static JSONObject result(String[] o) throws Exception {
        String what = (o[0].equals("buy") ? "买入" : "赎回") + new BigDecimal(o[1]).setScale(2) + "元";
        return new JSONObject().put("summaryTitle", what).put("summaryDesc", state(o))
                .put("detail", new JSONObject().put("items", new JSONArray()
                        .put(new JSONObject().put("title", what).put("body", state(o)))
                        .put(new JSONObject().put("title", o[0].equals("buy") ? "扣款银行卡" : "到账银行卡").put("body", "招商银行 尾号1234"))));
    }

    private static final String CERTIFICATE = "/files/asset-certificate.pdf";
    /** the coffer's daily profit of the seeded user */
    private static final BigDecimal PROFIT = new BigDecimal("0.68");

    /**
     * CofferDetailBean rows of a type, newest first, within start..end, one page: the coffer's buys and
     * redeems (buy, redeem), its daily profits (income), both (all); other types: one value a day.
     */
    private static JSONArray detail(StubServer.Call call, Data d, String type) throws Exception {
        java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
        long now = System.currentTimeMillis();
        for (String[] o : d.orders.values()) {
            boolean buy = o[0].equals("buy");
            if ((buy || o[0].equals("redeem")) && (type.equals("all") || type.equals(o[0]))) {
                BigDecimal money = new BigDecimal(o[1]).setScale(2);
                JSONArray items = new JSONArray()
                        .put(new JSONObject().put("title", buy ? "买入申请已提交" : "赎回申请已提交").put("body", money + "元").put("icon", "success").put("present", false))
                        .put(new JSONObject().put("title", o[2].equals("done") ? "交易成功" : buy ? "等待银行扣款" : "等待资金到账")
                                .put("body", o[2].equals("done") ? "" : "预计T+1日完成").put("icon", o[2].equals("done") ? "success" : "money").put("present", true));
                rows.add(new JSONObject().put("date", Long.parseLong(o[3])).put("money", (buy ? money : money.negate()).toPlainString())
                        .put("type", buy ? "买入" : "赎回").put("tip", state(o)).put("succeeded", true).put("items", items));
            }
        }
        for (int i = 1; i <= 30 && !type.equals("buy") && !type.equals("redeem"); i++) {
            BigDecimal value = type.equals("sevenDaysAnnualProfitRate") ? new BigDecimal("2.50").add(new BigDecimal(i % 7).movePointLeft(2)) : PROFIT;
            rows.add(new JSONObject().put("date", now - i * 86400000L).put("value", value).put("money", value)
                    .put("type", "收益").put("tip", "已到账").put("succeeded", true));
        }
        java.util.Collections.sort(rows, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("date"), a.optLong("date"));
            }
        });
        JSONArray page = new JSONArray();
        int size = Integer.parseInt(call.query.get("size")), skip = (Integer.parseInt(call.query.get("page")) - 1) * size;
        for (JSONObject row : rows) {
            long date = row.getLong("date");
            if (date >= Long.parseLong(call.query.get("start")) && date <= Long.parseLong(call.query.get("end")) && skip-- <= 0 && page.length() < size) {
                page.put(row);
            }
        }
        return page;
    }

    /** A one-page PDF of the user's assets (Helvetica, plain text; the offsets counted as written). */
    private static byte[] certificate(StubState.User user, Data d) throws Exception {
        String[] lines = {"Asset certificate", "User " + user.userId + ", mobile " + EBankRoutes.secret(user.phone),
                "Salary fund (GZB): " + d.cofferAmount.setScale(2) + " CNY", "Financing: " + d.financingVol.setScale(2) + " CNY",
                "Fund: " + d.fundAmount.setScale(2) + " CNY", "Total: " + d.cofferAmount.add(d.financingVol).add(d.fundAmount).setScale(2) + " CNY"};
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 780 Td 24 TL");
        for (String line : lines) {
            text.append(" (").append(line).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes("US-ASCII");
    }

}
