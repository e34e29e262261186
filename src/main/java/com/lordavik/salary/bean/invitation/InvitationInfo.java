/*
 * Invitation records: a count, the invitee list and the rules. Each invitee has an avatar, phone,
 * user name and a list of State events, each with an integer status and a tip text. The rules
 * field is the only one with a setter, so the rules object can be attached after this one is
 * built.
 */
package com.lordavik.salary.bean.invitation;

import java.util.List;

/**
 * 我的邀请记录 (ParserGetInvitation 的 data)
 */
public class InvitationInfo {
    /**
     * Nothing in the class ties count to the size of invitees, so the two can differ.
     */
    private int count;
    private List<InvitaionRecord> invitees;
    private InvitationRule rules;

    public int getCount() {
        return count;
    }

    public List<InvitaionRecord> getInvitees() {
        return invitees;
    }

    public InvitationRule getRules() {
        return rules;
    }

    public void setRules(InvitationRule rules) {
        this.rules = rules;
    }

    public static class InvitaionRecord {
        private String head;
        private String phone;
        private String username;
        private List<State> events;

        public String getHead() {
            return head;
        }

        public String getPhone() {
            return phone;
        }

        public String getUsername() {
            return username;
        }

        public List<State> getEvents() {
            return events;
        }
    }

    public static class State {
        private int status;
        private String statusTip;

        public int getStatus() {
            return status;
        }

        public String getStatusTip() {
            return statusTip;
        }
    }
}
