/*
 * Read-only holder of coolDown, which stays 0 when never set.
 */
package com.lordavik.salary.bean.signon;

/**
 * 发送验证码的结果：再次发送前的冷却秒数
 */
public class SignonVerificationBean {
    private int coolDown;

    public int getCoolDown() {
        return coolDown;
    }
}
