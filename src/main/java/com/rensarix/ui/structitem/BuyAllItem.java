package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;

public class BuyAllItem extends AbsBlockItem {
    /**
     * Each item class sets its own style value, and no two shown here share one.
     */
    public BuyAllItem(){
        style = 1006;
    }
}
