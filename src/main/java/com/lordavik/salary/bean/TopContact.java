/*
 * A group of contacts under one initial letter; each TopContactInfo also carries its own
 * initLetter.
 */
package com.lordavik.salary.bean;

import java.util.List;

/**
 * 常用联系人按首字母分组 (ParserTopContacts 的 data 列表元素)
 */
public class TopContact {
    private String initLetter;
    private List<TopContactInfo> insuranceContactDTOs;

    public String getInitLetter() {
        return initLetter;
    }

    public List<TopContactInfo> getInsuranceContactDTOs() {
        return insuranceContactDTOs;
    }
}
