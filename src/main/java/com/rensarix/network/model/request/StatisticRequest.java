/*
 * Statistics query for one room and columns, with caller-set token and user id.
 */
package com.rensarix.network.model.request;

public class StatisticRequest {
    public  String roomId;
    public String columns;
    public String token;
    public int userId;
}
