package com.rensarix.network.http;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/**
 * Volley HttpStack over HttpURLConnection; http and https. A null factory keeps the system
 * default for https.
 */
public class OkHttpsStack extends HurlStack {

    public OkHttpsStack(SSLSocketFactory sslSocketFactory) {
        // A null UrlRewriter sends every URL unchanged.
        super(null, sslSocketFactory);
    }
}
