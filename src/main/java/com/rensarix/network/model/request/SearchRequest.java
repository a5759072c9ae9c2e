/*
 * Keyword search, with the inherited token and user id and page fields.
 */
package com.rensarix.network.model.request;

public class SearchRequest extends TokenRequest {
    public String keyWord;
}
