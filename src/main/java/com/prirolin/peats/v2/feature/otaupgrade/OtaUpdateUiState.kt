package com.prirolin.peats.v2.feature.otaupgrade

/**
 * # OTA 升级界面状态
 * 采用密封类（sealed class）定义不同升级状态的互斥与穷尽表示，确保在状态匹配时具备完整的分支覆盖。
 */
sealed class OtaUpdateUiState {

    /**
     * 初始状态：检查设备版本与服务器版本。
     * @param isCheckingDevice 是否正在查询设备固件版本
     * @param isCheckingServer 是否正在查询服务器最新版本
     * @param errorMessage 错误信息（可选）
     */
    data class CheckingUpdate(
        val isCheckingDevice: Boolean = true,
        val isCheckingServer: Boolean = false,
        val errorMessage: String? = null
    ) : OtaUpdateUiState()

    /**
     * 空状态。
     */
    data object Empty : OtaUpdateUiState()

    /**
     * 无更新可用：设备已是最新版本或服务器无匹配更新。
     * @param currentVersion 当前版本
     * @param firmwareCode 固件编码
     */
    data class NoUpdateAvailable(
        val currentVersion: String,
        val firmwareCode: String
    ) : OtaUpdateUiState()

    /**
     * 发现可用更新版本。
     * @param deviceVersion 设备当前版本
     * @param serverVersion 服务器最新版本
     * @param firmwareCode 固件编码
     * @param changelog 更新日志
     * @param fileSize 文件大小（格式化后）
     */
    data class UpdateAvailable(
        val deviceVersion: String,
        val serverVersion: String,
        val firmwareCode: String,
        val changelog: String,
        val fileSize: String
    ) : OtaUpdateUiState()

    /**
     * 下载状态。
     * @param progress 下载进度百分比（0-100）
     * @param downloadSpeed 下载速度
     * @param estimatedTime 估计剩余时间
     * @param errorMessage 错误信息（可选）
     */
    data class Downloading(
        val progress: Int,
        val downloadSpeed: String,
        val estimatedTime: String,
        val errorMessage: String? = null
    ) : OtaUpdateUiState()

    /**
     * 传输状态。
     * @param progress 传输进度百分比（0-100）
     * @param transferSpeed 传输速度
     * @param errorMessage 错误信息（可选）
     */
    data class Transferring(
        val progress: Int,
        val transferSpeed: String,
        val errorMessage: String? = null
    ) : OtaUpdateUiState()

    /**
     * 校验状态。
     * @param isSuccess 校验是否成功（null表示校验中）
     * @param errorMessage 错误信息（校验失败时）
     */
    data class Verifying(
        val isSuccess: Boolean? = null,
        val errorMessage: String? = null
    ) : OtaUpdateUiState()

    /**
     * 重启状态。
     * @param isReconnecting 是否正在重连
     * @param errorMessage 错误信息（可选）
     */
    data class Rebooting(
        val isReconnecting: Boolean = false,
        val errorMessage: String? = null
    ) : OtaUpdateUiState()

    /**
     * 错误状态：任意阶段失败，附带错误信息与可重试标志。
     * @param errorType 错误类型
     * @param retryAvailable 是否允许重试
     * @param errorMessage 错误信息
     */
    data class Error(
        val errorType: ErrorType,
        val retryAvailable: Boolean,
        val errorMessage: String
    ) : OtaUpdateUiState()

    /**
     * 最终完成状态。
     * @property shouldNavigateHome 是否跳转首页
     */
    data object Complete : OtaUpdateUiState() {
        /**
         * Constant on a singleton object, so every Complete state reports true; it cannot vary per
         * transition, unlike the flags carried by the data classes above.
         */
        val shouldNavigateHome: Boolean = true
    }

    /**
     * 错误类型枚举
     */
    enum class ErrorType {
        /**
         * Shown entries are in upgrade order, covering the CheckingUpdate, Downloading,
         * Transferring, Verifying and Rebooting phases, one failure kind per stage.
         */
        DEVICE_CONNECTION,    // 设备连接失败
        SERVER_FETCH,         // 服务器获取失败
        DOWNLOAD_FAILED,      // 下载失败
        TRANSFER_FAILED,      // 传输失败
        /**
         * Error states carry an ErrorType, while Verifying can also hold a failure inline via
         * isSuccess = false; the two are distinct values, so callers matching on failure must
         * check both.
         */
        VERIFICATION_FAILED,  // 校验失败
        /**
         * Adding an entry breaks any exhaustive when without an else branch, the same compile-time
         * coverage the sealed class gives its subtypes.
         */
        RECONNECTION_FAILED   // 重连失败
    }

}
