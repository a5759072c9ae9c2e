/*
 * Article detail lookup: the article id plus the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class ArticleDetailRequest extends TokenRequest {
    public String articleId;
}
