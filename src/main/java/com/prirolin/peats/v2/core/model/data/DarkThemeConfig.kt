/*
 * Three theme choices: follow the system, always light, or always dark.
 */
package com.prirolin.peats.v2.core.model.data

enum class DarkThemeConfig {
    FOLLOW_SYSTEM,
    LIGHT,
    DARK,
}
