/*
 * Adds a CollegeInfoBean payload in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.CollegeInfoBean;

public class CollegeInfoResponse extends BaseResponse {
    public CollegeInfoBean data;
}
