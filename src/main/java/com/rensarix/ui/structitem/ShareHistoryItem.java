/*
 * Wraps one ShareHistoryBean for a share history row and sets the inherited style to
 * BlockItemBuilder's share history item style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.ShareHistoryBean;

public class ShareHistoryItem extends AbsBlockItem {
    public ShareHistoryBean shareHistoryBean;

    public ShareHistoryItem() {
        style = BlockItemBuilder.BLOCK_SHARE_HISTORY_ITEM_STYLE;
    }
}
