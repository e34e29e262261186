/*
 * Loads region data for addresses with a GET that sends no parameters. It maps the entire response
 * object, not just its data member, onto the public RegionBean field.
 */
package com.lordavik.salary.parser.address;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.region.RegionBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserAddressRegion implements InterfaceParser {

	public RegionBean regionBean;

	@Override
	public void getDataBase(JSONObject jObj) throws Exception {

		// RegionBean therefore has to match the top level of the reply.
		regionBean = new Gson().fromJson(jObj.toString(), RegionBean.class);

	}

	@Override
	public String getUrl() {
		return ApiUrls.buildFullUrl("/api2/user/address/region?");
	}

	@Override
	public Map<String, String> setGetParams() {
		return null;
	}

	@Override
	public String setPostParams() {
		return null;
	}

	@Override
	public int getHttpMethod() {
		return Request.Method.GET;
	}

}
