/*
 * Starts a booked live session for one room, with token and user id.
 */
package com.rensarix.network.model.request;

public class BeginOrderLiveRequest extends TokenRequest {

    public String roomId;
}
