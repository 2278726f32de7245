/*
 * Shows the profile editing screen and sends each edit to the view model. The screen covers
 * avatar, id, account, nickname and gender, plus a logout entry. Every update follows the same
 * pattern: set the shared check flag, which shows WaitingDialog, then call a view-model method
 * with a value and a Boolean completion callback. That callback clears check and shows a success
 * toast only when it receives true. A new avatar comes from either the camera or the gallery. The
 * needed permission is checked first; if it is missing, a rationale dialog asks before the system
 * permission request runs, and only a granted result opens the picker. The picked or captured
 * image is then written into the app cache directory, and its absolute path is what gets uploaded.
 */
package com.prirolin.peats.v2.feature.me

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.Female
import androidx.compose.material.icons.rounded.Image as ImageIcon
import androidx.compose.material.icons.rounded.Male
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peatsaudio2.ui.ConfirmationDialog
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem
import com.prirolin.peatsaudio2.ui.TextInputDialog
import com.prirolin.peatsaudio2.ui.WaitingDialog
import com.prirolin.peatsaudio2.ui.showToast
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Connects the stateless screen to UserInfoViewModel, obtained through Hilt, and to the caller's
 * navigation callbacks.
 */
@Composable
fun UserInfoScreenRoute(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    onLogout: () -> Unit,
    model: UserInfoViewModel = hiltViewModel()
) {
    // Collection follows the lifecycle, so userData is only gathered while the screen is at least
    // started.
    val user by model.userData.collectAsStateWithLifecycle()
    // While userData holds null, nothing at all is drawn. The screen appears once the view model
    // publishes a user.
    user?.let {
        // The logout lambda calls model.logout() before the caller's onLogout. The view model is
        // told first, and navigation happens second.
        UserInfoScreen(
            modifier = modifier,
            data = it,
            onBack = onBack,
            onLogout = {
                model.logout()
                onLogout.invoke()
            },
            onImageUpload = model::imageUpload,
            onNickNameChange = model::setNickName,
            onSexChange = model::setSex
        )
    }
}

/**
 * Holds all UI-only state in remember blocks and never touches the view model directly. Each
 * update callback takes the new value plus a (Boolean) -> Unit that the view model calls with the
 * result.
 */
@Composable
private fun UserInfoScreen(
    modifier: Modifier = Modifier,
    data: UserData,
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onImageUpload: (String, (Boolean) -> Unit) -> Unit,
    onNickNameChange: (String, (Boolean) -> Unit) -> Unit,
    onSexChange: (String, (Boolean) -> Unit) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Shared busy flag that shows WaitingDialog. Every update path sets it to true before
    // starting, and every completion callback or early failure sets it back to false. If a new
    // path skips the reset, the waiting dialog stays up for good.
    var check by remember { mutableStateOf(false) }
    // Controls the avatar source bottom sheet. It is opened by tapping the avatar image.
    var showAvatarMenu by remember { mutableStateOf(false) }
    val avatarMenuSheetState = rememberModalBottomSheetState()

    // The camera permission array is kept in remembered state so the same array is handed to
    // cameraPermissionLauncher every time the rationale dialog is confirmed.
    val cameraPermissions = remember {
        mutableStateOf<Array<String>>(arrayOf(Manifest.permission.CAMERA))
    }
    // On API 33 and above the gallery needs READ_MEDIA_IMAGES; below that it needs
    // READ_EXTERNAL_STORAGE. This choice must match checkGalleryPermission and the key read in
    // galleryPermissionLauncher. Otherwise a granted permission would be read as denied.
    val storagePermissions = remember {
        mutableStateOf<Array<String>>(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        )
    }

    // GetContent hands back the chosen content Uri, or null when the user backs out of the picker
    // without choosing.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        check = true
        // Runs in the composition's coroutine scope. Only the file copy moves to Dispatchers.IO;
        // the upload call and state changes happen back on the calling context.
        scope.launch {
            // Copy the picked image into the cache before uploading it
            val file = withContext(Dispatchers.IO) { uri?.let { copyUriToInternalStorage(context, it) } }
            // The file is null either when no Uri came back or when copyUriToInternalStorage
            // caught an exception. In both cases the waiting dialog just closes, with no toast.
            if (file != null) {
                // Passes the absolute path of the cached copy, not the content Uri. The upload
                // therefore reads an ordinary file under cacheDir.
                onImageUpload(file.absolutePath) { ck ->
                    check = false
                    // Only success produces a toast. A false result simply dismisses the waiting
                    // dialog.
                    if (ck) {
                        showToast(
                            context.getString(R.string.v2_feature_me_update_success),
                        )
                    }
                }
            } else {
                // Covers a cancelled pick or a failed copy, which clears the busy flag that was
                // set at the start of this callback.
                check = false
            }
        }
    }

    // TakePicturePreview returns a small in-memory Bitmap, or null when the capture is cancelled.
    // No file Uri is involved, so the bitmap has to be written out here.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        if (bitmap != null) {
            // Only a non-null bitmap turns on the waiting dialog. The null case skips straight to
            // the failure toast below.
            check = true
            // Writes the bitmap as a JPEG at quality 100 into cacheDir, under the name
            // avatar_<current millis>.jpg, then uploads that path with the same success handling
            // as the gallery path.
            val job = scope.launch {
                // Save the preview bitmap into the cache before uploading it
                val file = File(context.cacheDir, "avatar_${System.currentTimeMillis()}.jpg")
                // use closes the stream before onImageUpload runs, so the upload sees a fully
                // flushed file.
                FileOutputStream(file).use { output ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                }
                onImageUpload(file.absolutePath) { ck ->
                    check = false
                    if (ck) {
                        showToast(
                            context.getString(R.string.v2_feature_me_update_success),
                        )
                    }
                }
            }
            // Returns right after launching the upload. This means only the case with no bitmap
            // reaches the failure toast and reset below.
            if (job != null) {
                return@rememberLauncherForActivityResult
            }
        }
        // Reached when the camera returned no bitmap. It clears check and shows the failure
        // message with the code "005".
        check = false
        showToast(context.getString(R.string.v2_feature_me_update_failed, "005"))
    }

    // Camera permission launcher
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions[Manifest.permission.CAMERA] ?: false
        // A CAMERA key missing from the result map counts as denied, through the ?: false
        // fallback.
        if (allGranted) {
            // TakePicturePreview takes no input, so null is passed. On a grant, the camera opens
            // straight away without a second tap.
            cameraLauncher.launch(null)
        } else {
            showToast(context.getString(R.string.v2_feature_me_permission_denied))
        }
    }

    // Gallery permission launcher
    val galleryPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The key is chosen by the same SDK split as storagePermissions, so the lookup matches
            // the permission that was actually requested.
            permissions[Manifest.permission.READ_MEDIA_IMAGES] ?: false
        } else {
            permissions[Manifest.permission.READ_EXTERNAL_STORAGE] ?: false
        }
        if (allGranted) {
            galleryLauncher.launch("image/*")
        } else {
            showToast(context.getString(R.string.v2_feature_me_permission_denied))
        }
    }

    // Shows the nickname TextInputDialog. It is opened by the nickname row.
    var showEdt by remember { mutableStateOf(false) }

    // Shows the gender bottom sheet. It is opened by the gender row, and its own sheet state is
    // kept separate from the avatar sheet.
    var showSexMenu by remember { mutableStateOf(false) }
    val sexMenuState = rememberModalBottomSheetState()

    // Shows the logout confirmation, so logout never happens on a single tap.
    var showLoginout by remember { mutableStateOf(false) }
    // These two flags show the rationale dialogs that come before the system permission requests
    // for the camera and the gallery.
    var showCameraPermissionDialog by remember { mutableStateOf(false) }
    var showStoragePermissionDialog by remember { mutableStateOf(false) }

    // The outer column fills the screen with the top bar fixed in place. Only the inner column
    // scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PeatsTopAppBar(
            text = stringResource(id = R.string.v2_feature_me_edit_your_profile),
            onNavigationClick = onBack
        )

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            // A Box stacks the camera badge over the avatar image. The badge is aligned bottom-end
            // inside the same box.
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Coil loads userAvatarUrl and shows app_icon_img when loading fails. Tapping the
                // circular avatar opens the avatar source sheet.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = data.userAvatarUrl,
                        error = painterResource(id = R.drawable.app_icon_img)
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(110.dp)
                        .clip(CircleShape)
                        .clickable {
                            showAvatarMenu = true
                        },
                    contentScale = ContentScale.Crop
                )
                // A decorative badge with a fixed 20dp size, placed at the bottom-end of the
                // avatar area.
                Image(
                    painter = painterResource(id = R.drawable.app_icon_camera),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 5.dp, bottom = 10.dp)
                        .size(20.dp)
                        .align(Alignment.BottomEnd)
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            // The id row has no onClick, so it is shown read-only.
            FeatureHorizontalItem(
                modifier = Modifier.height(70.dp),
                title = stringResource(id = R.string.v2_feature_me_id),
                content = data.userId,
            )

            Spacer(modifier = Modifier.height(10.dp))
            // Shows the email, or falls back to the phone when the email is an empty string. For
            // example, an empty userEmail with userPhone "123" shows "123".
            FeatureHorizontalItem(
                modifier = Modifier.height(70.dp),
                title = stringResource(id = R.string.v2_feature_me_account),
                content = data.userEmail.ifEmpty { data.userPhone }
            )

            Spacer(modifier = Modifier.height(10.dp))
            // Tapping this row opens the nickname dialog, which is the only way to change userName
            // here.
            FeatureHorizontalItem(
                modifier = Modifier.height(70.dp),
                title = stringResource(id = R.string.v2_feature_me_nickname),
                content = data.userName,
                onClick = { showEdt = true }
            )

            Spacer(modifier = Modifier.height(10.dp))
            // Maps the stored gender code to a label. "1" means man, "2" means woman, and any
            // other value, including "0", shows secrecy. These are the same codes the gender sheet
            // sends to onSexChange.
            val sexStr =
                when (data.userSex) {
                    "1" -> stringResource(id = R.string.v2_feature_me_man)
                    "2" -> stringResource(id = R.string.v2_feature_me_woman)
                    else -> stringResource(id = R.string.v2_feature_me_secrecy)
                }
            FeatureHorizontalItem(
                modifier = Modifier.height(70.dp),
                title = stringResource(id = R.string.v2_feature_me_gender),
                content = sexStr,
                onClick = { showSexMenu = true }
            )

            Spacer(modifier = Modifier.height(10.dp))
            // This row has no content value. Tapping it only opens the logout confirmation.
            FeatureHorizontalItem(
                modifier = Modifier.height(70.dp),
                title = stringResource(id = R.string.v2_feature_me_logout),
                onClick = { showLoginout = true }
            )

            // navigationBarsPadding adds the system navigation bar inset on top of the 30dp. The
            // last row can then scroll clear of the bar.
            Spacer(modifier = Modifier.navigationBarsPadding().height(30.dp))
        }
    }

    // Avatar selection bottom sheet
    if (showAvatarMenu) {
        // An empty dragHandle removes the default handle. Dismissing by swipe or outside tap only
        // clears showAvatarMenu.
        ModalBottomSheet(
            onDismissRequest = { showAvatarMenu = false },
            sheetState = avatarMenuSheetState,
            containerColor = MaterialTheme.colorScheme.surface,
            dragHandle = {}
        ) {
            Column(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                // Take photo item
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The sheet is closed before anything else happens, so it is not left
                            // showing behind the camera or the rationale dialog.
                            showAvatarMenu = false
                            // With the permission already granted, the camera opens directly.
                            // Otherwise the rationale dialog shows first, and
                            // cameraPermissionLauncher makes the request from there.
                            if (checkCameraPermission(context)) {
                                cameraLauncher.launch(null)
                            } else {
                                showCameraPermissionDialog = true
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.CameraAlt,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.v2_feature_me_photograph),
                        modifier = Modifier.padding(vertical = 24.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }

                // Divider
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                )

                // Choose from album item
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            showAvatarMenu = false
                            // This mirrors the camera branch using the SDK-dependent storage
                            // permission. Without it, the storage rationale dialog is shown.
                            if (checkGalleryPermission(context)) {
                                galleryLauncher.launch("image/*")
                            } else {
                                showStoragePermissionDialog = true
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.ImageIcon,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.v2_feature_me_photo_album),
                        modifier = Modifier.padding(vertical = 24.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }

                // Divider
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                )

                // Cancel item
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Cancel only closes the sheet and leaves check untouched.
                            showAvatarMenu = false
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Cancel,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.v2_feature_me_cancel),
                        modifier = Modifier.padding(vertical = 24.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    }

    // The entered text goes to onNickNameChange exactly as typed, with no trimming or empty check
    // here. The dialog is closed before the waiting dialog appears.
    if (showEdt) {
        TextInputDialog(
            title = stringResource(id = R.string.v2_feature_me_edit_the_nickname),
            hint = stringResource(id = R.string.v2_feature_me_nickname),
            onDismissRequest = { showEdt = false },
            onConfirm = {
                showEdt = false
                check = true
                onNickNameChange(it) { ck ->
                    check = false
                    if (ck) {
                        showToast(
                            context.getString(R.string.v2_feature_me_update_success),
                        )
                    }
                }
            }
        )
    }

    // Each gender option closes the sheet, sets check, and sends a fixed code. The Cancel row only
    // closes the sheet.
    if (showSexMenu) {
        ModalBottomSheet(
            onDismissRequest = { showSexMenu = false },
            sheetState = sexMenuState,
            containerColor = MaterialTheme.colorScheme.surface,
            dragHandle = {}
        ) {
            Column(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                // Male option
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            showSexMenu = false
                            check = true
                            // Code "1" matches the man label in the sexStr mapping.
                            onSexChange("1") { ck ->
                                check = false
                                if (ck) {
                                    showToast(
                                        context.getString(R.string.v2_feature_me_update_success),
                                    )
                                }
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Male,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.v2_feature_me_man),
                        modifier = Modifier.padding(vertical = 24.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }

                // Divider
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                )

                // Female option
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            showSexMenu = false
                            check = true
                            // Code "2" matches the woman label in the sexStr mapping.
                            onSexChange("2") { ck ->
                                check = false
                                if (ck) {
                                    showToast(
                                        context.getString(R.string.v2_feature_me_update_success),
                                    )
                                }
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Female,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.v2_feature_me_woman),
                        modifier = Modifier.padding(vertical = 24.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }

                // Divider
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                )

                // Secrecy option
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            showSexMenu = false
                            check = true
                            // Sends "0". Any code other than "1" or "2" is displayed as secrecy.
                            onSexChange("0") { ck ->
                                check = false
                                if (ck) {
                                    showToast(
                                        context.getString(R.string.v2_feature_me_update_success),
                                    )
                                }
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Security,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.v2_feature_me_secrecy),
                        modifier = Modifier.padding(vertical = 24.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }

                // Divider
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                )

                // Cancel option
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Closes the sheet without sending any change.
                            showSexMenu = false
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Cancel,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.v2_feature_me_cancel),
                        modifier = Modifier.padding(vertical = 24.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    }

    // On confirm, the screen calls its onLogout. In the route, that runs model.logout() and then
    // the caller's navigation.
    if (showLoginout) {
        ConfirmationDialog(
            title = stringResource(id = R.string.v2_feature_me_logout),
            message = stringResource(id = R.string.v2_feature_me_loginout_content),
            onDismiss = { showLoginout = false },
            onConfirm = {
                showLoginout = false
                onLogout.invoke()
            }
        )
    }

    // Declared after the other dialogs and sheets, and stays up while any update's completion
    // callback is still pending.
    if (check) {
        WaitingDialog()
    }

    // Confirming does not open the camera itself. It requests the permission, and
    // cameraPermissionLauncher opens the camera only on a grant.
    if (showCameraPermissionDialog) {
        ConfirmationDialog(
            title = stringResource(id = R.string.v2_feature_me_permission_camera_title),
            message = stringResource(id = R.string.v2_feature_me_permission_camera_message),
            onDismiss = { showCameraPermissionDialog = false },
            onConfirm = {
                showCameraPermissionDialog = false
                cameraPermissionLauncher.launch(cameraPermissions.value)
            }
        )
    }

    // Confirming requests the SDK-dependent storage permission. galleryPermissionLauncher then
    // opens the picker only on a grant.
    if (showStoragePermissionDialog) {
        ConfirmationDialog(
            title = stringResource(id = R.string.v2_feature_me_permission_storage_title),
            message = stringResource(id = R.string.v2_feature_me_permission_storage_message),
            onDismiss = { showStoragePermissionDialog = false },
            onConfirm = {
                showStoragePermissionDialog = false
                galleryPermissionLauncher.launch(storagePermissions.value)
            }
        )
    }
}

/**
 * Check camera permission
 */
private fun checkCameraPermission(context: Context): Boolean {
    // Used before showing the rationale dialog, so an already granted camera permission skips both
    // the dialog and the request.
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Check gallery/storage permission
 */
private fun checkGalleryPermission(context: Context): Boolean {
    // The API 33 split must stay aligned with storagePermissions and galleryPermissionLauncher,
    // since all three decide which permission counts for the gallery.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_MEDIA_IMAGES
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * Copies the content behind a Uri into a file in the app cache directory and returns that file.
 * Any exception thrown during the query, open or copy is printed and turned into a null result,
 * which the gallery path treats as a failed pick.
 */
internal fun copyUriToInternalStorage(context: Context, uri: Uri): File? {
    return try {
        val inputStream = context.contentResolver.openInputStream(uri)
        // The file name is the provider's display name with directory parts stripped, so "a/b.jpg"
        // becomes "b.jpg". Empty, "." and ".." are rejected so the file stays directly inside
        // cacheDir. A null or rejected name falls back to avatar_<current millis>.jpg.
        val fileName =
            getFileName(context, uri)
                ?.let { File(it).name }
                ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                ?: "avatar_${System.currentTimeMillis()}.jpg"
        // A file with the same name already in cacheDir is overwritten, because FileOutputStream
        // truncates by default.
        val file = File(context.cacheDir, fileName)

        // Both streams are closed by use, even when copyTo throws. The exception then reaches the
        // catch below.
        inputStream?.use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
        inputStream?.close()

        return file
    } catch (e: Exception) {
        // The error is only printed to the stack trace. The caller receives null and never sees
        // the cause.
        e.printStackTrace()
        null
    }
}

/**
 * Queries only the DISPLAY_NAME column for the Uri. A null cursor from the resolver gives null,
 * which makes the caller use its timestamped fallback name.
 */
private fun getFileName(context: Context, uri: Uri): String? {
    val projection = arrayOf(android.provider.OpenableColumns.DISPLAY_NAME)
    val cursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null)
    return cursor?.use {
        // getColumnIndexOrThrow throws when the provider has no DISPLAY_NAME column. Like any
        // exception here, it lands in copyUriToInternalStorage's catch, and the whole copy returns
        // null.
        val nameIndex = it.getColumnIndexOrThrow(android.provider.OpenableColumns.DISPLAY_NAME)
        // Reads the first row only. Any further rows the provider returns are ignored.
        it.moveToFirst()
        it.getString(nameIndex)
    }
}
