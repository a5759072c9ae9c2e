/*
 * Course view record: the course id plus the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class AddCourseViewRequest extends TokenRequest {
    public String courseId;
}
