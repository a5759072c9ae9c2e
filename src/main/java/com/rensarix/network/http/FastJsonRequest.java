/*
 * Volley request that sends a bean's fields as POST form parameters, or makes a bare GET when
 * there is no bean, and parses the response with fastjson into the given type. The constructor
 * flattens the bean into mParamMap, which Volley reads through getParams. parseNetworkResponse
 * decodes the body, posts a logout-and-login step to the main thread when token-expiry text
 * appears, runs the filterJsonString hook, then parses. deliverResponse hands the parsed value to
 * mListener.
 */
package com.rensarix.network.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.mvp.executor.impl.MainThreadImpl;
import com.rensarix.AppApplication;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.me.LoginActivity;
import com.rensarix.util.ActivityManager;
import com.rensarix.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

class FastJsonRequest<T> extends Request<T> {

    private static final String TAG = FastJsonRequest.class.getSimpleName();

    private Response.Listener<T> mListener;
    private Type mBeanType;
    private String url;
    protected Map<String,String> mParamMap;

    /**
     * gsonObject 为空时提交 GET 请求，否则以其字段为参数提交 POST 请求
     */
    public FastJsonRequest(Class<T> type, String url, Object gsonObject, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        // A String gsonObject still selects POST but yields no parameters, because
        // generateParamMap skips Strings.
        this(type, gsonObject == null ? Method.GET : Method.POST, url, gsonObject, listener, errorListener);
    }

    private FastJsonRequest(Type type, int method, String url, Object gsonObject,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.url = url;
        mBeanType = type;
        mListener = listener;
        generateParamMap(gsonObject);
        // Responses are kept out of Volley's cache, so each call goes to the server.
        setShouldCache(false);
    }

    /**
     * Converts the bean with fastjson to a JSONObject, so it must be a bean or map. Each non-null
     * field is then stored as text: arrays and objects as JSON, everything else via toString. For
     * example {name:"a", ids:[1,2], note:null} gives name=a and ids=[1,2], and note is left out.
     */
    private void generateParamMap(Object gsonObject){
        if (gsonObject != null && !(gsonObject instanceof String)) {
            mParamMap = new HashMap<>();
            JSONObject jsonObject = (JSONObject) JSON.toJSON(gsonObject);

            Log.i(TAG, "generateParamMap: "+jsonObject.keySet());
            for (String k : jsonObject.keySet()) {
                Object obj = jsonObject.get(k);
                if (obj != null) {
                    String v = obj instanceof JSONArray ? JSONArray.toJSONString(obj) : (obj instanceof JSONObject ? JSONObject.toJSONString(obj) : obj.toString());
                    Log.i(TAG, "generateParamMap: key : "+k);
                    mParamMap.put(k, v);
                }
            }
        }
    }

    @Override
    public void cancel() {
        // The listener reference is dropped so that a cancelled request no longer holds the
        // caller.
        mListener = null;
        super.cancel();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the Content-Type header and falls back to UTF-8.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            LogUtils.showLargeLog(jsonString, 3900, TAG);
            // 在主线程上处理；同时到达的几个回复中只有第一个（用户还在登录时）打开登录页，
            // TOKEN不存在 时还关掉当前页
            final boolean tokenMissing = jsonString.contains("TOKEN不存在");
            // The check runs on the raw body before filtering, and the response is still parsed
            // and delivered afterwards.
            if (tokenMissing || jsonString.contains("token已失效")) {
                MainThreadImpl.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (SharePreManager.getInstance().isLogined(AppApplication.getContext())) {
                            SharePreManager.getInstance().clearUserInfo(AppApplication.getContext());
                            LoginActivity.toActivity(ActivityManager.getTopActivitys());
                            if (tokenMissing) {
                                ActivityManager.getTopActivitys().finish();
                            }
                        }
                    }
                });
            }
            // Subclasses may rewrite or strip the body here; an empty result becomes an error
            // response.
            jsonString = filterJsonString(jsonString);
            if (TextUtils.isEmpty(jsonString)) {
                return Response.error(new VolleyError("invalid data."));
            }
            // mBeanType decides the result class, and fastjson fills it from the JSON fields.
            T result = JSON.parseObject(jsonString, mBeanType);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null for a GET or a String gsonObject, and Volley then sends no form body.
        return mParamMap ;
    }


    /**
     * Identity by default. The declared JSONException lets overrides report malformed text, which
     * parseNetworkResponse turns into a VolleyError.
     */
    protected String filterJsonString(String jsonStr) throws JSONException {
        return jsonStr;
    }
}
