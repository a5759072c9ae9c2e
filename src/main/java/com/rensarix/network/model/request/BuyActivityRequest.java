/*
 * Activity purchase: charge type, amount, activity id, buyer name and phone, with token.
 */
package com.rensarix.network.model.request;

public class BuyActivityRequest extends TokenRequest {
    public int chargeType;
    public double amount;
    public String activityId;
    public String name;
    public String phone;
}
