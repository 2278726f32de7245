/*
 * Holds the explore screen's EQ state: a paged list of all EQ groups, filtered by OTA code when
 * one is set, and a paged list of collected groups, plus a search list, the current tab and the
 * device name. setCurrentProduct or initList fetches page 1 of both lists into private state flows
 * and replaces what was there before. loadMoreEQList and loadMoreCollectedEqList then append later
 * pages while the loaded size is below the server total. Each list keeps its own page counter,
 * total and busy flag, and the two lists are combined into uiState for the UI to observe.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.EqSpaceRepository
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.network.model.dto.request.SearchGroup
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import timber.log.Timber

@HiltViewModel
class EQViewModel @Inject constructor(
    private val eqSpaceRepository: EqSpaceRepository
) : ViewModel() {

    /**
     * Holds every EQ page loaded so far: the first page replaces the contents, later pages are
     * appended, and uiState combines it with _collectedEqList.
     */
    private val _eqList = MutableStateFlow<List<EQGroup>>(emptyList())
    private val _collectedEqList = MutableStateFlow<List<EQGroup>>(emptyList())

    private val _currentTab = MutableStateFlow(0)
    val currentTab = _currentTab.asStateFlow()
    /**
     * When this is null or empty, both the first page and later pages use the unfiltered
     * getAllEQList call; otherwise getEQList is called with this code.
     */
    private val _currentOtaCode = MutableStateFlow<String?>(null)
    private val _currentDeviceName = MutableStateFlow<String?>(null)
    val currentDeviceName = _currentDeviceName.asStateFlow()
    private val _searchList = MutableStateFlow<List<SearchGroup>>(emptyList())
    val searchList = _searchList.asStateFlow()

    /**
     * Works as a busy flag: it turns false while a load-more request runs and turns true again on
     * a result, an error, or when nothing is left. This stops repeated scroll triggers from
     * fetching the same page twice.
     */
    private var shouldLoadMoreEqList = true
    private var currentEqListPageNum = 1
    private var currentEqListPageSize = 20
    /**
     * Holds the row total reported by the server, which is compared with the loaded list size to
     * decide whether another page exists.
     */
    private var totalEqListSize = MutableStateFlow(0)

    private var shouldLoadMoreCollectedEqList = true
    private var currentCollectedEqListPageNum = 1
    private var currentCollectedEqListPageSize = 20
    private var totalCollectedEqListSize = MutableStateFlow(0)

    /**
     * Started eagerly, so the lists are combined from construction even before the UI collects;
     * collectors see Loading until the first mapped value arrives.
     */
    val uiState: StateFlow<EQUiState> = uiState()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = EQUiState.Loading
        )

    fun setCurrentTab(tab: Int) = _currentTab.update { tab }
    fun setCurrentDeviceName(name: String) = _currentDeviceName.update { name }
    fun setCurrentOtaCode(otaCode: String) = _currentOtaCode.update { otaCode }
    /**
     * Reloads only when both the OTA code and the device name differ from the stored values; if
     * just one of them changes, nothing is stored and no request is made.
     */
    fun setCurrentProduct(deviceName: String?, otaCode: String?) {
        // 首次打开时加载
        if (_currentOtaCode.value != otaCode && _currentDeviceName.value != deviceName) {
            _currentDeviceName.value = deviceName
            _currentOtaCode.value = otaCode
            initList()
        }
    }

    /**
     * 当前设备名称更新的时候，立刻加载新的数据
     */
    fun initList() = viewModelScope.launch {
        _eqList.value = emptyList()
        _collectedEqList.value = emptyList()
        // Page 1 is loaded here and the stored page counters are reset, so after a product
        // switch, loading more continues from page 2.
        currentEqListPageNum = 1
        currentCollectedEqListPageNum = 1
        // Both first-page requests run as separate child coroutines so neither waits for the
        // other; their page size of 20 matches the stored sizes that load-more uses.
        launch { getEQList(_currentOtaCode.value, 1, 20) }
        launch { getCollectedEqList(1, 20) }
    }

    /**
     * Each emission replaces the whole search list; errors are logged and leave the previous list
     * in place.
     */
    fun getSearchList() = viewModelScope.launch(Dispatchers.IO) {
        eqSpaceRepository.getSearchList().catch { Timber.w(it) }.collect {
            _searchList.value = it
        }
    }

    /**
     * Assigns the rows instead of appending them, so it fits only the first page; the total is
     * stored for the load-more size check.
     */
    private suspend fun getEQList(otaCode: String?, pageNum: Int, pageSize: Int) {
        withContext(Dispatchers.IO) {
            if (otaCode.isNullOrEmpty()) {
                eqSpaceRepository.getAllEQList(pageNum, pageSize)
                    .catch { Timber.w(it) }
                    .collect { list ->
                        _eqList.value = list.rows
                        totalEqListSize.value = list.total
                    }
            } else {
                eqSpaceRepository.getEQList(otaCode, pageNum, pageSize)
                    .catch { Timber.w(it) }
                    .collect { list ->
                        _eqList.value = list.rows
                        totalEqListSize.value = list.total
                    }
            }
        }
    }

    private suspend fun getCollectedEqList(pageNum: Int, pageSize: Int) {
        withContext(Dispatchers.IO) {
            eqSpaceRepository.getCollectedList(pageNum, pageSize)
                .catch { Timber.w(it) }
                .collect { list ->
                    _collectedEqList.value = list.rows
                    totalCollectedEqListSize.value = list.total
                }
        }
    }

    fun loadMoreEQList() = viewModelScope.launch {
        if (shouldLoadMoreEqList) {
            shouldLoadMoreEqList = false
            // With a total of 45 and 20 rows per page, 20 < 45 loads page 2 (40 rows), then 40 <
            // 45 loads page 3 (45 rows); after that, 45 < 45 fails and only the flag is restored.
            if (_eqList.value.size < totalEqListSize.value) {
                launch(Dispatchers.IO) {
                    if (_currentOtaCode.value.isNullOrEmpty()) {
                        // The page counter advances only after a page arrives, so a failed request
                        // asks for the same page again on the next call.
                        eqSpaceRepository.getAllEQList(
                            currentEqListPageNum + 1,
                            currentEqListPageSize
                        ).catch {
                            shouldLoadMoreEqList = true
                            Timber.w(it)
                        }.collect { list ->
                            currentEqListPageNum += 1
                            totalEqListSize.value = list.total
                            _eqList.value = _eqList.value + list.rows
                            shouldLoadMoreEqList = true
                        }
                    } else {
                        // This branch runs only when the code checked above is non-empty, which
                        // the not-null assertion relies on.
                        eqSpaceRepository.getEQList(
                            _currentOtaCode.value!!,
                            currentEqListPageNum + 1,
                            currentEqListPageSize
                        ).catch {
                            shouldLoadMoreEqList = true
                            Timber.w(it)
                        }.collect { list ->
                            currentEqListPageNum += 1
                            totalEqListSize.value = list.total
                            _eqList.value = _eqList.value + list.rows
                            shouldLoadMoreEqList = true
                        }
                    }
                }
            } else {
                shouldLoadMoreEqList = true
            }
        }
    }

    /**
     * Mirrors loadMoreEQList for the collected list with its own flag, page counter and total, so
     * the two lists page independently.
     */
    fun loadMoreCollectedEqList() = viewModelScope.launch {
        if (shouldLoadMoreCollectedEqList) {
            shouldLoadMoreCollectedEqList = false
            if (_collectedEqList.value.size < totalCollectedEqListSize.value) {
                launch(Dispatchers.IO) {
                    eqSpaceRepository.getCollectedList(
                        currentCollectedEqListPageNum + 1,
                        currentCollectedEqListPageSize
                    ).catch {
                        shouldLoadMoreCollectedEqList = true
                        Timber.w(it)
                    }.collect { list ->
                        currentCollectedEqListPageNum += 1
                        totalCollectedEqListSize.value = list.total
                        // Appending builds a new list, so the state flow emits and uiState
                        // recombines.
                        _collectedEqList.value = _collectedEqList.value + list.rows
                        shouldLoadMoreCollectedEqList = true
                    }
                }
            } else {
                shouldLoadMoreCollectedEqList = true
            }
        }
    }

    /**
     * Pairs the latest values of both lists whenever either one changes; both are state flows that
     * hold empty lists from the start, so a pair is available at once.
     */
    private fun uiState(): Flow<EQUiState> = combine(
        _eqList,
        _collectedEqList,
        ::Pair
    ).asResult().map {
        // Maps the wrapped result to screen states and, on Success, splits the pair into the EQ
        // list and the collected list.
        when (it) {
            is Result.Error -> EQUiState.Error(it.exception)
            Result.Loading -> EQUiState.Loading
            is Result.Success -> {
                val eq = it.data.first
                val collected = it.data.second
                EQUiState.Success(eq, collected)
            }
        }
    }
}
