/*
 * Feedback submission: one message text plus the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class FeedBackRequest extends TokenRequest {

    public String Msg;

}
