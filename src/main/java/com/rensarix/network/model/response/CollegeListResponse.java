/*
 * Adds a list of CollegeInfoBean entries in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.CollegeInfoBean;

import java.util.List;

public class CollegeListResponse extends BaseResponse {
    public List<CollegeInfoBean> data;
}
