/*
 * Builds the device home page. HomeScreenRoute collects the view model's flows, calls init on
 * entry, maps feature routes to navigation callbacks and shows an upgrade dialog on request.
 * HomeScreen picks loading, error or content from the sealed state and puts the device name and a
 * badged service button in the top bar. HomeContent draws the battery row, a noise-control card
 * for FSN08, the home-page features grouped and ordered by orderValue, and fixed links. Resetting
 * and switching FSN20 on both wait for a confirmation dialog whose state HomeContent keeps, and
 * FeatureRow draws each feature by its style type.
 */
package com.prirolin.peats.v2.feature.home

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.BatteryIcon
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsSwitch
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.DisplayPage
import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureCommand
import com.prirolin.peats.v2.core.model.data.FeatureStyleType
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.core.ui.R as UiR
import com.prirolin.peatsaudio2.ui.ConfirmationDialog
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem
import com.prirolin.peatsaudio2.ui.LoadingScreen
import com.prirolin.peatsaudio2.ui.SwitchFeatureCard

@Composable
fun HomeScreenRoute(
    onRoute: (Context, UserData, String) -> Unit,
    modifier: Modifier = Modifier,
    onDevices: () -> Unit,
    onLogin: () -> Unit,
    onOtaUpgrade: () -> Unit,
    onDeviceInfo: () -> Unit,
    onAppGuide: () -> Unit,
    onCustomGestures: () -> Unit,
    onEqualizer: () -> Unit,
    onDualDevice: () -> Unit,
    onSealDetection: () -> Unit,
    onFindHeadphone: () -> Unit,
    onPromptSound: () -> Unit,
    onUserGuide: (Long) -> Unit,
    stateValue: Int,
    onCustomerService: (Context, UserData, String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // Each flow is collected only while the lifecycle is at least STARTED; a new value recomposes
    // the route and flows down as a plain parameter.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val battery by viewModel.battery.collectAsStateWithLifecycle()
    val dolbyMode by viewModel.dolbyMode.collectAsStateWithLifecycle()
    val spaceMode by viewModel.spaceMode.collectAsStateWithLifecycle()
    val ldacState by viewModel.ldacState.collectAsStateWithLifecycle()
    val ldacConflictFeatures by viewModel.ldacConflictFeatures.collectAsStateWithLifecycle()
    val showOtaUpgradeDialog by viewModel.showOtaUpgradeDialog.collectAsStateWithLifecycle()
    val showAncEnvAdaptive by viewModel.showAncEnvAdaptive.collectAsStateWithLifecycle()
    val ancEnvAdaptive by viewModel.ancEnvAdaptive.collectAsStateWithLifecycle()
    val userData by viewModel.userData.collectAsStateWithLifecycle()
    // The context is captured here because onRoute and onCustomerService both take it as their
    // first argument.
    val context = LocalContext.current

    // init runs once each time the route enters composition, not on recomposition; the error
    // screen's retry calls it again.
    LaunchedEffect(Unit) {
        viewModel.init()
    }

    // A navigation feature names its screen by route; a route without a screen here goes to onRoute.
    val onFeatureRoute: (String) -> Unit = { route ->
        when (route) {
            "EqRoute" -> onEqualizer()
            "DualDeviceRoute" -> onDualDevice()
            "SealDetectionRoute" -> onSealDetection()
            "FindHeadphoneRoute" -> onFindHeadphone()
            "PromptSoundRoute" -> onPromptSound()
            "CustomGesturesRoute" -> onCustomGestures()
            "DeviceInfoRoute" -> onDeviceInfo()
            else -> userData?.let { onRoute(context, it, route) } ?: Unit
        }
    }

    // The LDAC conflict list is passed only while LDAC is on: with ldacState true and a list of
    // [5, 7], features whose setCmd is 5 or 7 are hidden, and with LDAC off nothing is hidden.
    HomeScreen(
        modifier = modifier,
        uiState = uiState,
        battery = battery,
        dolbyMode = dolbyMode,
        spaceMode = spaceMode,
        hiddenSetCommands = if (ldacState) ldacConflictFeatures else emptyList(),
        showAncEnvAdaptive = showAncEnvAdaptive,
        ancEnvAdaptive = ancEnvAdaptive,
        stateValue = stateValue,
        onDevices = onDevices,
        onCustomerService = {
            userData?.let { data ->
                val device = (uiState as? HomeUiState.Success)?.data
                // Nothing is sent while userData is null; when the state is not Success or the
                // device has no product, the literal text "null" is passed as the product name.
                onCustomerService(context, data, device?.product?.name ?: "null")
            }
        },
        onAncMode = viewModel::setAncMode,
        onAncSubFeature = { setCmd, value -> viewModel.setAncSubFeature(setCmd.toLong(), value, setCmd) },
        onAncEnvAdaptive = { viewModel.setAncEnvAdaptive(it) },
        onFeatureSwitch = { command, enabled -> viewModel.setFeatureSwitch(command, enabled) },
        onDolbyEnabled = viewModel::setDolbyEnabled,
        onDolbyMode = { viewModel.setDolbyModel(it) },
        onSpaceMode = { viewModel.setSpaceModel(it) },
        onFeatureRoute = onFeatureRoute,
        onOtaUpgrade = onOtaUpgrade,
        onDeviceInfo = onDeviceInfo,
        onUserGuide = { viewModel.navigateToUserGuideHandle(onUserGuide) },
        onResetDevice = { viewModel.resetDevice() },
        retry = { viewModel.init() },
    )

    // The pair's first value decides whether the dialog shows, and its second is appended on a new
    // line under the description; confirm goes to the upgrade and dismiss calls
    // dismissOtaUpgradeDialog.
    if (showOtaUpgradeDialog.first) {
        ConfirmationDialog(
            title = stringResource(R.string.v2_feature_home_ota_available_title),
            message = stringResource(R.string.v2_feature_home_ota_available_description) +
                "\n" + showOtaUpgradeDialog.second,
            confirmText = stringResource(R.string.v2_feature_home_ota_upgrade_now),
            onDismiss = { viewModel.dismissOtaUpgradeDialog() },
            onConfirm = onOtaUpgrade,
        )
    }
}

@Composable
internal fun HomeScreen(
    modifier: Modifier = Modifier,
    uiState: HomeUiState,
    battery: Battery?,
    dolbyMode: BluetoothRepository.DolbyMode,
    spaceMode: BluetoothRepository.DolbyMode,
    hiddenSetCommands: List<Int>,
    showAncEnvAdaptive: Boolean,
    ancEnvAdaptive: Boolean,
    stateValue: Int,
    onDevices: () -> Unit,
    onCustomerService: () -> Unit,
    onAncMode: (Int) -> Unit,
    onAncSubFeature: (setCmd: Int, value: Int) -> Unit,
    onAncEnvAdaptive: (Boolean) -> Unit,
    onFeatureSwitch: (FeatureCommand, Boolean) -> Unit,
    onDolbyEnabled: (Boolean) -> Unit,
    onDolbyMode: (BluetoothRepository.DolbyMode) -> Unit,
    onSpaceMode: (BluetoothRepository.DolbyMode) -> Unit,
    onFeatureRoute: (String) -> Unit,
    onOtaUpgrade: () -> Unit,
    onDeviceInfo: () -> Unit,
    onUserGuide: () -> Unit,
    onResetDevice: () -> Unit,
    retry: () -> Unit,
) {
    // device is null unless the state is Success, so during loading and error the top bar shows
    // the generic home title.
    val device = (uiState as? HomeUiState.Success)?.data
    Scaffold(
        modifier = modifier,
        topBar = {
            PeatsTopAppBar(
                text = device?.name ?: stringResource(R.string.v2_feature_home_title),
                icon = PeatsIcons.HistoryDevice,
                contentDescription = stringResource(UiR.string.v2_core_ui_my_devices),
                onNavigationClick = onDevices,
                actions = {
                    IconButton(onClick = onCustomerService) {
                        // The badge appears only for a positive count, so 3 shows "3" while zero
                        // or less shows the bare icon.
                        BadgedBox(badge = { if (stateValue > 0) Badge { Text("$stateValue") } }) {
                            Icon(painter = painterResource(R.drawable.app_icon_service), contentDescription = null)
                        }
                    }
                },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // An error's message string is wrapped in an Exception for ErrorLogScreen, and retry
            // reruns init.
            when (uiState) {
                HomeUiState.Loading -> LoadingScreen(desc = stringResource(R.string.v2_feature_home_loading_features))

                is HomeUiState.Error -> ErrorLogScreen(error = Exception(uiState.message), retry = retry)

                is HomeUiState.Success -> {
                    // While refreshing, a progress bar sits above the content, which stays visible
                    // with its last data.
                    if (uiState.isRefreshing) {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    }
                    // The live battery flow wins; when it holds null, the battery carried on the
                    // device model is shown instead.
                    HomeContent(
                        device = uiState.data,
                        battery = battery ?: uiState.data.adaptBattery,
                        dolbyMode = dolbyMode,
                        spaceMode = spaceMode,
                        hiddenSetCommands = hiddenSetCommands,
                        showAncEnvAdaptive = showAncEnvAdaptive,
                        ancEnvAdaptive = ancEnvAdaptive,
                        onAncMode = onAncMode,
                        onAncSubFeature = onAncSubFeature,
                        onAncEnvAdaptive = onAncEnvAdaptive,
                        onFeatureSwitch = onFeatureSwitch,
                        onDolbyEnabled = onDolbyEnabled,
                        onDolbyMode = onDolbyMode,
                        onSpaceMode = onSpaceMode,
                        onFeatureRoute = onFeatureRoute,
                        onOtaUpgrade = onOtaUpgrade,
                        onDeviceInfo = onDeviceInfo,
                        onUserGuide = onUserGuide,
                        onResetDevice = onResetDevice,
                    )
                }
            }
        }
    }
}

@Composable
private fun HomeContent(
    device: SpDevice,
    battery: Battery?,
    dolbyMode: BluetoothRepository.DolbyMode,
    spaceMode: BluetoothRepository.DolbyMode,
    hiddenSetCommands: List<Int>,
    showAncEnvAdaptive: Boolean,
    ancEnvAdaptive: Boolean,
    onAncMode: (Int) -> Unit,
    onAncSubFeature: (setCmd: Int, value: Int) -> Unit,
    onAncEnvAdaptive: (Boolean) -> Unit,
    onFeatureSwitch: (FeatureCommand, Boolean) -> Unit,
    onDolbyEnabled: (Boolean) -> Unit,
    onDolbyMode: (BluetoothRepository.DolbyMode) -> Unit,
    onSpaceMode: (BluetoothRepository.DolbyMode) -> Unit,
    onFeatureRoute: (String) -> Unit,
    onOtaUpgrade: () -> Unit,
    onDeviceInfo: () -> Unit,
    onUserGuide: () -> Unit,
    onResetDevice: () -> Unit,
) {
    // Both dialog states live in remember, so they survive recomposition but reset when
    // HomeContent leaves composition; a non-null pendingDrainage is the command awaiting
    // confirmation and also makes its dialog show.
    var showResetDialog by remember { mutableStateOf(false) }
    var pendingDrainage by remember { mutableStateOf<FeatureCommand?>(null) }
    // FSN08 is looked up across all groups, taking the first match; without it no noise-control
    // card is drawn.
    val ancFeature = device.featureGroups.flatMap { it.features }.find { it.code == "FSN08" }

    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 12.dp),
    ) {
        // A null battery skips the whole row.
        battery?.let { BatteryRow(it) }
        ancFeature?.let {
            HomeCard {
                NoiseControl(ancFeature = it, onAncMode = onAncMode, onAncSubFeature = onAncSubFeature)
                // The adaptive switch lives inside the noise-control card, so it stays hidden
                // whenever FSN08 is absent, even if showAncEnvAdaptive is true.
                if (showAncEnvAdaptive) {
                    SwitchFeatureCard(
                        icon = "",
                        title = stringResource(R.string.v2_feature_home_anc_env_adaptive),
                        checked = ancEnvAdaptive,
                        onCheckedChange = onAncEnvAdaptive,
                    )
                }
            }
        }
        // Groups and their features are each sorted by orderValue, and sortedBy is stable, so
        // equal values keep the device's order; a feature with no command or no setCmd always
        // passes the LDAC filter, because null is never in the Int list.
        device.featureGroups.sortedBy { it.orderValue }.forEach { group ->
            // Features that LDAC rules out while it is on are hidden; noise control is drawn above.
            val features = group.features
                .filter { it.displayPage == DisplayPage.HOME && it.code != "FSN08" }
                .filter { it.command?.setCmd !in hiddenSetCommands }
                .sortedBy { it.orderValue }
            // A group left with no features is skipped whole, heading included, as with a group
            // holding only FSN08.
            if (features.isEmpty()) return@forEach
            Text(
                text = group.name,
                modifier = Modifier.padding(start = 8.dp, top = 16.dp, bottom = 8.dp),
                style = MaterialTheme.typography.titleMedium,
            )
            HomeCard {
                // Switching FSN20 on is held back in pendingDrainage until it is confirmed;
                // switching it off, and any change to other features, goes straight to the
                // callback.
                features.forEach { feature ->
                    FeatureRow(
                        feature = feature,
                        dolbyMode = dolbyMode,
                        spaceMode = spaceMode,
                        onFeatureSwitch = { command, enabled ->
                            if (feature.code == "FSN20" && enabled) pendingDrainage = command
                            else onFeatureSwitch(command, enabled)
                        },
                        onDolbyEnabled = onDolbyEnabled,
                        onDolbyMode = onDolbyMode,
                        onSpaceMode = onSpaceMode,
                        onFeatureRoute = onFeatureRoute,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The firmware link shows the device version as its content; the other three show none.
        HomeCard {
            HomeLinkItem(R.drawable.ic_firmware_upgrade, stringResource(R.string.v2_feature_home_firmware_upgrade), device.version, onOtaUpgrade)
            HomeLinkItem(R.drawable.ic_about_device, stringResource(R.string.v2_feature_home_device_info), null, onDeviceInfo)
            HomeLinkItem(R.drawable.ic_use_guide, stringResource(R.string.v2_feature_home_user_guide), null, onUserGuide)
            // This link only opens the dialog; onResetDevice is reached only through the dialog's
            // confirm button.
            HomeLinkItem(R.drawable.ic_reset_device, stringResource(R.string.v2_feature_home_reset_device), null) {
                showResetDialog = true
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }

    // Confirm closes the dialog before calling onResetDevice, and the error color marks the button
    // as destructive.
    if (showResetDialog) {
        ConfirmationDialog(
            title = stringResource(R.string.v2_feature_home_reset_device),
            message = stringResource(R.string.v2_feature_home_reset_device_confirmation) + "\n" +
                stringResource(R.string.v2_feature_home_irreversible_action_warning),
            confirmText = stringResource(R.string.v2_feature_home_confirm_reset),
            confirmColor = MaterialTheme.colorScheme.error,
            onDismiss = { showResetDialog = false },
            onConfirm = {
                showResetDialog = false
                onResetDevice()
            },
        )
    }
    // Dismissing drops the command without sending it; the switch then still shows what
    // currentState holds, since checked comes from the feature state and not from the click.
    pendingDrainage?.let { command ->
        ConfirmationDialog(
            title = stringResource(R.string.v2_feature_home_drainage_warning_title),
            message = stringResource(R.string.v2_feature_home_drainage_warning_message),
            confirmText = stringResource(R.string.v2_feature_home_drainage_warning_confirm),
            onDismiss = { pendingDrainage = null },
            onConfirm = {
                pendingDrainage = null
                onFeatureSwitch(command, true)
            },
        )
    }
}

@Composable
private fun HomeCard(content: @Composable () -> Unit) {
    // Each card fills the width with a 6 dp gap above and below and pads its column by 12 dp.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 1.dp,
    ) {
        Column(modifier = Modifier.padding(12.dp)) { content() }
    }
}

/**
 * Left, right and case levels; a level below zero or not read is left out.
 */
@Composable
private fun BatteryRow(battery: Battery) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // The left and right labels are fixed letters while the case label comes from a string
        // resource; the list keeps the order left, right, case.
        listOf(
            "L" to battery.left,
            "R" to battery.right,
            stringResource(R.string.v2_feature_home_battery_case) to battery.case,
        ).forEach { (label, level) ->
            if (level != null && level >= 0) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = label, style = MaterialTheme.typography.labelMedium)
                    // The icon takes a fraction, so a level of 75 is drawn as 0.75 of a full
                    // charge.
                    BatteryIcon(chargePercentage = level / 100f, modifier = Modifier.size(30.dp, 12.dp))
                    Text(text = "$level%", style = MaterialTheme.typography.titleSmall)
                }
            }
        }
    }
}

/**
 * The three noise control modes of FSN08, then the scenes of the active mode (FSN0801 for noise
 * cancelling, FSN0802 for transparency) when the device has them.
 */
@Composable
private fun NoiseControl(
    ancFeature: Feature,
    onAncMode: (Int) -> Unit,
    onAncSubFeature: (setCmd: Int, value: Int) -> Unit,
) {
    // current is the device's mode code, or null when no state was read; with null no mode chip is
    // selected and no scene row follows.
    val current = ancFeature.currentState?.value
    Text(text = ancFeature.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // One chip per NoiseControlMode entry in declaration order; the label is the device's
        // statusMeaning looked up by the code written as a decimal string, falling back to the
        // enum name.
        NoiseControlMode.entries.forEach { mode ->
            FilterChip(
                selected = current == mode.code,
                onClick = { onAncMode(mode.code) },
                label = { Text(ancFeature.command?.statusMeaning?.get(mode.code.toString()) ?: mode.name) },
            )
        }
    }
    // Only noise cancelling and transparency have a scene code; any other mode, or null, gives a
    // null code, and without a matching child only the mode chips are drawn.
    val sceneCode = when (current) {
        NoiseControlMode.ANC.code -> "FSN0801"
        NoiseControlMode.TRANSPARENCY.code -> "FSN0802"
        else -> null
    }
    // Each elvis return ends the composable after the mode chips: no children, no child with the
    // scene code, no command or no setCmd all leave the scene row out.
    val scene = ancFeature.children?.find { it.code == sceneCode } ?: return
    val command = scene.command ?: return
    val setCmd = command.setCmd ?: return
    Text(text = scene.name, style = MaterialTheme.typography.titleSmall)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // One chip per value in statusList, labelled by statusMeaning or by the bare number; a
        // click sends the scene's setCmd with that value, and the chip matching the scene's
        // current value is selected.
        command.statusList.forEach { value ->
            FilterChip(
                selected = scene.currentState?.value == value,
                onClick = { onAncSubFeature(setCmd, value) },
                label = { Text(command.statusMeaning?.get(value.toString()) ?: "$value") },
            )
        }
    }
}

@Composable
private fun FeatureRow(
    feature: Feature,
    dolbyMode: BluetoothRepository.DolbyMode,
    spaceMode: BluetoothRepository.DolbyMode,
    onFeatureSwitch: (FeatureCommand, Boolean) -> Unit,
    onDolbyEnabled: (Boolean) -> Unit,
    onDolbyMode: (BluetoothRepository.DolbyMode) -> Unit,
    onSpaceMode: (BluetoothRepository.DolbyMode) -> Unit,
    onFeatureRoute: (String) -> Unit,
) {
    // Any value above zero counts as on and a missing state as off, so 0 is off and 2 is on.
    val checked = (feature.currentState?.value ?: 0) > 0
    // The else branch covers every other style type: a row showing the current state's meaning,
    // with a Next icon and a working click only when the feature has a route.
    when (feature.styleType) {
        // A switch whose feature has no command ignores toggles.
        FeatureStyleType.SWITCH -> SwitchFeatureCard(
            icon = feature.icon ?: "",
            title = feature.name,
            checked = checked,
            onCheckedChange = { enabled -> feature.command?.let { onFeatureSwitch(it, enabled) } },
        )

        // The Dolby switch goes to onDolbyEnabled instead of the feature's command, and the mode
        // chips appear only while it is on.
        FeatureStyleType.DOLBY -> {
            DrawableSwitchRow(R.drawable.ic_dolby, feature.name, checked, onDolbyEnabled)
            if (checked) DolbyModeChips(dolbyMode, onDolbyMode)
        }

        // Spatial sound toggles through the feature's command like a plain switch but takes its
        // title from a string resource, and its mode chips are driven by spaceMode and
        // onSpaceMode.
        FeatureStyleType.SPACE_SOUND_EFFECTS -> {
            DrawableSwitchRow(R.drawable.ico_sapce, stringResource(R.string.v2_feature_home_space_audio), checked) { enabled ->
                feature.command?.let { onFeatureSwitch(it, enabled) }
            }
            if (checked) DolbyModeChips(spaceMode, onSpaceMode)
        }

        else -> FeatureHorizontalItem(
            title = feature.name,
            content = feature.currentState?.meaning,
            iconEnd = if (feature.route == null) null else PeatsIcons.Next,
            onClick = { feature.route?.let(onFeatureRoute) },
        )
    }
}

@Composable
private fun DrawableSwitchRow(
    @DrawableRes icon: Int,
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // weight(1f) gives the title the remaining width, which pins the switch to the end of the row.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(10.dp))
        Text(text = title, modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        PeatsSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

@Composable
private fun DolbyModeChips(
    mode: BluetoothRepository.DolbyMode,
    onMode: (BluetoothRepository.DolbyMode) -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The when over the entries has no else branch, so it compiles only while it names every
        // DolbyMode entry; a new entry needs its label added here.
        BluetoothRepository.DolbyMode.entries.forEach { entry ->
            FilterChip(
                selected = mode == entry,
                onClick = { onMode(entry) },
                label = {
                    Text(
                        stringResource(
                            when (entry) {
                                BluetoothRepository.DolbyMode.MUSIC -> R.string.v2_feature_home_dolby_music
                                BluetoothRepository.DolbyMode.MOVIE -> R.string.v2_feature_home_dolby_movie
                            },
                        ),
                    )
                },
            )
        }
    }
}

@Composable
private fun HomeLinkItem(@DrawableRes icon: Int, title: String, content: String?, onClick: () -> Unit) {
    // The item takes all the width left after the 24 dp icon.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        FeatureHorizontalItem(modifier = Modifier.weight(1f), title = title, content = content, onClick = onClick)
    }
}
