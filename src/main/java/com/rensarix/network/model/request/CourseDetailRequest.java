/*
 * Course detail lookup by course id and type, with token and user id.
 */
package com.rensarix.network.model.request;

public class CourseDetailRequest extends TokenRequest {
    public String courseId;
    public int type;
}
