package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;

public class CourseTitleItem extends AbsBlockItem {
    public String title;

    /**
     * Each item class sets its own style value, and no two shown here share one.
     */
    public CourseTitleItem() {
        style = 1015;
    }
}
