/*
 * Adds a UserInfoBean payload in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.UserInfoBean;

public class UserInfoResponse extends BaseResponse {
    public UserInfoBean data;
}
