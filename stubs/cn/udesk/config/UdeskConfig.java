// Stand-in for the Udesk customer-service SDK (not served here): keeps the register id and opens a plain chat screen.
package cn.udesk.config;

import java.util.Map;

public class UdeskConfig {
    public final Map<String, String> defaultUserInfo;
    public final String customerUrl;

    private UdeskConfig(Builder builder) {
        this.defaultUserInfo = builder.defaultUserInfo;
        this.customerUrl = builder.customerUrl;
    }

    public static class Builder {
        private Map<String, String> defaultUserInfo;
        private String customerUrl;

        public Builder setDefualtUserInfo(Map<String, String> defaultUserInfo) {
            this.defaultUserInfo = defaultUserInfo;
            return this;
        }

        public Builder setCustomerUrl(String customerUrl) {
            this.customerUrl = customerUrl;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(this);
        }
    }
}
