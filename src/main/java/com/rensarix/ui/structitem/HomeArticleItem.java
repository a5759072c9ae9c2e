/*
 * Wraps one HomeArticleBean in articleBean and sets the inherited style to BlockItemBuilder's home
 * article style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.HomeArticleBean;

public class HomeArticleItem extends AbsBlockItem {
    public HomeArticleBean articleBean;

    public HomeArticleItem() {
        style = BlockItemBuilder.BLOCK_HOME_ARTICLE_STYLE;
    }
}
