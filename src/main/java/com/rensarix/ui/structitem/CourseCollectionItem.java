/*
 * Wraps one CourseFavBean, an entry from the user's course favourites, and sets the inherited
 * style to the collection course item style constant.
 */
package com.rensarix.ui.structitem;

import com.common.block.structitem.AbsBlockItem;
import com.rensarix.core.structbuilder.BlockItemBuilder;
import com.rensarix.domain.model.CourseFavBean;

public class CourseCollectionItem extends AbsBlockItem {
    public CourseFavBean courseFavBean;//课程我的收藏

    public CourseCollectionItem() {
        style = BlockItemBuilder.BLOCK_COLLECTION_COURSE_ITEM_STYLE;
    }
}
