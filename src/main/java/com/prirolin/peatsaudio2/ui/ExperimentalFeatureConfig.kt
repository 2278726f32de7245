/*
 * Holds one boolean flag, fixed at true, that nothing here changes.
 */
package com.prirolin.peatsaudio2.ui

object ExperimentalFeatureConfig {
    val KEY_SUPPORT_CHAT_ENTRY_VISIBLE = true
}
