/*
 * Holds a handler with a fixed code and version, so a later invoke() calls it with both.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * 命令处理器调用事务
 */
internal class CommandHandlerInvoker(
    private val handler: suspend (String, String) -> Unit,
    private val code: String,
    private val version: String
) {
    suspend operator fun invoke() {
        handler(code, version)
    }
}
