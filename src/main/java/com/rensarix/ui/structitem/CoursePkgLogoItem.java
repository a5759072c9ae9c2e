/*
 * Wraps one CoursePkgBean for the logo block of a course package and sets the inherited style to
 * the package logo style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.CoursePkgBean;

public class CoursePkgLogoItem extends AbsBlockItem {
    public CoursePkgBean coursePkgBean;

    public CoursePkgLogoItem() {
        style = BlockItemBuilder.BLOCK_HOME_COURESE_PKG_LOGO_STYLE;
    }
}
