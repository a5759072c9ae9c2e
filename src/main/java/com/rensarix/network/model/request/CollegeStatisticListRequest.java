/*
 * College statistics list for one college, with its own row count and token.
 */
package com.rensarix.network.model.request;

public class CollegeStatisticListRequest extends TokenRequest {
    public int rows;
    public String collegeId;
}
