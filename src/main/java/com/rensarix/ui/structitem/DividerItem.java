/*
 * Carries no data and only sets the inherited style to the home course block style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;

public class DividerItem extends AbsBlockItem {
    public DividerItem(){
        style = BlockItemBuilder.BLOCK_HOME_COURSE_BLOCK_STYLE;
    }
}
