/*
 * Adapts an upstream flow of results, each holding a screen type and user data, into a flow of
 * account UI states, emitting one state per upstream value. Each collect call collects the wrapped
 * flow again.
 */
package com.prirolin.peats.v2.feature.account

import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.core.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import unnamed.LoginOrRegisterScreenType

private class AccountUiStateMapFlow(
    private val flow: Flow<Result<Pair<LoginOrRegisterScreenType, UserData>>>,
) : Flow<AccountUiState> {

    override suspend fun collect(collector: FlowCollector<AccountUiState>) {
        flow.collect { result ->
            val uiState = when (result) {
                Result.Loading -> AccountUiState.Loading
                is Result.Error -> AccountUiState.AccountFailed(result.exception)
                is Result.Success -> {
                    // Only the screen type in the pair picks the state; the user data is not read
                    // here.
                    when (result.data.first) {
                        LoginOrRegisterScreenType.LOGIN -> AccountUiState.Login
                        LoginOrRegisterScreenType.REGISTER -> AccountUiState.Register
                    }
                }
            }
            collector.emit(uiState)
        }
    }
}
