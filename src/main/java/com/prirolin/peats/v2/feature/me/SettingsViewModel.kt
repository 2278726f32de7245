/*
 * Backs a settings screen by exposing cache size, current language, the supported language list,
 * account-action visibility and user data as StateFlows, with each action run on the IO dispatcher
 * inside viewModelScope. On creation it launches four independent coroutines that fill these
 * flows, and because they run at the same time their order is not fixed. Switching language turns
 * a UI code into a Locale through languageMapping or parseLanguageCode, stores a derived code with
 * the user-data repository, and then applies the locale on the main thread. Account deletion
 * hashes the password to uppercase hex MD5 and reports the outcome through a callback.
 */
package com.prirolin.peats.v2.feature.me

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.AccountRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.i18n.I18nRepository
import com.prirolin.peats.v2.core.i18n.model.SupportedLanguage
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import javax.inject.Inject
import kotlin.io.deleteRecursively
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The application context is used for the cache directory and for reading the current app
 * language.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val userDataRepository: UserDataRepository,
    private val accountRepository: AccountRepository,
    private val i18nRepository: I18nRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    // 缓存大小
    private val _cacheSizeState = MutableStateFlow("0.00 B")
    /**
     * Holds text produced by formatFileSize, such as "1.50 KB", and starts at or is reset to the
     * literal "0.00 B".
     */
    val cacheSizeState = _cacheSizeState.asStateFlow()

    // 当前语言 - 使用UI语言代码格式 (如 zh_HK, zh_TW, en_US)
    private val _currentLang = MutableStateFlow<String?>(null)
    /**
     * null means the system default is followed; otherwise it is a mapped code such as zh_HK, or
     * the raw code passed to setAppLanguage when that code is not mapped.
     */
    val currentLang = _currentLang.asStateFlow()

    // 支持的语言列表
    private val _supportedLanguages = MutableStateFlow<List<SupportedLanguage>>(emptyList())
    /**
     * Emits an empty list until loadSupportedLanguages succeeds.
     */
    val supportedLanguages = _supportedLanguages.asStateFlow()

    // 语言代码到SupportedLanguage的映射
    private val languageMapping = mutableMapOf<String, SupportedLanguage>()

    // 控制是否显示删除账号和注销按钮
    private val _isAccountActionsVisible = MutableStateFlow(true)
    /**
     * Stays true until checkLoginType reads the first user data, then becomes false for guest
     * logins.
     */
    val isAccountActionsVisible = _isAccountActionsVisible.asStateFlow()

    /**
     * Starts collecting on the first subscriber, keeps running for the view model's lifetime, and
     * holds null until the repository first emits.
     */
    val userData = userDataRepository.userData.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = null
    )

    /**
     * 删除用户
     */
    fun deleteAccount(
        password:String,
        onResult : (Boolean) -> Unit): Job {

        // The Job is returned so callers can wait on it or cancel it; onResult runs on an IO
        // thread, not the main thread.
        return viewModelScope.launch(Dispatchers.IO) {
            // Suspends until the user data flow emits once and takes the user id from that value.
            val userId = userDataRepository.userData.first().userId
            // MD5 加密处理
            accountRepository.deleteAccountById(userId, getMd5(password))
                .catch {
                    // 记录错误信息
                    Timber.e(it)
                    // After an upstream error the flow completes, so onResult(false) runs once and
                    // collect receives nothing.
                    onResult(false)
                }
                .collect {
                    // onResult is called once per emitted value; a false value leaves local
                    // account data untouched.
                    if (!it){
                        // 删除失败
                        onResult(false)
                    }else{
                        // Local account data is cleared before success is reported, so the
                        // callback already sees the cleared state.
                        userDataRepository.cleanAccountData()
                        onResult(true)
                    }
                }
        }

    }

    /**
     * Each call only launches a coroutine and returns, so the four loads overlap rather than run
     * in sequence.
     */
    init {
        calculateCacheSize()
        loadSupportedLanguages()
        getAppLanguage()
        checkLoginType() // 初始化时检查登录类型
    }

    /**
     * 检查登录类型
     */
    private fun checkLoginType() = viewModelScope.launch(Dispatchers.IO) {
        val userData = userDataRepository.userData.first()
        val isGuest = userData.isGuestLogin
        _isAccountActionsVisible.value = !isGuest
    }

    // 清除缓存
    fun clearCache() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // 获取应用缓存目录
                val cacheDir = context.cacheDir
                // Nothing happens when the cache directory is missing or is not a directory;
                // deleteRecursively removes the directory along with its contents, and the size
                // text is set directly instead of being recomputed.
                if (cacheDir.exists() && cacheDir.isDirectory) {
                    // 递归删除缓存目录中的所有文件
                    cacheDir.deleteRecursively()

                    // 更新缓存大小显示
                    _cacheSizeState.value = "0.00 B"
                    Timber.d("缓存已成功清除")
                }
            } catch (e: Exception) {
                // Exceptions are only logged, and the displayed size keeps its previous value.
                Timber.e(e, "清除缓存时发生错误")
            }
        }
    }

    // 计算缓存大小
    private fun calculateCacheSize() {
        viewModelScope.launch(Dispatchers.IO) {
            val cacheDir = context.cacheDir
            if (cacheDir.exists()) {
                // Sums every file below cacheDir, while a missing directory shows as "0.00 B".
                val size = getDirectorySize(cacheDir)
                _cacheSizeState.value = formatFileSize(size)
            } else {
                _cacheSizeState.value = "0.00 B"
            }
        }
    }

    // 获取目录大小
    private fun getDirectorySize(dir: File): Long {
        var size: Long = 0
        // Recurses into subdirectories and adds file lengths; when listFiles returns null, as for
        // an unreadable directory, that directory adds 0.
        if (dir.isDirectory) {
            dir.listFiles()?.forEach { file ->
                size += getDirectorySize(file)
            }
        } else {
            size = dir.length()
        }
        return size
    }

    // 格式化文件大小
    private fun formatFileSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var formattedSize = size.toDouble()
        var unitIndex = 0

        // Divides by 1024 until the value is below 1024 or TB is reached, so 1536 becomes 1.5 and
        // then "1.50 KB", 0 stays "0.00 B", and sizes beyond that stay in TB.
        while (formattedSize >= 1024 && unitIndex < units.size - 1) {
            formattedSize /= 1024
            unitIndex++
        }

        // Uses the default locale, so the decimal separator can be a comma, as in "1,50 KB".
        return String.format(Locale.getDefault(), "%.2f %s", formattedSize, units[unitIndex])
    }

    // 切换应用语言 - 直接使用UI语言代码
    fun setAppLanguage(activity: Activity, languageCode: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // 确定语言环境和存储的代码
                val result = when {
                    languageCode == null -> {
                        // 使用系统默认语言
                        val systemLocale = i18nRepository.getSystemLanguage()
                        null to systemLocale
                    }
                    else -> {
                        // 检查是否在映射中
                        val supportedLang = languageMapping[languageCode]
                        if (supportedLang != null) {
                            // Mapped codes such as zh_HK take their language and country from the
                            // SupportedLanguage entry.
                            languageCode to Locale(supportedLang.languageCode, supportedLang.countryCode)
                        } else {
                            // 解析UI语言代码格式
                            val (lang, country) = parseLanguageCode(languageCode)
                            // Unmapped codes are split by parseLanguageCode, so zh-rCN gives
                            // Locale("zh", "CN") while the display code stays zh-rCN.
                            languageCode to Locale(lang, country)
                        }
                    }
                }

                // 根据Locale生成语言代码
                val (displayCode, locale) = result
                // Joins language and country with an underscore, so Locale("zh", "HK") gives zh_HK
                // and an empty country gives just en; this code, not displayCode, is what gets
                // stored.
                val langCode = locale.language + if (locale.country.isNotEmpty()) "_${locale.country}" else ""

                // 更新用户设置中的语言
                userDataRepository.setLang(langCode)
                Timber.d("已更新网络请求语言参数: $langCode")

                // 切换应用的显示语言（需要在主线程中执行）
                withContext(Dispatchers.Main.immediate) {
                    // Both branches apply the same locale and differ only in what _currentLang
                    // records.
                    if (displayCode == null) {
                        // 系统默认
                        i18nRepository.switchLanguage(activity, locale)
                        _currentLang.value = null
                        Timber.d("已切换到系统默认语言: ${locale.language}")
                    } else {
                        // 特定语言
                        i18nRepository.switchLanguage(activity, locale)
                        _currentLang.value = displayCode
                        Timber.d("已切换语言到: $displayCode (${locale.language}, ${locale.country})")
                    }
                }
            } catch (e: Exception) {
                // If any step fails, _currentLang keeps its old value, although a failure after
                // setLang leaves the stored language already changed.
                Timber.e(e, "切换语言时发生错误: $languageCode")
            }
        }
    }

    /**
     * 解析UI语言代码
     * 例如：zh-rCN -> ("zh", "CN")，zh-CN -> ("zh", "CN")，en -> ("en", "")
     */
    private fun parseLanguageCode(languageCode: String): Pair<String, String> {
        return when {
            // 处理 zh-rCN 等特殊格式
            languageCode.contains("-r") -> {
                // "-r" is tested before "-" because zh-rCN also contains "-" and would otherwise
                // split into ("zh", "rCN").
                val parts = languageCode.split("-r")
                parts[0] to (if (parts.size > 1) parts[1] else "")
            }
            // 处理 zh-CN 格式
            languageCode.contains("-") -> {
                val parts = languageCode.split("-")
                parts[0] to (if (parts.size > 1) parts[1] else "")
            }
            // 其他格式整体作为语言代码 (无国家代码)
            else -> {
                // Underscore codes such as zh_TW land here and become the whole language part with
                // an empty country.
                languageCode to ""
            }
        }
    }

    /**
     * 将SupportedLanguage转换为UI语言代码
     * 例如：zh-CN -> zh_CN，en-US -> en_US
     */
    private fun formatToUiLanguageCode(language: SupportedLanguage): String {
        // Produces the keys of languageMapping, so codes passed to setAppLanguage or
        // getLanguageFromCode must use this underscore form to be found.
        return if (language.countryCode.isNotEmpty()) {
            "${language.languageCode}_${language.countryCode}"
        } else {
            language.languageCode
        }
    }

    /**
     * 获取当前应用语言
     */
    private fun getAppLanguage() = viewModelScope.launch(Dispatchers.IO) {
        try {
            val appLocale = i18nRepository.getCurrentLanguage(context)

            // 尝试在支持的语言列表中找到匹配项
            val matchedLanguage = _supportedLanguages.value.firstOrNull {
                it.languageCode == appLocale.language &&
                        (it.countryCode.isEmpty() || it.countryCode.equals(appLocale.country, ignoreCase = true))
            }

            if (matchedLanguage != null) {
                val uiCode = formatToUiLanguageCode(matchedLanguage)
                _currentLang.value = uiCode
                Timber.d("当前应用语言: $uiCode (${matchedLanguage.languageCode}, ${matchedLanguage.countryCode})")
            } else {
                // 使用标准格式
                val langCode = if (appLocale.country.isNotEmpty()) {
                    "${appLocale.language}_${appLocale.country}"
                } else {
                    appLocale.language
                }
                _currentLang.value = langCode
                Timber.d("当前应用语言(未映射): $langCode")
            }
        } catch (e: Exception) {
            Timber.e(e, "获取应用语言失败")
            // A failure resets the value to null, the same value used for the system default.
            _currentLang.value = null
        }
    }

    /**
     * 加载支持的语言列表
     */
    private fun loadSupportedLanguages() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val languages = i18nRepository.getSupportedLanguages()
                _supportedLanguages.value = languages

                // 构建语言代码映射
                languageMapping.clear()
                languages.forEach { language ->
                    val uiCode = formatToUiLanguageCode(language)
                    // A later language with the same UI code replaces the earlier one in the map.
                    languageMapping[uiCode] = language
                }

                Timber.d("加载了${languages.size}种支持的语言")
            } catch (e: Exception) {
                Timber.e(e, "加载支持语言列表失败")
            }
        }
    }

    /**
     * 获取语言显示信息
     */
    fun getLanguageFromCode(uiCode: String): SupportedLanguage? {
        // Returns null for unknown codes and before the languages have loaded.
        return languageMapping[uiCode]
    }

    /**
     * MD5加密方法
     */
    private fun getMd5(text: String): String {
        // Hashes the UTF-8 bytes of the text, and the 16-byte digest becomes 32 hex characters,
        // two per byte, which are then uppercased.
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(text.toByteArray())
        return digest.joinToString("") {
            // 2 表示 每个字节占2位 三字节 显示为 6个字符
            // x 表示 将值格式化为16进制
            // 0表示补0
            String.format("%02x",it)
        }.uppercase()
    }

}
