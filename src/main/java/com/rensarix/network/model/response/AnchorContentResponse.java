/*
 * Types data as plain Object, so no payload structure is fixed here.
 */
package com.rensarix.network.model.response;

public class AnchorContentResponse extends BaseResponse {
    public Object data;
}
