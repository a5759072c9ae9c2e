/*
 * Binds a WeChat id to the account identified by the inherited token.
 */
package com.rensarix.network.model.request;

public class BindWXRequest extends TokenRequest {

    public String wx_id;
}
