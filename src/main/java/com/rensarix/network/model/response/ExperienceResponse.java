/*
 * Adds a list of HomeExperBean entries in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.HomeExperBean;

import java.util.List;

public class ExperienceResponse extends BaseResponse {
    public List<HomeExperBean> data;
}
