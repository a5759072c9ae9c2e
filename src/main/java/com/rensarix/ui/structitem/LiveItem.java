/*
 * Wraps one GoodLiveBean in liveBean for the home popular live list and sets the inherited style
 * to the live item style.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.GoodLiveBean;

//首页热门直播
public class LiveItem extends AbsBlockItem {
    public GoodLiveBean liveBean;
    public LiveItem(){
        style = BlockItemBuilder.BLOCK_LIVE_ITEM_STYLE;
    }
}
