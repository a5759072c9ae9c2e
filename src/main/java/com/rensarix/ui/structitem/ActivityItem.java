/*
 * Holds one ActivityBean in activityBean for a list block, and sets the inherited style field to
 * BlockItemBuilder's activity list buy style.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.ActivityBean;

public class ActivityItem extends AbsBlockItem {
    public ActivityBean activityBean;

    public ActivityItem() {
        style = BlockItemBuilder.BLOCK_HOME_ACTIVITY_LIST_BUY_STYLE;
    }
}
