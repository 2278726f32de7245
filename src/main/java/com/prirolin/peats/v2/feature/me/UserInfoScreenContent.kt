/*
 * Connects the message view model to the user info screen. The route collects the model's UI state
 * and image upload result and hands them, with the model's redact and commitImg, to a stateless
 * screen. That screen shows the content, a loading dialog or an error screen depending on the
 * state.
 */
package com.prirolin.peats.v2.feature.me

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.v2.feature.me.message.UserInfoScreenContent
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingDialog

@Composable
fun UserInfoScreenRoute(
    onBack: () -> Unit,
    onDismiss: () -> Unit = {},
    model: MessageViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new value recomposes this
    // route.
    val uiState = model.uiState.collectAsStateWithLifecycle().value
    val imageUploadResult = model.imageUploadResult.collectAsStateWithLifecycle().value

    UserInfoScreen(
        messageUiState = uiState,
        onBack = onBack,
        redact = model::redact,
        commitImg = { model.commitImg(it) },
        onDismiss = onDismiss,
        imageUploadResult = imageUploadResult,

        )
}

@Composable
fun UserInfoScreen(
    onBack: () -> Unit,
    messageUiState: MessageUiState,
    redact: (String, String, String, Context) -> Unit,
    commitImg: (String) -> Unit,
    onDismiss: () -> Unit = {},
    imageUploadResult: String,
) {
    when (messageUiState) {
        // Only the Idle state shows the editable content, and its cleanSubmitResult callback does
        // nothing here.
        MessageUiState.Idle -> UserInfoScreenContent(
            onBack = onBack,
            cleanSubmitResult = { },
            redact = redact,
            commitImg = commitImg,
            onDismiss = onDismiss,
            imageUploadResult = imageUploadResult,
        )

        MessageUiState.Loading -> LoadingDialog()

        is MessageUiState.LoginFailed -> {
            // Shows the failure's e in place of the content.
            ErrorLogScreen(
                error = messageUiState.e,
            )
        }
    }
}
