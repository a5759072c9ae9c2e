/*
 * Wraps one StudentBean for a college member row and sets the inherited style to the college
 * member style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.StudentBean;

public class MemberItem extends AbsBlockItem {
    public StudentBean studentBean;

    public MemberItem() {
        style = BlockItemBuilder.BLOCK_COLLEGE_MEMBER_STYLE;
    }
}
