/*
 * Selects a page by string value; any unknown value falls back to HOME.
 */
package com.prirolin.peats.v2.core.model.data

enum class DisplayPage(val value: String) {
    HOME("1"), // 首页
    SETTINGS("2"), // 设置页
    ;

    companion object {
        fun fromValue(value: String): DisplayPage {
            return entries.find { it.value == value } ?: HOME
        }
    }
}
