package com.lordavik.salary.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's server, profile area: trading password (/api/v3/ts/...), profile,
 * certification, bank cards, top contacts, addresses, invitation, messages and support.
 * The trading-password reset answers card-bin and support-banks itself; every SMS "sent" is SMS_CODE.
 */
public class ProfileRoutes implements Routes {

    public static final String SMS_CODE = "246810";

    /** What the profile area keeps for the seeded user. */
    public static class Data {
        KeyPair rsa;
        /** plain trading password, null while none is set */
        public String traderPwd;
        /** delivery addresses (AddressInfo fields) */
        public final JSONArray addresses = new JSONArray();
        public int nextId = 1;
        /** real-name certification status (UserCertification.certification.status: 1 not yet, 2 passed) */
        public int certStatus = 1;
        /** e-bank account status (EBankControlBean.status: 0 not opened, 2 opened); -1: the e-bank area answers */
        public int ebankStatus = -1;
        /** whether the seeded notice and announcement are read (NewsItemBean.read, DiscoveryAfficheBean.read) */
        public boolean newsRead, afficheRead;
        /** top contacts (TopContactInfo fields) */
        public final JSONArray contacts = new JSONArray();
        /** trading-password reset: whether an SMS code was sent, and the reset token given for it */
        public boolean resetCodeSent;
        String resetToken;
        /** feedback texts received (ParserSendFeedback) */
        public final java.util.List<String> feedback = new java.util.ArrayList<String>();
        /** avatars uploaded, by their path under /uploads/avatar/ */
        public final java.util.Map<String, byte[]> avatars = new java.util.HashMap<String, byte[]>();
        /** invitation rules (title, value) and their tip */
        public final JSONArray inviteRules = new JSONArray();
        public String inviteTip = "邀请越多奖励越多";
        /** invitee phone -> userId of the user whose invitation link they signed up through */
        public final java.util.Map<String, String> invitedBy = new java.util.HashMap<String, String>();

        Data() {
            try {
                for (String[] r : new String[][]{{"好友注册", "送10积分"}, {"好友绑卡", "送20积分"}, {"好友投资", "送50积分"}}) {
                    inviteRules.put(new JSONObject().put("icon", "").put("title", r[0]).put("value", r[1]));
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The plain pages served as HTML: path, type, title. */
    private static final String[][] PAGES = {{"/api2/about", "czb", "关于薪资宝"}, {"/api2/about", "hn", "关于公司"},
            {"/api2/terms", "czb", "用户协议"}, {"/api2/terms", "service", "服务协议"}, {"/api2/terms", "privacy", "隐私政策"},
            {"/api2/terms", "aip", "定投服务协议"}};

    /** Names of the relationship codes 1..4 (the app's R.array.topcontact_relations). */
    private static final String[] RELATIONS = {"配偶", "子女", "父母", "其他"};

    /** Provinces, cities and districts for the region picker (RegionBean). */
    private static final String[][] REGIONS = {
            {"110000", "北京市", "110100", "北京市", "110101", "东城区", "110105", "朝阳区"},
            {"310000", "上海市", "310100", "上海市", "310104", "徐汇区", "310115", "浦东新区"},
    };

    /** Sets the trading password directly (setup for tests that need one already set). */
    public static void setTraderPwd(String pwd) {
        StubServer.state().profile.traderPwd = pwd;
    }

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        if (!call.path.startsWith("/api/v3/ts/") && !call.path.startsWith("/api2/") && !call.path.startsWith("/api/v3/bankplus/")
                && !call.path.startsWith("/uploads/avatar/")) {
            return null;
        }
        Data d = state.profile;
        if (call.is("GET", "/api/v3/ts/transaction-passwords/info")) {
            if (state.userOf(call) == null) {
                return StubServer.Reply.notSignedIn();
            }
            return StubServer.Reply.data(new JSONObject().put("hasTransactionPassword", d.traderPwd != null));
        }
        if (call.is("POST", "/api/v3/ts/keys")) {
            synchronized (d) {
                if (d.rsa == null) {
                    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                    gen.initialize(1024);
                    d.rsa = gen.generateKeyPair();
                }
            }
            // keyValue: Base64 of the X.509 encoded public key (CryptoUtil.encryptWithPublicKeyString)
            return StubServer.Reply.data(new JSONObject().put("keyId", "k1")
                    .put("keyValue", Base64.getEncoder().encodeToString(d.rsa.getPublic().getEncoded())));
        }
        if (call.is("POST", "/api/v3/ts/transaction-passwords")) {
            d.traderPwd = decrypt(d, call.body.optString("encryptedPassword"));
            return StubServer.Reply.data(true);
        }
        if (call.is("POST", "/api/v3/ts/transaction-tokens")) {
            if (d.traderPwd == null || !d.traderPwd.equals(decrypt(d, call.body.optString("encryptedPassword")))) {
                // ServerError.isPwdWrong()
                return StubServer.Reply.error(1010, "交易密码错误");
            }
            return StubServer.Reply.data(new JSONObject().put("token", "tt" + System.nanoTime())
                    .put("business", call.body.optString("business")));
        }
        if (call.is("PUT", "/api/v3/ts/transaction-passwords")) {
            if (d.traderPwd == null || !d.traderPwd.equals(decrypt(d, call.body.optString("oldEncryptedPassword")))) {
                return StubServer.Reply.error(1010, "原交易密码错误");
            }
            d.traderPwd = decrypt(d, call.body.optString("newEncryptedPassword"));
            return StubServer.Reply.data(true);
        }
        StubState.User user = state.userOf(call);
        if (call.is("POST", "/api2/upload/avatar")) {
            if (user == null) {
                return StubServer.Reply.notSignedIn();
            }
            return StubServer.Reply.data(new JSONObject().put("url", avatar(call, user, d)));
        }
        if (call.is("GET", "/api/v3/bankplus/bank-accounts/user/certification")) {
            if (user == null) {
                return StubServer.Reply.notSignedIn();
            }
            boolean passed = d.certStatus != 1;
            // the ID-card check of the opened e-bank account (EBankRoutes.Account.status): 1 upload needed (identify 3,
            // RealNameCertificationAct leads to the upload), 4 being checked (identify 1), else passed (2)
            int identify = !passed ? 0 : state.ebank.status == 1 ? 3 : state.ebank.status == 4 ? 1 : 2;
            return StubServer.Reply.data(new JSONObject().put("name", passed ? user.name : "").put("certNo", passed ? state.identifications.get(user.phone) : "")
                    .put("certification", new JSONObject().put("status", d.certStatus).put("buttonDesc", passed ? "已认证" : "去认证"))
                    .put("identifyCertification", new JSONObject().put("status", identify)
                            .put("buttonDesc", identify == 3 ? "去上传身份证" : identify == 1 ? "审核中" : passed ? "已认证" : "")));
        }
        if (call.is("GET", "/api/v3/bankplus/bank-accounts/pre-transfer-info")) {
            if (user == null) {
                return StubServer.Reply.notSignedIn();
            }
            return d.ebankStatus < 0 ? null : StubServer.Reply.data(new JSONObject().put("status", d.ebankStatus).put("url", ""));
        }
        if (call.is("GET", "/api2/accounts/v3/bankcards")) {
            if (user == null) {
                return StubServer.Reply.notSignedIn();
            }
            // the card bound to the user's e-bank account
            EBankRoutes.Account a = state.ebank;
            return StubServer.Reply.data(new JSONObject()
                    .put("bankCards", new JSONArray().put(new JSONObject().put("id", String.valueOf(a.bankId)).put("bankName", a.bankName)
                            .put("number", a.cardNo.substring(0, 4) + " **** **** " + a.cardNo.substring(a.cardNo.length() - 4)).put("colorfulIcon", "")))
                    .put("limit", new JSONObject().put("title", "限额").put("content", "单笔5万").put("url", "").put("urlTitle", ""))
                    .put("change", new JSONObject().put("title", "换卡").put("content", "请联系客服").put("url", "").put("urlTitle", "")));
        }
        if (call.path.startsWith("/api/v3/ts/") || call.path.startsWith("/api/v3/bankplus/bank-accounts/certification/")
                || call.path.endsWith("/bank-accounts/card-bin") || call.path.endsWith("/bank-accounts/support-banks")) {
            return user == null ? StubServer.Reply.notSignedIn() : resetPwd(call, d);
        }
        if (call.path.startsWith("/api2/invitation/sap")) {
            return user == null ? StubServer.Reply.notSignedIn() : invitation(call, state, user, d);
        }
        for (String[] page : PAGES) {
            if (call.is("GET", page[0]) && page[1].equals(call.query.get("type"))) {
                return StubServer.Reply.file(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[2]
                        + "</title></head><body><h1>" + page[2] + "</h1><p>" + page[2] + "的内容。</p></body></html>").getBytes("UTF-8"));
            }
        }
        if (call.method.equals("GET") && call.path.startsWith("/uploads/avatar/")) {
            byte[] image = d.avatars.get(call.path);
            return image == null ? null : StubServer.Reply.file(image);
        }
        if (call.is("POST", "/api2/feedback")) {
            if (user == null) {
                return StubServer.Reply.notSignedIn();
            }
            d.feedback.add(call.body.optString("content"));
            return StubServer.Reply.data(true);
        }
        if (call.path.startsWith("/api2/news") || call.path.startsWith("/api2/discovery/affiches") || call.is("GET", "/api2/home/unread")) {
            return news(call, user, d);
        }
        if (call.path.startsWith("/api2/user/address")) {
            return address(call, state, d);
        }
        if (call.path.startsWith("/api2/insurance/contacts")) {
            return contacts(call, state, d);
        }
        return null;
    }

    /** Forgotten trading password: one method, two channels (1 old card, 2 bound phone), SMS check, reset token. */
    private StubServer.Reply resetPwd(StubServer.Call call, Data d) throws Exception {
        if (call.is("GET", "/api/v3/ts/reset-methods")) {
            return StubServer.Reply.data(new JSONArray().put(new JSONObject().put("method", "reset-method:jinshang")));
        }
        if (call.is("GET", "/api/v3/bankplus/bank-accounts/certification/channels")) {
            return StubServer.Reply.data(new JSONObject().put("tips", "请选择验证方式").put("channels", new JSONArray()
                    .put(new JSONObject().put("type", 2).put("title", "绑定手机号验证").put("phoneSecret", "138****0000"))
                    .put(new JSONObject().put("type", 1).put("title", "原银行卡验证"))));
        }
        if (call.is("GET", "/api/v3/bankplus/bank-accounts/support-banks")) {
            return StubServer.Reply.data(new JSONArray().put(bank(1, "工商银行")).put(bank(2, "建设银行")));
        }
        if (call.is("GET", "/api/v3/bankplus/bank-accounts/card-bin")) {
            String no = String.valueOf(call.query.get("card"));
            // Only card numbers that begin with 6222 or 6217 resolve to a bank. Any other number,
            // including a missing one (which String.valueOf turns into "null"), gets an empty
            // string rather than a lookup over real card ranges.
            return StubServer.Reply.data(no.startsWith("6222") ? bank(1, "工商银行") : no.startsWith("6217") ? bank(2, "建设银行") : "");
        }
        if (call.is("POST", "/api/v3/bankplus/bank-accounts/certification/verification")) {
            // No SMS is sent. This only marks that a code was "sent", and the PUT check below then
            // accepts only the fixed SMS_CODE.
            d.resetCodeSent = true;
            return StubServer.Reply.data(new JSONObject().put("coolDown", 60).put("expired", 300));
        }
        if (call.is("PUT", "/api/v3/bankplus/bank-accounts/certification/verification")) {
            if (!d.resetCodeSent || !SMS_CODE.equals(call.body.optString("captcha"))) {
                return StubServer.Reply.error(1020, "验证码错误");
            }
            d.resetToken = "rt" + System.nanoTime();
            return StubServer.Reply.data(new JSONObject().put("resetToken", d.resetToken));
        }
        if (call.is("POST", "/api/v3/ts/transaction-passwords/reset")) {
            if (d.resetToken == null || !d.resetToken.equals(call.body.optString("resetToken"))) {
                return StubServer.Reply.error(1021, "重置凭证无效");
            }
            d.traderPwd = decrypt(d, call.body.optString("encryptedPassword"));
            d.resetToken = null;
            return StubServer.Reply.data(true);
        }
        return null;
    }

    private static JSONObject bank(int id, String name) throws Exception {
        return new JSONObject().put("bankId", id).put("bankName", name).put("icon", "").put("limitTips", "单笔限额5万元")
                .put("limitAmountTip", "5万").put("limitDayAmountTip", "5万");
    }

    /** Keeps the image part of an avatar upload under a path of its own, which then serves it; answers its URL, now the user's avatar. */
    private static String avatar(StubServer.Call call, StubState.User user, Data d) throws Exception {
        // ISO-8859-1 maps each byte to one char and back, so the image part keeps its bytes
        String raw = new String(call.bytes, "ISO-8859-1");
        int start = raw.indexOf("\r\n\r\n", raw.indexOf("filename=")) + 4;
        // the part ends where the body's first line, its boundary, comes again
        int end = raw.indexOf("\r\n" + raw.substring(0, Math.max(raw.indexOf("\r\n"), 0)), start);
        synchronized (d) {
            String path = "/uploads/avatar/" + user.userId + "-" + (d.avatars.size() + 1) + ".jpg";
            d.avatars.put(path, raw.substring(start, end < 0 ? raw.length() : end).getBytes("ISO-8859-1"));
            user.avatar = StubServer.baseUrl() + path;
            return user.avatar;
        }
    }

    /** Invitation rules and invitees from the state, and the share link of a new invitation. */
    private StubServer.Reply invitation(StubServer.Call call, StubState state, StubState.User user, Data d) throws Exception {
        if (call.is("GET", "/api2/invitation/sap/rule")) {
            return StubServer.Reply.data(new JSONObject().put("tip", d.inviteTip).put("ruleUrl", "https://www.payroll-portal.example/invite/rule")
                    .put("rules", d.inviteRules));
        }
        if (call.is("GET", "/api2/invitation/sap")) {
            // the users who signed up through this user's link: registered, no card bound, nothing bought yet
            JSONArray invitees = new JSONArray();
            for (java.util.Map.Entry<String, String> e : d.invitedBy.entrySet()) {
                StubState.User u = state.users.get(e.getKey());
                if (u != null && user.userId.equals(e.getValue())) {
                    JSONArray events = new JSONArray().put(new JSONObject().put("status", 1).put("statusTip", "已注册"))
                            .put(new JSONObject().put("status", 0).put("statusTip", "未绑卡")).put(new JSONObject().put("status", 0).put("statusTip", "未投资"));
                    invitees.put(new JSONObject().put("head", "").put("phone", EBankRoutes.secret(u.phone))
                            .put("username", u.name).put("events", events));
                }
            }
            return StubServer.Reply.data(new JSONObject().put("count", invitees.length())
                    .put("invitees", "1".equals(call.query.get("page")) ? invitees : new JSONArray()));
        }
        if (call.is("POST", "/api2/invitation/sap")) {
            return StubServer.Reply.data(new JSONObject().put("img", "").put("userName", user.name)
                    .put("link", "https://www.payroll-portal.example/invite/" + user.userId));
        }
        return null;
    }

    private StubServer.Reply address(StubServer.Call call, StubState state, Data d) throws Exception {
        if (state.userOf(call) == null) {
            return StubServer.Reply.notSignedIn();
        }
        if (call.is("GET", "/api2/user/address/region")) {
            JSONArray provinces = new JSONArray();
            for (String[] r : REGIONS) {
                JSONArray districts = new JSONArray();
                for (int i = 4; i < r.length; i += 2) {
                    districts.put(region(r, i));
                }
                provinces.put(region(r, 0).put("citys", new JSONArray().put(region(r, 2).put("districts", districts))));
            }
            return StubServer.Reply.data(provinces);
        }
        synchronized (d) {
            if (call.is("GET", "/api2/user/addresses")) {
                return StubServer.Reply.data(d.addresses);
            }
            if (call.is("POST", "/api2/user/address")) {
                JSONObject a = addressOf(call.body).put("id", d.nextId++);
                d.addresses.put(a);
                return StubServer.Reply.data(a.getInt("id"));
            }
            String id = call.path.substring(call.path.lastIndexOf('/') + 1);
            for (int i = 0; i < d.addresses.length(); i++) {
                JSONObject a = d.addresses.getJSONObject(i);
                if (!id.equals(a.optString("id"))) {
                    continue;
                }
                if (call.method.equals("GET")) {
                    return StubServer.Reply.data(a);
                }
                if (call.method.equals("PUT")) {
                    d.addresses.put(i, addressOf(call.body).put("id", a.getInt("id")));
                    return StubServer.Reply.data(a.getInt("id"));
                }
                if (call.method.equals("DELETE")) {
                    d.addresses.remove(i);
                    return StubServer.Reply.data(true);
                }
            }
            return StubServer.Reply.error(1003, "地址不存在");
        }
    }

    /** One notice and one announcement, first page only (cursor 0). */
    private StubServer.Reply news(StubServer.Call call, StubState.User user, Data d) throws Exception {
        if (user == null) {
            return StubServer.Reply.notSignedIn();
        }
        boolean first = "0".equals(call.query.get("cursor"));
        if (call.is("GET", "/api2/news")) {
            return StubServer.Reply.data(!first ? new JSONArray() : new JSONArray().put(new JSONObject().put("title", "工资到账")
                    .put("brief", "本月工资已发放").put("type", "salary").put("url", "").put("date", 1700000000000L)
                    .put("cursor", 1).put("read", d.newsRead)));
        }
        if (call.is("GET", "/api2/discovery/affiches")) {
            return StubServer.Reply.data(!first ? new JSONArray() : new JSONArray().put(new JSONObject().put("title", "系统维护公告")
                    .put("brief", "周日凌晨维护").put("content", "周日凌晨2点至4点系统维护。").put("url", "")
                    .put("releaseTime", "2023-11-14").put("releaseAt", "1699927200000").put("cursor", 1).put("read", d.afficheRead)));
        }
        if (call.is("GET", "/api2/home/unread")) {
            return StubServer.Reply.data(new JSONObject().put("announceCount", d.afficheRead ? 0 : 1).put("notificationCount", d.newsRead ? 0 : 1));
        }
        if (call.is("POST", "/api2/news/readall")) {
            d.newsRead = true;
            return StubServer.Reply.data(true);
        }
        if (call.is("POST", "/api2/discovery/affiches/readall")) {
            d.afficheRead = true;
            return StubServer.Reply.data(true);
        }
        return null;
    }

    private StubServer.Reply contacts(StubServer.Call call, StubState state, Data d) throws Exception {
        if (state.userOf(call) == null) {
            return StubServer.Reply.notSignedIn();
        }
        synchronized (d) {
            if (call.is("GET", "/api2/insurance/contacts")) {
                // one group (TopContact) holding every contact
                return StubServer.Reply.data(d.contacts.length() == 0 ? new JSONArray() : new JSONArray().put(
                        new JSONObject().put("initLetter", "#").put("insuranceContactDTOs", d.contacts)));
            }
            if (call.is("POST", "/api2/insurance/contacts/add")) {
                JSONObject c = contactOf(call.body).put("id", d.nextId++);
                d.contacts.put(c);
                return StubServer.Reply.data(c.getInt("id"));
            }
            String id = call.method.equals("PUT") ? call.body.optString("id") : call.path.substring(call.path.lastIndexOf('/') + 1);
            for (int i = 0; i < d.contacts.length(); i++) {
                if (!id.equals(d.contacts.getJSONObject(i).optString("id"))) {
                    continue;
                }
                if (call.is("PUT", "/api2/insurance/contacts/edit")) {
                    d.contacts.put(i, contactOf(call.body).put("id", Integer.parseInt(id)));
                    return StubServer.Reply.data(Integer.parseInt(id));
                }
                if (call.method.equals("DELETE")) {
                    d.contacts.remove(i);
                    return StubServer.Reply.data(true);
                }
            }
            return StubServer.Reply.error(1003, "联系人不存在");
        }
    }

    private static JSONObject contactOf(JSONObject body) throws Exception {
        int code = body.optInt("relationship");
        return new JSONObject().put("name", body.optString("name")).put("certNo", body.optString("certNo"))
                .put("phone", body.optString("phone")).put("relationShipStatus", code)
                .put("relationship", code >= 1 && code <= RELATIONS.length ? RELATIONS[code - 1] : "");
    }

    private static JSONObject region(String[] r, int i) throws Exception {
        return new JSONObject().put("regioniId", Integer.parseInt(r[i])).put("regionName", r[i + 1]);
    }

    /** An address as stored: the posted fields plus the region names of its ids. */
    private static JSONObject addressOf(JSONObject body) throws Exception {
        JSONObject a = new JSONObject();
        for (String k : new String[]{"name", "mobile", "provinceId", "cityId", "districtId", "address", "isDefault"}) {
            a.put(k, body.opt(k));
        }
        for (String[] r : REGIONS) {
            for (int i = 0; i < r.length; i += 2) {
                String key = i == 0 ? "province" : i == 2 ? "city" : "district";
                if (r[i].equals(body.optString(key + "Id"))) {
                    a.put(key, r[i + 1]);
                }
            }
        }
        return a;
    }

    /** The password part of "pwd:millis:random" (FormatUtil.makeUniqueKey), RSA/ECB/PKCS1, Base64. */
    private static String decrypt(Data d, String base64) throws Exception {
        if (d.rsa == null || base64.isEmpty()) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, d.rsa.getPrivate());
        String plain = new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
        return plain.substring(0, plain.indexOf(':'));
    }
}
