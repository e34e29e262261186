/*
 * Serializable holder for a sign-on result: a token plus a Profile of user fields. Profile is a
 * non-static inner class, so each Profile instance is bound to an enclosing SignonBean.
 */
package com.lordavik.salary.bean.signon;

import java.io.Serializable;

public class SignonBean implements Serializable {
    private static final long serialVersionUID = 290460350623L;
    public  String token;
    public  Profile profile;

     public class Profile implements Serializable{
        public  String identification;
        public  String name;
        public  String mobile;
        public int gender;
        public  String company;
         public  String companyId;
         public  String userId;
         public String corporateGroup;
    }
}
