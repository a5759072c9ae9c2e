/*
 * Reflection helper whose one method walks the class chain of update and writes its instance
 * fields into ori.
 */
package com.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 用反射合并两个对象的字段
 */
public class FieldCopyUtils {

    /**
     * 把 update 中不为 null 的字段值拷贝到 ori 上（含父类字段，跳过 static 和 final 字段）。
     * 基本类型字段总有值，因此总会被拷贝。
     */
    public static void unionFiled(Object update, Object ori) {
        if (update == null || ori == null) {
            return;
        }
        Class<?> clazz = update.getClass();
        while (clazz != null && clazz != Object.class) {
            // 只合并 ori 也拥有的字段
            if (clazz.isInstance(ori)) {
                // Example: update is a Child whose superclass is Parent and ori is a plain Parent;
                // Child's own fields are skipped since ori has no slot for them, while Parent's
                // fields are copied.
                for (Field field : clazz.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Synthetic fields, such as an inner class's reference to its outer instance,
                    // are left alone.
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        Object value = field.get(update);
                        if (value != null) {
                            field.set(ori, value);
                        }
                    } catch (IllegalAccessException | RuntimeException e) {
                        // A field that cannot be read or set is logged and skipped, so the rest of
                        // the merge still goes through.
                        e.printStackTrace();
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
