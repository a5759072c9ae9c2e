/*
 * Identity change within a college for one student, with token and user id.
 */
package com.rensarix.network.model.request;

public class ChangeIdentityRequest extends TokenRequest {
    public String collegeId;
    public int identity;
    public int studentId;
}
