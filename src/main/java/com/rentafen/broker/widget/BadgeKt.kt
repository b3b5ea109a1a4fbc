@file:JvmName("BadgeKt")

package com.rentafen.broker.widget

// 超过最大数量时默认显示的内容
internal const val DEFAULT_MAX_COUNT_CONTENT = "..."

// 不包含数字时高度
internal const val HEIGHT_WITHOUT_TEXT = 8

// 包含文字时的高度
internal const val HEIGHT_WITH_TEXT = 16
