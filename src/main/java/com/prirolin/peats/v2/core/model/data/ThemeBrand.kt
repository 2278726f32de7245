/*
 * Enumerates the two theme brands, DEFAULT and ANDROID, as selectable values.
 */
package com.prirolin.peats.v2.core.model.data

enum class ThemeBrand {
    DEFAULT,
    ANDROID,
}
