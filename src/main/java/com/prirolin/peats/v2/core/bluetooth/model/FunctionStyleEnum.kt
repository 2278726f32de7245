/*
 * Lists UI function styles, each with a label and a numeric code. The companion maps a code back
 * to its style, falling back to UNKNOWN.
 */
package com.prirolin.peats.v2.core.bluetooth.model

/**
 * 功能样式
 */

enum class FunctionStyleEnum(val mark: String, val code: Int) {
    UNKNOWN("\u672a\u77e5", -1),

    SWITCH("\u5f00\u5173", 0),

    // 单选
    RADIO_ANC("\u5355\u9009-ANC", 1),

    // 跳转原生页面
    JUMP_PAGE("\u8df3\u8f6c\u539f\u751f\u9875\u9762", 2),

    // 滑块
    SLIDER("\u6ed1\u5757", 3),

    // 单选
    RADIO_DEFAULT("\u5355\u9009-\u9ed8\u8ba4", 4),

    // 组合
    PERSONALIZED_VOLUME("\u7ec4\u5408-\u4e2a\u6027\u5316\u97f3\u91cf", 5),

    // 其他
    OTHER("\u5176\u4ed6", 999);

    companion object {
        /**
         * Scans entries linearly for a matching code. A null or unmatched code gives UNKNOWN; for
         * example, 6 gives UNKNOWN and 999 gives OTHER.
         */
        fun getFunctionTypeByCode(code: Int?): FunctionStyleEnum {
            return entries.find { it.code == code } ?: UNKNOWN
        }
    }
}
