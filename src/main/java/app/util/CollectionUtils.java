/*
 * Builds new mutable collections from varargs: listOf keeps order and duplicates in an ArrayList,
 * setOf drops duplicates into a HashSet with no defined order.
 */
package app.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtils {
    public static <T> List<T> listOf(T... elems) {
        List<T> res = new ArrayList<>();
        for (T elem : elems)
            res.add(elem);
        return res;
    }

    public static <T> Set<T> setOf(T... elems) {
        Set<T> res = new HashSet<>();
        for (T elem : elems)
            res.add(elem);
        return res;
    }
}
