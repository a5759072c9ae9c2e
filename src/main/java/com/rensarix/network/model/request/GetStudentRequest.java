/*
 * Student list for one college, with the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class GetStudentRequest extends TokenRequest {
    public String collegeId;
}
