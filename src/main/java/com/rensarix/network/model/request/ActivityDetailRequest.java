/*
 * Activity detail lookup: the activity id plus TokenRequest's token and user id.
 */
package com.rensarix.network.model.request;

public class ActivityDetailRequest extends TokenRequest {
    public String activityId;
}
