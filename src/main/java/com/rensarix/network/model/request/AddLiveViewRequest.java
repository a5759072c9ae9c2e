/*
 * Live view record: one id plus the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class AddLiveViewRequest extends TokenRequest {
    public String id;
}
