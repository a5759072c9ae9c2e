/*
 * Adds an ActivityDetailBean payload in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.ActivityDetailBean;

public class ActivityDetailResponse extends BaseResponse {
    public ActivityDetailBean data;
}
