/*
 * InnerData pairs one CourseDetailBean with a relateCourse list of SubCourseBean entries, carried
 * in data alongside the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.CourseDetailBean;
import com.rensarix.domain.model.SubCourseBean;

import java.util.List;

public class CourseDetailResponse extends BaseResponse {
    public InnerData data;

    public class InnerData {
        public CourseDetailBean course;
        public List<SubCourseBean> relateCourse;
    }
}
