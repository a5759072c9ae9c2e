/*
 * Adds a list of UserActivityBean entries in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.UserActivityBean;

import java.util.List;

public class UserActivityResponse extends BaseResponse {
    public List<UserActivityBean> data;
}
