package com.lordavik.salary.stub;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's server: the in-memory data all areas share (users, sign-in tokens,
 * the latest app version). Reset by each StubServer.start().
 */
public class StubState {

    public static final String SEED_PHONE = "13800000000";
    public static final String SEED_PASSWORD = "abc12345";

    public static class User {
        public String userId;
        public String phone;
        public String password;
        public String name;
    }

    /** phone -> user */
    public final Map<String, User> users = new HashMap<String, User>();
    /** token -> phone */
    public final Map<String, String> tokens = new HashMap<String, String>();

    /** versionCode answered by /api2/version/latest; a test may raise it above the app's 786. */
    public int latestVersionCode = 786;
    public String latestVersionName = "5.4.6";

    StubState() {
        User user = new User();
        user.userId = "10001";
        user.phone = SEED_PHONE;
        user.password = SEED_PASSWORD;
        user.name = "张三";
        users.put(user.phone, user);
    }

    public synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.phone);
        return token;
    }

    /** The signed-in user of a call (header XToken), or null. */
    public synchronized User userOf(StubServer.Call call) {
        String phone = call.token() == null ? null : tokens.get(call.token());
        return phone == null ? null : users.get(phone);
    }
}
