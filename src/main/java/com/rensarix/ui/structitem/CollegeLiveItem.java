/*
 * Wraps one LiveBean for a list block and sets the inherited style to BlockItemBuilder's college
 * live style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.LiveBean;

public class CollegeLiveItem extends AbsBlockItem {
    public LiveBean liveBean;

    public CollegeLiveItem() {
        style = BlockItemBuilder.BLOCK_COLLEGE_LIVE_STYLE;
    }
}
