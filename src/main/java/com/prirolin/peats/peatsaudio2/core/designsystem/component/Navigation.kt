/*
 * Wraps the Material 3 navigation bar, navigation rail and adaptive navigation suite scaffold so
 * that their items take their colors from PeatsNavigationDefaults and show a separate icon while
 * selected. The bar and rail item wrappers pick the icon lambda from `selected` themselves, then
 * hand Material one icon plus a colors object built from the same three default colors. The
 * scaffold works out a layout type from the window's adaptive info and builds one
 * NavigationSuiteItemColors set covering bar, rail and drawer items. It passes that set to every
 * item through PeatsNavigationSuiteScope, so callers add items without giving colors. Two previews
 * draw five items in a bar and in a rail, with the first item selected.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.WindowAdaptiveInfo
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteItemColors
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffold
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme

//底部导航栏
@Composable
fun RowScope.PeatsNavigationBarItem(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    alwaysShowLabel: Boolean = true,
    icon: @Composable () -> Unit,
    selectedIcon: @Composable () -> Unit,
    label: @Composable (() -> Unit)? = null
) {
    // Material receives only one icon, chosen here: with selected = true it draws selectedIcon,
    // otherwise icon. Icon and label share the selected color, while the indicator behind the icon
    // has its own color.
    NavigationBarItem(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        label = label,
        alwaysShowLabel = alwaysShowLabel,
        icon = if (selected) selectedIcon else icon,
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = PeatsNavigationDefaults.navigationSelectedItemColor(),
            selectedTextColor = PeatsNavigationDefaults.navigationSelectedItemColor(),
            indicatorColor = PeatsNavigationDefaults.navigationIndicatorColor(),
            unselectedIconColor = PeatsNavigationDefaults.navigationContentColor(),
            unselectedTextColor = PeatsNavigationDefaults.navigationContentColor(),
        )
    )
}

/**
 * Passes content straight to the Material bar, so the caller's RowScope items are laid out by
 * NavigationBar itself. Only the content color and elevation are set; the container color stays at
 * the Material default.
 */
@Composable
fun PeatsNavigationBar(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // With tonalElevation at 0 the container gets no elevation tint, so it keeps its plain
    // container color.
    NavigationBar(
        modifier = modifier,
        contentColor = PeatsNavigationDefaults.navigationContentColor(),
        tonalElevation = 0.dp,//阴影
        content = content
    )
}

// 导航轨道
@Composable
fun PeatsNavigationRailItem(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    alwaysShowLabel: Boolean = true,
    icon: @Composable() (() -> Unit),
    selectedIcon: @Composable() (() -> Unit) = icon,
    label: @Composable() (() -> Unit)? = null
) {
    // Unlike the bar item, selectedIcon defaults to icon here. A caller that gives one icon sees
    // the same shape in both states, and only the colors change on selection.
    NavigationRailItem(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        label = label,
        alwaysShowLabel = alwaysShowLabel,
        icon = if (selected) selectedIcon else icon,
        colors = NavigationRailItemDefaults.colors(
            selectedIconColor = PeatsNavigationDefaults.navigationSelectedItemColor(),
            selectedTextColor = PeatsNavigationDefaults.navigationSelectedItemColor(),
            indicatorColor = PeatsNavigationDefaults.navigationIndicatorColor(),
            unselectedIconColor = PeatsNavigationDefaults.navigationContentColor(),
            unselectedTextColor = PeatsNavigationDefaults.navigationContentColor(),
        )
    )
}

/**
 * The optional header is handed to NavigationRail unchanged, which places it above the item
 * column; null means no header slot.
 */
@Composable
fun PeatsNavigationRail(
    modifier: Modifier = Modifier,
    header: @Composable() (ColumnScope.() -> Unit)? = null,
    content: @Composable() (ColumnScope.() -> Unit),
) {
    // A transparent container lets whatever is drawn behind the rail show through, so the rail has
    // no background of its own.
    NavigationRail(
        modifier = modifier,
        containerColor = Color.Transparent,//完全透明
        contentColor = PeatsNavigationDefaults.navigationContentColor(),
        header = header,
        content = content
    )
}

//导航
@Composable
fun PeatsNavigationSuiteScaffold(
    navigationSuiteItems: PeatsNavigationSuiteScope.() -> Unit,
    modifier: Modifier = Modifier,
    info: WindowAdaptiveInfo = currentWindowAdaptiveInfo(),
    showNavigationSuiteItems: Boolean = true,
    content: @Composable() () -> Unit
) {
    // Chooses bar, rail or drawer from the window size and posture in info. Because info defaults
    // to currentWindowAdaptiveInfo() read during composition, the layout can switch when the
    // window changes, and a caller can pass fixed info to force a layout.
    val nsvType = NavigationSuiteScaffoldDefaults.calculateFromAdaptiveInfo(info)
    // Builds one colors set and shares it with every item the scope adds. The drawer colors set no
    // indicator color, so drawer items keep Material's default indicator.
    val item = NavigationSuiteItemColors(
        navigationBarItemColors = NavigationBarItemDefaults.colors(
            selectedIconColor = PeatsNavigationDefaults.navigationSelectedItemColor(),
            selectedTextColor = PeatsNavigationDefaults.navigationContentColor(),
            indicatorColor = PeatsNavigationDefaults.navigationIndicatorColor(),
            unselectedIconColor = PeatsNavigationDefaults.navigationContentColor(),
            unselectedTextColor = PeatsNavigationDefaults.navigationContentColor(),
        ),
        navigationRailItemColors = NavigationRailItemDefaults.colors(
            selectedIconColor = PeatsNavigationDefaults.navigationSelectedItemColor(),
            selectedTextColor = PeatsNavigationDefaults.navigationSelectedItemColor(),
            indicatorColor = PeatsNavigationDefaults.navigationIndicatorColor(),
            unselectedIconColor = PeatsNavigationDefaults.navigationContentColor(),
            unselectedTextColor = PeatsNavigationDefaults.navigationContentColor(),
        ),
        navigationDrawerItemColors = NavigationDrawerItemDefaults.colors(
            selectedIconColor = PeatsNavigationDefaults.navigationSelectedItemColor(),
            selectedTextColor = PeatsNavigationDefaults.navigationSelectedItemColor(),
            unselectedIconColor = PeatsNavigationDefaults.navigationContentColor(),
            unselectedTextColor = PeatsNavigationDefaults.navigationContentColor(),
        )
    )
    // When showNavigationSuiteItems is false the lambda adds no items, so the navigation component
    // is empty while content is still shown.
    NavigationSuiteScaffold(
        navigationSuiteItems = {
            if (showNavigationSuiteItems) {
                // Wraps Material's scope, this, so each item the caller adds goes through
                // PeatsNavigationSuiteScope.item and gets itemsColor. A new wrapper is made each
                // time Material runs this lambda.
                PeatsNavigationSuiteScope(
                    navigationSuiteScope = this,
                    itemsColor = item
                ).navigationSuiteItems()
            }
        },
        modifier = modifier,
        layoutType = nsvType,
        //导航布局类型
        navigationSuiteColors = NavigationSuiteDefaults.colors(
            navigationBarContainerColor = Color.Transparent,//完全透明
            navigationBarContentColor = PeatsNavigationDefaults.navigationContentColor(),
            navigationRailContainerColor = Color.Transparent,//完全透明
            navigationRailContentColor = Color.Transparent,//完全透明
            navigationDrawerContainerColor = Color.Transparent,//完全透明
            navigationDrawerContentColor = Color.Transparent,//完全透明
        ),
    ) {
        // Content is drawn in the scaffold's body area, whatever the layout type or item
        // visibility.
        content()
    }
}

/**
 * The scope the scaffold's items are added in: each item gets the themed item colors and shows
 * its selected icon while selected.
 */
class PeatsNavigationSuiteScope internal constructor(
    private val navigationSuiteScope: NavigationSuiteScope,
    private val itemsColor: NavigationSuiteItemColors,
) {
    /**
     * Only records an item in the Material scope; it is not a composable. Colors always come from
     * the scope's itemsColor and cannot be overridden per item. The icon is resolved from selected
     * before the item is recorded.
     */
    fun item(
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        icon: @Composable () -> Unit,
        selectedIcon: @Composable () -> Unit = icon,
        label: @Composable (() -> Unit)? = null,
    ) = navigationSuiteScope.item(
        selected = selected,
        onClick = onClick,
        icon = if (selected) selectedIcon else icon,
        label = label,
        colors = itemsColor,
        modifier = modifier,
    )
}

/**
 * Preview of the bar with five items, rendered under each theme that ThemePreviews declares.
 */
@ThemePreviews
@Composable
fun PeatsNavigationBarPreview() {
    // The three lists are indexed together by forEachIndexed over listItem, so they must stay the
    // same length. A shorter icon list would throw IndexOutOfBoundsException.
    val listItem = listOf<String>("首页", "产品", "探索", "客户服务", "我的")
    val listIcon = listOf<ImageVector>(
        PeatsIcons.HomeBorder,
        PeatsIcons.ProductBorder,
        PeatsIcons.ExploreBorder,
        PeatsIcons.CustomerServiceBorder,
        PeatsIcons.MeBorder,
    )
    // Filled icons used only while an item is selected; their order must match listItem.
    val listSelectedIcon = listOf<ImageVector>(
        PeatsIcons.Home,
        PeatsIcons.Product,
        PeatsIcons.Explore,
        PeatsIcons.CustomerService,
        PeatsIcons.Me,
    )
    // PeatsTheme supplies the MaterialTheme typography and color scheme that the labels below
    // read.
    PeatsTheme {
        PeatsNavigationBar {
            // Only index 0 is selected, so the first item shows its filled icon and indicator
            // while the rest show outlines. Each item's text is also its icon's content
            // description.
            listItem.forEachIndexed { index, item ->
                PeatsNavigationBarItem(
                    selected = index == 0,
                    onClick = {},
                    icon = {
                        Icon(
                            imageVector = listIcon[index],
                            contentDescription = item
                        )
                    },
                    selectedIcon = {
                        Icon(
                            imageVector = listSelectedIcon[index],
                            contentDescription = item
                        )
                    },
                    label = {
                        SimpleMultiLineAutoSizeText(
                            text = item,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onBackground,
                        )
                    }
                )
            }
        }
    }
}

/**
 * Preview of the rail built the same way as the bar preview, but with a plain Text label.
 */
@ThemePreviews
@Composable
fun NiaNavigationRailPreview() {
    // Label strings, one per rail item; the icon lists below are indexed by the same position.
    val listItem = listOf<String>("首页", "产品", "探索", "客户服sss务", "我的")
    // Outline icons for unselected rail items, in the same order as listItem.
    val listIcon = listOf<ImageVector>(
        PeatsIcons.HomeBorder,
        PeatsIcons.ProductBorder,
        PeatsIcons.ExploreBorder,
        PeatsIcons.CustomerServiceBorder,
        PeatsIcons.MeBorder,
    )
    // Filled icons for the selected rail item, in the same order as listItem.
    val listSelectedIcon = listOf<ImageVector>(
        PeatsIcons.Home,
        PeatsIcons.Product,
        PeatsIcons.Explore,
        PeatsIcons.CustomerService,
        PeatsIcons.Me,
    )
    // PeatsTheme supplies the colors and typography that the rail and its labels read.
    PeatsTheme {
        // No header is passed, so the rail shows only the item column.
        PeatsNavigationRail {
            // The label passes an explicit color and weight, and an explicit Text color takes
            // precedence over the content color that the rail item provides. Index 0 gets the
            // selected color in bold; every other item gets the content color at normal weight.
            listItem.forEachIndexed { index, item ->
                PeatsNavigationRailItem(
                    selected = index == 0,
                    onClick = {},
                    icon = {
                        Icon(
                            imageVector = listIcon[index],
                            contentDescription = item
                        )
                    },
                    selectedIcon = {
                        Icon(
                            imageVector = listSelectedIcon[index],
                            contentDescription = item
                        )
                    },
                    label = {
                        Text(
                            text = item,
                            color = if (index == 0) PeatsNavigationDefaults.navigationSelectedItemColor()
                            else PeatsNavigationDefaults.navigationContentColor(),
                            fontWeight = if (index == 0) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                )
            }
        }
    }
}
