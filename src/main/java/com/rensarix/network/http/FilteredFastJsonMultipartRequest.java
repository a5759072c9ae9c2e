/*
 * Multipart request that turns its outcome into a DataListener callback: success passes the parsed
 * value and any error passes null. It hands one file, its field name and an optional bean to
 * MultipartImageRequest, and allows 10 seconds per attempt.
 */
package com.rensarix.network.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;

public class FilteredFastJsonMultipartRequest<T> extends MultipartImageRequest<T> {
    private static final String TAG = FastJsonRequest.class.getSimpleName();
    public static final String FIELD_RETURN_VALUE = "returnValue";
    public static final String FIELD_RETURN_CODE = "returnCode";

    public static final int MY_SOCKET_TIMEOUT_MS = 10000;

    public FilteredFastJsonMultipartRequest(Class<T> type, String url, String fileName, File file, final DataListener<T> listener) {
        // Without a bean, only the file is passed on.
        this(type, url, fileName, file, null, listener);
    }

    public FilteredFastJsonMultipartRequest(Class<T> type, String url, String fileName, File file, Object gsonObject, final DataListener<T> listener) {
        // MultipartImageRequest takes the error listener before the success listener, the reverse
        // of FastJsonRequest's order.
        super(type, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Callers see a failure only as a null value, the same as a null parsed result.
                listener.gotData(null);
            }
        }, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                listener.gotData(response);
            }
        },fileName,file, gsonObject);
        // 10000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
