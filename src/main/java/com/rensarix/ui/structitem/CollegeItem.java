/*
 * Wraps one CollegeInfoBean for a list block and sets the inherited style to BlockItemBuilder's
 * college item style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.CollegeInfoBean;

public class CollegeItem extends AbsBlockItem {
    public CollegeInfoBean collegeInfoBean;

    public CollegeItem() {
        style = BlockItemBuilder.BLOCK_COLLEGE_ITEM_STYLE;
    }
}
