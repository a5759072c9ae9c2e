/*
 * Adds a UserBean payload in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.UserBean;

public class RegistResponse extends BaseResponse {
    public UserBean data;
}
