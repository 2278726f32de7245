/*
 * Logs a debug line and hands the voice-language query to the repository, passing its Result
 * straight back.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlin.Result
import kotlin.Unit
import timber.log.Timber

/**
 * 查询语言事务
 */
internal class VoiceLanguageQuery(private val repository: DefaultBluetoothRepositoryImpl) {

    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询语言")
        return repository.getVoiceLanguage()
    }
}
