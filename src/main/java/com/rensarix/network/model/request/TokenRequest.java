/*
 * Base for requests that need login: on construction it copies the stored token and user id from
 * SharePreManager, and it inherits page from PageRequest.
 */
package com.rensarix.network.model.request;

import android.util.Log;

import com.rensarix.AppApplication;
import com.rensarix.domain.presenter.SharePreManager;

public class TokenRequest extends PageRequest {
    private static final String TAG = "TokenRequest";
    public String token;
    public int userId;

    /**
     * Values are read once when the object is made, so a request built before login keeps whatever
     * was stored at that moment.
     */
    public TokenRequest() {
        token = SharePreManager.getInstance().getToken(AppApplication.getContext());
        userId = SharePreManager.getInstance().getUserId(AppApplication.getContext());
        Log.i(TAG, "TokenRequest: " + token);
    }
}
