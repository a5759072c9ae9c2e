/*
 * Wraps one UserActivityBean for the user's own activity list and sets the inherited style to the
 * my-activity item style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.UserActivityBean;

public class MyActItem extends AbsBlockItem {
    public UserActivityBean userActivityBean;

    public MyActItem() {
        style = BlockItemBuilder.BLOCK_MY_ACTIVITY_ITEM_STYLE;
    }
}
