package com.lordavik.salary.stub;

/**
 * Stand-in for the app's server, account area: the login-password check before a change
 * (ParserAccVerifyPwd).
 */
public class LoginRoutes implements Routes {

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        StubState.User user = state.userOf(call);
        if (call.is("POST", "/api2/accounts/verify/password")) {
            if (user == null) {
                return StubServer.Reply.notSignedIn();
            }
            return StubServer.Reply.data(user.password.equals(call.body.optString("password")));
        }
        return null;
    }
}
