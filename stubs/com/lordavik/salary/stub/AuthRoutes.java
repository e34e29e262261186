package com.lordavik.salary.stub;

import org.json.JSONObject;

/**
 * Stand-in for the app's server, sign-in area: login (ParserLogin) and logout (ParserLogout).
 */
public class AuthRoutes implements Routes {

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        if (call.is("POST", "/api2/auth/v4/login")) {
            StubState.User user = state.users.get(call.body.optString("username"));
            if (user == null || !user.password.equals(call.body.optString("password"))) {
                // ServerError.isPwdWrong()
                return StubServer.Reply.error(1010, "用户名或密码错误");
            }
            if (state.lockedPhones.contains(user.phone)) {
                // ServerError.isAccountLocked()
                return StubServer.Reply.error(1012, "账户已锁定");
            }
            return StubServer.Reply.data(loginInfo(state, user, state.newDevicePhones.contains(user.phone) ? 1 : 0));
        }
        if (call.is("GET", "/api2/auth/logout")) {
            if (state.userOf(call) == null) {
                return StubServer.Reply.notSignedIn();
            }
            synchronized (state) {
                state.tokens.remove(call.token());
            }
            return StubServer.Reply.data(true);
        }
        return null;
    }

    /** The sign-in reply (LoginInfoBean) with a new token; needVerify 1 asks for the new-device SMS check. */
    static JSONObject loginInfo(StubState state, StubState.User user, int needVerify) throws Exception {
        String token = state.newToken(user);
        return new JSONObject()
                    .put("token", token)
                    .put("gaOpenId", "")
                    .put("profile", new JSONObject()
                            .put("userId", user.userId)
                            .put("name", user.name)
                            .put("mobile", user.phone)
                            .put("gender", "1")
                            .put("companyId", "1")
                            .put("avatar", user.avatar)
                            .put("identification", "")
                            .put("needVerify", needVerify))
                    .put("wechat", LoginRoutes.wechat(state, user.phone));
    }
}
