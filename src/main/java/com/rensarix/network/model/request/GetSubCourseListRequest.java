/*
 * Sub-course list under one course menu id, with token and user id.
 */
package com.rensarix.network.model.request;

public class GetSubCourseListRequest extends TokenRequest {

    public String courseMenuId;

}
