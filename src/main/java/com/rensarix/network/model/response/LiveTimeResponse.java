/*
 * Adds nothing to BaseResponse, so it carries only status and msg.
 */
package com.rensarix.network.model.response;

public class LiveTimeResponse extends BaseResponse {

}
