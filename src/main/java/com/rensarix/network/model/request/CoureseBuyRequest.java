/*
 * Course menu purchase: menu id, float amount and charge type, with token.
 */
package com.rensarix.network.model.request;

public class CoureseBuyRequest extends TokenRequest {

    public String menuId;
    public float amount;
    public int chargeType;
}
