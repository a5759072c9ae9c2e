/*
 * Adds a list of ProfitBean entries in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.ProfitBean;

import java.util.List;

public class ProfitResponse extends BaseResponse {
    public List<ProfitBean> data;
}
