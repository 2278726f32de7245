/*
 * Builds a center-aligned Material 3 top app bar with one navigation icon button, in two
 * overloads. The resource overload resolves its title with stringResource and hands everything to
 * the text overload, which draws the bar. Both default to a back icon described as "Back", a
 * transparent container and a click handler that does nothing.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource


import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme

@Composable
fun PeatsTopAppBar(
    @StringRes titleRes: Int,
    icon: ImageVector = PeatsIcons.Back,
    contentDescription: String? = "Back",
    modifier: Modifier = Modifier,
    colors: TopAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = Color.Transparent,
    ),
    onNavigationClick: () -> Unit = {},
) {
    // Actions are not passed on here, so bars built from a string resource always get the empty
    // default actions slot.
    PeatsTopAppBar(
        text = stringResource(titleRes),
        icon = icon,
        contentDescription = contentDescription,
        modifier = modifier,
        colors = colors,
        onNavigationClick = onNavigationClick,
    )
}

@Composable
fun PeatsTopAppBar(
    text: String,
    icon: ImageVector = PeatsIcons.Back,
    contentDescription: String? = "Back",
    modifier: Modifier = Modifier,
    colors: TopAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = Color.Transparent,
    ),
    onNavigationClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    CenterAlignedTopAppBar(
        title = { Text(text = text) },
        modifier = modifier.testTag("peatTopAppBar"),
        navigationIcon = {
            IconButton(onClick = onNavigationClick) {
                Icon(
                    imageVector = icon,
                    contentDescription = contentDescription,
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
        },
        actions = actions,
        colors = colors,
    )
}

@ThemePreviews
@Composable
private fun PeatTopAppBarPreview() {
    PeatsTheme {
        PeatsTopAppBar(
            titleRes = android.R.string.untitled,
        )
    }
}
