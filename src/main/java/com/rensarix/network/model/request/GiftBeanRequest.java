/*
 * Gift query with token and user id both as caller-set strings.
 */
package com.rensarix.network.model.request;

public class GiftBeanRequest {

    public String token;
    public String userId;
}
