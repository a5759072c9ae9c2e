package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;

public class ArticleDetailContentItem extends AbsBlockItem {
    /**
     * Each item class sets its own style value, and no two shown here share one.
     */
    public ArticleDetailContentItem(){
        style = 1009;
    }
}
