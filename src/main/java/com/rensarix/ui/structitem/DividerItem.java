package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;

public class DividerItem extends AbsBlockItem {
    /**
     * Each item class sets its own style value, and no two shown here share one.
     */
    public DividerItem(){
        style = 1017;
    }
}
