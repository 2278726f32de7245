/*
 * Passes the language string unchanged to changePromptToneType for the current MAC, with no
 * mapping, result or state update.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * 设置语音提示语言操作
 */
internal class SetVoiceLanguageAction(
    private val repository: QcyBluetoothRepository,
    private val qcyLanguage: String
) {
    fun run() {
        repository.qcyHeadsetClient.changePromptToneType(repository.currBleMac, qcyLanguage)
    }
}
