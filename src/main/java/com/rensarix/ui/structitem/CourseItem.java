/*
 * Wraps one CoursePkgBean in courseBean and sets the inherited style to BlockItemBuilder's home
 * course list style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.CoursePkgBean;

public class CourseItem extends AbsBlockItem {
    public CoursePkgBean courseBean;

    public CourseItem() {
        style = BlockItemBuilder.BLOCK_HOME_COURSE_LIST_STYLE;
    }
}
