/*
 * Password change from old to new, with the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class UpdatePwdRequest extends TokenRequest {
    public String oldPassword;
    public String newPassword;
}
