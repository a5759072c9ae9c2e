/*
 * Withdrawal of an amount to an Alipay account name, with token.
 */
package com.rensarix.network.model.request;

public class WithDrawRequest extends TokenRequest {
    public double amount;
    public String  aliUserName;
    public String aliAccount;
}
