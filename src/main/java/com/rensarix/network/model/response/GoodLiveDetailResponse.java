/*
 * Adds a GoodLiveBean payload in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.GoodLiveBean;

public class GoodLiveDetailResponse extends BaseResponse {
    public GoodLiveBean data;
}
