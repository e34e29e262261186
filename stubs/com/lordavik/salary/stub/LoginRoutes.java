package com.lordavik.salary.stub;

import org.json.JSONObject;

/**
 * Stand-in for the app's server, account area: SMS codes for the new-device check, sign-up,
 * password retrieval, mobile change and WeChat binding; the login-password check before a change
 * (ParserAccVerifyPwd) and the password change; unlocking a locked account (name, ID number and code
 * checked, then both ID card photos uploaded). Every SMS "sent" is SMS_CODE; other codes are refused.
 */
public class LoginRoutes implements Routes {

    public static final String SMS_CODE = "246810";
    private static final java.util.List<String> SIGNED_IN = java.util.Arrays.asList("/api2/accounts/verify/password",
            "/api2/accounts/reset/password", "/api2/accounts/mobile/change/verify/verification", "/api2/accounts/binding/wechat");

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        StubState.User user = state.userOf(call);
        String mobile = call.query.containsKey("mobile") ? call.query.get("mobile") : call.body.optString("mobile");
        String code = call.query.containsKey("verification") ? call.query.get("verification") : call.body.optString("verification");
        String id = call.query.containsKey("identification") ? call.query.get("identification") : call.body.optString("identification");
        StubState.User known = state.users.get(mobile);
        // codes sent to a phone the app names
        if (call.is("GET", "/api2/auth/v4/login/changeDevice/verification") || call.is("GET", "/api2/accounts/signon/verification")
                || call.is("GET", "/api2/accounts/forget/verification") || call.is("GET", "/api2/accounts/mobile/change/verification")) {
            if (call.path.contains("signon") && known != null) {
                return StubServer.Reply.error(1029, "该手机号已注册");
            }
            if (call.path.contains("forget") && (known == null || !id.equals(state.identifications.get(mobile)))) {
                return StubServer.Reply.error(4001, "手机号与身份证号不匹配");
            }
            if (call.path.contains("mobile") && (user == null || known != null || !id.equals(state.identifications.get(user.phone)))) {
                return user == null ? StubServer.Reply.notSignedIn() : StubServer.Reply.error(4001, "手机号不可用或身份证号错误");
            }
            return sent(state, mobile);
        }
        // codes sent to the signed-in user's own phone
        if (call.is("GET", "/api2/accounts/mobile/verification") || call.is("GET", "/api2/accounts/binding/verification")) {
            if (user == null) {
                return StubServer.Reply.notSignedIn();
            }
            if (call.path.contains("mobile") && !id.equals(state.identifications.get(user.phone))) {
                return StubServer.Reply.error(4001, "身份证号错误");
            }
            return sent(state, user.phone);
        }
        if (call.is("GET", "/api2/auth/v4/login/changeDevice/verify/verification")) {
            if (known == null || !code.equals(state.smsCodes.get(mobile))) {
                return StubServer.Reply.error(4004, "验证码错误", 1, null);
            }
            state.newDevicePhones.remove(mobile);
            return StubServer.Reply.data(new JSONObject().put("token", state.newToken(known)));
        }
        if (call.is("GET", "/api2/accounts/signon/verify/verification") || call.is("GET", "/api2/accounts/forget/verify/verification")) {
            return StubServer.Reply.data(code.equals(state.smsCodes.get(mobile)));
        }
        if (call.is("GET", "/api2/accounts/mobile/verify/verification") || call.is("GET", "/api2/accounts/binding/verify/verification")) {
            return user == null ? StubServer.Reply.notSignedIn() : StubServer.Reply.data(code.equals(state.smsCodes.get(user.phone)));
        }
        if (call.is("GET", "/api2/accounts/signon/prepare")) {
            return StubServer.Reply.data(new JSONObject().put("agreements", new org.json.JSONArray()
                    .put(new JSONObject().put("name", "用户服务协议").put("action", StubServer.baseUrl() + "/api2/terms?type=service"))));
        }
        if (call.is("POST", "/api2/accounts/signon")) {
            if (known != null || !code.equals(state.smsCodes.get(mobile))) {
                return StubServer.Reply.error(4004, "验证码错误");
            }
            StubState.User created = new StubState.User();
            created.userId = String.valueOf(10001 + state.users.size());
            created.phone = mobile;
            created.password = call.body.optString("password");
            created.name = call.body.optString("name");
            synchronized (state) {
                state.users.put(mobile, created);
                state.identifications.put(mobile, id);
            }
            return StubServer.Reply.data(AuthRoutes.loginInfo(state, created, 0));
        }
        if (call.is("POST", "/api2/accounts/forget/reset")) {
            if (known == null || !id.equals(state.identifications.get(mobile)) || !code.equals(state.smsCodes.get(mobile))) {
                return StubServer.Reply.error(4004, "验证码错误");
            }
            known.password = call.body.optString("password");
            return StubServer.Reply.data(true);
        }
        if (call.is("GET", "/api2/accounts/safe/verification")) {
            return sent(state, mobile);
        }
        if (call.is("POST", "/api2/accounts/safe/verify")) {
            if (known == null || !state.lockedPhones.contains(mobile) || !known.name.equals(call.body.optString("name"))
                    || !id.equals(state.identifications.get(mobile))) {
                return StubServer.Reply.error(4001, "身份信息不匹配");
            }
            // id 0 is how the app learns of a wrong code; otherwise the unlock id is the user's id
            return StubServer.Reply.data(new JSONObject().put("id", code.equals(state.smsCodes.get(mobile)) ? Long.parseLong(known.userId) : 0));
        }
        if (call.method.equals("POST") && call.path.startsWith("/api2/upload/unlocking/")) {
            int photos = call.raw.split("name=\"certification\"; filename=\"", -1).length - 1;
            for (StubState.User locked : state.users.values()) {
                if (call.path.equals("/api2/upload/unlocking/" + locked.userId) && state.lockedPhones.contains(locked.phone)) {
                    if (photos < 2) {
                        return StubServer.Reply.data(new JSONObject().put("success", false).put("title", "上传失败").put("tips", "请上传身份证正反面照片"));
                    }
                    state.lockedPhones.remove(locked.phone);
                    return StubServer.Reply.data(new JSONObject().put("success", true).put("title", "解锁成功").put("tips", "请使用原密码登录"));
                }
            }
            return StubServer.Reply.error(4001, "解锁申请不存在");
        }
        if (user == null) {
            return SIGNED_IN.contains(call.path) ? StubServer.Reply.notSignedIn() : null;
        }
        if (call.is("POST", "/api2/accounts/verify/password")) {
            return StubServer.Reply.data(user.password.equals(call.body.optString("password")));
        }
        if (call.is("POST", "/api2/accounts/reset/password")) {
            if (!user.password.equals(call.body.optString("password"))) {
                return StubServer.Reply.error(1010, "原密码错误");
            }
            user.password = call.body.optString("newPassword");
            return StubServer.Reply.data(true);
        }
        if (call.is("POST", "/api2/accounts/mobile/change/verify/verification")) {
            if (!user.password.equals(call.body.optString("passcode"))) {
                return StubServer.Reply.error(1010, "登录密码错误");
            }
            if (!code.equals(state.smsCodes.get(mobile)) || state.users.containsKey(mobile)) {
                return StubServer.Reply.error(4004, "验证码错误");
            }
            synchronized (state) {
                state.users.remove(user.phone);
                state.identifications.put(mobile, state.identifications.remove(user.phone));
                user.phone = mobile;
                state.users.put(mobile, user);
            }
            return StubServer.Reply.data(true);
        }
        if (call.is("GET", "/api2/accounts/binding/wechat") || call.is("POST", "/api2/accounts/binding/wechat")) {
            if (call.method.equals("POST") && call.body.optString("code").length() > 0) {
                state.wechatNames.put(user.phone, "微信用户");
            }
            return StubServer.Reply.data(wechat(state, user.phone));
        }
        return null;
    }

    /** The WeChat binding of a phone (WechatInfoBean). */
    static JSONObject wechat(StubState state, String phone) throws Exception {
        String name = state.wechatNames.get(phone);
        return new JSONObject().put("hasBinding", name != null).put("nickname", name == null ? "" : name).put("avatar", "");
    }

    private static StubServer.Reply sent(StubState state, String phone) throws Exception {
        // Nothing is texted here. The stored code is always the fixed SMS_CODE, and every verify
        // route compares against it, whereas a real SMS check sends a fresh code to the phone.
        state.smsCodes.put(phone, SMS_CODE);
        return StubServer.Reply.data(new JSONObject().put("coolDown", 60).put("expired", System.currentTimeMillis() + 300000));
    }
}
