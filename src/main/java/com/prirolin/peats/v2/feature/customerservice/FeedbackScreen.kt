/*
 * Builds the customer-feedback form. A route reads the view model's UI state and locale flag, and
 * a dispatcher shows loading, error or the form. The form keeps all its inputs in remembered
 * Compose state and swaps between the feedback page and a full-screen device list. Picking a
 * category opens a product sheet, and picking a product fills the device field and returns to the
 * form. Images go from the system picker through a cache-directory copy to the injected upload
 * callback, and only the returned URLs join the list. Submit packs every input into the submit
 * callback and closes the screen on success.
 */
package com.prirolin.peats.v2.feature.customerservice

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.core.graphics.toColorInt
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddPhotoAlternate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.commandiron.wheel_picker_compose.WheelDateTimePicker
import com.commandiron.wheel_picker_compose.core.WheelPickerDefaults
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.model.data.ProductCategory
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem
import com.prirolin.peatsaudio2.ui.LoadingScreen
import com.prirolin.peatsaudio2.ui.WaitingDialog
import com.prirolin.peatsaudio2.ui.showToast
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Entry point wired to navigation. It collects both view-model flows with lifecycle awareness and
 * passes the view model's upload and submit methods down as plain lambdas, so the composables
 * below take only values and callbacks.
 */
@Composable
fun FeedbackRoute(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    viewModel: FeedbackViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isChinaLocale by viewModel.isChinaLocale.collectAsStateWithLifecycle()
    FeedbackScreen(
        modifier = modifier,
        onBack = onBack,
        state = uiState,
        isChinaLocale = isChinaLocale,
        imageUpload = viewModel::imageUpload,
        submitFeedback = viewModel::submitFeedback,
    )
}


/**
 * Chooses what fills the screen from the UI state. Only the Success case carries the user,
 * category and product data the form needs, so the form is built only when that data exists.
 */
@Composable
private fun FeedbackScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    state: FeedbackUiState,
    isChinaLocale: Boolean,
    imageUpload: (String, (String?) -> Unit) -> Unit,
    submitFeedback: (
        problemDescription: String,
        email: String?,
        imageList: String?,
        frequency: String?,
        phoneNumber: String?,
        deviceName: String,
        downtime: String?,
        userId: String,
        result: (Boolean) -> Unit
    ) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top
    ) {
        // Loading and Error each fill the whole column; Success builds the form from the state's
        // data.
        when (state) {
            is FeedbackUiState.Loading -> LoadingScreen(modifier = Modifier.fillMaxSize())
            is FeedbackUiState.Error -> ErrorLogScreen(
                state.error,
                modifier = Modifier.fillMaxSize()
            )

            is FeedbackUiState.Success -> FeedbackContent(
                modifier = Modifier.fillMaxSize(),
                onBack = onBack,
                userData = state.userData,
                isChinaLocale = isChinaLocale,
                productCategoryList = state.productCategoryList,
                productList = state.productList,
                imageUpload = imageUpload,
                submitFeedback = submitFeedback
            )
        }
    }
}

/**
 * Holds every form input as local remembered state. Switching to the device list and back keeps
 * the inputs, because that switch happens inside this function. Leaving this composable drops
 * them.
 */
@Composable
private fun FeedbackContent(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    userData: UserData,
    isChinaLocale: Boolean,
    productCategoryList: List<ProductCategory>,
    productList: List<ProductData>,
    imageUpload: (String, (String?) -> Unit) -> Unit,
    submitFeedback: (
        problemDescription: String,
        email: String?,
        imageList: String?,
        frequency: String?,
        phoneNumber: String?,
        deviceName: String,
        downtime: String?,
        userId: String,
        result: (Boolean) -> Unit
    ) -> Unit,
) {
    // Used for resource strings, the permission check and the file copy.
    val context = LocalContext.current
    // The screen width and height in dp size the date picker and the product sheet below. Their
    // remembered copies are rebuilt whenever the configuration changes.
    val configuration = LocalConfiguration.current
    // The image copy is launched in this scope, which is tied to this composable, so the copy is
    // cancelled if the form leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // 记录屏幕高度
    val screenHeight = remember(configuration) { mutableIntStateOf(configuration.screenHeightDp) }
    // 记录屏幕宽度
    val screenWidth = remember(configuration) { mutableIntStateOf(configuration.screenWidthDp) }
    // 是否正在上传中
    val isFeedbackUploading = remember { mutableStateOf(false) }
    // 输入的邮箱或者电话
    val emailOrPhone =
        remember { mutableStateOf(if (isChinaLocale) userData.userPhone else userData.userEmail) }
    // 邮箱或者电话验证是否通过
    val isVerifyEmailOrPhone = remember(emailOrPhone.value, isChinaLocale) {
        // The remember keys rebuild this state whenever the input or the locale changes. The China
        // locale checks the phone pattern and any other locale checks the email pattern. An empty
        // input fails both patterns, so the field shows an error and submit stays disabled until a
        // valid value is typed.
        derivedStateOf {
            if (isChinaLocale) isValidEnhancedPhone(emailOrPhone.value)
            else isValidEnhancedEmail(emailOrPhone.value)
        }
    }
    // 显示的设备名称
    val deviceNameText = remember { mutableStateOf("") }
    // 选择的设备名称
    val deviceName = remember { mutableStateOf("") }
    // 选择的设备类型id
    val deviceTypeId = remember { mutableStateOf<Int?>(null) }
    // 是否显示设备列表
    val showDeviceList = remember { mutableStateOf(false) }
    // 是否显示产品选择对话框
    val showProductDialog = remember { mutableStateOf(false) }
    // 问题描述
    val problemText = remember { mutableStateOf("") }
    // 是否显示时间选择对话框
    val showTimeDialog = remember { mutableStateOf(false) }
    // 停机时间
    val showTimeText = remember { mutableStateOf("") }
    // The four frequency labels are read once from resources. Their order matters, because the
    // submitted frequency is the chosen position plus one: the first label sends "1" and the last
    // sends "4".
    val items = remember {
        listOf(
            context.getString(R.string.v2_feature_customerservice_rarely_presented),
            context.getString(R.string.v2_feature_customerservice_once_a_day),
            context.getString(R.string.v2_feature_customerservice_multiple_times_a_day),
            context.getString(R.string.v2_feature_customerservice_appears_every_day)
        )
    }
    // 使用选中的索引
    val selectedIndex = remember { mutableIntStateOf(-1) }
    // 图片列表
    val imageList = remember { mutableStateListOf<String>() }
    // 权限请求
    val permissions = remember {
        // TIRAMISU and later gate gallery reads behind READ_MEDIA_IMAGES, while earlier versions
        // use READ_EXTERNAL_STORAGE. The same split appears in checkGalleryPermission and in the
        // permission result callback, and all three must agree.
        mutableStateOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arrayOf(READ_MEDIA_IMAGES)
            else
                arrayOf(READ_EXTERNAL_STORAGE)
        )
    }

    // 图片选择器
    val imagePicker =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            isFeedbackUploading.value = true
            // The spinner goes up before the coroutine starts, so it also covers the file copy.
            // Each of the two exits below clears it.
            coroutineScope.launch {
                // 复制到缓存目录后上传
                val file = uri?.let { withContext(Dispatchers.IO) { copyUriToInternalStorage(context, it) } }
                // GetContent gives a null uri when the user backs out of the picker, and a failed
                // copy also gives null. Either case ends here with nothing uploaded.
                if (file == null) {
                    isFeedbackUploading.value = false
                    return@launch
                }
                // The upload gets the cached file's absolute path and answers through the
                // callback. A null URL adds nothing, but the spinner is cleared either way.
                imageUpload(file.absolutePath) { url ->
                    isFeedbackUploading.value = false
                    if (url != null) {
                        // The list holds the URLs returned by the upload, not local paths, and
                        // submit joins these URLs.
                        imageList.add(url)
                    }
                }
            }
        }

    // Runs only after the click handler found the permission missing. On grant it opens the picker
    // straight away, so the user does not have to tap again.
    val requestPermissionsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsResult ->
        val allGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The result map is keyed by permission name. A missing key compares as not granted.
            permissionsResult[READ_MEDIA_IMAGES] == true
        } else {
            permissionsResult[READ_EXTERNAL_STORAGE] == true
        }
        if (allGranted) {
            imagePicker.launch("image/*")
        } else {
            // On denial the user gets a toast and nothing is retried. The next tap on the add tile
            // asks again.
            showToast(context.getString(R.string.v2_feature_customerservice_permission_denied))
        }
    }


    // Submit is enabled only when a product has been chosen, the description is non-empty and the
    // contact passes its check. problemText is read inside derivedStateOf, so typing updates this
    // value even though problemText is not a remember key. deviceName is filled by productItem
    // with the chosen product's id.
    val isSubmitEnable by remember(deviceName.value, isVerifyEmailOrPhone.value, emailOrPhone.value) {
        derivedStateOf {
            deviceName.value.isNotEmpty() && problemText.value.isNotEmpty() && isVerifyEmailOrPhone.value
        }
    }
    // System back first closes the device list and returns to the form with its inputs kept. Only
    // from the form does it leave the screen.
    BackHandler {
        if (showDeviceList.value)
            showDeviceList.value = false
        else
            onBack()
    }
    // The body shows one of two pages, chosen by showDeviceList. The time picker and the upload
    // spinner are inside the form branch, and the product sheet is inside the list branch, so each
    // exists only with its page.
    if (!showDeviceList.value) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize()
        ) {
            // The top bar's back arrow leaves the screen directly, even while inputs are filled.
            PeatsTopAppBar(
                stringResource(R.string.v2_feature_customerservice_feedback),
                onNavigationClick = onBack,
            )

            // Everything below the app bar scrolls as one column, so all sections stay reachable
            // on short screens.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            ) {
                // 选择故障设备
                ChildTitle(stringResource(R.string.v2_feature_customerservice_faulty_equipment), true)


                // Shows the chosen product's name from deviceNameText, which stays empty until a
                // product is picked.
                FeatureHorizontalItem(
                    modifier = Modifier.height(70.dp),
                    title = stringResource(R.string.v2_feature_customerservice_select_device),
                    content = deviceNameText.value ,
                ) {
                    // Only switches pages. The category and product are chosen on the list page.
                    showDeviceList.value = true
                }

                // 问题描述
                ChildTitle(stringResource(R.string.v2_feature_customerservice_problem_description), true)

                // A fixed 200dp box holds the description field, with the character counter laid
                // over its bottom-right corner.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    TextField(
                        value = problemText.value,
                        onValueChange = { newText ->
                            if (newText.length <= 300) {
                                // An edit that would push the text past 300 characters is dropped
                                // whole. A long paste leaves the old text unchanged instead of
                                // being cut to fit.
                                problemText.value = newText
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                        textStyle = TextStyle(fontSize = 16.sp),
                        placeholder = {
                            Text(
                                text = stringResource(R.string.v2_feature_customerservice_feedback),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal
                            )
                        },
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = MaterialTheme.colorScheme.surface,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                            cursorColor = MaterialTheme.colorScheme.onSurface,
                            focusedIndicatorColor = MaterialTheme.colorScheme.surface,
                            unfocusedIndicatorColor = MaterialTheme.colorScheme.surface
                        ),
                    )

                    // The count uses String.length, which counts UTF-16 units. Characters outside
                    // the Basic Multilingual Plane, such as most emoji, count as two toward the
                    // 300.
                    Text(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 5.dp),
                        text = "${problemText.value.length}/300",
                        color = MaterialTheme.colorScheme.outline,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                // 图片上传
                ChildTitle(stringResource(R.string.v2_feature_customerservice_image), false)
                // The row holds the add tile first, then one tile per uploaded URL, then a
                // trailing spacer.
                LazyRow() {
                    item {
                        Box(
                            modifier = Modifier
                                .size(70.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(MaterialTheme.colorScheme.surface)
                                .clickable {
                                    // The picker opens only while fewer than five URLs are stored.
                                    // With four stored, a tap is allowed and the upload makes
                                    // five. With five stored, a tap shows the limit toast.
                                    if (imageList.size < 5) {
                                        // If the permission is already held, the picker opens at
                                        // once. Otherwise the request launcher asks first and
                                        // opens the picker on grant.
                                        if (checkGalleryPermission(context)) {
                                            imagePicker.launch("image/*")
                                        } else {
                                            requestPermissionsLauncher.launch(permissions.value)
                                        }
                                    } else {
                                        showToast(context.getString(R.string.v2_feature_customerservice_five_images_limit))
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                modifier = Modifier.size(40.dp),
                                tint = MaterialTheme.colorScheme.outline,
                                imageVector = Icons.Rounded.AddPhotoAlternate,
                                contentDescription = null
                            )
                        }
                    }
                    // Each tile gets its list index so that its close badge can remove that entry.
                    itemsIndexed(imageList) { index, item ->
                        imageItem(imageList, index, item)
                    }
                    item {
                        // Leaves a gap after the last image tile at the end of the row.
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                }

                // 频率选择
                ChildTitle(stringResource(R.string.v2_feature_customerservice_frequency), false)
                LazyRow {
                    // All frequency buttons share selectedIndex, so at most one is highlighted at
                    // a time.
                    itemsIndexed(items) { index, item ->
                        frequencyItem(item, index, selectedIndex)
                    }
                }

                // 停机时间
                ChildTitle(title = stringResource(R.string.v2_feature_customerservice_downtime), false)

                // Shows the confirmed downtime text, which stays blank until the dialog is
                // confirmed.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(MaterialTheme.colorScheme.surface)
                        .clickable {
                            // Opening the dialog does not clear the current text. Only Confirm
                            // replaces it.
                            showTimeDialog.value = true
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = showTimeText.value,
                        modifier = Modifier
                            .padding(start = 20.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                // 邮箱或者电话
                ChildTitle(
                    title = stringResource(if (isChinaLocale) R.string.v2_feature_customerservice_phone_number else R.string.v2_feature_customerservice_email),
                    required = true
                )
                // Edits the same state whose first value comes from userData. isError is on
                // whenever the current text fails the locale's pattern, including while the field
                // is empty.
                TextField(
                    value = emailOrPhone.value,
                    onValueChange = { emailOrPhone.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    textStyle = TextStyle(fontSize = 16.sp),
                    isError = isVerifyEmailOrPhone.value.not(),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = MaterialTheme.colorScheme.surface,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedIndicatorColor = MaterialTheme.colorScheme.surface,
                        unfocusedIndicatorColor = MaterialTheme.colorScheme.surface
                    ),
                )

                // 提交按钮
                Spacer(modifier = Modifier.height(50.dp))

                // The arguments are built so that empty choices go as null. The contact goes as
                // email or as phone depending on the locale, with the other one null. Image URLs
                // are joined by ";", so URLs a and b become "a;b". Frequency goes as position plus
                // one, so index 2 becomes "3" and no choice stays null. An empty downtime goes as
                // null.
                PeatsButton(
                    text = stringResource(R.string.v2_feature_customerservice_submit),
                    enabled = isSubmitEnable,
                    onClick = {
                        isFeedbackUploading.value = true
                        submitFeedback(
                            problemText.value,
                            if (isChinaLocale) null else emailOrPhone.value,
                            if (imageList.isNotEmpty()) imageList.joinToString(";") else null,
                            if (selectedIndex.intValue == -1) null else (selectedIndex.intValue + 1).toString(),
                            if (isChinaLocale) emailOrPhone.value else null,
                            deviceName.value,
                            showTimeText.value.ifEmpty { null },
                            userData.userId
                        ) {
                            // The result callback clears the spinner first. On failure the form
                            // stays filled so the user can retry. On success the screen closes and
                            // then the toast shows.
                            isFeedbackUploading.value = false
                            if (it) {
                                onBack()
                                showToast(context.getString(R.string.v2_feature_customerservice_submit_success))
                            }
                        }
                    },
                )
                // Keeps the submit button above the navigation bar, with 30dp more below it.
                Spacer(modifier = Modifier
                    .navigationBarsPadding()
                    .height(30.dp))
            }
        }
        // 停机时间选择对话框
        if (showTimeDialog.value) {
            // This state is created inside the if, so the pending selection starts empty each time
            // the dialog opens and is dropped on cancel or dismiss.
            val selectTime = remember { mutableStateOf("") }
            // Dismissing by back or by an outside tap closes the dialog without saving, just like
            // Cancel.
            AlertDialog(
                onDismissRequest = { showTimeDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showTimeText.value = selectTime.value
                        showTimeDialog.value = false
                    }) {
                        Text(
                            text = stringResource(R.string.v2_feature_customerservice_confirm),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showTimeDialog.value = false }) {
                        Text(
                            text = stringResource(R.string.v2_feature_customerservice_cancel),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                },
                title = {
                    Text(
                        text = stringResource(R.string.v2_feature_customerservice_downtime),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                },
                text = {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center

                    ) {
                        // The picker starts at the current date and time. Its width is 80% of the
                        // screen width minus 32dp, so a 400dp-wide screen gives 320 - 32 = 288dp.
                        // Each snap stores the value as yyyy-MM-dd HH:mm. HH gives hours from 00
                        // to 23, so an afternoon time shows as 14:05, not 2:05.
                        WheelDateTimePicker(
                            modifier = Modifier.fillMaxWidth(),
                            startDateTime = LocalDateTime.now(),
                            size = DpSize((screenWidth.intValue * 0.8f).dp - 32.dp, 200.dp),
                            rowCount = 5,
                            textStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
                            textColor = MaterialTheme.colorScheme.onSurface,
                            selectorProperties = WheelPickerDefaults.selectorProperties(
                                enabled = true,
                                shape = MaterialTheme.shapes.small,
                                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
                            ),
                        ) { snappedDateTime: LocalDateTime ->
                            selectTime.value =
                                snappedDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                        }

                    }
                },
                shape = MaterialTheme.shapes.extraLarge,
                containerColor = MaterialTheme.colorScheme.surface
            )
        }
        // The spinner covers both the image copy and upload and the submit request, and it is
        // drawn above the form.
        if (isFeedbackUploading.value) {
            WaitingDialog()
        }
    } else {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Its back arrow returns to the form instead of leaving the screen, which matches what
            // BackHandler does on this page.
            PeatsTopAppBar(
                stringResource(R.string.v2_feature_customerservice_device_list),
                onNavigationClick = { showDeviceList.value = false },
            )
            LazyColumn {
                // Each category card stores its id in deviceTypeId and opens the product sheet.
                itemsIndexed(productCategoryList) { index, item ->
                    categoryItem(item, index, deviceTypeId, showProductDialog)
                }
                item {
                    // Lets the last category scroll clear of the navigation bar.
                    Spacer(modifier = Modifier.navigationBarsPadding())
                }
            }
        }

        // 产品选择对话框
        if (showProductDialog.value) {
            // The dialog's dismiss request does nothing, so pressing back while the sheet is open
            // does not close it. The sheet closes through the full-size box below or by picking a
            // product. usePlatformDefaultWidth = false lets that box span the whole window.
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    usePlatformDefaultWidth = false
                )
            ) {
                // 点击空白区域关闭
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // Closes only the sheet. The device list stays open so another
                            // category can be tried.
                            showProductDialog.value = false
                        }
                ) {
                    // The sheet height is two thirds of the screen height in whole dp, using
                    // integer division, so 800dp gives 533dp. The sheet is pinned to the bottom.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((screenHeight.intValue * 2 / 3).dp)
                            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                            .background(MaterialTheme.colorScheme.surface)
                            .align(Alignment.BottomCenter)
                    ) {
                        // The bottom padding leaves 50dp below the last product.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(bottom = 50.dp)
                        ) {
                            // 只显示所选类型下的产品
                            val products = productList.filter { it.categoryId == deviceTypeId.value }
                            // The filter runs again each time the sheet's content is built, so
                            // reopening the sheet after choosing another category lists that
                            // category's products.
                            itemsIndexed(products) { index, item ->
                                productItem(
                                    item,
                                    index,
                                    showProductDialog,
                                    deviceNameText,
                                    deviceName,
                                    showDeviceList
                                )
                            }
                        }
                    }
                }

            }
        }
    }

}


/**
 * Section heading with 10dp of space above and below. When required is true, a red asterisk sits
 * 8dp after the title. The asterisk only marks the field; whether submit is enabled is decided by
 * isSubmitEnable.
 */
@Composable
private fun ChildTitle(title: String, required: Boolean) {
    Spacer(modifier = Modifier.height(10.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        if (required) {
            Text(
                modifier = Modifier.padding(start = 8.dp),
                text = "*",
                color = Color.Red,
            )
        }
    }
    Spacer(modifier = Modifier.height(10.dp))
}

/**
 * Accepts one or more letters, digits, plus signs, underscores, dots or hyphens, then a single @,
 * then one or more letters, digits, dots or hyphens. No dot is needed after the @, so "a@b"
 * passes. A space, a second @ or an empty side fails.
 */
private fun isValidEnhancedEmail(email: String): Boolean {
    val emailRegex = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$".toRegex()
    return email.matches(emailRegex)
}

/**
 * Matches exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more. A number
 * starting with 12, a 10-digit number, or one with spaces, a plus sign or a country prefix fails.
 */
private fun isValidEnhancedPhone(phone: String): Boolean {
    // --- 中国大陆手机号 ---
    val chinaPhoneRegex = "^1[3-9]\\d{9}$".toRegex()

    return phone.matches(chinaPhoneRegex)
}

// 检查相册权限
private fun checkGalleryPermission(context: Context): Boolean {
    // This check must use the same permission split as the permissions array and the request
    // callback in FeedbackContent.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(context, READ_MEDIA_IMAGES) ==
                PackageManager.PERMISSION_GRANTED
    } else {
        ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }
}

/**
 * Copies the picked content into the app cache, named after the provider's display name. When the
 * provider gives no name, it uses a timestamped avatar_ name ending in .jpg. Any thrown exception
 * returns null, which the image picker treats as nothing to upload. The caller runs this on
 * Dispatchers.IO.
 */
internal fun copyUriToInternalStorage(context: Context, uri: Uri): File? {
    return try {
        val inputStream = context.contentResolver.openInputStream(uri)
        // An exception thrown while getFileName reads the cursor, such as a missing DISPLAY_NAME
        // column, lands in the catch below and makes the whole copy return null.
        val fileName = getFileName(context, uri) ?: "avatar_${System.currentTimeMillis()}.jpg"
        // 存放在缓存目录，只取文件名部分
        val file = File(context.cacheDir, File(fileName).name)
        // use closes both streams even if copyTo throws.
        inputStream?.use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
        inputStream?.close()
        file
    } catch (e: Exception) {
        // Prints the stack trace and reports the failure only as a null result.
        e.printStackTrace()
        null
    }
}

/**
 * Queries only the DISPLAY_NAME column. Returns null when the resolver gives no cursor, and use
 * closes the cursor after reading.
 */
private fun getFileName(context: Context, uri: Uri): String? {
    val returnCursor =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
    return returnCursor?.use {
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider's cursor lacks the
        // column.
        val nameIndex = it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
        it.moveToFirst()
        it.getString(nameIndex)
    }
}

/**
 * One picked image, 70dp with rounded corners, and a close badge that removes it from the list.
 */
@Composable
private fun LazyItemScope.imageItem(imageUrlList: SnapshotStateList<String>, index: Int, imageUrl: String) {
    // Padding is applied before size, so each tile takes 80dp of width: 10dp of gap on its left
    // plus the 70dp image.
    Box(
        modifier = Modifier
            .padding(start = 10.dp)
            .size(70.dp)
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        DynamicAsyncImage(
            url = imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Crop
        )
        // remember(index) rebuilds the remove lambda whenever this tile's position changes. After
        // an earlier image is removed, the badge removes the entry at its new index.
        Icon(
            Icons.Rounded.Close,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(20.dp)
                .clickable(onClick = remember(index) { { imageUrlList.removeAt(index) } }),
            tint = MaterialTheme.colorScheme.error,
        )
    }
}

/**
 * One frequency option; tapping the selected one again clears the selection (-1).
 */
@Composable
private fun LazyItemScope.frequencyItem(item: String, index: Int, selectedItemIndex: MutableIntState) {
    // The container color depends only on whether this button's position is the stored index.
    Button(
        modifier = Modifier.padding(end = 16.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = when (selectedItemIndex.intValue) {
                -1 -> MaterialTheme.colorScheme.surface
                // Only the button whose position equals the stored index gets the primary color;
                // -1 and every other position use surface.
                index -> MaterialTheme.colorScheme.primary
                else -> MaterialTheme.colorScheme.surface
            }
        ),
        onClick = remember(index) {
            {
                // Tapping index 1 while 1 is stored stores -1. Tapping it while 0 or -1 is stored
                // stores 1.
                selectedItemIndex.value = if (selectedItemIndex.intValue == index) -1 else index
            }
        }
    ) {
        // The text color follows the same three cases as the container, so the selected label uses
        // onPrimary over primary.
        val color =
            if (selectedItemIndex.intValue == -1) {
                MaterialTheme.colorScheme.onSurface
            } else if (selectedItemIndex.intValue == index) {
                MaterialTheme.colorScheme.onPrimary
            } else {
                MaterialTheme.colorScheme.onSurface
            }
        Text(text = item, color = color, fontSize = 12.sp, fontWeight = FontWeight.Normal)
    }
}

/**
 * One product category card; tapping it stores the category and opens the product dialog.
 */
@Composable
private fun LazyItemScope.categoryItem(
    item: ProductCategory,
    index: Int,
    categoryId: MutableState<Int?>,
    showProductSeriesDialog: MutableState<Boolean>,
) {
    // Background and text colors come from the category's color strings through toColorInt, which
    // throws IllegalArgumentException on a string it cannot parse. The 2.65 aspect ratio makes the
    // card's height follow its width.
    Row(
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp, top = 10.dp, bottom = 10.dp)
            .fillMaxWidth()
            .aspectRatio(2.65f)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(item.bgColor.toColorInt()))
            .clickable(onClick = remember(item) {
                {
                    // The id is stored first and the sheet opened second, so the sheet filters
                    // products by this id when it composes.
                    categoryId.value = item.id
                    showProductSeriesDialog.value = true
                }
            }),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The name and the image each take half the row's width through weight 0.5.
        Text(
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(0.5f),
            text = item.name,
            color = Color(item.fontColor.toColorInt()),
            textAlign = TextAlign.Center,
            fontSize = 20.sp,
            fontWeight = FontWeight.W500
        )
        Box(
            modifier = Modifier
                .padding(10.dp)
                .weight(0.5f)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center,
        ) {
            DynamicAsyncImage(
                url = item.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f),
                scale = ContentScale.Inside
            )
        }
    }
}

/**
 * One product of the chosen category; tapping it stores its name and id and closes the dialog
 * and the device list.
 */
@Composable
private fun LazyItemScope.productItem(
    data: ProductData,
    index: Int,
    showProductSeriesDialog: MutableState<Boolean>,
    productName: MutableState<String>,
    productId: MutableState<String>,
    showSelectDevicePage: MutableState<Boolean>,
) {
    // One product row followed by a 1dp divider.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // remember(data) keeps the same click lambda until the row is given a different product.
        val onClick = remember(data) {
            {
                showProductSeriesDialog.value = false
                productName.value = data.productName
                // The product id, as a string, goes into the state that the form sends to submit
                // as deviceName. The product name only labels the device field.
                productId.value = data.id.toString()
                // Closing the device list returns to the form with its other inputs unchanged.
                showSelectDevicePage.value = false
            }
        }
        // The 3.4 aspect ratio sets the row height from the screen width. The image sits on the
        // left half and the name on the right half.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(3.4f)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // The square image fills the row height inside 10dp of padding and is scaled down
                // to fit without cropping.
                DynamicAsyncImage(
                    url = data.productImage,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f)
                        .padding(10.dp),
                    scale = ContentScale.Inside
                )
            }
            Text(
                text = data.productName,
                modifier = Modifier.weight(0.5f),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center
            )
        }
        // Separates this product from the next one in the sheet.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
        )
    }
}
