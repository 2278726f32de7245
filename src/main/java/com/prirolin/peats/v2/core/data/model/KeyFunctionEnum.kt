/*
 * Pairs each key function with a display string resource and an integer code; the companion looks
 * entries up either by position or by code.
 */
package com.prirolin.peats.v2.core.data.model

import com.prirolin.peats.v2.core.data.R

enum class KeyFunctionEnum(val displayName: Int, val code: Int) {
    /**
     * 暂无
     */
    UNDEFINED(R.string.v2_core_data_string_undefined, 0),

    /**
     * 增加音量
     */
    VOLUME_UP(R.string.v2_core_data_string_volume_up, 1),

    /**
     * 减少音量
     */
    VOLUME_DOWN(R.string.v2_core_data_string_volume_down, 2),

    /**
     * 播放和暂停
     */
    PLAY_PAUSE(R.string.v2_core_data_string_play_and_pause, 3),

    /**
     * 游戏模式
     */
    GAME_MODEL(R.string.v2_core_data_string_game_model, 4),

    /**
     * 上一曲
     */
    PREVIOUS_TRACK(R.string.v2_core_data_string_previous_piece, 5),

    /**
     * 下一曲
     */
    NEXT_TRACK(R.string.v2_core_data_string_next_track, 6),

    /**
     * Anc/普通
     */
    ANC_MODEL(R.string.v2_core_data_string_anc, 7),

    /**
     * 呼叫语音助手
     */
    VOICE_ASSISTANT(R.string.v2_core_data_string_voice_assistant, 8);

    /**
     * Codes 0 to 8 fit in a byte unchanged.
     */
    val byte: Byte = code.toByte()

    companion object {
        fun getFeatureByIndex(index: Int): KeyFunctionEnum {
            // Position follows declaration order, so PLAY_PAUSE is at 3; an index outside 0..8
            // throws IndexOutOfBoundsException.
            return entries[index]
        }

        fun fromCode(code: Int): KeyFunctionEnum {
            // An unknown code such as 9 throws NoSuchElementException.
            return entries.first { it.code == code }
        }
    }
}
