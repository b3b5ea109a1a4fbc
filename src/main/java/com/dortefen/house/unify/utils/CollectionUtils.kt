package com.dortefen.house.unify.utils

/**
 * 集合相关工具
 */
object CollectionUtils {

    /**
     * 判断集合是否为null或空
     *
     * @param c 集合
     * @return 如果为null或空，返回true，否则为false
     */
    @JvmStatic
    fun <E> isNullOrEmpty(c: Collection<E>?): Boolean {
        return c == null || c.isEmpty()
    }

    /**
     * join连接成字符串
     *
     * @param c 集合
     * @param separator 连接符
     * @return 连接后的字符串
     */
    @JvmStatic
    fun <E> joinToString(c: Collection<E>?, separator: String): String {
        // A null collection gives "". Each element is rendered with toString, so a null element
        // appears as "null".
        return c?.joinToString(separator) ?: ""
    }

    /**
     * 去除null
     *
     * @param c 集合
     * @return 去除null后的集合
     */
    @JvmStatic
    fun <E> removeNull(c: Collection<E?>?): Collection<E?> {
        // Returns a new list without nulls. A null input gives an empty list, never null.
        return c?.filterNotNull() ?: emptyList()
    }

    /**
     * 判断集合是否为空
     *
     * @param c 集合
     * @return 如果集合为空，返回true，否则为false
     */
    @JvmStatic
    fun <E> isEmpty(c: Collection<E>?): Boolean {
        return c == null || c.isEmpty()
    }

    /**
     * 判断集合不为空
     *
     * @param c 集合
     * @return 如果集合不为空，返回true，否则为false
     */
    @JvmStatic
    fun <E> isNotEmpty(c: Collection<E>?): Boolean {
        return !isEmpty(c)
    }

    /**
     * Collection 转 Set
     *
     * @param c 集合
     * @return Set集合
     */
    fun <E> toSet(c: Collection<E>?): Set<E?> {
        // Duplicates collapse to one element. Iteration follows the order of first occurrence.
        return c?.toSet() ?: emptySet()
    }
}
