/*
 * Measures text inside a composable and reports through a callback whether its width fits a given
 * pixel width on one line. The measurement runs in an effect keyed on text, width and font size,
 * so the callback fires after composition and again only when one of those changes.
 */
package com.prirolin.peats.v2.feature.me.message

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object TextUtils {
    /**
     * 检测文本是否可以在单行内完整显示
     * @param text 要检测的文本
     * @param availableWidthPx 可用的宽度（像素）
     * @param fontSize 字体大小
     * @param onResult 检测结果回调
     */
    @Composable
    fun canFitInSingleLine(
        text: String,
        availableWidthPx: Int,
        fontSize: TextUnit = 16.sp,
        onResult: (Boolean) -> Unit
    ) {
        val layoutDirection = LocalLayoutDirection.current
        val textMeasurer = rememberTextMeasurer()
        
        // A change of layout direction alone does not restart this effect, because it is not a
        // key.
        LaunchedEffect(text, availableWidthPx, fontSize) {
            // Only the font size is set on the style, so other text attributes keep their
            // defaults.
            val textLayoutResult = textMeasurer.measure(
                text = text,
                style = TextStyle(fontSize = fontSize),
                layoutDirection = layoutDirection
            )
            
            // 检查文本宽度是否在可用宽度内
            val canFit = textLayoutResult.size.width <= availableWidthPx
            // The comparison is inclusive: a measured width of 200 against availableWidthPx of 200
            // reports true.
            onResult(canFit)
        }
    }
}
