/*
 * Loads the user's saved addresses with a GET that carries no query or body values, and maps the
 * reply onto AddressBean.
 */
package com.lordavik.salary.parser.address;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.AddressBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserAddress implements InterfaceParser {

	public AddressBean addressBean;

	@Override
	public void getDataBase(JSONObject jObj) throws Exception {

		// The whole response object is given to Gson, not only its data member, so the fields of
		// AddressBean line up with the top level of the reply.
		addressBean = new Gson().fromJson(jObj.toString(), AddressBean.class);

	}

	@Override
	public String getUrl() {
		return ApiUrls.buildFullUrl("/api2/user/addresses?");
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
