/*
 * College detail lookup: the college id plus inherited token and user id.
 */
package com.rensarix.network.model.request;

public class CollegeDetailRequest extends TokenRequest {
    public String collegeId;
}
