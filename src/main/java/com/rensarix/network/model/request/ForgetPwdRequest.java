/*
 * Password reset by phone and code; the token here is set by the caller.
 */
package com.rensarix.network.model.request;

public class ForgetPwdRequest {
    public String phone;
    public String code;
    public String password;
    public String token;

}
