package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirolin.peats.v2.core.model.data.ServiceGroup

/**
 * 客服界面 Composable 单例
 */
internal object CustomerServiceScreenComposableSingletons {
    /**
     * 用示例数据渲染客服界面内容，所有回调均为空操作。
     */
    @JvmField
    val customerServicePreviewLambda: @Composable () -> Unit = {
        CustomerServiceContent(
            Modifier,
            {},
            {},
            {},
            {},
            {},
            0,
            "https://example.com/about",
            "https://example.com",
            ServiceGroup(
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "400-123-4567",
                "",
            ),
            true,
        )
    }
}
