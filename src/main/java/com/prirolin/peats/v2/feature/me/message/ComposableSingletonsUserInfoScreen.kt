package com.prirolin.peats.v2.feature.me.message

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.prirolin.peats.v2.feature.me.R

/**
 * ComposableSingletons for UserInfoScreen
 */
internal object ComposableSingletonsUserInfoScreen {
    // Content of the logout button
    internal val logoutButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.v2_feature_me_logout),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
