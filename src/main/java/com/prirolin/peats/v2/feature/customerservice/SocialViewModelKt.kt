/*
 * Maps the repository's result-wrapped flow for the group with id "2" onto screen states,
 * producing one state for each emitted result.
 */
@file:JvmName("SocialViewModelKt")

package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.data.repository.ServiceRepository
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun ServiceRepository.socialUiState(): Flow<SocialUiState> {
    // Each Result case maps one-to-one: Error keeps its exception, Loading stays Loading, and
    // Success passes its data on as the group.
    return getServiceGroup("2").asResult()
        .map { serviceResult ->
            when (serviceResult) {
                is Result.Error -> SocialUiState.Error(serviceResult.exception)
                Result.Loading -> SocialUiState.Loading
                is Result.Success -> SocialUiState.Success(serviceResult.data)
            }
        }
}
