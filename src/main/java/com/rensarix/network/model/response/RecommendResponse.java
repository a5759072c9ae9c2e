/*
 * Adds a list of HomeRecommendBean entries in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.HomeRecommendBean;

import java.util.List;

public class RecommendResponse extends BaseResponse {
    public List<HomeRecommendBean> data;
}
