/*
 * Bootstraps the app process: installs a crash handler that reports the uncaught throwable and
 * then relaunches the app, lets Hilt inject repositories and monitors, clears a stored
 * connected-device flag, plants a Timber tree, and starts language sync, the Bluetooth monitor,
 * the online customer-service setup and the older screens' SpUtil, DeviceTools and GaiaOTATool.
 * Startup jobs run on the injected applicationScope, while crash reporting runs on the class's own
 * MainScope. The crash path goes from the default handler through handleUncaughtException into an
 * IO coroutine bounded by a 3-second timeout, and ends in safeRelaunchApp.
 */
package com.prirolin.peats

import android.app.Application
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.jalnefen.tool_base.util.DeviceTools
import com.jalnefen.tool_base.util.sp.SpUtil
import com.jalnefen.tool_base.util.tool.GaiaOTATool
import com.prirolin.peats.monitor.BluetoothConnectionMonitor
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.ExceptionReportRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.i18n.I18nRepository
import com.prirolin.peats.v2.feature.onlinecustomerservice.OnlineCustomerServiceUtil
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import timber.log.Timber

@HiltAndroidApp
class PeatsApplication : Hilt_PeatsApplication(), CoroutineScope by MainScope() {

    @Inject
    lateinit var applicationScope: CoroutineScope

    @Inject
    lateinit var errRepository: ExceptionReportRepository

    @Inject
    lateinit var bluetoothMonitor: com.prirolin.peats.v2.core.bluetooth.BluetoothConnectionMonitor

    @Inject
    lateinit var i18nRepository: I18nRepository

    @Inject
    lateinit var deviceRepository: DeviceRepository

    @Inject
    lateinit var userDataRepo: UserDataRepository

    @Inject
    lateinit var bluetoothConnectionMonitor: BluetoothConnectionMonitor

    override fun onCreate() {
        // Installed before super.onCreate(), where Hilt fills the @Inject fields, so a crash
        // during injection is caught too; errRepository may then still be uninitialized, and that
        // failure lands in the catch that relaunches.
        setDefaultUncaughtExceptionHandler()

        super.onCreate()

        // Uses applicationScope and deviceRepository, so it must follow super.onCreate().
        resetAppBtConnectState()
        initTimber()

        // Fire-and-forget: onCreate does not wait for the network language, so early readers of
        // the stored language may still see the previous value.
        applicationScope.launch {
            val lang = i18nRepository.getNetworkLanguage(this@PeatsApplication)
            userDataRepo.setLang(lang)
        }
        //开启蓝牙连接监听
        bluetoothConnectionMonitor.restart()

        //配置闪洽
        OnlineCustomerServiceUtil.configUnicorn(this)

        // The older app's screens (com.veldavio.headset) keep their settings in SpUtil and talk to the
        // earbuds through GaiaOTATool; its own BaseApplication set these up, as the host does here.
        SpUtil.init(applicationContext, "sound_peats")
        DeviceTools.init(this)
        GaiaOTATool.init(this)
    }

    private fun resetAppBtConnectState()=applicationScope.launch(Dispatchers.IO) {
        // first() takes only the current emission; null means no device is stored as connected and
        // nothing is written, otherwise its flag is cleared so a new process does not start with a
        // device marked connected.
        deviceRepository.getConnectedDevice().first()?.let {
            deviceRepository.updateDeviceConnectionState(it.address,false)
        }
    }

    /**
     * 设置全局未捕获异常处理器（崩溃捕获）
     * 1. 捕获后获取到异常栈信息，报告给异常上报库
     * 2. 然后重启app，保证app的容错性
     */
    private fun setDefaultUncaughtExceptionHandler() {
        // Replaces any earlier default handler without chaining to it; if handleUncaughtException
        // itself throws, the app is relaunched directly.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            runCatching {
                handleUncaughtException(thread, e)
            }.onFailure { exception ->
                Timber.e(exception, "Failed to handle uncaught exception: ${e.message}")
                safeRelaunchApp()
            }
        }
    }

    /**
     * 处理未捕获异常的核心逻辑
     */
    private fun handleUncaughtException(thread: Thread, throwable: Throwable) {
        Timber.e(
            throwable,
            "UncaughtException: thread=${thread.name}, id=${thread.id}, state=${thread.state}"
        )

        // 异常上报（异步执行，确保上报完成后重启）
        launch(Dispatchers.IO) {
            // On timeout the block is cancelled and returns null, which routes to the run branch
            // below.
            withTimeoutOrNull(3000L) { // 3秒超时保护
                try {
                    // catch sits before onCompletion, so a failed report is logged and completes
                    // with a null cause; either way onCompletion triggers the relaunch.
                    errRepository.reportException(thread, throwable)
                        .catch { e ->
                            Timber.w(e, "Exception report failed, will relaunch app")
                        }
                        .onCompletion { cause ->
                            // 无论上报成功失败，最后都执行重启
                            if (cause == null) {
                                Timber.i("Exception report completed, relaunching app")
                            } else {
                                Timber.w(cause, "Exception report interrupted, relaunching app")
                            }
                            safeRelaunchApp()
                        }
                        .collect { result ->
                            if (result) {
                                Timber.i("Exception report succeeded")
                            } else {
                                Timber.w("Exception report returned false")
                            }
                        }
                } catch (e: Exception) {
                    Timber.e(e, "Error during exception reporting")
                    // Reached when calling or collecting the flow throws outside the catch
                    // operator, for example when errRepository was never injected.
                    safeRelaunchApp()
                }
            } ?: run {
                // 超时处理：超过3秒仍未完成上报，强制重启
                Timber.w("Exception report timeout, relaunching app")
                safeRelaunchApp()
            }
        }
    }

    /**
     * 安全重启APP（内部方法，统一重启逻辑）
     */
    private fun safeRelaunchApp() {
        runCatching {
            // The true argument asks the library to also kill the current process; runCatching
            // keeps a failure here from throwing inside the crash handler.
            AppUtils.relaunchApp(true)
        }.onFailure { e ->
            Timber.e(e, "Failed to relaunch app, system may need manual restart")
        }
    }


    private fun initTimber(): String {
        Timber.plant(ReleaseTree())
        return "Timber -->> init complete"
    }

    private class ReleaseTree : ThreadAwareDebugTree() {

        // 只打印警告和错误log
        override fun isLoggable(tag: String?, priority: Int): Boolean {
            // Only WARN and ERROR pass; VERBOSE, DEBUG and INFO, including the Timber.i calls in
            // the crash path, are dropped.
            return priority == Log.WARN || priority == Log.ERROR
        }

        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (isLoggable(tag, priority)) {
                var threadName = Thread.currentThread().name
                // The length guard matters here because substring(0, 2) throws on a one-character
                // thread name.
                if (threadName.length >= 2) {
                    threadName = threadName.substring(0, 2)
                }
                // super.log is ThreadAwareDebugTree.log, which appends its own thread prefix to
                // the tag it receives.
                super.log(priority, tag + threadName, message, t)
            }
        }
    }

    private open class ThreadAwareDebugTree : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            var threadName = Thread.currentThread().name
            if (threadName.length >= 2) {
                threadName = threadName.take(2)
            }
            super.log(priority, tag + threadName, message, t)
        }

        override fun createStackElementTag(element: StackTraceElement): String? {
            return super.createStackElementTag(element) + " " + element.lineNumber // 在日志中自动添加行号
        }
    }
}
