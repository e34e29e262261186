package com.lordavik.salary.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;


/**
 * Stand-in for the app's server, assets area: total assets, the salary fund (coffer / GZB) with its
 * buys, redeems and automatic investment plans, financing products and funds.
 */
public class AssetRoutes implements Routes {

    /** What the assets area keeps for the seeded user; purchases and redemptions stay pending. */
    public static class Data {
        public BigDecimal cofferAmount = new BigDecimal("1000.00");
        /** every coffer buy or redeem asked for, as "buy 100.00" / "redeem 50" */
        public final java.util.List<String> orders = new java.util.ArrayList<String>();
        /** automatic investment plans (RegularPlanBean), id -> plan */
        public final java.util.Map<Long, JSONObject> plans = new java.util.TreeMap<Long, JSONObject>();
        long nextPlanId = 1;
    }

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        Data d = state.asset;
        if (!call.path.startsWith("/api2/coffer") && !call.path.startsWith("/api2/accounts/")
                && !call.path.startsWith("/api2/financing") && !call.path.startsWith("/api/v3/bankplus/")) {
            return null;
        }
        if (state.userOf(call) == null) {
            return StubServer.Reply.notSignedIn();
        }
        if (call.is("GET", "/api2/accounts/v3/assets")) {
            // AccountsAssetsBean: total = coffer + financing
            BigDecimal financing = new BigDecimal("2000.00");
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
            // AccountAssetEBankSection: balance 300, bank-plus financing 500 (its page: jumpUrl), fund 200
            return StubServer.Reply.data(new JSONObject().put("totalAmount", 1000).put("totalProfit", 8)
                    .put("balance", new JSONObject().put("total", new JSONObject().put("amount", 300)))
                    .put("financing", new JSONObject().put("total", new JSONObject().put("amount", 500))
                            .put("profit", new JSONObject().put("amount", 5))
                            .put("jumpUrl", StubServer.baseUrl() + "/web/bank-financing"))
                    .put("fund", new JSONObject().put("total", new JSONObject().put("amount", 200))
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
        if (call.is("GET", "/api2/coffer/basic")) {
            JSONArray rates = new JSONArray(), profits = new JSONArray();
            for (int i = 0; i < 7; i++) {
                long day = 1700000000000L + i * 86400000L;
                rates.put(new JSONObject().put("date", day).put("value", 2.5 + i * 0.01));
                profits.put(new JSONObject().put("date", day).put("value", 0.68));
            }
            return StubServer.Reply.data(new JSONObject()
                    .put("totalAmount", d.cofferAmount).put("totalProfit", 12.5).put("lastDayProfit", 0.34)
                    .put("sevenDaysAnnualProfitRate", "2.560").put("lastDayThousandsProfit", "0.6800")
                    .put("latelySevenDaysAnnualProfitRates", rates).put("latelySevenDaysThousandsProfits", profits)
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
            d.orders.add("buy " + call.body.optString("money"));
            return StubServer.Reply.data(result("买入申请已提交", "等待银行扣款确认"));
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
            d.orders.add("redeem " + call.body.optString("money"));
            return StubServer.Reply.data(result("赎回申请已提交", "等待银行处理"));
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

    /** RegularPlanBean from the body of an add or update (date: day of month 1-28, amount) */
    private static JSONObject plan(long id, JSONObject body) throws Exception {
        int day = body.optInt("date");
        return new JSONObject().put("id", id).put("title", "工资宝定投").put("amountTitle", "每期金额")
                .put("amount", new BigDecimal(body.optString("amount"))).put("dateTitle", "扣款日")
                .put("date", "每月" + day + "日").put("day", day).put("nextDateTitle", "下次扣款")
                .put("nextDate", 1700000000000L);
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

    /** GzbResultBean: a pending order's summary */
    private static JSONObject result(String title, String desc) throws Exception {
        return new JSONObject().put("summaryTitle", title).put("summaryDesc", desc)
                .put("detail", new JSONObject().put("items", new JSONArray()
                        .put(new JSONObject().put("title", "状态").put("body", "处理中"))));
    }

}
