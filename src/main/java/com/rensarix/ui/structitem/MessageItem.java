/*
 * Wraps one MessageBean for a message list row and sets the inherited style to BlockItemBuilder's
 * message item style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.MessageBean;

public class MessageItem extends AbsBlockItem {
    public MessageBean messageBean;

    public MessageItem() {
        style = BlockItemBuilder.BLOCK_MESSAGE_ITEM_STYLE;
    }
}
