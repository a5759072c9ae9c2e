/*
 * Anchor record query for one room, with the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class AnchorRecordRequest extends TokenRequest {
    public String roomId;
}
