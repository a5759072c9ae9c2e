/*
 * Removes one audience member from a room; token is set by the caller.
 */
package com.rensarix.network.model.request;

public class RemoveAudienceRequest {

    public String token;
    public String roomId;
    public  int audienceId;

}
