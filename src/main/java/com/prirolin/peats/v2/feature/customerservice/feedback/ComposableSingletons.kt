/*
 * Holds fixed composable lambdas: text for submit, cancel and a confirmation prompt, a hint asking
 * for a detailed problem description, and four empty slots, each built once as a field so every
 * caller shares the same instance.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.prirolin.peats.v2.feature.customerservice.R

@Suppress("ktlint:standard:max-line-length")
object `ComposableSingletons$FeedbackPageKt` {
    /**
     * The submit label is enlarged to 20.sp and keeps the default text color, while the cancel and
     * confirmation labels read onSurface from the current MaterialTheme.
     */
    internal val `lambda$_672743021`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.string_submit),
            fontSize = 20.sp,
        )
    }
    internal val `lambda$_233274487`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.string_cancel),
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
    internal val `lambda$2124766016`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.string_are_you_sure),
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
    /**
     * Has no RowScope receiver, so it fits slots that take a plain composable.
     */
    internal val `lambda$2051528366`: @Composable () -> Unit = {
        Text(stringResource(R.string.string_please_describe_your_problem_in_detail))
    }

    // Slots that intentionally render nothing
    internal val `lambda$193258705`: @Composable () -> Unit = {}
    internal val `lambda$_1294236088`: @Composable () -> Unit = {}
    internal val `lambda$_130654903`: @Composable () -> Unit = {}
    internal val `lambda$1032926282`: @Composable () -> Unit = {}
}
