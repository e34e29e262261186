/*
 * A fully mutable contact record with an id, name, certificate number, phone, relationship text
 * and code, initial letter, age and a self flag. Every field has a getter and a setter, so an
 * instance can be built or edited field by field, and being Serializable it can go into an Intent.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 常用联系人 (Intent 中的 topcontact_info)
 */
public class TopContactInfo implements Serializable {
    /**
     * 0 is the default for an instance made with the no-argument constructor before setId is
     * called.
     */
    private long id;
    private String name;
    private String certNo;
    private String phone;
    /**
     * 关系名称
     */
    private String relationship;
    private String initLetter;
    /**
     * Age is stored as given; nothing here derives it from certNo.
     */
    private int age;
    /**
     * 关系代码
     */
    private int relationShipStatus;
    /**
     * 1 = 本人
     */
    private int selfStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getInitLetter() {
        return initLetter;
    }

    public void setInitLetter(String initLetter) {
        this.initLetter = initLetter;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getRelationShipStatus() {
        return relationShipStatus;
    }

    /**
     * relationShipStatus and relationship are set separately, so changing one leaves the other as
     * it was.
     */
    public void setRelationShipStatus(int relationShipStatus) {
        this.relationShipStatus = relationShipStatus;
    }

    public int getSelfStatus() {
        return selfStatus;
    }

    public void setSelfStatus(int selfStatus) {
        this.selfStatus = selfStatus;
    }
}
