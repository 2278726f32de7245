/*
 * Supplies the About screen with its privacy-policy and terms-of-service URLs, and a flag for
 * whether the app language is Chinese for mainland China. Both URL flows are shared state flows
 * that start on their first subscriber. Each change in the language code makes the init coroutine
 * recompute the flag.
 */
package com.prirolin.peats.v2.feature.me

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.UrlRepository
import com.prirolin.peats.v2.core.i18n.I18nRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AboutViewModel @Inject constructor(
    private val urlRepository: UrlRepository,
    private val i18nRepository: I18nRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Lazily starts the repository flow on its first subscriber and keeps it running until the
     * view model is cleared. Until the first URL arrives, collectors see an empty string.
     */
    val privacyPolicyUrl: StateFlow<String> =
        urlRepository.getPrivacyPolicyUrl().stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = ""
        )

    val termsOfServiceUrl: StateFlow<String> =
        urlRepository.getTermsOfServiceUrl().stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = ""
        )

    private val _isChinaLocale = MutableStateFlow(false)
    val isChinaLocale: StateFlow<Boolean> = _isChinaLocale.asStateFlow()

    init {
        // 监听语言代码变化，每次变化时重新判断是否为中文（中国）区域
        viewModelScope.launch {
            // The emitted code itself is ignored. Each emission only triggers a fresh read of the
            // locale from the repository.
            i18nRepository.currentLanguageCode.collect {
                // 获取当前语言
                val currentLocale = i18nRepository.getCurrentLanguage(context)
                // && binds tighter than ||, so the check is CHINA, or SIMPLIFIED_CHINESE, or
                // country CN together with language zh or script Hans. For example, zh-Hans-CN is
                // not equal to CHINA because of its script, yet it matches the last clause. zh-TW
                // matches none of them.
                _isChinaLocale.value =
                    currentLocale == Locale.CHINA ||
                            currentLocale == Locale.SIMPLIFIED_CHINESE ||
                            currentLocale.country.equals("CN", ignoreCase = true) && 
                            (currentLocale.language.equals("zh", ignoreCase = true) || 
                             currentLocale.script.equals("Hans", ignoreCase = true))
            }
        }
    }
}
