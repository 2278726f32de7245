/*
 * Hosts the app's single Compose screen and feeds Hilt-injected services into it. onCreate
 * installs the splash screen before super and keeps it up while the view model's uiState is
 * Loading. It then configures the customer-service SDK and sets content that derives a connection
 * flag from the device repository and, two seconds after first composition, checks for an app
 * update and shows a dialog if one exists. attachBaseContext applies the stored language before
 * any of this runs. onCreate and onNewIntent both pass the current intent to
 * handleNotificationIntent, which opens customer service for a notification extra and then clears
 * the intent.
 */
package com.prirolin.peats

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.metrics.performance.JankStats
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme
import com.prirolin.peats.ui.PeatsApp
import com.prirolin.peats.ui.rememberPeatsAppState
import com.prirolin.peats.v2.core.analytics.AnalyticsHelper
import com.prirolin.peats.v2.core.analytics.LocalAnalyticsHelper
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.util.NetworkMonitor
import com.prirolin.peats.v2.core.doman.CheckAppVersionUseCase
import com.prirolin.peats.v2.core.i18n.I18nRepository
import com.prirolin.peats.v2.core.i18n.LocaleHelper
import com.prirolin.peats.v2.core.model.data.AppVersionInfo
import com.prirolin.peats.v2.feature.onlinecustomerservice.OnlineCustomerServiceUtil
import com.prirolin.peatsaudio2.ui.AppStoreUtil
import com.prirolin.peatsaudio2.ui.AppUpdateDialog
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Single Activity for the app.
 *
 * Marked @AndroidEntryPoint to enable Hilt dependency injection.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var networkMonitor: NetworkMonitor

    @Inject
    lateinit var deviceRepo: DeviceRepository

    @Inject
    lateinit var lazyStats: Lazy<JankStats>

    /**
     * Invoked once per composition of the content, inside the delayed LaunchedEffect below.
     */
    @Inject
    lateinit var checkAppVersionUseCase: CheckAppVersionUseCase

    @Inject
    lateinit var i18nRepo: I18nRepository

    // 1. 初始化 MainActivityViewModel
    private val viewModel: MainActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // 2. Install System Splash Screen
        val splashScreen = installSplashScreen()

        // installSplashScreen has to run before super.onCreate, so it comes first.
        super.onCreate(savedInstanceState)

        // 3. 在 super.onCreate() 之后添加
        WindowCompat.setDecorFitsSystemWindows(window, false)

        OnlineCustomerServiceUtil.initUnicornSDK()

        // 4. 启动监听 Flow (因为要在这里控制开屏页消失,所以需要先注册)
        var uiState: MainActivityUiState by mutableStateOf(MainActivityUiState.Loading)
        // repeatOnLifecycle stops collecting when the activity drops below STARTED and starts
        // again on return. Each emission writes the local Compose state that the splash condition
        // reads.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState
                    .onEach { uiState = it }
                    .collect()
            }
        }

        // 5. Setup the splash screen condition 配置SplashScreen保持条件: 加载中时显示,成功后隐藏
        splashScreen.setKeepOnScreenCondition {
            // The splash stays visible until the first Success arrives. The when has no else
            // branch, so a new MainActivityUiState type needs a branch here.
            when (uiState) {
                MainActivityUiState.Loading -> true
                is MainActivityUiState.Success -> false
            }
        }

        // Runs once per onCreate, after the SDK init above.
        setUnicornSDKLanguage()

        // 6. Enable edge to edge display
        enableEdgeToEdge()

        setContent {
            // Repeats enableEdgeToEdge once when the content first composes; there is nothing to
            // undo on dispose.
            DisposableEffect(Unit) {
                enableEdgeToEdge()
                onDispose {}
            }

            // A null device or a non-connected one both give false, and false is also shown until
            // the flow first emits.
            val isConnected by deviceRepo.getConnectedDevice()
                .map { it?.connected ?: false }
                .collectAsState(initial = false)
            val appState = rememberPeatsAppState(
                networkMonitor = networkMonitor,
                isConnected
            )

            // 版本检测状态
            val (versionUpdateInfo, setVersionUpdateInfo) = remember { mutableStateOf<AppVersionInfo?>(null) }

            // Activity 初始化完成后检测版本更新
            LaunchedEffect(Unit) {
                // 延迟 2 秒
                kotlinx.coroutines.delay(2000L)
                
                // Failures reported inside Result are only logged. The try/catch covers exceptions
                // thrown by the flow itself, so neither case stops the app.
                try {
                    checkAppVersionUseCase()
                        .collect { result ->
                            result.onSuccess { versionInfo ->
                                if (versionInfo != null) {
                                    Timber.i("发现新版本: ${versionInfo.version} (${versionInfo.versionCode})")
                                    // A later non-null result replaces the dialog's info, and a
                                    // null result leaves any shown dialog as it is.
                                    setVersionUpdateInfo(versionInfo)
                                } else {
                                    Timber.d("当前已是最新版本")
                                }
                            }.onFailure { error ->
                                Timber.w(error, "检查版本更新失败，不影响应用正常使用")
                            }
                        }
                } catch (e: Exception) {
                    Timber.e(e, "版本检查异常")
                }
            }

            // Every composable under PeatsApp and the dialog can read analyticsHelper through
            // LocalAnalyticsHelper.
            CompositionLocalProvider(LocalAnalyticsHelper provides analyticsHelper) {
                PeatsTheme {
                    PeatsApp(appState)

                    // 显示版本更新 Dialog
                    versionUpdateInfo?.let { versionInfo ->
                        AppUpdateDialog(
                            versionInfo = versionInfo,
                            onDismiss = {
                                setVersionUpdateInfo(null)
                            },
                            onUpdate = {
                                // 跳转应用商店
                                AppStoreUtil.openAppStore(
                                    context = this@MainActivity,
                                    storeStatusMap = versionInfo.storeStatusMap
                                )
                                // 非强制更新时关闭对话框
                                if (!versionInfo.forceUpdate) {
                                    // With forceUpdate true, tapping update opens the store but
                                    // leaves the dialog showing.
                                    setVersionUpdateInfo(null)
                                }
                            }
                        )
                    }
                }
            }
        }

        // Covers a cold start from a notification; onNewIntent covers the case where the activity
        // already exists.
        handleNotificationIntent()

    }

    /**
     * Both the language lookup and the resource update take newBase, because the activity's own
     * resources are not usable yet.
     */
    override fun attachBaseContext(newBase: Context) {
        // This runs before onCreate. The localized context passed to super becomes this activity's
        // base, so its resources use the saved language, else the system's.
        val language = LocaleHelper.getLanguage(newBase)

        // 设置应用语言
        val context = LocaleHelper.updateResources(newBase, language)
        super.attachBaseContext(context)
    }

    // 当 App 已经在运行时调用此方法
    override fun onNewIntent(intent: Intent) {
        // setIntent must come before handleNotificationIntent, which reads the intent property.
        super.onNewIntent(intent)
        // 1. 更新当前的 intent
        setIntent(intent)
        // 2. 再次处理意图
        handleNotificationIntent()
    }

    private fun handleNotificationIntent() {
        // After opening customer service, the intent is replaced with an empty Intent, so later
        // calls on this activity find no extra and do nothing.
        if (intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            // 调用单例工具类
            OnlineCustomerServiceUtil.openOnlineCustomerService(this)

            // 防止重复触发
            setIntent(Intent())
        }
    }

    /**
     * 将网络语言按 "_" 拆分为语言和国家/地区,设置给客服 SDK
     */
    private fun setUnicornSDKLanguage() {
        // The value is expected in a language_country form, split on the first and second parts
        // only.
        val sysLang = i18nRepo.getNetworkLanguage(context = this@MainActivity)
        val params = sysLang.split("_")
        val language = params[0]
        // For example, "en_US" gives language "en" and country "US", while "en" alone gives "en"
        // and an empty country.
        val country = if (params.size > 1) params[1] else ""
        OnlineCustomerServiceUtil.setUnicornLanguage(language, country)
    }
}
