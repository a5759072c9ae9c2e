/*
 * Wraps one ArticleBean under the field name article.
 */
package com.rensarix.domain.model;

public class ArticleDetailBean {

	public ArticleBean article;

}
