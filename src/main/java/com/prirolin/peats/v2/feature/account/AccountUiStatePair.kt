/*
 * Pairs a screen type with user data into the Pair shape that the UI state mapping reads.
 */
package com.prirolin.peats.v2.feature.account

import com.prirolin.peats.v2.core.model.data.UserData
import unnamed.LoginOrRegisterScreenType

private object AccountUiStatePair {
    suspend operator fun invoke(
        accountUiStateType: LoginOrRegisterScreenType,
        userData: UserData,
    ) = accountUiStateType to userData
}
