/*
 * Lazily created singleton mapping parser classes to timeouts, with DEFAULT_TIMEOUT as the
 * fallback.
 */
package com.lordavik.salary.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求超时配置（毫秒）：按 parser 类单独配置，未配置的使用默认值
 */
public class ParserTimeoutConfig {

    public static final int DEFAULT_TIMEOUT = 15000;

    private static ParserTimeoutConfig instance;

    private final Map<Class<?>, Integer> timeouts = new HashMap<Class<?>, Integer>();

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized ParserTimeoutConfig getInstance() {
        if (instance == null) {
            instance = new ParserTimeoutConfig();
        }
        return instance;
    }

    public int getParserTimeout(Class<?> parserClass) {
        // A null class skips the lookup and a class with no entry also yields null, so both return
        // 15000.
        Integer timeout = parserClass == null ? null : timeouts.get(parserClass);
        return timeout == null ? DEFAULT_TIMEOUT : timeout;
    }
}
