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
        /** URL of the latest avatar uploaded (ProfileRoutes), "" while none */
        public String avatar = "";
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

    // profile area (ProfileRoutes): trading password, contacts, addresses, messages
    public final ProfileRoutes.Data profile = new ProfileRoutes.Data();
    // home area (HomeRoutes): discovery likes
    public final Map<String, Integer> likes = new HashMap<String, Integer>();
    public final java.util.Set<String> liked = new java.util.HashSet<String>();
    /** order numbers a test has marked paid (HomeRoutes.markPaid); every other order is unpaid */
    public final java.util.Set<String> paidOrders = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    // assets area (AssetRoutes): coffer balance, pending orders
    public final AssetRoutes.Data asset = new AssetRoutes.Data();
    // e-bank area: the seeded user's e-bank account (balance, bound card), see EBankRoutes
    public final EBankRoutes.Account ebank = new EBankRoutes.Account();
    // login area (LoginRoutes, AuthRoutes): SMS codes sent, by phone; ID numbers, by phone; phones
    // whose next sign-in is from a new device (needVerify 1); phones whose account is locked;
    // WeChat bound, by phone
    public static final String SEED_ID = "11010519491231002X";
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    public final Map<String, String> identifications = new HashMap<String, String>(Collections.singletonMap(SEED_PHONE, SEED_ID));
    public final java.util.Set<String> newDevicePhones = new java.util.HashSet<String>();
    public final java.util.Set<String> lockedPhones = new java.util.HashSet<String>();
    public final Map<String, String> wechatNames = new HashMap<String, String>();
    /** insurance, life-service and hotel area (LifeRoutes) */
    public final LifeRoutes.Data life = new LifeRoutes.Data();
    // launch area (LaunchRoutes): the update package /api2/version/latest offers, its MD5, and the bytes
    // served at LaunchRoutes.PACKAGE_PATH (null: none there)
    public String latestDownloadUrl = "";
    public String latestMd5 = "";
    public byte[] latestPackage;
    /** the links of the launch images /api/v3/operation/home/launch answers (the splash ad opens the news page) */
    public final List<String> launchLinks = new ArrayList<String>(Collections.singletonList("hnczb://native?url=native_msg"));
}
