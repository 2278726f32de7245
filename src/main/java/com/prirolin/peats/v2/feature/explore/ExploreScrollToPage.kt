/*
 * Animates a PagerState to one fixed page with a low-bouncy, very-low-stiffness spring, so the
 * page change is slow and slightly overshoots.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.pager.PagerState

private class ExploreScrollToPage(
    private val pagerState: PagerState,
    private val nextPage: Int
) {
    /**
     * Suspends until the animation finishes or is cancelled.
     */
    suspend operator fun invoke() =
        pagerState.animateScrollToPage(
            page = nextPage,
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioLowBouncy,
                stiffness = Spring.StiffnessVeryLow
            )
        )
}
