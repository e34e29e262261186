/*
 * Top level of the region tree: a province's id, name and list of City entries, each with its
 * districts.
 */
package com.lordavik.salary.bean.region;

import java.io.Serializable;
import java.util.List;

public class Province implements Serializable {
    private Integer regioniId;
    private String regionName;
    private List<City> citys;

    public Integer getRegioniId() {
        return regioniId;
    }

    public String getRegionName() {
        return regionName;
    }

    public List<City> getCitys() {
        return citys;
    }
}
