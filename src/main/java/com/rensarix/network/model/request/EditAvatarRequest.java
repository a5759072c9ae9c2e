/*
 * Avatar change: the new head value plus the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class EditAvatarRequest extends TokenRequest {
    public String head;
}
