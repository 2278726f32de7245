/*
 * Shows the adaptive EQ produced by the hearing test: the route drives AdaptiveEqResultViewModel
 * by id, and the stateless screen renders its uiState. Loading shows a dialog. Error shows the
 * message, a retry that reruns init and a link back to the test. Success shows the curve, a
 * frequency/gain table and actions to apply, save to the cloud or retake the test. Apply and save
 * are plain callbacks into the view model, whose isActive and isSaving flags disable the matching
 * buttons.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.feature.adaptiveeq.R
import com.prirolin.peats.v2.feature.eq.components.EqCurveChart
import com.prirolin.peatsaudio2.ui.LoadingDialog

/**
 * 自适应EQ结果路由：按 [eqIdArg] 加载结果，没有 ID 时进入测试页
 *
 * @param eqIdArg 自适应EQ ID（来自路由）
 * @param onBack 返回
 * @param navigateToTest 进入（重新）测试
 */
@Composable
fun AdaptiveEqResultScreenRoute(
    eqIdArg: String?,
    onBack: () -> Unit,
    navigateToTest: () -> Unit,
    modifier: Modifier = Modifier,
    model: AdaptiveEqResultViewModel = hiltViewModel(),
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Keyed on eqIdArg, so init runs on first composition and again only if the id changes.
    // navigateToTest is handed over so the model can open the test when there is no id.
    LaunchedEffect(eqIdArg) { model.init(eqIdArg, navigateToTest) }
    // Retry reruns init with the same id and callback, while retake goes straight to the test
    // without touching the model.
    AdaptiveEqResultScreen(
        uiState = uiState,
        onBack = onBack,
        onApply = model::applyEqualizer,
        onSave = model::saveToServer,
        onRetake = navigateToTest,
        onRetry = { model.init(eqIdArg, navigateToTest) },
        modifier = modifier,
    )
}

/**
 * 个性化EQ结果：曲线与各频段增益，应用到耳机、保存到云端或重新测试
 */
@Composable
fun AdaptiveEqResultScreen(
    uiState: AdaptiveEqResultUiState,
    onBack: () -> Unit,
    onApply: () -> Unit,
    onSave: () -> Unit,
    onRetake: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = { PeatsTopAppBar(titleRes = R.string.adaptive_eq_result, onNavigationClick = onBack) },
    ) { paddingValues ->
        when (uiState) {
            // The dialog replaces the page content, so no scaffold padding is applied in this
            // branch.
            AdaptiveEqResultUiState.Loading -> LoadingDialog()

            is AdaptiveEqResultUiState.Error -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(uiState.message, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
                Button(onClick = onRetry) { Text(stringResource(R.string.retry)) }
                TextButton(onClick = onRetake) { Text(stringResource(R.string.retry_test)) }
            }

            is AdaptiveEqResultUiState.Success -> {
                // The saving dialog is drawn over the result column instead of replacing it, so
                // the content stays composed while isSaving is true.
                if (uiState.isSaving) LoadingDialog(stringResource(R.string.saving_to_cloud))
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(uiState.adaptiveEq.name, style = MaterialTheme.typography.titleLarge)
                    if (uiState.isActive) {
                        Text(stringResource(R.string.eq_currently_active), color = MaterialTheme.colorScheme.primary)
                    }
                    EqCurveChart(bands = uiState.adaptiveEq.bands, isExpanded = false)
                    Text(stringResource(R.string.frequency_parameters), style = MaterialTheme.typography.titleMedium)
                    Row(Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.frequency_hz), Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
                        Text(stringResource(R.string.gain_db), Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
                    }
                    // One row per band, in list order. The frequency is truncated to a whole
                    // number, so 1000.0 shows as 1000, while the gain prints as the raw Double,
                    // such as 3.0.
                    uiState.adaptiveEq.bands.forEach { band ->
                        Row(Modifier.fillMaxWidth()) {
                            Text("${band.frequency.toInt()}", Modifier.weight(1f))
                            Text("${band.gain}", Modifier.weight(1f))
                        }
                    }
                    // Apply is disabled once this EQ is the active one, and save only while a save
                    // is running. Repeated taps therefore cannot resend a request the state
                    // already marks as done or in progress.
                    Button(onClick = onApply, modifier = Modifier.fillMaxWidth(), enabled = !uiState.isActive) {
                        Text(stringResource(R.string.apply_eq))
                    }
                    Button(onClick = onSave, modifier = Modifier.fillMaxWidth(), enabled = !uiState.isSaving) {
                        Text(stringResource(R.string.save_to_cloud))
                    }
                    OutlinedButton(onClick = onRetake, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.retake_adaptive_test))
                    }
                }
            }
        }
    }
}
