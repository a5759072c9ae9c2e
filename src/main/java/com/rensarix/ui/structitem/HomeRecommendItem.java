/*
 * Wraps one HomeRecommendBean for a home recommended-course block and sets the inherited style to
 * the home recommend style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.HomeRecommendBean;

//首页推荐课程
public class HomeRecommendItem extends AbsBlockItem {
    public HomeRecommendBean recommendBean;

    public HomeRecommendItem() {
        style = BlockItemBuilder.BLOCK_HOME_RECOMMEND_STYLE;
    }
}
