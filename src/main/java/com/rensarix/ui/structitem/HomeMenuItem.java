/*
 * Wraps one MenuBean for a home menu entry and sets the inherited style to the home menu style.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.MenuBean;

public class HomeMenuItem extends AbsBlockItem {
    public MenuBean menuBean;
    public HomeMenuItem() {
        style = BlockItemBuilder.BLOCK_HOME_MENU_STYLE;
    }
}
