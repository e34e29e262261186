package com.lordavik.salary.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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

    /** every call received, as "METHOD /path" */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** error code answered to calls that need a signed-in user and have none (the app treats 401 and 1000-1003 alike) */
    public int sessionErrorCode = 401;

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

    /** insurance, life-service and hotel area (LifeRoutes) */
    public final LifeRoutes.Data life = new LifeRoutes.Data();
}
