/*
 * Gathers the Material vector icons the app uses under its own role names, so screens pick an icon
 * by purpose from one object. The five destination icons (Home, Product, Explore, CustomerService,
 * Me) come from the Rounded set, and each has a Border twin from the Outlined set. The remaining
 * icons are single Rounded or auto-mirrored icons.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ContactSupport as ContactSupportOutlined
import androidx.compose.material.icons.automirrored.rounded.ContactSupport
import androidx.compose.material.icons.automirrored.rounded.NavigateNext
import androidx.compose.material.icons.outlined.Dashboard as DashboardOutlined
import androidx.compose.material.icons.outlined.Explore as ExploreOutlined
import androidx.compose.material.icons.outlined.Home as HomeOutlined
import androidx.compose.material.icons.outlined.Person as PersonOutlined
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Dashboard
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Navigation
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material.icons.rounded.SurroundSound
import androidx.compose.material.icons.rounded.Warning

/**
 * 图标库
 */
object PeatsIcons {
    val Home = Icons.Rounded.Home
    val Product = Icons.Rounded.Dashboard
    val Explore = Icons.Rounded.Explore
    /**
     * AutoMirrored icons flip horizontally in right-to-left layouts; the plain Rounded ones do
     * not.
     */
    val CustomerService = Icons.AutoMirrored.Rounded.ContactSupport
    val Me = Icons.Rounded.Person

    /**
     * The Outlined icons are imported under aliases because their names clash with the Rounded
     * imports of the same icon, so HomeOutlined here is Icons.Outlined.Home.
     */
    val HomeBorder = Icons.Outlined.HomeOutlined
    val ProductBorder = Icons.Outlined.DashboardOutlined
    val ExploreBorder = Icons.Outlined.ExploreOutlined
    val CustomerServiceBorder = Icons.AutoMirrored.Outlined.ContactSupportOutlined
    val MeBorder = Icons.Outlined.PersonOutlined

    val Add = Icons.Rounded.Add
    val Back = Icons.Rounded.ArrowBackIosNew
    val Check = Icons.Rounded.CheckCircle
    val Next = Icons.AutoMirrored.Rounded.NavigateNext
    val ErrorOutline = Icons.Rounded.ErrorOutline
    val Warning = Icons.Rounded.Warning
    val Location = Icons.Rounded.LocationOn
    val Sound = Icons.Rounded.SurroundSound
    val Navigation = Icons.Rounded.Navigation
    val Stop = Icons.Rounded.Stop
    val HistoryDevice = Icons.Rounded.History
    /**
     * This is the same vector as Check, so swapping the icon behind one name leaves the other
     * unchanged.
     */
    val CheckCircle = Icons.Rounded.CheckCircle
}
