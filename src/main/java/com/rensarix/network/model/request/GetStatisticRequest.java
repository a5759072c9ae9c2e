/*
 * Statistics query with its own token, user id, rows and page; rows and page start at 0.
 */
package com.rensarix.network.model.request;

public class GetStatisticRequest {
    public String roomId;
    public String token;
    public int userId;
    public int rows;
    public int page;

}
