/*
 * Shows an onboarding guide as a vertical pager of banner images whose last page is a login,
 * register or skip choice, behind a privacy-policy dialog. AppGuideScreenRoute collects three
 * flows from AppGuideViewModel (screen state, dialog flag and skip-login flag) and turns the
 * navigation lambdas into callbacks. AppGuideScreen hides the status bar while it is composed,
 * restores it on dispose, and renders Loading, Error or Success. On Success with
 * appGuideInitialized set, it forwards straight to login and draws nothing.
 * RegisterLoginSelectScreen shows the status bar again with dark icons, because it appears inside
 * the guide where the bar was hidden.
 */
package com.prirolin.peats.v2.feature.account

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.LanguagePreview
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingDialog
import com.prirolin.peatsaudio2.ui.PrivacyPolicyDialog
import unnamed.LoginOrRegisterScreenType

@Composable
fun AppGuideScreenRoute(
  modifier: Modifier = Modifier,
  navigateLoginScreen: (LoginOrRegisterScreenType) -> Unit,
  navigateToWebView: (String) -> Unit,
  navigateToDevices: () -> Unit,
  model: AppGuideViewModel = hiltViewModel(),
  popBack: () -> Unit
) {
  // Each flow is collected with collectAsStateWithLifecycle, so collection pauses while the
  // lifecycle is below STARTED and the last value is kept.
  val uiState by model.uiState.collectAsStateWithLifecycle()

  val showPrivacyDialog by model.showPrivacyDialog.collectAsStateWithLifecycle()

  val isSkipLoginEnabled by model.isSkipLoginEnabled.collectAsStateWithLifecycle()

  val context = LocalContext.current

  // The dialog needs the policy and terms URIs carried by Success, so while the state is Loading
  // or Error no dialog is drawn even when the flag is true.
  if (showPrivacyDialog) {
    val successState = uiState as? AppGuideUiState.Success
    if (successState != null) {
      // Dismissing counts as declining: the flag is cleared and the hosting Activity is finished;
      // if no Activity is found in the context chain, only the flag changes.
      PrivacyPolicyDialog(
        onDismiss = {
          model.dismissPrivacyDialog()

          context.findActivity()?.finish()
        },
        onAccept = {
          model.acceptPrivacyPolicy()
        },
        navigateToWebView = navigateToWebView,
        privacyPolicyUri = successState.privacyPolicyUri,
        termsOfServiceUri = successState.termsOfServiceUri
      )
    }
  }

  // onSelect navigates first and then marks the guide initialized, so on a later visit the Success
  // branch forwards straight to login. navigateToDevices is handed to skipLogin rather than called
  // here.
  AppGuideScreen(
    state = uiState,
    visible = isSkipLoginEnabled,
    onSkipLogin = {
      model.skipLogin(navigateToDevices)
    },
    onSelect = {
      navigateLoginScreen(it)

      model.setAppGuideInitialized()
    },
    onBack = popBack
  )
}

@Composable
private fun AppGuideScreen(
  modifier: Modifier = Modifier,
  state: AppGuideUiState,
  visible: Boolean = false,
  onSkipLogin: () -> Unit = {},
  onSelect: (LoginOrRegisterScreenType) -> Unit,
  onBack: () -> Unit
) {
  val view = LocalView.current

  val context = LocalContext.current

  val density = LocalDensity.current

  // window is null when no Activity wraps the context; insetsController is then null and every
  // status-bar change below is skipped.
  val window = context.findActivity()?.window

  val insetsController = window?.let {
    WindowCompat.getInsetsController(
      it,
      view
    )
  }

  // Keyed on Unit, so the bar is hidden once when the screen enters composition, not on each
  // recomposition. onDispose brings back a visible bar with dark icons and the default behaviour.
  // Transient-by-swipe lets the user pull the bar in briefly while it is hidden.
  DisposableEffect(Unit) {
    insetsController?.let {
      it.hide(WindowInsetsCompat.Type.statusBars())

      it.isAppearanceLightStatusBars = false

      it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    onDispose {
      insetsController?.let {
        it.show(WindowInsetsCompat.Type.statusBars())

        it.isAppearanceLightStatusBars = true

        it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
      }
    }
  }

  Box(
    modifier = modifier.fillMaxSize(),
    contentAlignment = Alignment.Center
  ) {
    when (state) {
      is AppGuideUiState.Error -> ErrorLogScreen(error = state.e)

      AppGuideUiState.Loading -> LoadingDialog(
        message = stringResource(
          id = R.string.v2_feature_account_loading
        )
      )

      is AppGuideUiState.Success -> {
        // Guide already seen: go straight to the login screen
        if (state.appGuideInitialized) {
          // Navigation runs in an effect after composition, not during it, and fires once while
          // this branch stays composed.
          LaunchedEffect(Unit) {
            onSelect(LoginOrRegisterScreenType.LOGIN)
          }

          // This non-local return leaves the Box empty for this state, so neither the pager nor
          // the counter is drawn.
          return
        }

        val bannerList = state.data

        val pagerState = rememberPagerState { bannerList.size }

        VerticalPager(
          state = pagerState,
          modifier = Modifier.fillMaxSize()
        ) { page ->
          val item = bannerList[page]

          // Every entry except the last is shown as a full-screen image; FillBounds stretches it
          // and ignores the aspect ratio. The last page shows the selection screen instead, so the
          // last URL is never loaded. Example: 4 entries give images on pages 0 to 2 and the
          // selection screen on page 3. A single entry gives only the selection screen.
          if (page < bannerList.size - 1) {
            DynamicAsyncImage(
              url = item,
              contentDescription = null,
              modifier = Modifier.fillMaxSize(),
              scale = ContentScale.FillBounds
            )
          } else {
            RegisterLoginSelectScreen(
              onSelect = onSelect,
              visible = visible,
              onExperienceClick = onSkipLogin,
              onBack = onBack
            )
          }
        }

        // The counter leaves out the selection page. With 4 pages it reads 1/3 to 3/3 and is
        // hidden on page 3. With an empty list the bound is -1, so it never shows.
        if (pagerState.currentPage < bannerList.size - 1) {
          Text(
            text = "${pagerState.currentPage + 1}/${pagerState.pageCount - 1}",
            modifier = Modifier
              .align(Alignment.BottomCenter)
              .navigationBarsPadding()
              .padding(bottom = 20.dp),
            color = Color.White
          )
        }
      }
    }
  }
}

/**
 * Recursively unwraps ContextWrapper through baseContext until it finds an Activity, and returns
 * null for any other kind of context.
 */
fun Context.findActivity(): Activity? = when (this) {
  is Activity -> this

  is ContextWrapper -> baseContext.findActivity()

  else -> null
}

@Composable
fun RegisterLoginSelectScreen(
  modifier: Modifier = Modifier,
  onSelect: (LoginOrRegisterScreenType) -> Unit = {},
  visible: Boolean = false,
  onExperienceClick: () -> Unit = {},
  onBack: () -> Unit = {}
) {
  val view = LocalView.current

  // Runs once on first composition. It shows the status bar with dark icons, undoing the hidden
  // bar that AppGuideScreen set when the pager reaches this page.
  LaunchedEffect(Unit) {
    val activity = view.context.findActivity()

    WindowCompat.getInsetsController(
      activity!!.window,
      view
    ).let {
      it.show(WindowInsetsCompat.Type.statusBars())

      it.isAppearanceLightStatusBars = true
    }
  }

  // systemBarsPadding keeps the top bar and buttons clear of the status bar, which is visible
  // again here, and of the navigation bar.
  Column(
    modifier = modifier
      .systemBarsPadding(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    PeatsTopAppBar(
      titleRes = R.string.v2_feature_account_app_name,
      onNavigationClick = onBack
    )

    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(16.dp),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The weights 0.3, 0.4 and 0.3 share the leftover height: 30% above the headings, 40%
      // between the headings and the buttons, and 30% below.
      Spacer(modifier = Modifier.weight(0.3f))

      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        Text(
          text = stringResource(R.string.v2_feature_account_register_account),
          style = MaterialTheme.typography.headlineLarge
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
          text = stringResource(R.string.v2_feature_account_register_product),
          style = MaterialTheme.typography.headlineLarge
        )
      }

      Spacer(modifier = Modifier.weight(0.4f))

      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        PeatsButton(
          text = stringResource(R.string.v2_feature_account_login),
          onClick = {
            onSelect(LoginOrRegisterScreenType.LOGIN)
          }
        )

        Spacer(modifier = Modifier.height(20.dp))

        PeatsButton(
          text = stringResource(R.string.v2_feature_account_register),
          onClick = {
            onSelect(LoginOrRegisterScreenType.REGISTER)
          }
        )

        // The spacer and the immediate-experience button animate in and out together as visible
        // changes.
        AnimatedVisibility(visible = visible) {
          Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
          ) {
            Spacer(modifier = Modifier.height(20.dp))

            PeatsButton(
              text = stringResource(
                id = R.string.v2_feature_account_immediate_experience_button
              ),
              onClick = {
                onExperienceClick()
              }
            )
          }
        }
      }

      Spacer(modifier = Modifier.weight(0.3f))
    }
  }
}

/**
 * Divides a pixel count by the system display density and truncates the result. For example, 100
 * at density 2.75 gives 36.36, which becomes 36.
 */
private fun Int.toDp(): Int {
  return (this / Resources.getSystem().displayMetrics.density).toInt()
}

@LanguagePreview
@Composable
fun RegisterLoginSelectScreenPreview() {
  // visible is true so the preview shows all three buttons.
  RegisterLoginSelectScreen(
    visible = true
  )
}
