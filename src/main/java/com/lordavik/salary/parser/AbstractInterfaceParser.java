package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.bean.Result;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.error.ErrorMsgCode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

public abstract class AbstractInterfaceParser<T> implements InterfaceParser {

    protected Map<String, String> getParams;//发送get请求的参数
    protected Object postParamsObject;//发送post请求的参数
    protected Result<T> result;//返回结果，由Json转化

    protected int page = 1;//页
    protected int size = 20;//每页多少条

    @Override
    public Map<String, String> setGetParams() {
        return getParams;
    }

    /**
     * 设置get参数 数字类型
     *
     * @param key
     * @param value 数字类型参数
     */
    public void putGetParam(String key, Number value) {
        putGetParam(key, String.valueOf(value));
    }

    /**
     * 设置get参数 String类型
     *
     * @param key
     * @param value string类型参数
     */
    public void putGetParam(String key, String value) {
        if (getParams == null) {
            getParams = new HashMap<String, String>();
        }
        getParams.put(key, value);
    }

    @Override
    public String setPostParams() {
        String params = "";
        if (postParamsObject != null) {
            ObjectMapper objectMapper = ObjectMappers.getObjectMapper();
            try {
                params = objectMapper.writeValueAsString(postParamsObject);
            } catch (IOException e) {
                throw new IllegalArgumentException("无法序列化上行参数" + postParamsObject);
            }
        }
        return params;
    }
    public <E> E getPostParams() {
        return (E) postParamsObject;
    }
    /**
     * 设置post对象， setPostParams方法会自动序列化为JSON字符串
     *
     * @param postParamsObject
     */
    public void setPostParamsObject(Object postParamsObject) {
        this.postParamsObject = postParamsObject;
    }

    /**
     * 处理data节点上增加的
     *
     * @param dataJsonObject data节点里面的json对象
     */
    @Override
    public void getDataBase(JSONObject dataJsonObject) throws Exception {
    }

    /**
     * 获取Result(最外层)的TypeReference
     */
    protected abstract TypeReference<?> getTypeReference();
    /**
     * 处理外层的json对象
     *
     * @param responseStr 服务器返回的json字符串
     */
    public void parse(String responseStr) {
        ObjectMapper objectMapper = ObjectMappers.getObjectMapper();
        try {
            result = objectMapper.readValue(responseStr, this.getTypeReference());
        } catch (IOException e) {
            result = new Result<T>();
            result.setError(new ErrorMsgCode(3000, "服务器休息一会儿, 稍后重试"));
        }
    }

    public Result<T> getResult() {
        return result;
    }
    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl(getUri());
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }
    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
    /**
     * 获取请求URI
     */
    protected abstract String getUri();

    /**
     * 获取分页参数
     *
     */
    protected Map<String, String> getPageParams() {
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("page", String.valueOf(page));
        pageParams.put("size", String.valueOf(size));
        return pageParams;
    }

}
