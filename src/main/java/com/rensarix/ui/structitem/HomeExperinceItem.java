/*
 * Wraps one HomeExperBean in experBean and sets the inherited style to BlockItemBuilder's home
 * course style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.HomeExperBean;

public class HomeExperinceItem extends AbsBlockItem {
    public HomeExperBean experBean;

    public HomeExperinceItem() {
        style = BlockItemBuilder.BLOCK_HOME_COURSE_STYLE;
    }
}
