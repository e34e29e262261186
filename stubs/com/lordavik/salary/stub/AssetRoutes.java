package com.lordavik.salary.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, assets area: total assets, the salary fund (coffer / GZB) with its
 * buys, redeems and automatic investment plans, financing products and funds.
 */
public class AssetRoutes implements Routes {

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        if (!call.path.startsWith("/api2/coffer") && !call.path.startsWith("/api2/accounts/")
                && !call.path.startsWith("/api2/financing") && !call.path.startsWith("/api/v3/bankplus/")) {
            return null;
        }
        if (state.userOf(call) == null) {
            return StubServer.Reply.notSignedIn();
        }
        if (call.is("GET", "/api2/coffer/basic")) {
            JSONArray rates = new JSONArray(), profits = new JSONArray();
            for (int i = 0; i < 7; i++) {
                long day = 1700000000000L + i * 86400000L;
                rates.put(new JSONObject().put("date", day).put("value", 2.5 + i * 0.01));
                profits.put(new JSONObject().put("date", day).put("value", 0.68));
            }
            return StubServer.Reply.data(new JSONObject()
                    .put("totalAmount", state.cofferAmount).put("totalProfit", 12.5).put("lastDayProfit", 0.34)
                    .put("sevenDaysAnnualProfitRate", "2.560").put("lastDayThousandsProfit", "0.6800")
                    .put("latelySevenDaysAnnualProfitRates", rates).put("latelySevenDaysThousandsProfits", profits)
                    .put("cofferGuide", ""));
        }
        return null;
    }
}
