/*
 * Creates a new address. setPostParams copies the AddressInfo passed in, field by field, into a
 * JSON body that is POSTed to the address path. getDataBase keeps the integer the server returns
 * under data in the public result field.
 */
package com.lordavik.salary.parser.address;

import com.android.volley.Request;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserAddressAdd implements InterfaceParser {

    /**
     * optInt leaves this at 0 when data is absent or not a number.
     */
    public int result;

    private AddressInfo mAddressInfo;

    public ParserAddressAdd(AddressInfo mAddressInfo) {

        this.mAddressInfo = mAddressInfo;

    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {

        result = jObj.optInt("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/user/address?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        // Seven fields are copied from AddressInfo, and org.json drops any key whose value is
        // null. A JSONException is printed, and the partial body is still sent.
        JSONObject postParm = new JSONObject();
        try {
            postParm.put("name", mAddressInfo.getName());
            postParm.put("mobile", mAddressInfo.getMobile());
            postParm.put("provinceId", mAddressInfo.getProvinceId());
            postParm.put("cityId", mAddressInfo.getCityId());
            postParm.put("districtId", mAddressInfo.getDistrictId());
            postParm.put("address", mAddressInfo.getAddress());
            postParm.put("isDefault", mAddressInfo.getIsDefault());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postParm.toString();
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

}
