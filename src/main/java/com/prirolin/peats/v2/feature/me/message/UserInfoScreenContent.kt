/*
 * Builds the profile editor: an avatar preview, two ways to pick a new picture, a nickname field,
 * three sex chips, and two buttons. A picked image goes to uploadGalleryImage or
 * uploadCameraPhoto, together with imageUpload and the waiting-dialog state. imageUpload stores
 * the helper's completion callback and calls commitImg. Later, a LaunchedEffect keyed on
 * imageUploadResult reports to that callback whether a link came back. Nickname and sex live only
 * in this composable's remembered state and leave it through redact when Confirm is pressed.
 */
package com.prirolin.peats.v2.feature.me.message

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.feature.me.R
import com.prirolin.peats.v2.feature.me.uploadCameraPhoto
import com.prirolin.peats.v2.feature.me.uploadGalleryImage
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem
import com.prirolin.peatsaudio2.ui.WaitingDialog

/**
 * Profile editor of the MessageViewModel route: a new avatar (camera or album, compressed with
 * Luban and uploaded through commitImg, whose link comes back as imageUploadResult), nickname and
 * sex, saved through redact.
 */
@Composable
fun UserInfoScreenContent(
    onBack: () -> Unit,
    cleanSubmitResult: () -> Unit,
    redact: (String, String, String, Context) -> Unit,
    commitImg: (String) -> Unit,
    onDismiss: () -> Unit,
    imageUploadResult: String,
) {
    // The Context is needed by both upload helpers and by redact.
    val context = LocalContext.current
    // This is kept as a MutableState object rather than a delegated var so it can be handed to the
    // upload helpers.
    val showWaitingDialog = remember { mutableStateOf(false) }
    // The nickname starts empty and is not filled in from an existing profile.
    var nickName by remember { mutableStateOf("") }
    var sex by remember { mutableStateOf("0") }
    // commitImg has no callback: the upload answers through imageUploadResult.
    var uploadDone by remember { mutableStateOf<((Boolean) -> Unit)?>(null) }
    // Each new upload replaces the stored callback, so only the latest upload's done callback can
    // be called.
    val imageUpload: (String, (Boolean) -> Unit) -> Unit = { path, done ->
        uploadDone = done
        commitImg(path)
    }
    // Keyed on imageUploadResult, so this runs on first composition and again each time the link
    // changes. When no upload is pending, uploadDone is null and nothing happens. If a new upload
    // returns the same string as before, the key does not change and the effect does not run.
    LaunchedEffect(imageUploadResult) {
        // A result with no characters is reported as a failed upload, and any other result as
        // success.
        uploadDone?.invoke(imageUploadResult.isNotEmpty())
        // The callback is cleared, so it is called at most once per upload.
        uploadDone = null
    }
    // The dialog is raised before the helper starts, so it is already showing while the image is
    // processed.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        showWaitingDialog.value = true
        uploadGalleryImage(uri, context, imageUpload, showWaitingDialog)
    }
    // TakePicturePreview hands back a small Bitmap, or null when the camera is dismissed. Only a
    // non-null bitmap starts an upload.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) {
            showWaitingDialog.value = true
            uploadCameraPhoto(context, bitmap, imageUpload, showWaitingDialog)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PeatsTopAppBar(
            text = stringResource(R.string.v2_feature_me_edit_your_profile),
            onNavigationClick = onBack
        )
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The preview shows the uploaded link directly, so the avatar changes as soon as
            // imageUploadResult does.
            DynamicAsyncImage(
                url = imageUploadResult,
                contentDescription = null,
                modifier = Modifier.padding(16.dp).size(110.dp),
                shape = CircleShape,
                scale = ContentScale.Crop
            )
            // TakePicturePreview needs no input, so it is launched with null.
            FeatureHorizontalItem(
                modifier = Modifier.height(70.dp),
                title = stringResource(R.string.v2_feature_me_photograph),
                onClick = { cameraLauncher.launch(null) }
            )
            Spacer(modifier = Modifier.height(10.dp))
            FeatureHorizontalItem(
                modifier = Modifier.height(70.dp),
                title = stringResource(R.string.v2_feature_me_photo_album),
                onClick = { galleryLauncher.launch("image/*") }
            )
            Spacer(modifier = Modifier.height(10.dp))
            OutlinedTextField(
                value = nickName,
                onValueChange = { nickName = it },
                label = { Text(stringResource(R.string.v2_feature_me_nickname)) },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Same codes as the profile screen: "1" man, "2" woman, "0" secrecy.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each pair links a sex code to its label. sex starts at "0" and is only ever set
                // to one of these codes, so exactly one chip is selected at a time.
                listOf(
                    "1" to R.string.v2_feature_me_man,
                    "2" to R.string.v2_feature_me_woman,
                    "0" to R.string.v2_feature_me_secrecy,
                ).forEach { (code, label) ->
                    FilterChip(
                        selected = sex == code,
                        onClick = { sex = code },
                        label = { Text(stringResource(label)) }
                    )
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // The nickname, the current image link and the sex code are sent together, and
            // cleanSubmitResult runs after redact. If no new picture was uploaded, the link is
            // whatever the caller passed in.
            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    redact(nickName, imageUploadResult, sex, context)
                    cleanSubmitResult()
                }
            ) {
                Text(stringResource(R.string.v2_feature_me_confirm))
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The button runs onDismiss, and its label comes from logoutButtonContent.
            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = onDismiss,
                content = ComposableSingletonsUserInfoScreen.logoutButtonContent
            )
        }
    }
    // The dialog stays up for as long as any code holding this state leaves it true.
    if (showWaitingDialog.value) {
        WaitingDialog()
    }
}
