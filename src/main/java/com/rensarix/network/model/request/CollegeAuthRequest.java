/*
 * College authorization for one college and numeric id, with token and user id.
 */
package com.rensarix.network.model.request;

public class CollegeAuthRequest extends TokenRequest {
    public String collegeId;
    public int id;
}
