/*
 * InnerData carries an integer isBuy flag together with the course list of SubCourseItemBean
 * entries.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.SubCourseItemBean;

import java.util.List;

public class GetSubCourseResponse extends BaseResponse {
    public InnerData data;

    public class InnerData {
        public int isBuy;
        public List<SubCourseItemBean> course;
    }
}
