/*
 * Builds the About page: a route composable reads the privacy-policy URL, the terms URL and a
 * China-locale flag from AboutViewModel as lifecycle-aware state, then hands them with the back
 * and web-view callbacks to a stateless screen. The screen shows the launcher icon, the version
 * and rights text, and three tappable rows. Two rows open their URL through navigateToWebView, and
 * the third launches an app-store intent. A filing-number line appears at the bottom only when the
 * locale flag is set, and a private helper turns a server URL into a short environment label.
 */
package com.prirolin.peats.v2.feature.me

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blankj.utilcode.util.AppUtils
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem

@Composable
fun AboutScreenRoute(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    navigateToWebView: (String) -> Unit,
    model: AboutViewModel = hiltViewModel()
) {
    // Each flow is collected only while the lifecycle is at least STARTED, so new URLs or a new
    // locale value cause recomposition without collecting in the background.
    val privacyPolicyUrl by model.privacyPolicyUrl.collectAsStateWithLifecycle()
    val termsOfServiceUrl by model.termsOfServiceUrl.collectAsStateWithLifecycle()
    val isChinaLocale by model.isChinaLocale.collectAsStateWithLifecycle()

    AboutScreen(
        modifier = Modifier.fillMaxSize(),
        privacyPolicyUrl = privacyPolicyUrl,
        termsOfServiceUrl = termsOfServiceUrl,
        isChinaLocale = isChinaLocale,
        onBack = onBack,
        navigateToWebView = navigateToWebView
    )
}

@Composable
private fun AboutScreen(
    modifier: Modifier = Modifier,
    privacyPolicyUrl: String,
    termsOfServiceUrl: String,
    isChinaLocale: Boolean,
    onBack: () -> Unit,
    navigateToWebView: (String) -> Unit
) {
    val context = LocalContext.current
    // The version name is read once and kept across recompositions, since it cannot change while
    // the app is running.
    val version = remember { AppUtils.getAppVersionName() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PeatsTopAppBar(
            text = stringResource(R.string.v2_feature_me_concerning),
            onNavigationClick = onBack
        )
        val imageModifier = Modifier
            .padding(top = 20.dp)
            .size(80.dp)
            .clip(RoundedCornerShape(10.dp))
        Image(
            painter = painterResource(id = R.mipmap.ic_launcher_foreground),
            contentDescription = null,
            modifier = imageModifier,
        )

        Text(
            modifier = Modifier.padding(top = 20.dp),
            text = stringResource(R.string.v2_feature_me_app_version, version),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )

        Text(
            text = stringResource(R.string.v2_feature_me_all_rights_reserved),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )

        val userAgreementModifier = Modifier
            .padding(start = 16.dp, top = 20.dp, end = 16.dp)
            .height(70.dp)
        // The click lambda is remembered with the URL and the callback as keys, so it is rebuilt
        // when a URL arrives. Without the URL key it would keep an earlier, possibly empty, value.
        FeatureHorizontalItem(
            modifier = userAgreementModifier,
            title = stringResource(R.string.v2_feature_me_user_agreement),
            onClick = remember(termsOfServiceUrl, navigateToWebView) {
                {
                    // An empty URL, for example before the view model has supplied one, makes the
                    // tap do nothing instead of opening a blank web view.
                    if (termsOfServiceUrl.isNotEmpty()) {
                        navigateToWebView(termsOfServiceUrl)
                    }
                }
            }
        )

        val privacyPolicyModifier = Modifier
            .padding(start = 16.dp, top = 10.dp, end = 16.dp)
            .height(70.dp)
        FeatureHorizontalItem(
            modifier = privacyPolicyModifier,
            title = stringResource(R.string.v2_feature_me_privacy_policy),
            onClick = remember(privacyPolicyUrl, navigateToWebView) {
                {
                    // This follows the same empty-URL rule and the same keyed remember as the
                    // user-agreement row above.
                    if (privacyPolicyUrl.isNotEmpty()) {
                        navigateToWebView(privacyPolicyUrl)
                    }
                }
            }
        )

        val versionUpdatesModifier = Modifier
            .padding(start = 16.dp, top = 10.dp, end = 16.dp)
            .height(70.dp)
        FeatureHorizontalItem(
            modifier = versionUpdatesModifier,
            title = stringResource(R.string.v2_feature_me_version_updates),
            onClick = remember(context) {
                {
                    // This opens a store details page for a fixed package id through the market
                    // scheme. NEW_TASK lets the start succeed from whatever context LocalContext
                    // provides, including one that is not an Activity.
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("market://details?id=com.veldavio.headset")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    try {
                        context.startActivity(intent)
                    } catch (_: ActivityNotFoundException) {
                        // No app handles the market scheme, so the tap does nothing.
                    }
                }
            }
        )

        // The spacer takes all leftover vertical space, which pushes the filing-number block to
        // the bottom edge of the column.
        Spacer(modifier = Modifier.weight(1f))

        if (isChinaLocale) {
            Text(
                text = stringResource(R.string.v2_feature_me_icp_filing_number),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
            // This gap keeps the filing text off the bottom edge and is only added when the text
            // itself is shown.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

private fun getMaskedServerUrl(serverUrl: String): String {
    return try {
        val regex = Regex("""https?://([^.]+)\..+""")
        val match = regex.find(serverUrl)
        val region = match?.groupValues?.get(1) ?: "unknown"
        "ENV: $region"
    } catch (_: Exception) {
        "ENV: unknown"
    }
}
