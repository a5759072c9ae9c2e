/*
 * Carries no data of its own and only sets the inherited style to the article detail logo style
 * constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;

public class ArticleDetailLogoItem extends AbsBlockItem {
    public ArticleDetailLogoItem(){
        style = BlockItemBuilder.BLOCK_HOME_ARTICLE_LOGO_STYLE;
    }
}
