/*
 * Adds a LiveBean payload in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.LiveBean;

public class BeginLiveResponse extends BaseResponse {
    public LiveBean data;
}
