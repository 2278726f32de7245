/*
 * Hilt-injected view model that, when init is called, starts the repository's connection-log
 * upload in viewModelScope.
 */
package com.prirolin.peats.v2.feature.operationguide

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class ConnectionGuideScreenViewModel @Inject constructor(
    private val bTScanConnLogReportRepository: BTScanConnLogReportRepository
) : ViewModel() {
    /**
     * Each call launches a new upload. The returned Job lets callers join or cancel it, and it is
     * cancelled when the view model is cleared.
     */
    fun init(): Job =
        viewModelScope.launch {
            bTScanConnLogReportRepository.uploadConnectionLogsAsync()
        }
}
