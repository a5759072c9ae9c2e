package com.rensarix.network.model.request;

/**
 * Request for one live room, with token.
 */
public class GoodLiveRequest extends TokenRequest {
    public String roomId;
}
