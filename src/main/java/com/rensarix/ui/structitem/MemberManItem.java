/*
 * Wraps one StudentBean like MemberItem but sets the college member management style, so the two
 * kinds stay distinguishable by style.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.StudentBean;

public class MemberManItem extends AbsBlockItem {
    public StudentBean studentBean;

    public MemberManItem() {
        style = BlockItemBuilder.BLOCK_COLLEGE_MEMBER_MAN_STYLE;
    }

}
