package com.rensarix.network.model.request;

/**
 * Live time query for one room, with token.
 */
public class LiveTimeRequest extends TokenRequest {
    public String roomId;
}
