package com.prirolin.peats.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.promptsound.PromptSoundScreenRoute
import com.prirolin.peats.v2.feature.account.ResetPasswordScreenRoute
import com.prirolin.peats.v2.feature.deviceinfo.DeviceInfoScreenRoute
import com.prirolin.peats.v2.feature.devices.AddDeviceScreenRoute
import com.prirolin.peats.v2.feature.devices.SelectProductScreenRoute
import com.prirolin.peats.v2.feature.eq.preset.EqPresetScreenRoute
import com.prirolin.peats.v2.feature.operationguide.ConnectionGuideRoute
import com.prirolin.peats.v2.feature.otaupgrade.OtaUpgradeScreenRoute
import com.prirolin.peats.v2.feature.sealdetection.SealDetectionScreenRoute

// Composable entries for the later navigation destinations: account reset, firmware
// upgrade, device info, EQ presets, seal detection, device adding, product selection,
// connection guide and prompt sound.

@Composable
private fun ResetPasswordEntry(
    modifier: Modifier,
    backStack: AppBackStack,
    route: ResetPasswordRoute,
) {
    // Both exits come from back-stack helpers, so the login return and the success path are
    // decided there, not here.
    ResetPasswordScreenRoute(
        modifier = modifier,
        onNavigateToLogin = backStack.resetPasswordBackAction(),
        onResetSuccess = backStack.resetPasswordDoneAction(),
    )
}

@Composable
private fun OtaUpgradeEntry(
    modifier: Modifier,
    backStack: AppBackStack,
    route: OtaUpgradeNavigation,
) {
    // Going home pushes HomeRoute on top with add rather than popping, so the upgrade screen and
    // earlier entries stay below it.
    OtaUpgradeScreenRoute(
        modifier = modifier,
        onNavigateToHome = { backStack.add(HomeRoute) },
        onNavigateUp = backStack.otaUpgradeBackAction(),
    )
}

@Composable
private fun DeviceInfoEntry(
    modifier: Modifier,
    backStack: AppBackStack,
    route: DeviceInfoRoute,
) {
    // Each entry only adapts its screen's callbacks to back-stack actions, so changing where "up"
    // goes means changing the matching helper.
    DeviceInfoScreenRoute(
        modifier = modifier,
        onNavigateUp = backStack.deviceInfoBackAction(),
    )
}

@Composable
private fun EqPresetEntry(
    modifier: Modifier,
    backStack: AppBackStack,
    route: EqPresetRoute,
) {
    EqPresetScreenRoute(
        modifier = modifier,
        onNavigateUp = backStack.eqPresetBackAction(),
    )
}

@Composable
private fun SealDetectionEntry(
    modifier: Modifier,
    backStack: AppBackStack,
    route: SealDetectionRoute,
) {
    SealDetectionScreenRoute(
        modifier = modifier,
        onNavigateUp = backStack.sealDetectionBackAction(),
    )
}

@Composable
private fun AddNewDeviceEntry(
    modifier: Modifier,
    backStack: AppBackStack,
    route: AddNewDeviceRoute,
) {
    // Name and address come straight from the route; a route built without them reaches the screen
    // unchanged.
    AddDeviceScreenRoute(
        modifier = modifier,
        name = route.name,
        address = route.address,
        onNavigateToSelectProduct = { backStack.add(SelectProductRoute) },
        onNavigateToDeviceCenter = { backStack.add(DevicesRoute) },
        onNavigateUp = backStack.addNewDeviceBackAction(),
    )
}

@Composable
private fun SelectProductEntry(
    modifier: Modifier,
    backStack: AppBackStack,
    route: SelectProductRoute,
) {
    // The product's image and steps go into the guide route, so the guide screen reads them from
    // the back stack entry and not from shared state.
    SelectProductScreenRoute(
        modifier = modifier,
        onNavigateToAddNewDevice = { imagUrl, steps ->
            backStack.add(
                ConnectionGuideRoute(
                    imageUrl = imagUrl,
                    steps = steps,
                )
            )
        },
        onNavigateUp = backStack.selectProductBackAction(),
    )
}

@Composable
private fun ConnectionGuideEntry(
    modifier: Modifier,
    backStack: AppBackStack,
    route: ConnectionGuideRoute,
) {
    // The guide passes the discovered name and address forward, so the add-device screen opens
    // with the device already chosen instead of scanning again.
    ConnectionGuideRoute(
        modifier = modifier,
        imageUrl = route.imageUrl,
        steps = route.steps,
        onAdded = { name, address ->
            backStack.add(AddNewDeviceRoute(name, address))
        },
        onNavigateUp = backStack.connectionGuideBackAction(),
    )
}

@Composable
private fun PromptSoundEntry(
    modifier: Modifier,
    backStack: AppBackStack,
    route: PromptSoundRoute,
) {
    PromptSoundScreenRoute(
        modifier = modifier,
        onNavigateUp = backStack.promptSoundBackAction(),
    )
}
