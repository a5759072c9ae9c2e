/*
 * Builds a Volley POST whose body is a multipart form: each decodable image file is recompressed
 * at quality 30 and added as a binary part under one shared part name, and each non-null property
 * of a non-String request object is added as a UTF-8 text part. Both constructors store their
 * arguments, turn the object into the parameter map and then assemble the entity once.
 * getBodyContentType and getBody read that same entity, so the boundary in the header matches the
 * body. The reply is decoded with the charset from its headers, passed through filterJsonString
 * and parsed by fastjson into the class given at construction, which deliverResponse hands to the
 * listener.
 */
package com.rensarix.network.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.rensarix.util.ToolUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartImageRequest<T> extends Request<T> {

    private static final String TAG = "MultipartImageRequest";
    /**
     * Filled only in the constructor and only read afterwards; it is the single source of both the
     * Content-Type header and the body bytes.
     */
    private MultipartEntity entity = new MultipartEntity();
    // json类型
    private Type mBeanType;
    // 上传的图片
    private List<File> mFileParts;
    // 图片的参数名
    private String mFilePartName;
    /**
     * Stays null when the constructor gets null or a String, and then no text parts are added.
     */
    private Map<String, String> mParams;
    private Response.Listener<T> mListener;
    private String url;

    /**
     * Wraps the single file in a new list; a null file leaves the list empty, so only text parts
     * are sent.
     */
    public MultipartImageRequest(Class<T> clazz, String url, Response.ErrorListener listener, Response.Listener<T> response, String fileName, File file, Object obj) {
        super(Method.POST, url, listener);
        this.mBeanType = clazz;
        this.mFileParts = new ArrayList<>();
        if (file != null) {
            mFileParts.add(file);
        }
        this.mFilePartName = fileName;
        this.mListener = response;
        // generateParamMap must run first because buildMultipartEntity reads mParams to add the
        // text parts.
        generateParamMap(obj);
        buildMultipartEntity();
    }

    public MultipartImageRequest(Class<T> clazz, String url, Response.ErrorListener listener, Response.Listener<T> response, String fileName, List<File> fileList, Object obj) {
        super(Method.POST, url, listener);
        this.mBeanType = clazz;
        this.mFilePartName = fileName;
        this.mListener = response;
        // The list is kept as passed: a null list means no image parts, and since the entity is
        // built in this constructor, files added to the list later are not sent.
        this.mFileParts = fileList;
        generateParamMap(obj);
        buildMultipartEntity();
    }

    /**
     * 将POJO对象转换为Map类型
     */
    private void generateParamMap(Object obj) {
        if (obj == null || obj instanceof String) {
            return;
        }
        mParams = new HashMap<>();
        // JSON.toJSON turns the bean into a JSONObject keyed by property name, giving one form
        // field per property.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(obj);
        Set<String> keySet = jsonObject.keySet();
        for (String key : keySet) {
            Object o = jsonObject.get(key);
            String value;
            // toJSON keeps fields whose value is null; like FastJsonRequest, they are not sent
            if (o == null) {
                continue;
            }
            // Nested arrays and objects are sent as JSON text, so a property tags holding
            // ["a","b"] becomes the field value ["a","b"], while a number 5 becomes "5".
            if (o instanceof JSONArray) {
                value = JSONArray.toJSONString(o);
            } else if (o instanceof JSONObject) {
                value = JSONObject.toJSONString(o);
            } else {
                value = o.toString();
            }

            mParams.put(key, value);
        }
    }

    private void buildMultipartEntity() {
        // 处理图片部分
        if (mFileParts != null && mFileParts.size() > 0) {
            // Every image goes under the same part name, so three decodable files yield three
            // parts all named mFilePartName.
            for (File file : mFileParts) {

                // decodeFile yields null for a missing or undecodable file: no part is sent for it
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                Log.i(TAG, "buildMultipartEntity: " + file.getAbsolutePath());
                if (bmp == null) {
                    continue;
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // Re-encodes the decoded bitmap at quality 30 in the format ToolUtils picks from
                // the path, so the bytes sent are the recompressed image, not the file's own
                // bytes.
                bmp.compress(ToolUtils.getCompressFormat(file.getAbsolutePath()), 30, bos);
                // bytes, not a stream, so that every getBody call (a retry too) writes the image
                ContentBody foto = new ByteArrayBody(bos.toByteArray(), file.getName());
                entity.addPart(mFilePartName, foto);
            }
            entity.getContentLength();
        }

        // 处理json和text部分
        try {
            // mParams is a HashMap, so the text parts follow its iteration order, not the bean's
            // field order.
            if (mParams != null && mParams.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = mParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ?> entry = iterator.next();
                    entity.addPart(
                            entry.getKey(),
                            new StringBody((String) entry.getValue(), Charset.forName("UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    @Override
    public String getBodyContentType() {
        // The multipart content type carries the boundary string, which must match the one getBody
        // writes.
        return entity.getContentType().getValue();
    }

    /**
     * Falls back to UTF-8 when the headers name no charset. An empty string after filterJsonString
     * becomes a VolleyError "invalid data." instead of a parse, and encoding or JSON errors also
     * become error responses, so the listener only receives parsed values.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> tResponse;
        try {

            //获取字符编码类型
            String encoding = HttpHeaderParser.parseCharset(response.headers, "utf-8");
            //封装返回数据
            String json = new String(response.data, encoding);
            String handledJson = filterJsonString(json);
            if (TextUtils.isEmpty(handledJson)) {
                tResponse = Response.error(new VolleyError("invalid data."));
            } else {
                //解析成指定的Bean类型
                T result = JSON.parseObject(
                        handledJson,
                        mBeanType
                );
                // Cache headers are taken from the response, so the queue's disk cache may store
                // the reply according to them.
                tResponse = Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException |JSONException e) {
            e.printStackTrace();
            tResponse = Response.error(new VolleyError(e));
        }
        return tResponse;
    }

    /**
     * Receives the value parsed in parseNetworkResponse; mListener is the response listener given
     * to the constructor.
     */
    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }


    /**
     * Hook for subclasses to rewrite the raw reply before parsing; returning an empty string makes
     * the request fail with "invalid data.".
     */
    protected String filterJsonString(String json) throws JSONException {
        return json;
    }

    /**
     * 设置http请求的Header
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        VolleyLog.d("getHeaders");
        Map<String, String> headers = super.getHeaders();

        // A null or empty header map is replaced by a new HashMap, so callers get a map they can
        // add entries to, which Collections.emptyMap does not allow.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Writes the whole prebuilt entity on each call; on an IOException the error is logged
            // and the bytes written so far are returned.
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }
}
