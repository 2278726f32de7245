/*
 * Builds the about screen: app icon, version name, a rights notice, three tappable rows and, only
 * under a Chinese mainland locale, a filing-number line. The terms and privacy rows read URIs
 * streamed from the view model and hand them to navigateToWebView. The update row instead launches
 * an external ACTION_VIEW intent through the composition's context. Two private helpers sit below:
 * one reduces a server URL to its first host label, and one tests the device locale.
 */
package com.prirolin.peats.v2.feature.me.versions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blankj.utilcode.util.AppUtils
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DevicePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.v2.feature.me.R
import com.prirolin.peats.v2.feature.me.VersionsViewModel
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem

/**
 * 关于软件
 *
 */
@Composable
fun VersionsPage(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    navigateToWebView: (String) -> Unit,
    viewModel: VersionsViewModel,
) {
    // Remembered without keys, so AppUtils is queried on first composition only and not on each
    // recomposition.
    val appVersion = remember { AppUtils.getAppVersionName() }
    // Delegated state is read inside the click lambdas, so a tap uses whatever URI the flow last
    // emitted rather than the value at composition time.
    val privacyPolicyUri by viewModel.privacyPolicyUri.collectAsStateWithLifecycle()
    val termsOfServiceUri by viewModel.termsOfServiceUri.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Evaluated once at first composition; a locale change is seen only if this composable is
    // composed afresh.
    val isChina = remember { isChinaLocale(context) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PeatsTopAppBar(
            text = stringResource(R.string.v2_feature_me_concerning),
            onNavigationClick = onBack,
        )
        Image(
            modifier = Modifier
                .padding(top = 40.dp)
                .size(60.dp)
                .clip(RoundedCornerShape(10.dp)),
            painter = painterResource(id = R.mipmap.ic_launcher_foreground),
            contentDescription = null,
        )
        Text(
            modifier = Modifier.padding(top = 30.dp),
            text = stringResource(R.string.v2_feature_me_app_version, appVersion),
            fontSize = 12.sp,
        )
        Text(
            text = stringResource(R.string.v2_feature_me_all_rights_reserved),
            fontSize = 12.sp,
        )
        FeatureHorizontalItem(
            modifier = Modifier
                .padding(start = 16.dp, top = 30.dp, end = 16.dp)
                .height(70.dp),
            title = stringResource(id = R.string.v2_feature_me_user_agreement),
            onClick = {
                if (termsOfServiceUri.isNotEmpty()) {
                    // Guarded by the emptiness check, so a tap before the view model supplies a
                    // terms URI does nothing.
                    navigateToWebView(termsOfServiceUri)
                }
            },
        )
        FeatureHorizontalItem(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                .height(70.dp),
            title = stringResource(id = R.string.v2_feature_me_privacy_policy),
            onClick = {
                if (privacyPolicyUri.isNotEmpty()) {
                    // Same rule as the terms row: an empty privacy URI turns the tap into a no-op.
                    navigateToWebView(privacyPolicyUri)
                }
            },
        )
        FeatureHorizontalItem(
            modifier = Modifier
                .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                .height(70.dp),
            title = stringResource(id = R.string.v2_feature_me_version_updates),
            onClick = {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=com.veldavio.headset")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the launch work even when the context is not an
                    // Activity. When nothing handles the market scheme, the exception is caught
                    // and the tap silently does nothing.
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No app store client is installed to open the link.
                }
            },
        )
        // 填充空白
        Spacer(modifier = Modifier.weight(1f))
        if (isChina) {
            // 这里添加中国的ICP备案号
            Text(
                text = stringResource(R.string.v2_feature_me_icp_filing_number),
                fontSize = 12.sp,
            )
            // With both spacers present, free space splits 1 : 0.5, so the filing text sits about
            // two thirds of the way down the leftover area. Elsewhere the single spacer pushes
            // nothing below.
            Spacer(modifier = Modifier.weight(0.5f))
        }
    }
}

@DevicePreviews
@ThemePreviews
@Composable
fun Versions(modifier: Modifier = Modifier) {
}

private fun getMaskedServerUrl(url: String): String {
    return try {
        val regex = "https?://([^.]+)\\..+".toRegex()
        val matchResult = regex.find(url)
        // No match, for instance a URL without a scheme or without any dot after it, yields
        // "unknown" instead of a null.
        val subdomain = matchResult?.groupValues?.get(1) ?: "unknown"
        "ENV: $subdomain"
    } catch (e: Exception) {
        "ENV: unknown"
    }
}

// 检测当前是否为中国大陆区域
private fun isChinaLocale(context: Context): Boolean {
    // Index 0 is the user's top-priority locale from the configuration list.
    val locale = context.resources.configuration.locales[0]
    // Both parts must match, so Chinese with any other country code, or a CN region with another
    // language, returns false.
    return locale.language.equals("zh", ignoreCase = true) &&
        locale.country.equals("CN", ignoreCase = true)
}
