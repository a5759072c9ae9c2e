/*
 * A base data item implementing Blockable, with public position, style and display flags; its
 * getBlockClass returns null, so subclasses override it.
 */
package com.common.block.structitem;

/**
 * vo的抽象类
 */

public class AbsBlockItem implements Blockable {

    public int position;//用来标记索引的

    /** BLCOK控制相关 */
    public int style = -1;

    public boolean showDivider = true; //底部分割线

    public boolean needExtraMarginTop = false; //是否需要额外的top_margin
    public boolean isExposured = false; //是否曝光

    @Override
    public Class getBlockClass() {
        return null;
    }
}
