/*
 * Animates the pager to a tapped preset card after marking the scroll as user-driven.
 */
package com.prirolin.peats.v2.feature.eq

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

import timber.log.Timber

suspend fun scrollToPresetPage(
    selectedPresetPage: Int,
    isUserScrolling: MutableState<Boolean>,
    previousPage: MutableState<Int>,
    pagerState: PagerState,
) {
    Timber.d("用户点击不同卡片: $selectedPresetPage")
    isUserScrolling.value = true
    // Read before the animation starts, so it holds the page being left.
    previousPage.value = pagerState.currentPage
    pagerState.animateScrollToPage(selectedPresetPage)
}
