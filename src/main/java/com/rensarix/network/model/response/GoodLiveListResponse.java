/*
 * Adds a list of GoodLiveBean entries in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.GoodLiveBean;

import java.util.List;

public class GoodLiveListResponse extends BaseResponse {
    public List<GoodLiveBean> data;
}
