/*
 * Declares its own status and msg, and its DataBean has no fields.
 */
package com.rensarix.network.model.response;

public class SendGiftResponse {

    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
    }
}
