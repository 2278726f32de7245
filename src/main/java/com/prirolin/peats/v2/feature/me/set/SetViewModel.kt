/*
 * Backs a settings screen by publishing cache size, current UI language, supported languages and
 * whether account actions are shown, each as a StateFlow. The init block starts four independent
 * coroutines, and nothing orders them against each other. Language work runs in a fixed sequence:
 * loadSupportedLanguages fills the list and the code-to-language map, which getAppLanguage and
 * setAppLanguage then read. Account deletion sends an MD5 hash of the password. It clears local
 * account data and calls the navigation callback only when the repository reports success.
 */
package com.prirolin.peats.v2.feature.me.set

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.AccountRepository
import com.prirolin.peats.v2.core.data.repository.MessageRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.i18n.I18nRepository
import com.prirolin.peats.v2.core.i18n.model.SupportedLanguage
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import timber.log.Timber

class SetViewModel @Inject constructor(
    private val userDataRepository: UserDataRepository,
    private val accountRepository: AccountRepository,
    private val message: MessageRepository,
    private val i18nRepository: I18nRepository,
    @ApplicationContext private val context: Context,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    // 用于管理应用缓存大小状态
    private val _cacheSizeState = MutableStateFlow("0.00 B")
    /**
     * Starts at the same text formatFileSize produces for zero bytes in locales that use a dot as
     * the decimal separator.
     */
    val cacheSizeState: StateFlow<String> = _cacheSizeState

    // 当前语言状态
    private val _currentLang = MutableStateFlow<String?>(null)
    /**
     * A null value means the system default language, both after a failed read and after choosing
     * the system language in setAppLanguage.
     */
    val currentLang: StateFlow<String?> = _currentLang

    // 支持的语言列表
    private val _supportedLanguages = MutableStateFlow<List<SupportedLanguage>>(emptyList())
    val supportedLanguages: StateFlow<List<SupportedLanguage>> = _supportedLanguages

    // UI 语言代码到实际语言映射
    private val languageMapping = mutableMapOf<String, SupportedLanguage>()

    // 存储账号设置操作区域的显示状态
    private val _isAccountActionsVisible = MutableStateFlow(true)
    val isAccountActionsVisible: StateFlow<Boolean> = _isAccountActionsVisible.asStateFlow()

    // 初始化，计算缓存大小、加载语言并检查登录类型
    init {
        calculateCacheSize()
        loadSupportedLanguages()
        getAppLanguage()
        // Each call launches its own coroutine, so this order does not make getAppLanguage wait
        // for loadSupportedLanguages.
        checkLoginType()
    }

    /**
     * 检查用户是否为游客登录，并设置相关UI状态
     */
    private fun checkLoginType() = viewModelScope.launch(ioDispatcher) {
        // Uses first(), so only the user data present at this moment sets visibility, and later
        // changes to the guest flag are not observed here.
        val userData = userDataRepository.userData.first()
        val isVisitor = userData.isGuestLogin
        // 游客登录时隐藏相关设置选项
        _isAccountActionsVisible.value = !isVisitor
    }

    /**
     * 删除账户
     * @param password 用户密码
     * @param navigateLogin 导航到登录页面的回调函数
     */
    fun deleteAccount(password: String, navigateLogin: () -> Unit) =
        viewModelScope.launch(Dispatchers.Main.immediate) {
            // 密码MD5处理
            val md5 = getMd5(password)
            val userData = userDataRepository.userData.first()
            val userId = userData.userId
            // Errors from the delete flow are logged and end collection, so neither the data
            // cleanup nor the navigation runs.
            accountRepository.deleteAccountById(userId, md5).catch { Timber.e(it) }.collect {
                if (it) {
                    // 删除成功，清理用户数据,并跳转到登录页面
                    userDataRepository.cleanAccountData()
                    navigateLogin()
                } else {
                    Timber.e("删除失败")
                }
            }

        }

    /**
     * 修改订阅状态
     * @param subscribe 是否订阅
     */
    fun changeSubscription(subscribe: Boolean) = viewModelScope.launch(Dispatchers.Main.immediate) {
        // The empty collect only drives the flow so the request runs, and emitted values are
        // ignored.
        message.changeSubscription(subscribe).catch { Timber.w(it) }.collect { }
    }

    /**
     * 计算应用缓存大小并更新状态
     */
    private fun calculateCacheSize() {
        viewModelScope.launch(Dispatchers.IO) {
            val cacheDir = context.cacheDir
            if (cacheDir.exists()) {
                val size = getDirectorySize(cacheDir)
                _cacheSizeState.value = formatFileSize(size)
            } else {
                _cacheSizeState.value = "0.00 B"
            }
        }
    }

    /**
     * 递归计算目录大小
     * @param directory 要计算大小的目录
     * @return 目录大小（字节）
     */
    private fun getDirectorySize(directory: File): Long {
        var size: Long = 0
        if (directory.isDirectory) {
            // listFiles returns null when the directory cannot be read, and such a directory
            // counts as zero bytes.
            val fileList = directory.listFiles()
            if (fileList != null) {
                for (file in fileList) {
                    size += getDirectorySize(file)
                }
            }
        } else {
            size += directory.length()
        }
        return size
    }

    /**
     * 将字节数格式化为人类可读的文件大小字符串
     * @param size 字节数
     * @return 格式化后的大小字符串（带单位）
     */
    private fun formatFileSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var sizeInUnit = size.toDouble()
        var unitIndex = 0

        // Divides until the value drops below 1024 or the largest unit is reached. For example,
        // 1536 becomes 1.50 KB, and values beyond 1024 TB stay in TB.
        while (sizeInUnit >= 1024 && unitIndex < units.size - 1) {
            sizeInUnit /= 1024
            unitIndex++
        }

        // The default locale decides the decimal separator, so some locales show a comma.
        return String.format(Locale.getDefault(), "%.2f %s", sizeInUnit, units[unitIndex])
    }

    /**
     * 清除应用缓存
     */
    fun clearCache() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val cacheDir = context.cacheDir
                if (cacheDir.exists() && cacheDir.isDirectory) {
                    // deleteRecursively removes the cache directory itself along with its
                    // contents. The size state is reset only when the directory existed.
                    cacheDir.deleteRecursively()
                    // 清除后更新为0
                    _cacheSizeState.value = "0.00 B"
                    Timber.d("缓存已成功清除")
                }
            } catch (e: Exception) {
                Timber.e(e, "清除缓存时发生错误")
            }
        }
    }

    /**
     * 设置应用语言
     * @param activity 当前Activity实例
     * @param languageCode 语言代码，null表示使用系统默认语言
     */
    fun setAppLanguage(activity: Activity, languageCode: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val (actualLangCode, locale) = if (languageCode == null) {
                    // 使用系统默认语言
                    null to i18nRepository.getSystemLanguage()
                } else {
                    // 获取实际语言对象
                    val language = languageMapping[languageCode]
                    if (language != null) {
                        languageCode to Locale(language.languageCode, language.countryCode)
                    } else {
                        // 尝试直接解析代码
                        val (langCode, countryCode) = parseLanguageCode(languageCode)
                        languageCode to Locale(langCode, countryCode)
                    }
                }

                // 在主线程切换语言
                withContext(Dispatchers.Main.immediate) {
                    if (actualLangCode == null) {
                        // 切换到系统默认语言
                        i18nRepository.switchLanguage(activity, locale)
                        _currentLang.value = null
                        Timber.d("已切换到系统默认语言: ${locale.language}")
                    } else {
                        // 切换到指定语言
                        i18nRepository.switchLanguage(activity, locale)
                        _currentLang.value = actualLangCode
                        // 保存网络语言代码到用户数据
                        val network = i18nRepository.getNetworkLanguage(activity)

                        // The saved value is whatever getNetworkLanguage returns after the switch,
                        // not actualLangCode.
                        userDataRepository.setLang(network)
                        Timber.d("已切换语言到: $actualLangCode (${locale.language}, ${locale.country})")
                    }
                }

            } catch (e: Exception) {
                Timber.e(e, "切换语言时发生错误: $languageCode")
            }
        }
    }

    /**
     * 解析语言代码(支持多种格式)
     * @param code 语言代码
     * @return 语言和国家代码对
     */
    internal fun parseLanguageCode(code: String): Pair<String, String> {
        return when {
            // This check must come before the plain "-" case, because "zh-rCN" also contains "-"
            // and splitting it on "-" would yield ("zh", "rCN"). Here it yields ("zh", "CN").
            code.contains("-r") -> {
                // 处理格式如 zh-rCN
                val parts = code.split("-r")
                parts[0] to (parts.getOrElse(1) { "" })
            }

            code.contains("-") -> {
                // 处理格式如 zh-CN
                val parts = code.split("-")
                // "zh-CN" gives ("zh", "CN"), and any parts after a second dash are dropped.
                parts[0] to (parts.getOrElse(1) { "" })
            }

            else -> {
                // 处理纯语言代码如 zh
                code to ""
            }
        }
    }

    /**
     * 将SupportedLanguage对象转换为UI语言代码格式
     * @param lang 支持的语言对象
     * @return 格式化后的语言代码
     */
    private fun formatToUiLanguageCode(lang: SupportedLanguage): String {
        // Produces keys such as "zh_CN", or "zh" when there is no country. The same format is used
        // for the map keys and for currentLang.
        return if (lang.countryCode.isNotEmpty()) {
            "${lang.languageCode}_${lang.countryCode}"
        } else {
            lang.languageCode
        }
    }

    /**
     * 获取当前应用语言
     */
    private fun getAppLanguage() = viewModelScope.launch(ioDispatcher) {
        try {
            // 获取当前语言环境
            val locale = i18nRepository.getCurrentLanguage(context)
            // 检查当前语言是否在支持列表中并且处理
            val matchedLanguage = _supportedLanguages.value.find {
                // A supported entry without a country matches any country of that language, so
                // locale zh_TW matches entry ("zh", "") and yields "zh". When several entries
                // match, the first one in the list wins.
                it.languageCode == locale.language && (it.countryCode.isEmpty() || it.countryCode.equals(
                    locale.country,
                    ignoreCase = true
                ))
            }

            // 设置当前语言UI代码
            _currentLang.value = if (matchedLanguage != null) {
                val langCode = formatToUiLanguageCode(matchedLanguage)
                Timber.d("当前应用语言: ${langCode} (${matchedLanguage.languageCode}, ${matchedLanguage.countryCode})")
                langCode
            } else {
                // 如果没有匹配到，保存原始语言代码
                val fallbackCode = if (locale.country.isNotEmpty()) {
                    "${locale.language}_${locale.country}"
                } else {
                    locale.language
                }
                Timber.d("当前应用语言(未映射): $fallbackCode")
                fallbackCode
            }
        } catch (e: Exception) {
            Timber.e(e, "获取应用语言失败")
            // 设置默认语言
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
                languages.forEach {
                    val code = formatToUiLanguageCode(it)
                    languageMapping[code] = it
                }

                Timber.d("加载了${languages.size}种支持的语言")
            } catch (e: Exception) {
                Timber.e(e, "加载支持语言列表失败")
            }
        }
    }

    /**
     * 根据UI语言代码获取支持的语言对象
     * @param uiCode UI语言代码
     * @return 语言对象，如果不存在则返回null
     */
    fun getLanguageFromCode(uiCode: String): SupportedLanguage? {
        // Returns null until loadSupportedLanguages has filled the map, and for any code it does
        // not contain.
        return languageMapping[uiCode]
    }

    /**
     * 计算字符串的MD5哈希值
     *
     * @param input 输入字符串
     * @return MD5哈希值的大写十六进制表示
     */
    private fun getMd5(input: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(input.toByteArray())
        // Each byte becomes two hex digits, with negative bytes formatted unsigned, giving 32
        // characters that are then uppercased.
        return bytes.joinToString("") { "%02x".format(it) }.uppercase()
    }
}
