/*
 * Adds a list of CoursePkgBean entries in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.CoursePkgBean;

import java.util.List;

public class CourseListResponse extends BaseResponse {
    public List<CoursePkgBean> data;
}
