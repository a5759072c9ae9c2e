/*
 * Phone change: new phone, code and password, with token and user id.
 */
package com.rensarix.network.model.request;

public class UpdatePhoneRequest extends TokenRequest {
    public String phone;
    public String code;
    public String password;
}
