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
            String token = state.newToken(user);
            return StubServer.Reply.data(new JSONObject()
                    .put("token", token)
                    .put("gaOpenId", "")
                    .put("profile", new JSONObject()
                            .put("userId", user.userId)
                            .put("name", user.name)
                            .put("mobile", user.phone)
                            .put("gender", "1")
                            .put("companyId", "1")
                            .put("avatar", "")
                            .put("identification", "")
                            .put("needVerify", 0)));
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
}
