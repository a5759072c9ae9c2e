/*
 * Live stop request for one room; token and user id are filled from stored preferences on
 * creation.
 */
package com.rensarix.network.model.request;

import com.rensarix.AppApplication;
import com.rensarix.domain.presenter.SharePreManager;

public class StopLiveRequest {

    public String token;
    public String roomId;
    public int userId;

    /**
     * Reads the stored token and user id once, at construction, like TokenRequest but without the
     * paging fields.
     */
    public StopLiveRequest() {
        token = SharePreManager.getInstance().getToken(AppApplication.getContext());
        userId = SharePreManager.getInstance().getUserId(AppApplication.getContext());
    }
}
