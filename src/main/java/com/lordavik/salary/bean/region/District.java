/*
 * A district's id and name, the leaf level of the region tree, with no nested list.
 */
package com.lordavik.salary.bean.region;

import java.io.Serializable;

public class District implements Serializable {
    private Integer regioniId;
    private String regionName;

    public Integer getRegioniId() {
        return regioniId;
    }

    public String getRegionName() {
        return regionName;
    }
}
