package com.prirolin.peats.v2.core.model.data

enum class EqStyleEnum(val code: String) {

    /**
     * Codes mix names and digits, so compare by code, not name.
     */
    CLASSIC("CLASSIC"), //经典
    PRESET("PRESET"), //预设
    CUSTOM("1"),//自定义
    ADAPTIVE("0"),//自适应
    NONE("NONE")
}
