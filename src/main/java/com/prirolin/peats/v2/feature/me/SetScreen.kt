/*
 * Wires up the settings screen. A route composable gets SetViewModel and MeViewModel from Hilt,
 * collects the account-actions visibility flow with lifecycle awareness, and wraps view-model
 * calls as plain callbacks. A stateless layer then hands everything unchanged to SetPage.
 */
package com.prirolin.peats.v2.feature.me

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.v2.feature.me.set.SetPage
import com.prirolin.peats.v2.feature.me.set.SetViewModel

/**
 * Callers or previews can pass their own view models in place of the Hilt-provided defaults.
 */
@Composable
fun SetScreenRoute(
    modifier: Modifier,
    onBack: () -> Unit,
    logout: () -> Unit,
    navigateResetPassword: (String) -> Unit,
    setViewModel: SetViewModel = hiltViewModel(),
    meViewModel: MeViewModel = hiltViewModel()
) {
    SetScreen(
        modifier = modifier,
        isAccountActionsVisible = setViewModel.isAccountActionsVisible.collectAsStateWithLifecycle().value,
        deleteAccount = { memo ->
            setViewModel.deleteAccount(memo) {
                // Logout runs only when deleteAccount calls this completion lambda, so navigation
                // away waits on the view model.
                logout.invoke()
            }
        },
        onChangeSubscription = {
            setViewModel.changeSubscription(it)
        },
        onBack = onBack,
        navigateResetPassword = navigateResetPassword,
        setViewModel = setViewModel,
        meViewModel = meViewModel
    )
}

/**
 * Holds no state of its own: visibility arrives already collected as a plain Boolean.
 */
@Composable
fun SetScreen(
    modifier: Modifier,
    isAccountActionsVisible: Boolean,
    deleteAccount: (String) -> Unit,
    onChangeSubscription: (Boolean) -> Unit,
    onBack: () -> Unit,
    navigateResetPassword: (String) -> Unit,
    setViewModel: SetViewModel,
    meViewModel: MeViewModel
) {
    // The page gets both the wrapped callbacks and the raw view models, and
    // isAccountActionsVisible becomes visible here.
    SetPage(
        modifier = modifier,
        visible = isAccountActionsVisible,
        deleteAccount = deleteAccount,
        onChangeSubscription = onChangeSubscription,
        navigateResetPassword = navigateResetPassword,
        onBack = onBack,
        meViewModel = meViewModel,
        setViewModel = setViewModel
    )
}
