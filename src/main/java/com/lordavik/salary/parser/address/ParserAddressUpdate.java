/*
 * Edits an existing address. The same seven AddressInfo fields that the add request posts are
 * written into a JSON body and sent with PUT to the address path for the given id, and the integer
 * under data in the reply is stored in result.
 */
package com.lordavik.salary.parser.address;

import com.android.volley.Request;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserAddressUpdate implements InterfaceParser {

    /**
     * Stays 0 when data is missing or not numeric, because optInt falls back to that value.
     */
    public int result;

    private AddressInfo mAddressInfo;

    private String id;

    public ParserAddressUpdate(AddressInfo mAddressInfo, String id) {

        this.mAddressInfo = mAddressInfo;

        this.id = id;
    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {

        result = jObj.optInt("data");

    }

    @Override
    public String getUrl() {
        // Only the path identifies the address, because the id is not repeated as a query or body
        // value.
        return ApiUrls.buildFullUrl("/api2/user/address/%s?", id);
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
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
        return Request.Method.PUT;
    }

}
