/*
 * Keeps the feedback screen's fixed pieces of UI as composable lambdas, stored once in an object
 * and handed to screen slots with different receivers: plain content, RowScope for button rows,
 * and LazyItemScope for list items. Every text resolves its string from resources and its color
 * from MaterialTheme only when composed, so locale and theme changes show up without rebuilding
 * these fields.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 反馈屏幕的可组合项单例对象。
 *
 * 这里的每个Composable都负责渲染反馈屏幕的不同部分，从描述提示到操作按钮，再到间隔器。
 */
internal object FeedbackScreenComposableSingletons {

    // 描述详情的Composable
    val describeInDetailLambda: @Composable () -> Unit =
        @Composable {
            // At 14sp in the outline color, this hint is smaller and lighter than the 16sp labels
            // elsewhere in this object.
            Text(
                text = stringResource(R.string.v2_feature_customerservice_describe_in_detail), // 静态资源字符串
                color = MaterialTheme.colorScheme.outline,
                fontSize = 14.sp, // 静态字体大小
                fontWeight = androidx.compose.ui.text.font.FontWeight.Normal,
            )
        }

    // 间隔器的Composable
    val spacerLambda: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // Only a width is set, so the spacer opens a horizontal gap between items in a
            // row-style lazy list and adds no height.
            Spacer(modifier = Modifier.width(16.dp)) // 静态宽度
        }

    // 确认按钮文字的Composable
    val confirmLambda: @Composable RowScope.() -> Unit =
        @Composable {
            // This label has the same size and weight as the cancel label. Only the color differs:
            // onSurface here, outline there.
            Text(
                color = MaterialTheme.colorScheme.onSurface,
                text = stringResource(R.string.v2_feature_customerservice_confirm), // 静态资源字符串
                fontSize = 16.sp, // 静态字体大小
                fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
            )
        }

    // 取消按钮文字的Composable
    val cancelLambda: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                color = MaterialTheme.colorScheme.outline,
                text = stringResource(R.string.v2_feature_customerservice_cancel), // 静态资源字符串
                fontSize = 16.sp, // 静态字体大小
                fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
            )
        }

    // 维护提示文字的Composable
    val downtimeLambda: @Composable () -> Unit =
        @Composable {
            // fillMaxWidth is needed for TextAlign.Center to act across the whole width. Without
            // it the Text would wrap its content, and centering would have no visible effect.
            Text(
                text = stringResource(R.string.v2_feature_customerservice_downtime), // 静态资源字符串
                modifier = Modifier.fillMaxWidth(), // 静态属性
                fontSize = 16.sp, // 静态字体大小
                fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
                textAlign = TextAlign.Center, // 静态对齐方式
            )
        }

    // 导航栏间隔器的Composable
    val navigationSpacerLambda: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // The navigation bar inset is applied outside the 30dp height. For example, with a
            // 48dp bar the spacer takes 78dp in total, so the last item clears the bar.
            Spacer(
                modifier = Modifier
                    .navigationBarsPadding()
                    .height(30.dp), // 静态高度
            )
        }
}
