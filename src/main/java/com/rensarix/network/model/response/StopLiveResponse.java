/*
 * Adds a LiveResultBean payload in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.LiveResultBean;

public class StopLiveResponse extends BaseResponse {
    public LiveResultBean data;
}
