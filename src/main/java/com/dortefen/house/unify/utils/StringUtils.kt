package com.dortefen.house.unify.utils

/**
 * 字符串工具类
 * @property isBlank 检查字符串是否为空或仅包含空格字符
 * @property length 获取字符序列的长度
 * @property lowerFirstLetter 将字符串的首字母转为小写
 * @property upperFirstLetter 将字符串的首字母转为大写
 * @property reverse 返回字符串的逆序
 * @property toSBC 将字符串转换为SBC（全角）格式
 * @property toDBC 将字符串转换为DBC（半角）格式
 * @property orEmpty null 时转换为 ""
 *
 * **扩展String类型转换**
 * @property toByte 字符串转 Byte
 * @property toShort 字符串转 Short
 * @property toInt 字符串转 Int
 * @property toLong 字符串转 Long
 * @property toFloat 字符串转 Float
 * @property toDouble 字符串转 Double
 * @property toBoolean 字符串转 Boolean
 */
object StringUtils {

    /**
     * 获取字符序列的长度
     *
     * @param charSequence 字符序列
     * @return 字符串的长度
     */
    @JvmStatic
    fun length(charSequence: CharSequence?) =
        charSequence?.length ?: 0

    /**
     * 将字符转为2个长度，字母、空格等一个长度的字符为1
     *
     * @param char 字符
     * @return 字符串占用长度
     */
    @JvmStatic
    fun getCharLength(char: Char?): Int {
        if (char == null) {
            return 0
        }
        // 0x4e00 until 0x9fa6 covers U+4E00..U+9FA5. Other CJK, punctuation and full-width
        // characters are caught by isChinese. For example, 'a' gives 1, '中' gives 2, and '，'
        // (U+FF0C) gives 2.
        var int = if ((char.code in 0x4e00 until 0x9fa6) || isChinese(char)) {
            2
        } else {
            1
        }
        return int
    }

    /**
     * 判断字符串是否为null或全为空格
     *
     * @param str 字符串
     * @return 如果字符串为null或全为空格，返回true
     */
    @JvmStatic
    fun isBlank(str: String?) = str == null || str.isBlank()

    /**
     * 判断字符是否为中文符号
     *
     * @param char 字符
     * @return 如果字符为中文符号，返回true
     */
    private fun isChinese(char: Char?): Boolean {
        char ?: return false
        val ub = Character.UnicodeBlock.of(char)
        // GENERAL_PUNCTUATION also contains dashes and curly quotes, so those count as 2 in
        // getCharLength.
        return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                ub === Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
    }

    /**
     * 返回给定字符串的逆序
     *
     * @param str 输入的字符串
     * @return 字符串的逆序
     */
    @JvmStatic
    fun reverse(str: String?): String {
        return str?.reversed()?.toString() ?: ""
    }

    /**
     * 将字符串转换为SBC（全角）格式
     *
     * @param string 输入的字符串
     * @return 转换后的字符串
     */
    @JvmStatic
    fun toSBC(string: String?): String {
        if (string.isNullOrEmpty()) return string.orEmpty()
        val arr = string.toCharArray()
        for (i in arr.indices) {
            val c = arr[i].code
            // Space is not shifted by the offset. It maps to the ideographic space U+3000.
            if (c == 32) {
                arr[i] = (0x3000).toChar()
            } else if (c in 32..126) {
                arr[i] = (c + 0xfee0).toChar()
            }
        }
        return String(arr)
    }

    /**
     * 将字符串转换为DBC（半角）格式
     *
     * @param string 输入的字符串
     * @return 转换后的字符串
     */
    @JvmStatic
    fun toDBC(string: String?): String {
        if (string.isNullOrEmpty()) return string.orEmpty()
        val arr = string.toCharArray()
        for (i in arr.indices) {
            val c = arr[i].code
            // U+3000 maps back to the ASCII space, mirroring toSBC.
            if (c == 0x3000) {
                arr[i] = 32.toChar()
            } else if (c in 0xff01..0xff5e) {
                // Subtracting 0xFEE0 undoes toSBC. For example, U+FF21 becomes 'A' (0x41). Other
                // characters are left unchanged.
                arr[i] = (c - 0xfee0).toChar()
            }
        }
        return String(arr)
    }

    /**
     * 将字符串的首字母转为小写
     *
     * @param str 输入的字符串
     * @return 首字母为小写的字符串
     */
    @JvmStatic
    fun lowerFirstLetter(str: String?): String {
        return if (str.isNullOrEmpty()) {
            str.orEmpty()
        } else {
            // Only the first char changes, using locale-independent Character.toLowerCase. The
            // rest is kept as is.
            Character.toLowerCase(str[0]).toString() + str.substring(1)
        }
    }

    /**
     * 将字符串的首字母转为大写
     *
     * @param str 输入的字符串
     * @return 首字母为大写的字符串
     */
    @JvmStatic
    fun upperFirstLetter(str: String?): String {
        return if (str.isNullOrEmpty()) {
            str.orEmpty()
        } else {
            Character.toUpperCase(str[0]).toString() + str.substring(1)
        }
    }

    /**
     * null 时转换为 ""
     *
     * @param str 输入的字符串
     * @return 若 str 为 null，则返回 ""，不为 null，则返回 str
     */
    @JvmStatic
    fun orEmpty(str: String?): String {
        return str.orEmpty()
    }

    /** 扩展String类型转换 */
    @JvmOverloads
    @JvmStatic
    fun String?.toByte(default: Byte = 0) = this?.toByteOrNull() ?: default

    @JvmOverloads
    @JvmStatic
    fun String?.toShort(default: Short = 0) = this?.toShortOrNull() ?: default

    @JvmOverloads
    @JvmStatic
    fun String?.toInt(default: Int = 0) = this?.toIntOrNull() ?: default

    @JvmOverloads
    @JvmStatic
    fun String?.toLong(default: Long = 0L) = this?.toLongOrNull() ?: default

    @JvmOverloads
    @JvmStatic
    fun String?.toFloat(default: Float = 0f) = this?.toFloatOrNull() ?: default

    @JvmOverloads
    @JvmStatic
    fun String?.toDouble(default: Double = 0.0) = this?.toDoubleOrNull() ?: default

    /**
     * True only for "true" in any letter case. Null and every other value give false.
     */
    @JvmStatic
    fun String?.toBoolean() = this != null && java.lang.Boolean.parseBoolean(this)
}
