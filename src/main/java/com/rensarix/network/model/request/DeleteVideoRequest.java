/*
 * Video deletion for one room, with the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class DeleteVideoRequest extends TokenRequest {

    public String  roomId;
}
