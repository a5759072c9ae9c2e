/*
 * Adds a list of ArticleBean entries in data to the inherited status and msg.
 */
package com.rensarix.network.model.response;

import com.rensarix.domain.model.ArticleBean;

import java.util.List;

public class ArticleListResponse extends BaseResponse {
    public List<ArticleBean> data;
}
