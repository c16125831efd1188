/*
 * Treats null and an empty collection alike as empty.
 */
package com.pelnevel.core.util;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
