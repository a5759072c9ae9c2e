/*
 * Wraps one ArticleBean in articleBean and marks itself with the article list style, so
 * ArticleBlockLayout can read the bean when binding.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.ArticleBean;

public class ArticleItem extends AbsBlockItem {
    public ArticleBean articleBean;

    public ArticleItem() {
        style = BlockItemBuilder.BLOCK_ARTICLE_STYLE;
    }
}
