/*
 * Shows the online customer-service screen for one ServiceGroup: a top bar that calls onBack, a
 * tips text, a QR code image loaded from qrcodeLink, and a bottom area holding an optional button
 * and the overseasTime text. The button appears only when the group's lang is not "zh_CN".
 * Pressing it passes switchLink to jump2App, which opens the link in another app or shows a long
 * toast when nothing can handle it.
 */
package com.prirolin.peats.v2.feature.customerservice.online

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DevicePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.v2.core.model.data.ServiceGroup
import com.prirolin.peats.v2.feature.customerservice.R

@Composable
fun OnlineServicePage(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    socialGroup: ServiceGroup
) {
    // Context is read during composition so the click lambda can capture it, because jump2App
    // needs it for the package manager, startActivity and getString.
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        PeatsTopAppBar(
            stringResource(R.string.v2_feature_customerservice_online_customer_service),
            onNavigationClick = onBack
        )
        Text(
            text = stringResource(R.string.v2_feature_customerservice_contact_us_tips),
            modifier = Modifier.padding(start = 20.dp, top = 50.dp, end = 20.dp),
        )

        // The image is half the column's width and aspectRatio(1f) makes its height match, so a
        // 360dp-wide column gives a 180 by 180dp square, cropped to fill.
        DynamicAsyncImage(
            url = socialGroup.qrcodeLink,
            contentDescription = null,
            modifier = Modifier
                .padding(top = 50.dp)
                .fillMaxWidth(.5f)
                .aspectRatio(1f),
            scale = ContentScale.Crop
        )

        // This inner column fills the height left below the image and arranges its children from
        // the bottom, so the button and time text sit 50dp above the screen's bottom edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 50.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The button that opens the external app is only shown outside zh_CN
            if (socialGroup.lang != "zh_CN") {
                // remember, keyed on socialGroup and context, keeps the same click lambda across
                // recompositions until either key changes.
                PeatsButton(
                    text = stringResource(id = R.string.v2_feature_customerservice_online_customer_service),
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 10.dp),
                    enabled = true,
                    onClick = remember(socialGroup, context) {
                        { jump2App(switchLink = socialGroup.switchLink, context) }
                    }
                )
            }

            Text(
                text = socialGroup.overseasTime,
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Opens switchLink with an ACTION_VIEW intent, letting the system pick an app for the URI's
 * scheme.
 */
private fun jump2App(
    switchLink: String,
    context: Context
) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(switchLink)
    // Checking for a matching activity first means startActivity is only called when a handler
    // exists; otherwise the user gets the app-not-found toast instead.
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    } else {
        Toast.makeText(
            context,
            context.getString(R.string.v2_feature_customerservice_app_not_found),
            Toast.LENGTH_LONG
        ).show()
    }
}

@DevicePreviews
@ThemePreviews
@Composable
fun Social(modifier: Modifier = Modifier) {
    // Preview with a no-op back action and a fixed ServiceGroup, so lang is not "zh_CN" and the
    // button is shown.
    OnlineServicePage(
        onBack = {},
        socialGroup = ServiceGroup(0, "", "", "", "", "", "", "", "", "", "", "", "")
    )
}
