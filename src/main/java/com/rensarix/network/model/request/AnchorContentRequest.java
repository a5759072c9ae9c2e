/*
 * Anchor content query by room, college and word, with token and user id.
 */
package com.rensarix.network.model.request;

public class AnchorContentRequest extends TokenRequest {
    public String roomId;
    public String collegeId;
    public String word;
}
