/*
 * Adds an ArticleDetailBean payload in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.ArticleDetailBean;

public class ArticleDetailResponse extends BaseResponse {
    public ArticleDetailBean data;
}
