/*
 * Builds the settings screen: a language entry, an account section that can be hidden, and a cache
 * entry, each of which opens its own dialog. The screen reads subscription, username, language and
 * cache-size state from the two view models, and keeps which dialog is open in local remembered
 * flags. Language choices move through one string format, "languageCode_countryCode" or just
 * "languageCode", with the literal "system" in the UI standing for null, which means follow the
 * system. The helpers at the bottom build, search and convert that format so the list, the
 * preselected row and the label shown on the screen stay consistent.
 */
package com.prirolin.peats.v2.feature.me.set

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DevicePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme
import com.prirolin.peats.v2.core.i18n.model.SupportedLanguage
import com.prirolin.peats.v2.feature.me.MeViewModel
import com.prirolin.peats.v2.feature.me.R
import com.prirolin.peatsaudio2.ui.ConfirmationDialog
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem
import com.prirolin.peatsaudio2.ui.PasswordInputDialog
import kotlinx.coroutines.launch

/**
 * Account deletion and password reset are handed back to the caller through callbacks, while
 * language and cache actions go straight to setViewModel. The visible flag only decides whether
 * the reset-password and cancel-account rows are shown.
 */
@Composable
fun SetPage(
    modifier: Modifier = Modifier,
    visible: Boolean,
    deleteAccount: (String) -> Unit,
    onChangeSubscription: (Boolean) -> Unit,
    navigateResetPassword: (String) -> Unit,
    onBack: () -> Unit,
    meViewModel: MeViewModel,
    setViewModel: SetViewModel
) {
    // Used to resolve strings outside composable scope and, when a language is chosen, cast to
    // Activity, so this screen must be hosted where the local context is an Activity or that cast
    // throws.
    val context = LocalContext.current

    val subscription by meViewModel.setSubscription.collectAsState("0")
    val value by remember(subscription) { derivedStateOf { subscription == "1" } }

    val email by meViewModel.username.collectAsStateWithLifecycle("")

    // 语言相关状态
    val supportedLanguages by setViewModel.supportedLanguages.collectAsState()
    // A null value means the app follows the system language; this is what getLanguageDisplayName
    // and findLanguageIndex treat as the "system" entry.
    val currentLanguage by setViewModel.currentLang.collectAsState()
    var showLanguageDialog by remember { mutableStateOf(false) }
    var selectedLanguage by remember { mutableStateOf(currentLanguage) }

    // Keyed on both the code and the list, so the label updates when either flow emits; for
    // example "zh_CN" shows the matching displayName, or the raw "zh_CN" if no language matches
    // yet.
    val currentLanguageDisplay = remember(currentLanguage, supportedLanguages) {
        getLanguageDisplayName(currentLanguage, supportedLanguages, context)
    }

    // Shown as-is as the trailing text of the clear-cache row, so the view model owns its
    // formatting.
    val cacheSize by setViewModel.cacheSizeState.collectAsState()

    // 对话框状态管理
    var showClearCacheDialog by remember { mutableStateOf(false) }
    // Each flag adds its dialog to composition only while it is true, and every dialog path sets
    // its flag back to false, so at most one tap is needed to reopen it.
    var showDeleteAccountDialog by remember { mutableStateOf(false) }

    // The outer column fills the screen with the top bar; the caller's modifier is applied only to
    // the inner settings column below it.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 顶部应用栏
        PeatsTopAppBar(
            text = stringResource(R.string.v2_feature_me_setting),
            onNavigationClick = onBack
        )
        Spacer(Modifier.height(20.dp))

        // 设置项列表
        Column(
            modifier = modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start
        ) {
            // Switch Language
            FeatureHorizontalItem(
                modifier = Modifier.height(70.dp),
                title = stringResource(R.string.v2_feature_me_switch_language),
                content = currentLanguageDisplay,
                onClick = {
                    showLanguageDialog = true
                }
            )

            // 账号设置区域
            AnimatedVisibility(visible = visible) {
                // AnimatedVisibility animates the whole account block in and out as one unit, so
                // both spacers and both rows appear or disappear together.
                Column(horizontalAlignment = Alignment.Start) {
                    Spacer(Modifier.height(20.dp))
                    // Reset Password
                    FeatureHorizontalItem(
                        modifier = Modifier.height(70.dp),
                        title = stringResource(R.string.v2_feature_me_reset_password),
                        onClick = {
                            navigateResetPassword(email)
                        }
                    )
                    Spacer(Modifier.height(20.dp))

                    // Cancel Your Account
                    FeatureHorizontalItem(
                        modifier = Modifier.height(70.dp),
                        title = stringResource(R.string.v2_feature_me_cancel_your_account),
                        onClick = { showDeleteAccountDialog = true }
                    )
                }
            }

            Spacer(Modifier.height(20.dp))

            // Clear Cache
            FeatureHorizontalItem(
                modifier = Modifier.height(70.dp),
                title = stringResource(R.string.v2_feature_me_clean_cache),
                content = cacheSize,
                onClick = { showClearCacheDialog = true }
            )

            Spacer(Modifier.height(100.dp))

            // 语言切换对话框
            if (showLanguageDialog) {
                // languageCode arrives already converted, so null here means follow the system;
                // setAppLanguage receives the Activity cast from the composition context.
                LanguageSwitchDialog(
                    list = supportedLanguages,
                    currentLanguage = currentLanguage,
                    onDismiss = { showLanguageDialog = false },
                    onLanguageSelected = { languageCode ->
                        selectedLanguage = languageCode
                        val activity = context as Activity
                        setViewModel.setAppLanguage(activity, languageCode)
                        showLanguageDialog = false
                    }
                )
            }

            // 删除账户对话框
            if (showDeleteAccountDialog) {
                // The dialog is closed before deleteAccount runs, so anything the callback
                // triggers, such as navigation, happens with the dialog already gone.
                PasswordInputDialog(
                    title = stringResource(R.string.v2_feature_me_cancel_your_account),
                    hint = stringResource(R.string.v2_feature_me_enter_your_password),
                    onDismiss = { showDeleteAccountDialog = false },
                    onConfirm = { password ->
                        showDeleteAccountDialog = false
                        deleteAccount(password)
                    }
                )
            }

            // 清除缓存对话框
            if (showClearCacheDialog) {
                // clearCache is called first and the dialog closes afterwards; any new size shown
                // in the row comes from cacheSizeState emitting again.
                ConfirmationDialog(
                    title = stringResource(R.string.v2_feature_me_clean_cache),
                    message = stringResource(R.string.v2_feature_me_clear_cache_content),
                    onDismiss = { showClearCacheDialog = false },
                    onConfirm = {
                        setViewModel.clearCache()
                        showClearCacheDialog = false
                    }
                )
            }
        }
    }
}


/**
 * The sheet keeps its own selectedIndex, and only Confirm reports a choice; Cancel, back press or
 * a tap outside the card close it without calling onLanguageSelected.
 */
@Composable
private fun LanguageSwitchDialog(
    list: List<SupportedLanguage>,
    currentLanguage: String?,
    onDismiss: () -> Unit,
    onLanguageSelected: (String?) -> Unit
) {
    val context = LocalContext.current

    // LazyColumn状态管理
    val listState = rememberLazyListState()
    // Used only to apply row taps to selectedIndex from a launched coroutine.
    val coroutineScope = rememberCoroutineScope()

    // 计算语言选项列表
    val languageList = remember(list) {
        // Recomputed only when the supported list changes; entry 0 is always the "system" option,
        // so the list is never empty.
        buildLanguageOptions(list, context)
    }

    // 计算初始选中索引
    val initialIndex = remember(currentLanguage, languageList) {
        // Maps the current code to a row, falling back to 0, the "system" row, for null or unknown
        // codes.
        findLanguageIndex(currentLanguage, languageList)
    }

    // 当前选中的索引
    var selectedIndex by remember { mutableIntStateOf(initialIndex) }

    // 滚动到初始位置
    LaunchedEffect(initialIndex) {
        // Index 0 needs no scroll; coerceAtMost keeps the target within the list size minus one.
        if (initialIndex > 0) {
            listState.scrollToItem(initialIndex.coerceAtMost(languageList.size - 1))
        }
        // selectedIndex is remembered without a key, so this resets it whenever initialIndex
        // changes while the sheet is open.
        selectedIndex = initialIndex
    }
    // Turning off the platform default width lets the Box below cover the whole window, so the
    // card can sit at the bottom edge and taps around it reach the dismiss handler.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true, dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Any tap on this full-screen layer outside the card calls onDismiss, in the same way as a
        // tap outside the dialog.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onDismiss() }
        ) {
            // 底部弹出卡片
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                    .background(MaterialTheme.colorScheme.surface)
                    .clickable(enabled = false) {},
                horizontalAlignment = Alignment.Start
            ) {
                // 标题部分
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Closes the sheet without applying the highlighted row.
                    Text(
                        text = stringResource(R.string.v2_feature_me_cancel),
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .clickable { onDismiss() },
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                        fontWeight = FontWeight.Bold
                    )

                    Text(
                        text = stringResource(R.string.v2_feature_me_switch_language),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                    // Confirm reads the highlighted row's code rather than its display name, so
                    // the label's language has no effect on what is applied.
                    Text(
                        text = stringResource(R.string.v2_feature_me_confirm),
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .clickable {
                                // selectedIndex stays in range because it only ever takes
                                // initialIndex or an index from the rendered rows of this list.
                                val selectedLanguageCode = languageList[selectedIndex].first
                                // Converts the UI sentinel back to the caller's format; for
                                // example "system" becomes null, while "en_US" passes through
                                // unchanged.
                                val languageCode = getLanguageCodeFromUI(selectedLanguageCode)
                                onLanguageSelected(languageCode)
                            },
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold
                    )
                }

                // 语言列表
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                ) {
                    // The list shares listState with the LaunchedEffect above, which is how the
                    // initial scroll reaches it.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState
                    ) {
                        // 顶部占位
                        item {
                            // A zero-height item, so it takes up no space but shifts every
                            // language row's lazy index up by one.
                            Spacer(modifier = Modifier.height(0.dp))
                        }

                        // Only the display name is rendered; the code in the pair is read back by
                        // index when Confirm is tapped.
                        itemsIndexed(languageList) { index, (_, displayName) ->
                            val isSelected = index == selectedIndex

                            // The highlighted row uses a larger, bold style so the current choice
                            // stands out without a check mark.
                            val textStyle = if (isSelected) {
                                // 选中项的样式
                                MaterialTheme.typography.headlineSmall.copy(
                                    fontWeight = FontWeight.Bold
                                )
                            } else {
                                // 未选中项的样式
                                MaterialTheme.typography.bodyMedium.copy(
                                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                                    fontWeight = FontWeight.Normal
                                )
                            }

                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(60.dp)
                                    .clickable {
                                        // A tap only moves the highlight; it neither scrolls nor
                                        // applies the language, and tapping the row that is
                                        // already highlighted does nothing.
                                        if (selectedIndex != index) {
                                            // 在协程中更新选中索引
                                            coroutineScope.launch {
                                                selectedIndex = index
                                            }
                                        }
                                    }
                                    .padding(horizontal = 16.dp, vertical = 16.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // The explicit color argument overrides any color in textStyle, so
                                // the 0.6 alpha for rows that aren't highlighted is set here as
                                // well as in the style.
                                Text(
                                    text = displayName,
                                    style = textStyle,
                                    color = if (isSelected) {
                                        MaterialTheme.colorScheme.onSurface
                                    } else {
                                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                                    }
                                )
                            }
                        }

                        // 底部占位
                        item {
                            Spacer(modifier = Modifier.height(0.dp))
                        }
                    }
                }
            }
        }
    }
}

// 构建语言选项列表：系统默认 + 支持的语言列表
private fun buildLanguageOptions(
    supportedLanguages: List<SupportedLanguage>,
    context: Context
): MutableList<Pair<String, String>> {
    // The list keeps the order of supportedLanguages, after the leading "system" entry; duplicate
    // codes are kept, and the search below only finds the first of them.
    val languageList = mutableListOf<Pair<String, String>>()

    // 使用系统默认
    languageList.add("system" to context.getString(R.string.v2_feature_me_follow_the_system))

    // 添加支持的语言
    supportedLanguages.forEach { supportedLanguage ->
        val languageCode = if (supportedLanguage.countryCode.isNotEmpty()) {
            "${supportedLanguage.languageCode}_${supportedLanguage.countryCode}"
        } else {
            // Codes without a country stay bare, for example "en"; with a country they are joined,
            // for example "zh" and "CN" give "zh_CN", which must match the format currentLang
            // uses.
            supportedLanguage.languageCode
        }
        languageList.add(languageCode to supportedLanguage.displayName)
    }

    return languageList
}

// 查找语言在列表中的索引
private fun findLanguageIndex(
    currentLanguage: String?,
    languageList: MutableList<Pair<String, String>>
): Int {
    // For example, null gives 0, "zh_CN" placed third among the supported languages gives 3, and
    // an unknown "xx" gives 0, so the sheet always opens with a row highlighted.
    return if (currentLanguage == null) {
        // 跟随系统，默认选中第一个
        0
    } else {
        // 查找精确匹配的语言代码
        val index = languageList.indexOfFirst { it.first == currentLanguage }
        // 未找到时默认选中第一个
        if (index == -1) 0 else index
    }
}

// 获取语言显示名称
private fun getLanguageDisplayName(
    currentLanguage: String?,
    supportedLanguages: List<SupportedLanguage>,
    context: Context
): String {
    // Rebuilds the same joined code as buildLanguageOptions to match entries, so both must be
    // changed together if the format changes.
    return if (currentLanguage == null) {
        context.getString(R.string.v2_feature_me_follow_the_system) // 跟随系统
    } else {
        // 查找匹配的显示名称
        supportedLanguages.find {
            if (it.countryCode.isNotEmpty()) {
                "${it.languageCode}_${it.countryCode}" == currentLanguage
            } else {
                it.languageCode == currentLanguage
            }
        }?.displayName ?: currentLanguage // 如果找不到显示名称，显示语言代码
    }
}

// 从UI选择的语言代码转换为内部语言代码
private fun getLanguageCodeFromUI(selectedCode: String?): String? {
    // The inverse of the "system" entry added in buildLanguageOptions; every other code is
    // returned unchanged.
    return if (selectedCode == "system") null else selectedCode
}

@DevicePreviews
@ThemePreviews
@Composable
fun SetPreview(modifier: Modifier = Modifier) {
    PeatsTheme {

    }
}
