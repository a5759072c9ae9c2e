/*
 * Verification code check: phone and code only, with no token or user id.
 */
package com.rensarix.network.model.request;

public class CheckCodeRequest {

    public String phone;
    public String code;
}
