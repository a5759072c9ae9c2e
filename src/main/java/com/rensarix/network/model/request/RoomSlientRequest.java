/*
 * Mute toggle for one user in one room, with caller-set token.
 */
package com.rensarix.network.model.request;

public class RoomSlientRequest {

    public String userId;
    public String roomId;
    public String token;
    public int isForbid;// 0：设置禁言  1：设置解除禁言
}
