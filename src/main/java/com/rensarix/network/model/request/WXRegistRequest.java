package com.rensarix.network.model.request;

/**
 * WeChat registration: WeChat id, avatar and name, plus phone, code, password and token.
 */
public class WXRegistRequest extends TokenRequest{

    public String wx_id;
    public String wx_head;
    public String wx_name;
    public String phone;
    public String code;
    public String password;
}
