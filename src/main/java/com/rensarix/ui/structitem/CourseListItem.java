/*
 * Wraps one SubCourseBean for a list block and sets the inherited style to the home course package
 * item style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.SubCourseBean;

public class CourseListItem extends AbsBlockItem {
    public SubCourseBean subCourseBean;

    public CourseListItem() {
        style = BlockItemBuilder.BLOCK_HOME_COURESE_PKG_ITEM_STYLE;
    }
}
