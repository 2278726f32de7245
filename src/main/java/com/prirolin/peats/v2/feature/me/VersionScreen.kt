/*
 * Composables pass the back and web-view callbacks from VersionsRouteScreen through Versions to
 * VersionsRoute, which adds a view model and renders VersionsPage.
 */
package com.prirolin.peats.v2.feature.me

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

import com.prirolin.peats.v2.feature.me.versions.VersionsPage

@Composable
internal fun VersionsRouteScreen(
    onBack: () -> Unit,
    navigateToWebView: (String) -> Unit
) {
    Versions(onBack,navigateToWebView)
}


@Composable
fun Versions(onBack: () -> Unit,navigateToWebView: (String) -> Unit) {
    VersionsRoute(onBack,navigateToWebView)
}

@Composable
internal fun VersionsRoute(
    onBack: () -> Unit,
    navigateToWebView: (String) -> Unit,
    model: VersionsViewModel = hiltViewModel()
) {
    VersionsPage(onBack = onBack, navigateToWebView = navigateToWebView, viewModel = model)
}
