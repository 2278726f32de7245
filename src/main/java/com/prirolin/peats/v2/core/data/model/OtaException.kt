/*
 * Models OTA failures as a sealed hierarchy, so a `when` over OtaException can cover every
 * subtype. Each subtype has a fixed error code, and some also carry progress details.
 * fromException wraps any Throwable into this hierarchy based on a stage string.
 */
package com.prirolin.peats.v2.core.data.model

/**
 * OTA 异常类型定义
 *
 * 使用密封类实现类型安全的错误处理
 */
sealed class OtaException(
    override val message: String,
    override val cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * Each subtype sets a constant code, and the seven codes end in distinct numbers from 001 to
     * 007.
     */
    abstract val errorCode: String

    /**
     * 连接异常
     */
    class ConnectionFailed(
        message: String,
        cause: Throwable? = null
    ) : OtaException(message, cause) {
        override val errorCode: String = "OTA_CONN_001"
    }

    /**
     * 下载异常
     */
    class DownloadFailed(
        message: String,
        cause: Throwable? = null,
        val downloadedBytes: Long = 0,  // 已下载字节数
        val totalBytes: Long = 0  // 总字节数
    ) : OtaException(message, cause) {
        override val errorCode: String = "OTA_DL_002"

        /**
         * Replaces Throwable's default text with the byte counts; for example, it prints
         * downloaded=512/2048. Failures wrapped by fromException show 0/0 because it never passes
         * these counts.
         */
        override fun toString(): String {
            return "DownloadFailed(code=$errorCode, downloaded=$downloadedBytes/$totalBytes, message=$message)"
        }
    }

    /**
     * 传输异常
     */
    class TransferFailed(
        message: String,
        cause: Throwable? = null,
        val lastProgress: Int = 0,  // 失败时的进度百分比
        val elapsedTime: Long = 0  // 传输耗时（秒）
    ) : OtaException(message, cause) {
        override val errorCode: String = "OTA_TF_003"

        /**
         * elapsedTime is printed with an "s" suffix, so callers should supply seconds.
         */
        override fun toString(): String {
            return "TransferFailed(code=$errorCode, progress=$lastProgress%, elapsed=${elapsedTime}s, message=$message)"
        }
    }

    /**
     * 校验异常
     */
    class VerificationFailed(
        message: String,
        cause: Throwable? = null
    ) : OtaException(message, cause) {
        override val errorCode: String = "OTA_VF_004"
    }

    /**
     * 重连异常
     */
    class ReconnectionFailed(
        message: String,
        cause: Throwable? = null
    ) : OtaException(message, cause) {
        override val errorCode: String = "OTA_RC_005"
    }

    /**
     * 超时异常
     */
    class Timeout(
        message: String,
        val stage: String,  // 超时阶段
        val lastProgress: Int = 0,  // 最后记录的进度
        val timeoutSeconds: Long = 0  // 超时时间（秒）
    ) : OtaException(message) {
        /**
         * Timeout passes no cause to the parent, so it never chains an underlying throwable.
         */
        override val errorCode: String = "OTA_TO_006"

        /**
         * Unlike the other toString overrides, this one omits the message.
         */
        override fun toString(): String {
            return "Timeout(code=$errorCode, stage=$stage, progress=$lastProgress%, timeout=${timeoutSeconds}s)"
        }
    }

    /**
     * 用户取消异常
     */
    class Cancelled(
        message: String = "用户取消升级"
    ) : OtaException(message) {
        override val errorCode: String = "OTA_CL_007"
    }

    companion object {
        /**
         * 从普通 Exception 转换为 OtaException
         *
         * @param e 原始异常
         * @param stage 发生异常的阶段（download, transfer, verify, reconnect）
         */
        fun fromException(e: Throwable, stage: String): OtaException {
            // The OtaException check runs first, so an already-typed error such as Timeout or
            // Cancelled keeps its type and code instead of being wrapped again. Stage names must
            // match exactly; for example, "Download" falls through to ConnectionFailed.
            // IOException("reset") with stage "transfer" becomes TransferFailed("传输异常: reset")
            // with lastProgress 0, and a null message is rendered as the text "null".
            return when {
                e is OtaException -> e
                stage == "download" -> DownloadFailed(
                    message = "下载异常: ${e.message}",
                    cause = e
                )
                stage == "transfer" -> TransferFailed(
                    message = "传输异常: ${e.message}",
                    cause = e
                )
                stage == "verify" -> VerificationFailed(
                    message = "校验异常: ${e.message}",
                    cause = e
                )
                stage == "reconnect" -> ReconnectionFailed(
                    message = "重连异常: ${e.message}",
                    cause = e
                )
                else -> ConnectionFailed(
                    message = "未知异常: ${e.message}",
                    cause = e
                )
            }
        }
    }
}
