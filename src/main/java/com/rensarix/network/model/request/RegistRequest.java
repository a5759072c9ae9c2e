package com.rensarix.network.model.request;

/**
 * Registration and phone login; sent before login, so no token. inviteId only for share
 * registration.
 */
public class RegistRequest {

    public String phone;
    public String name;
    public String password;
    public String code;
    /**
     * Left null for ordinary registration.
     */
    public String inviteId;
}
