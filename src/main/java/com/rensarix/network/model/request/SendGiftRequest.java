/*
 * Gift send: type, gift number and room, with a caller-set token.
 */
package com.rensarix.network.model.request;

public class SendGiftRequest {
    public int type;
    public String token;
    public int giftNo;
    public String roomId;
}
