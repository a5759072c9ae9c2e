/*
 * Adds a LivingInfoBean payload in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.LivingInfoBean;

public class LivingInfoResponse extends BaseResponse {
    public LivingInfoBean data;
}
