/*
 * Builds the customer-service screen state from three fetched values, the connected device and a
 * China-locale flag. loadData starts one IO coroutine per fetch, and each writes its result into a
 * holder flow. A combining coroutine started in init reads those holders and publishes Success
 * only when all required values are present. A failure in any fetch replaces the state with Error.
 * Nothing in init fetches the three values, so callers must invoke loadData.
 */
package com.prirolin.peats.v2.feature.customerservice

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.ServiceRepository
import com.prirolin.peats.v2.core.data.repository.UrlRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.i18n.I18nRepository
import com.prirolin.peats.v2.core.model.data.ServiceGroup
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.model.data.UserData
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class CustomerServiceViewModel @Inject constructor(
    private val urlRepository: UrlRepository,
    private val serviceRepository: ServiceRepository,
    private val userDataRepository: UserDataRepository,
    private val deviceRepository: DeviceRepository,
    internal val i18nRepository: I18nRepository,
    @param:ApplicationContext
    internal val context: Context,
) : ViewModel() {
    /**
     * Starts as Loading. Only Success and Error values are written here afterwards, apart from
     * loadData resetting an Error back to Loading.
     */
    internal val _uiState =
        MutableStateFlow<CustomerServiceUiState>(CustomerServiceUiState.Loading)
    val uiState: StateFlow<CustomerServiceUiState> = _uiState.asStateFlow()
    /**
     * With SharingStarted.Lazily, collection of the repository flow begins at the first subscriber
     * and then lasts for viewModelScope. The value is null until the repository emits.
     */
    val userData: StateFlow<UserData?> = userDataRepository.userData.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        null
    )
    /**
     * Because this is a StateFlow with a null initial value, combine can emit without waiting for
     * a device.
     */
    private val connectedDevice: StateFlow<SpDevice?> = deviceRepository.getConnectedDevice().stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        null
    )
    internal val aboutUsUrl = MutableStateFlow<String?>(null)
    internal val officialUrl = MutableStateFlow<String?>(null)
    internal val serviceGroup = MutableStateFlow<ServiceGroup?>(null)
    /**
     * Null means the flag has not been computed yet, which blocks Success.
     */
    internal val isChinaLocale = MutableStateFlow<Boolean?>(null)

    init {
        viewModelScope.launch {
            // A success state is only produced once every required value has arrived.
            combine(
                aboutUsUrl,
                officialUrl,
                serviceGroup,
                connectedDevice,
                isChinaLocale,
            ) { aboutUs, official, group, device, isChina ->
                if (aboutUs != null && official != null && group != null && isChina != null) {
                    // The device is passed on even when null, so Success does not depend on a
                    // connected device.
                    CustomerServiceUiState.Success(aboutUs, official, group, device, isChina)
                } else {
                    null
                }
            }.collect { state ->
                if (state != null) {
                    _uiState.value = state
                }
            }
        }

        viewModelScope.launch {
            i18nRepository.currentLanguageCode.collect {
                // The emitted language code only acts as a trigger; the locale is read again
                // through the repository with the application context.
                val current = i18nRepository.getCurrentLanguage(context)
                // The check ignores case. zh_CN matches, plain zh matches, and any locale with
                // country CN and script Hans matches, while zh_TW gives false.
                isChinaLocale.value =
                    current == Locale.CHINA || current == Locale.CHINESE || (
                        current.country.equals(
                            "CN",
                            true
                        ) && (
                            current.language.equals("zh", true) || current.script.equals(
                                "Hans",
                                true
                            )
                            )
                        )
            }
        }
    }

    fun loadData() {
        // A visible Success is kept during a reload rather than returning to Loading.
        if (_uiState.value is CustomerServiceUiState.Error) {
            _uiState.value = CustomerServiceUiState.Loading
        }

        viewModelScope.launch(Dispatchers.IO) {
            // catch only handles exceptions from upstream. The holder keeps its previous value,
            // and whichever fetch fails last sets the Error.
            urlRepository.getAboutUsUrl().catch {
                _uiState.value = CustomerServiceUiState.Error(it)
            }.collect {
                aboutUsUrl.value = it
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            urlRepository.getOfficialUrl().catch {
                _uiState.value = CustomerServiceUiState.Error(it)
            }.collect {
                officialUrl.value = it
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Each emission overwrites the holder, which makes combine recompute the state.
            serviceRepository.getServiceGroup("1").catch {
                _uiState.value = CustomerServiceUiState.Error(it)
            }.collect {
                serviceGroup.value = it
            }
        }
    }
}
