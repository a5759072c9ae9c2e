/*
 * FastJsonRequest that reports through a DataListener. It passes the parsed value on success and
 * null on any error, and allows 10 seconds per attempt.
 */
package com.rensarix.network.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FilteredFastJsonRequest<T> extends FastJsonRequest<T> {
    private static final String TAG = FastJsonRequest.class.getSimpleName();
    public static final String FIELD_RETURN_VALUE = "returnValue";
    public static final String FIELD_RETURN_CODE = "returnCode";

    public static final int MY_SOCKET_TIMEOUT_MS = 10000;

    /**
     * 直接提交 GET 请求
     */
    public FilteredFastJsonRequest(Class<T> type, String url, final DataListener<T> listener) {
        // A null bean makes the base constructor choose GET with no parameters.
        this(type, url, null, listener);
    }

    public FilteredFastJsonRequest(Class<T> type, String url, Object gsonObject, final DataListener<T> listener) {
        super(type, url, gsonObject, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                listener.gotData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, HTTP and parse errors all arrive here, so a null value is the only
                // failure signal.
                listener.gotData(null);
            }
        });
        // Timeout is 10000 ms; the retry count and backoff multiplier are Volley's defaults.
        setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

}
