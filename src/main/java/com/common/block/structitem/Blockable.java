/*
 * Lets a data item name, through getBlockClass, the Class that handles it.
 */
package com.common.block.structitem;

/**
 * 1.所有的VO必须符合这个
 * 2.通过getBlockClass要找到Block类
 */
public interface Blockable {
    Class getBlockClass();

}
