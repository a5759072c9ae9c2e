/*
 * Live room info query for one room and user, with a token.
 */
package com.rensarix.network.model.request;

public class LivingInfoRequest extends TokenRequest {

    public String roomId;
    public String userId;
    public String token;

}
