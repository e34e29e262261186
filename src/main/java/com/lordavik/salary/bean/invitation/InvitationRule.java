/*
 * Invitation rules: a tip, a link to the full rules, and a list of Rule entries, each with an
 * icon, title and value. An instance can be attached to InvitationInfo through its setRules
 * method.
 */
package com.lordavik.salary.bean.invitation;

import java.util.List;

/**
 * 邀请规则 (ParserGetInvitationRules 的 data)
 */
public class InvitationRule {
    private String tip;
    private String ruleUrl;
    private List<Rule> rules;

    public String getTip() {
        return tip;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public static class Rule {
        private String icon;
        private String title;
        private String value;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
