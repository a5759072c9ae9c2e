package com.rensarix.network.model.request;

/**
 * Live start time update for one room, with token.
 */
public class LiveTimeRequest extends TokenRequest {
    public String roomId;
}
