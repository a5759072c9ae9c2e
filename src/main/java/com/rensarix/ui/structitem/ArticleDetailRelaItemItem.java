package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;

public class ArticleDetailRelaItemItem extends AbsBlockItem {
    /**
     * Each item class sets its own style value, and no two shown here share one.
     */
    public ArticleDetailRelaItemItem(){
        style = 1011;
    }
}
