/*
 * Live creation for a college: picture, type, start time as a long, description, title, plus
 * token.
 */
package com.rensarix.network.model.request;

public class CreateLiveRequest extends TokenRequest {

    public String collegeId;
    public String pic;
    public int type;
    public long beginTime;
    public String desc;
    public String title;
}
