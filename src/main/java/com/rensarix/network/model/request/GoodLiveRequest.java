package com.rensarix.network.model.request;

/**
 * Like request for one live room, with token.
 */
public class GoodLiveRequest extends TokenRequest {
    public String roomId;
}
