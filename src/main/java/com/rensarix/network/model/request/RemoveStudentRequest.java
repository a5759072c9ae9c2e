/*
 * Removes one student from a college, with the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class RemoveStudentRequest extends TokenRequest {

    public String collegeId;
    public int studentId;
}
