/*
 * College detail reply: a CollegeInfoBean in data plus identity, live flag and room id beside the
 * BaseResponse fields.
 */
package com.rensarix.network.model.request;

import com.rensarix.domain.model.CollegeInfoBean;
import com.rensarix.network.model.response.BaseResponse;

public class CollegeDetailResponse extends BaseResponse {

    public CollegeInfoBean data;
    public int identity;
    public int isLiving;
    public String roomId;
}
