/*
 * A shipping address: recipient name and mobile, province, city and district names, the street
 * address, the full address text, and the region ids. The region ids are held as Strings, and the
 * ...IdInt getters convert them to ints through toInt. Every field has a getter and a setter, so
 * an edit form can fill an instance and send it back.
 */
package com.lordavik.salary.bean.region;

import java.io.Serializable;

/**
 * 收货地址 (ParserAddressDetail 的 data；AddressBean 列表元素)
 */
public class AddressInfo implements Serializable {
    /**
     * Stays 0 on a newly constructed instance until setId is called.
     */
    private int id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    private String addressAll;
    /**
     * The region ids are text. When a numeric id is needed, use the ...IdInt getters; they return
     * 0 both for "0" and for a malformed value.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * 1 = 默认地址
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressAll() {
        return addressAll;
    }

    public void setAddressAll(String addressAll) {
        this.addressAll = addressAll;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Returns 0 when provinceId is null, empty or not an int. For example, "310000" gives 310000,
     * while "31a" gives 0.
     */
    public int getProvinceIdInt() {
        return toInt(provinceId);
    }

    public int getCityIdInt() {
        return toInt(cityId);
    }

    public int getDistricitIdInt() {
        return toInt(districtId);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric or out-of-range
     * text, and the catch maps all of these to 0. For example, "-12" gives -12 and "+7" gives 7,
     * but " 7" with a leading space and "3000000000" both give 0. As a result, 0 cannot tell a
     * missing id apart from a real id of 0.
     */
    private static int toInt(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
