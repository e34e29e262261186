/*
 * Holds one city's id, name and list of District entries, the middle level of the region tree
 * under Province.
 */
package com.lordavik.salary.bean.region;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    private Integer regioniId;
    private String regionName;
    private List<District> districts;

    public Integer getRegioniId() {
        return regioniId;
    }

    public String getRegionName() {
        return regionName;
    }

    public List<District> getDistricts() {
        return districts;
    }
}
