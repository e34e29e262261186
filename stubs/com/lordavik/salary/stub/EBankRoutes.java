package com.lordavik.salary.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;


/**
 * Stand-in for the app's server, e-bank area (/api/v3/bankplus/...): account, balance, transfers in
 * and out, bound card, transaction details, open account and ID-card certification.
 */
public class EBankRoutes implements Routes {

    public static final String SMS_CODE = "654321";

    /** The signed-in user's e-bank account; one per StubState (field StubState.ebank). */
    public static class Account {
        public boolean open = true;
        /** 0 not opened, 1 certification needed, 2 ready, 4 certification pending */
        public int status = 2;
        public boolean protocolSigned = true;
        public BigDecimal balance = new BigDecimal("300.00");
        public String name = "张三";
        public String accountNo = "6230580000001234";
        public String cardNo = "6222020000005678";
        public int bankId = 1;
        public String bankName = "工商银行";
        /** each entry: {type "2" in / "3" out, amount text} */
        public final List<String[]> moves = new ArrayList<String[]>(java.util.Collections.singletonList(new String[]{"2", "300.00"}));
        public String phone = StubState.SEED_PHONE;
        long certificationId;
        /** branch code of the last transfer out (large amounts go to a chosen branch) */
        public String lastBranchCode;
    }

    private static final String P = "/api/v3/bankplus/";

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        if (!call.path.startsWith(P)) {
            return null;
        }
        StubState.User user = state.userOf(call);
        if (user == null) {
            return StubServer.Reply.notSignedIn();
        }
        Account a = state.ebank;
        synchronized (a) {
            return answer(call, a, state, user);
        }
    }

    private StubServer.Reply answer(StubServer.Call call, Account a, StubState state, StubState.User user) throws Exception {
        if (call.is("GET", P + "bank-accounts/balance")) {
            JSONObject o = new JSONObject().put("amount", a.balance).put("hasEbankAccount", a.open)
                    .put("status", a.status).put("title", "电子账户").put("balanceDetail", "").put("phoneSecret", secret(a.phone));
            if (a.open) {
                o.put("ebankAccount", account(a)).put("bindBankcard", card(a));
            }
            return StubServer.Reply.data(o);
        }
        if (call.is("GET", P + "bank-accounts/pre-transfer-info")) {
            // type 1 (transfer in): status 2 while the debit agreement is unsigned; 2 (out) and 3 (card): the account's status
            boolean in = "1".equals(call.query.get("type"));
            JSONObject o = new JSONObject().put("status", in ? (a.protocolSigned ? 1 : 2) : a.status).put("url", "");
            if (in) {
                o.put("protocols", new JSONArray().put(new JSONObject().put("title", "《代扣协议》").put("value", "")));
            }
            return StubServer.Reply.data(o);
        }
        if (call.is("GET", P + "bank-accounts/pre-sign-info")) {
            return StubServer.Reply.data(new JSONObject().put("phone", secret(a.phone)).put("tip", "验证码已发送"));
        }
        if (call.is("POST", P + "bank-accounts/captcha")) {
            return StubServer.Reply.data(new JSONObject().put("coolDown", 60).put("expired", 300));
        }
        if (call.is("POST", P + "bank-accounts/sign-protocol")) {
            if (!SMS_CODE.equals(call.body.optString("captcha"))) {
                return StubServer.Reply.error(2001, "验证码错误");
            }
            a.protocolSigned = true;
            return StubServer.Reply.data(new JSONObject().put("success", true));
        }
        if (call.is("GET", P + "bank-accounts/preparation")) {
            return StubServer.Reply.data(new JSONObject().put("bankId", 0).put("name", a.name).put("phone", a.phone)
                    .put("protocols", new JSONArray().put(new JSONObject().put("title", "《电子账户服务协议》").put("value", ""))));
        }
        if (call.is("POST", P + "bank-accounts/register")) {
            if (!SMS_CODE.equals(call.body.optString("captcha"))) {
                return StubServer.Reply.error(2001, "验证码错误");
            }
            // the account is opened in the certified user's own name and ID
            if (!call.body.optString("identification").equals(state.identifications.get(user.phone)) || !a.name.equals(call.body.optString("name"))) {
                return StubServer.Reply.data(new JSONObject().put("success", false).put("tips", "身份信息与实名信息不符"));
            }
            a.open = true;
            a.status = 1;
            state.profile.certStatus = 2;
            a.cardNo = call.body.optString("bankcard");
            a.bankName = a.cardNo.startsWith("6217") ? "建设银行" : "工商银行";
            return StubServer.Reply.data(new JSONObject().put("success", true).put("openAccountTime", "2018-01-01")
                    .put("name", a.name).put("eaccountNo", a.accountNo).put("tips", "开户成功"));
        }
        if (call.is("GET", P + "bank-accounts/pre-verify")) {
            a.certificationId = 70 + a.certificationId;
            return StubServer.Reply.data(a.certificationId);
        }
        if (call.is("POST", P + "bank-accounts/image/" + a.certificationId) && a.certificationId > 0) {
            return StubServer.Reply.data(a.certificationId + 1);
        }
        if (call.is("POST", P + "bank-accounts/verify")) {
            if (!String.valueOf(a.certificationId + 1).equals(call.body.optString("id"))) {
                return StubServer.Reply.error(2002, "请重新上传身份证照片");
            }
            a.status = 2;
            return StubServer.Reply.data(new JSONObject().put("status", 1).put("tips", "认证成功"));
        }
        if (call.is("GET", P + "bank-accounts/bankcards")) {
            return StubServer.Reply.data(new JSONObject().put("ebankAccount", account(a)).put("bindBankcard", card(a))
                    .put("largeTransferInUrl", "").put("phoneSecret", secret(a.phone)));
        }
        if (call.is("PUT", P + "bank-accounts/bankcards")) {
            if (!SMS_CODE.equals(call.body.optString("captcha"))) {
                return StubServer.Reply.error(2001, "验证码错误");
            }
            if (!secret(a.phone).equals(call.body.optString("phone"))) {
                return StubServer.Reply.error(2003, "请使用银行预留手机号");
            }
            a.cardNo = call.body.optString("newBankcard");
            a.bankId = call.body.optInt("bankId");
            a.bankName = a.bankId == 2 ? "建设银行" : "工商银行";
            return StubServer.Reply.data(new JSONObject().put("success", true).put("tips", "银行卡更换成功"));
        }
        if (call.is("GET", P + "ebank-transfer/in")) {
            return StubServer.Reply.data(new JSONObject().put("ebankAccount", account(a)).put("bindBankcard", card(a))
                    .put("minLimit", new BigDecimal("1")).put("maxLimit", new BigDecimal("50000"))
                    .put("tipsUrl", "").put("timeLimit", "预计当日到账"));
        }
        if (call.is("POST", P + "ebank-transfer/in")) {
            if (!a.protocolSigned) {
                return StubServer.Reply.error(12001, "请先签署代扣协议");
            }
            BigDecimal amount = new BigDecimal(call.body.optString("amount", "0"));
            a.balance = a.balance.add(amount);
            a.moves.add(new String[]{"2", amount.toPlainString()});
            return StubServer.Reply.data(new JSONObject().put("tips", "转入成功").put("amountTips", amount.toPlainString() + "元"));
        }
        if (call.is("GET", P + "ebank-transfer/out")) {
            return StubServer.Reply.data(new JSONObject().put("bindBankcard", card(a)).put("ebankBalance", a.balance)
                    .put("largeAmountLimit", new BigDecimal("50000")).put("minLimit", new BigDecimal("-1"))
                    .put("maxLimit", new BigDecimal("-1")).put("timeLimit", "预计两小时内到账").put("hasBranches", true)
                    .put("provinceCode", "110000").put("provinceName", "北京市").put("cityCode", "110100").put("cityName", "北京市"));
        }
        if (call.is("GET", P + "ebank-transfer/branches")) {
            // BranchesBean: the provinces under "data"
            JSONArray branches = new JSONArray().put(new JSONObject().put("regionId", "B001").put("regionName", "北京分行营业部"));
            JSONArray cities = new JSONArray().put(new JSONObject().put("regionId", "110100").put("regionName", "北京市").put("areaList", branches));
            return StubServer.Reply.data(new JSONArray().put(new JSONObject().put("regionId", "110000").put("regionName", "北京市").put("areaList", cities)));
        }
        if (call.is("POST", P + "ebank-transfer/out")) {
            BigDecimal amount = new BigDecimal(call.body.optString("amount", "0"));
            if (amount.signum() <= 0 || amount.compareTo(a.balance) > 0) {
                return StubServer.Reply.error(12002, "转出金额超过可用余额");
            }
            if (amount.compareTo(new BigDecimal("50000")) > 0 && !call.body.optBoolean("hasBranches")) {
                return StubServer.Reply.error(12003, "大额转出请选择开户支行");
            }
            a.lastBranchCode = call.body.optString("branchCode", null);
            a.balance = a.balance.subtract(amount);
            a.moves.add(new String[]{"3", amount.toPlainString()});
            return StubServer.Reply.data(new JSONObject().put("bankTitle", a.bankName).put("bankcardTitle", tail(a.cardNo))
                    .put("amount", amount.toPlainString()).put("amountTitle", "转出金额")
                    .put("stateDetails", new JSONArray().put(new JSONObject().put("statusTips", "转出申请已提交").put("date", "今天"))));
        }
        if (call.path.startsWith(P + "ebank-transfer/") && call.method.equals("GET")) {
            String type = call.path.substring((P + "ebank-transfer/").length());
            JSONArray list = new JSONArray();
            if ("1".equals(call.query.get("page"))) {
                for (int i = a.moves.size() - 1; i >= 0; i--) {
                    String[] m = a.moves.get(i);
                    if (type.equals("1") || type.equals(m[0])) {
                        boolean in = m[0].equals("2");
                        list.put(new JSONObject().put("title", in ? "转入" : "转出").put("date", "今天")
                                .put("amount", (in ? "" : "-") + m[1]).put("amountColor", in ? "#F5A623" : "#333333")
                                .put("balance", "").put("detailTitle", in ? "转入" : "转出")
                                .put("detail", new JSONArray().put(new JSONObject().put("title", "银行卡").put("value", tail(a.cardNo)))));
                    }
                }
            }
            return StubServer.Reply.data(list);
        }
        return null;
    }

    private static String tail(String no) {
        return "尾号" + no.substring(no.length() - 4);
    }

    /** a phone number as the bank shows it, e.g. 138****0000 */
    static String secret(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static JSONObject account(Account a) throws Exception {
        return new JSONObject().put("bankId", 100).put("accountName", a.name).put("accountNo", a.accountNo)
                .put("accountBankName", "电子账户银行").put("openAccountTime", "2018-01-01").put("icon", "").put("limitTips", "");
    }

    private static JSONObject card(Account a) throws Exception {
        return new JSONObject().put("accountName", a.name).put("bankName", a.bankName).put("bankId", a.bankId)
                .put("limitAmount", new BigDecimal("50000")).put("limitDayAmount", new BigDecimal("50000"))
                .put("icon", "").put("limitTips", "单笔限额5万元").put("bankcard", a.cardNo)
                .put("bankcardSecret", tail(a.cardNo)).put("bankcardTitle", a.bankName + "(" + a.cardNo.substring(a.cardNo.length() - 4) + ")")
                .put("isbind", true);
    }
}
