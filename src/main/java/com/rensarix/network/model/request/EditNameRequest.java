/*
 * Name change: the new user name plus the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class EditNameRequest extends TokenRequest {
    public String userName;
}
