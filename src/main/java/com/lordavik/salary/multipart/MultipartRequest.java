package com.lordavik.salary.multipart;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.RequestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a multipart body built from MultipartParams as a Volley request and parses the reply as
 * JSON. The constructor builds the entity once and copies its bytes into buffer, so getBody
 * returns those same bytes each time. The body content type and headers come from the entity.
 * Parsed replies go to the response listener; parse failures go to the error listener that was
 * passed to the Request constructor.
 */
public class MultipartRequest extends Request
{

  private Response.Listener<JSONObject> responseListener;

  private Response.ErrorListener errorListener = null;

  private MultipartParams params = null;
  private HttpEntity entity = null;

  ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  public MultipartRequest(int method, MultipartParams param, String url, Response.Listener<JSONObject> resListener, Response.ErrorListener errListener)
  {
    super(method, url, errListener);
    params = param;
    responseListener = resListener;
    if (params != null)
    {
      // The entity already holds every byte; copying them here lets getBody return them without
      // using the entity again.
      entity = params.toEntity();
      try
      {
        entity.writeTo(buffer);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public byte[] getBody() throws AuthFailureError
  {
    return buffer.toByteArray();
  }

  @Override
  public String getBodyContentType()
  {
    // Without params there is no entity, so Volley's default content type is used.
    if (entity == null)
    {
      return super.getBodyContentType();
    }
    return entity.getContentType().getValue();
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError
  {
    // The header map is built by RequestUtils from the entity's byte count and its multipart
    // content type.
    return RequestUtils.getHeaders(entity.getContentLength(),entity.getContentType().getValue());
  }

  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
  {
    try
    {
      // Uses the charset from the response headers and falls back to utf-8 when none is given.
      String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
      LogUtil.prepareLogFile("request_response:" + jsonString);
      return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
    }
    catch (UnsupportedEncodingException e)
    {
      // Both decoding and JSON failures become a ParseError, which Volley delivers to the error
      // listener.
      return Response.error(new ParseError(e));
    }
    catch (JSONException je)
    {
      return Response.error(new ParseError(je));
    }
  }

  @Override
  protected void deliverResponse(Object response)
  {
    // The cast holds because parseNetworkResponse only produces JSONObject results.
    notifyListener((JSONObject) response);
  }

  protected void notifyListener(JSONObject response)
  {
    // Subclasses can override this to change how a parsed response is delivered.
    responseListener.onResponse(response);
  }

}
