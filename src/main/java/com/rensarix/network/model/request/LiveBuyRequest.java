/*
 * Live purchase for one room: charge type and amount, with token.
 */
package com.rensarix.network.model.request;

public class LiveBuyRequest extends TokenRequest {
    public int chargeType;
    public double amount;
    public String roomId;
}
