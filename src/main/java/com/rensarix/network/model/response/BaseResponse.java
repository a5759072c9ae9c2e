/*
 * Holds the status code and msg text that most response classes here inherit.
 */
package com.rensarix.network.model.response;

public class BaseResponse {
    public int status;
    public String msg;
}
