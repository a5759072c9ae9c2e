/*
 * Holds the list of BannerBean entries for one banner block and sets the banner style;
 * BannerBlockLayout hands the whole list to its view flow on each bind.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.BannerBean;

import java.util.List;

public class BannerItem extends AbsBlockItem {
    public List<BannerBean> bannerBeanList;

    public BannerItem() {
        style = BlockItemBuilder.BLOCK_BANNER_STYLE;
    }
}
