/*
 * College creation with name, picture URL and comment, plus token and user id.
 */
package com.rensarix.network.model.request;

public class CreateCollegeRequest extends TokenRequest {
    public String name;
    public String picUrl;
    public String comment;
}
