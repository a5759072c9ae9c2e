/*
 * Verification code request carrying only a phone number and no token.
 */
package com.rensarix.network.model.request;

public class CodeRequest {

    public String phone;
}
