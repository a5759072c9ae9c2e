/*
 * Live list for one college, with the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class GetLiveListRequest extends TokenRequest {

    public String collegeId;
}
