package com.prirolin.peats.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import com.prirolin.peats.v2.feature.customerservice.CustomerServiceScreenRoute
import com.prirolin.peats.v2.feature.customerservice.EmailServiceScreenRoute
import com.prirolin.peats.v2.feature.customerservice.FeedbackRoute
import com.prirolin.peats.v2.feature.customerservice.OnlineServiceScreenRoute
import com.prirolin.peats.v2.feature.customerservice.SocialMediaScreenRoute
import com.prirolin.peats.v2.feature.explore.ExploreScreenRoute
import com.prirolin.peats.v2.feature.explore.WhiteNoiseScreenRoute
import com.prirolin.peats.v2.feature.me.UserInfoScreenRoute
import com.prirolin.peats.v2.feature.onlinecustomerservice.OnlineCustomerServiceUtil

// Entry builders that render the explore, white noise, social media, customer service, email,
// online service, feedback and user info routes, each wiring its callbacks to the back stack.
@Composable
private fun exploreEntry(modifier: Modifier, stack: AppBackStack, route: ExploreRoute) {
  // Uses the fully qualified name because ExploreRoute is the navigation key, while the screen
  // composable of a similar name lives in the explore feature package.
  com.prirolin.peats.v2.feature.explore.ExploreScreenRoute(
    modifier = modifier,
    onEqSpaceClicked = { name, dir -> stack.add(EqSpaceRoute(name, dir)) },
    onWhiteNoiseClicked = { stack.add(WhiteNoiseRoute) },
    onMusicClicked = { stack.add(PlayMusicRoute) },
  )
}

@Composable
private fun whiteNoiseEntry(modifier: Modifier, stack: AppBackStack, route: WhiteNoiseRoute) {
  // Choosing any white noise item opens the same PlayMusicRoute, whichever item was picked.
  WhiteNoiseScreenRoute(
    modifier = modifier,
    onBackClicked = { stack.navigateBack() },
    onItemClicked = { stack.add(PlayMusicRoute) },
  )
}

@Composable
private fun socialMediaEntry(modifier: Modifier, stack: AppBackStack, route: SocialMediaRoute) {
  SocialMediaScreenRoute(
    modifier = modifier,
    onBackClick = { stack.navigateBack() },
  )
}

@Composable
private fun customerServiceEntry(
  modifier: Modifier,
  stack: AppBackStack,
  state: MutableIntState,
  route: CustomerServiceRoute,
) {
  CustomerServiceScreenRoute(
    modifier = modifier,
    onFeedBackClicked = { stack.add(FeedbackRoute) },
    onSocialMediaClicked = { stack.add(SocialMediaRoute) },
    onOnlineClicked = { stack.add(OnlineServiceRoute) },
    onEmailClicked = { stack.add(EmailServiceRoute) },
    onPlatformClicked = { context, userData, productName ->
      OnlineCustomerServiceUtil.openOnlineCustomerService(context, userData, productName)
    },
    helpErrorList = state.intValue,
  )
}

@Composable
private fun emailServiceEntry(modifier: Modifier, stack: AppBackStack, route: EmailServiceRoute) {
  EmailServiceScreenRoute(
    modifier = modifier,
    onBackClicked = { stack.navigateBack() },
  )
}

@Composable
private fun onlineServiceEntry(modifier: Modifier, stack: AppBackStack, route: OnlineServiceRoute) {
  OnlineServiceScreenRoute(
    modifier = modifier,
    onBackClicked = { stack.navigateBack() },
  )
}

@Composable
private fun feedbackEntry(modifier: Modifier, stack: AppBackStack, route: FeedbackRoute) {
  // FeedbackRoute here names the imported feedback screen composable, not a navigation key; the
  // key pushed onto the stack for this screen is also written FeedbackRoute.
  FeedbackRoute(
    modifier = modifier,
    onBackClicked = { stack.navigateBack() },
  )
}

@Composable
private fun userInfoEntry(modifier: Modifier, stack: AppBackStack, route: UserInfoRoute) {
  // Logging out clears the session before the login screen is pushed, so that screen never opens
  // while the old session is still active. The true argument is passed on to navigateToLogin
  // unchanged.
  UserInfoScreenRoute(
    modifier = modifier,
    onBackClick = { stack.navigateBack() },
    loginOut = { stack.logOut(); stack.navigateToLogin(true) },
  )
}
