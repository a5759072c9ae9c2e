/*
 * Coin purchase: charge type and amount, with the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class BuyCoinRequest extends TokenRequest {

    public int chargeType;
    public double amount;

}
