/*
 * Article save request: the article id plus the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class StoreArticleRequest extends TokenRequest {
    public String articleId;
}
