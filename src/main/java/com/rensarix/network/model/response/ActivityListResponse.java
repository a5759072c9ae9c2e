/*
 * Adds a list of ActivityBean entries in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.ActivityBean;

import java.util.List;

public class ActivityListResponse extends BaseResponse {
    public List<ActivityBean> data;
}
