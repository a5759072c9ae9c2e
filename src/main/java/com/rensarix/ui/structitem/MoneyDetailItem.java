/*
 * Wraps one ProfitBean for a money detail row and sets the inherited style to BlockItemBuilder's
 * money detail item style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.ProfitBean;

public class MoneyDetailItem extends AbsBlockItem {
    public ProfitBean profitBean;

    public MoneyDetailItem() {
        style = BlockItemBuilder.BLOCK_MONEY_DETAIL_ITEM_STYLE;
    }
}
