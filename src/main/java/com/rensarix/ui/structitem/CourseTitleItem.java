/*
 * Holds a plain title string for a heading block and sets the inherited style to the course block
 * title style.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;

public class CourseTitleItem extends AbsBlockItem {
    public String title;

    public CourseTitleItem() {
        style = BlockItemBuilder.BLOCK_HOME_COURSE_BLOCKTITLE_STYLE;
    }
}
