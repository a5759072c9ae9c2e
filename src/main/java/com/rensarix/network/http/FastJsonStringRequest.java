/*
 * StringRequest variant that delivers the raw response text. It builds POST form parameters from a
 * bean the same way FastJsonRequest does, and a null bean gives a GET with no parameters.
 */
package com.rensarix.network.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class FastJsonStringRequest extends StringRequest{
    private String url;
    protected Map<String,String> mParamMap;

    /**
     * gsonObject 为空时提交 GET 请求，否则以其字段为参数提交 POST 请求
     */
    public FastJsonStringRequest(String url, Object gsonObject, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        // A String gsonObject gives a POST with no parameters, since generateParamMap ignores
        // Strings.
        this(gsonObject == null ? Method.GET : Method.POST, url, gsonObject, listener, errorListener);
    }

    private FastJsonStringRequest(int method, String url, Object gsonObject,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url,listener,errorListener);
        this.url = url;
        generateParamMap(gsonObject);
        setShouldCache(false);
    }

    /**
     * Each non-null field becomes text: JSON for nested arrays and objects, toString for the rest.
     * Null fields are omitted.
     */
    private void generateParamMap(Object gsonObject){
        if (gsonObject != null && !(gsonObject instanceof String)) {
            mParamMap = new HashMap<>();
            JSONObject jsonObject = (JSONObject) JSON.toJSON(gsonObject);

            for (String k : jsonObject.keySet()) {
                Object obj = jsonObject.get(k);
                if (obj != null) {
                    String v = obj instanceof JSONArray ? JSONArray.toJSONString(obj) : (obj instanceof JSONObject ? JSONObject.toJSONString(obj) : obj.toString());
                    mParamMap.put(k, v);
                }
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null when no bean was given, and Volley then sends no form body.
        return mParamMap ;
    }
}
