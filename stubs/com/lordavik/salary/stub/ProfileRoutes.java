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
 */
public class ProfileRoutes implements Routes {

    /** What the profile area keeps for the seeded user. */
    public static class Data {
        KeyPair rsa;
        /** plain trading password, null while none is set */
        public String traderPwd;
    }

    /** Sets the trading password directly (test setup for jobs that need one already set). */
    public static void setTraderPwd(String pwd) {
        StubServer.state().profile.traderPwd = pwd;
    }

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        if (!call.path.startsWith("/api/v3/ts/") && !call.path.startsWith("/api2/") && !call.path.startsWith("/api/v3/bankplus/")) {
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
        return null;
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
