/*
 * Enumerates the top-level destinations and binds each one to its icons, resource ids, strings and
 * the NavKey it opens. Each constant's route is one of the serializable route keys, so picking a
 * destination yields the key to push. Declaration order fixes the order of entries and the ordinal
 * values, with HOME at 0 and ME at 4.
 */
package com.prirolin.peats.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation3.runtime.NavKey
import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.v2.feature.home.R

enum class TopLevelDestination(
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    @param:DrawableRes val selectedIconId: Int,
    @param:DrawableRes val unselectedIconId: Int,
    @param:StringRes val iconTextId: Int,
    @param:StringRes val titleTextId: Int,
    val route: NavKey
) {

    /**
     * HOME reads its drawables and label from the imported feature home R class, while the other
     * constants name their feature modules' R classes in full.
     */
    HOME(
        selectedIcon = PeatsIcons.Home,
        unselectedIcon = PeatsIcons.HomeBorder,
        selectedIconId = R.drawable.app_home_selected,
        unselectedIconId = R.drawable.app_home_unselected,
        iconTextId = R.string.v2_feature_home_title,
        titleTextId = com.prirolin.peats.app.v2.R.string.app_name,
        route = HomeRoute,
    ),

    /**
     * Every constant sets titleTextId to the same app_name string, so only iconTextId tells the
     * destinations apart by text.
     */
    PRODUCT(
        selectedIcon = PeatsIcons.Product,
        unselectedIcon = PeatsIcons.ProductBorder,
        selectedIconId = com.prirolin.peats.v2.feature.product.R.drawable.app_product_selected,
        unselectedIconId = com.prirolin.peats.v2.feature.product.R.drawable.app_product_unselected,
        iconTextId = com.prirolin.peats.v2.feature.product.R.string.v2_feature_product_title,
        titleTextId = com.prirolin.peats.app.v2.R.string.app_name,
        route = ProductRoute,
    ),

    EXPLORE(
        selectedIcon = PeatsIcons.Explore,
        unselectedIcon = PeatsIcons.ExploreBorder,
        selectedIconId = com.prirolin.peats.v2.feature.explore.R.drawable.app_explore_selected,
        unselectedIconId = com.prirolin.peats.v2.feature.explore.R.drawable.app_explore_unselected,
        iconTextId = com.prirolin.peats.v2.feature.explore.R.string.v2_feature_explore_title,
        titleTextId = com.prirolin.peats.app.v2.R.string.app_name,
        route = ExploreRoute,
    ),

    CUSTOMER_SERVICE(
        selectedIcon = PeatsIcons.CustomerService,
        unselectedIcon = PeatsIcons.CustomerServiceBorder,
        selectedIconId = com.prirolin.peats.v2.feature.customerservice.R.drawable.app_service_selected,
        unselectedIconId = com.prirolin.peats.v2.feature.customerservice.R.drawable.app_service_unselected,
        iconTextId = com.prirolin.peats.v2.feature.customerservice.R.string.v2_feature_customerservice_title,
        titleTextId = com.prirolin.peats.app.v2.R.string.app_name,
        route = CustomerServiceRoute,
    ),

    ME(
        selectedIcon = PeatsIcons.Me,
        unselectedIcon = PeatsIcons.MeBorder,
        selectedIconId = com.prirolin.peats.v2.feature.me.R.drawable.app_me_selected,
        unselectedIconId = com.prirolin.peats.v2.feature.me.R.drawable.app_me_unselected,
        iconTextId = com.prirolin.peats.v2.feature.me.R.string.v2_feature_me_title,
        titleTextId = com.prirolin.peats.app.v2.R.string.app_name,
        route = MeRoute,
    ),
}
