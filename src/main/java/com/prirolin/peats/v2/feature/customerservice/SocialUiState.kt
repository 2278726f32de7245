/*
 * Screen states the view model emits: only Success carries a group, and Error carries the failure.
 */
package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.model.data.ServiceGroup

sealed interface SocialUiState {

    data object Loading : SocialUiState

    data class Error(val error: Throwable) : SocialUiState

    data class Success(val socialGroup: ServiceGroup) : SocialUiState

}
