/*
 * After a 1.5 s delay, stores the Cove Pro check result in _isCovePro and initializes EQ data only
 * when it is true.
 */
package com.prirolin.peats.v2.feature.home

import kotlinx.coroutines.delay

private suspend fun HomeViewModel.checkCovePro() {
    delay(1500)
    _isCovePro = coveProDydDynamicBassUseCase.checkIsCovePro()
    if (_isCovePro) {
        coveProDydDynamicBassUseCase.initEqData()
    }
}
