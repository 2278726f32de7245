/*
 * Runs the adaptive EQ hearing test. The route collects AdaptiveEqTestViewModel's state and passes
 * the model's actions to the stateless screen. On the Complete state it uploads the generated
 * equalizer and opens the result page with the returned id. The screen maps each state to one
 * view: instructions with a start button, a spinner while preparing, per-tone progress with a
 * heard button while testing, a saving spinner on completion, and the message with retry on error.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import com.prirolin.peats.v2.feature.adaptiveeq.data.AdaptiveEqTestConstants

/**
 * 自适应EQ听力测试路由：从[AdaptiveEqTestViewModel]取状态；测试完成后上传生成的EQ并带新ID进入结果页
 *
 * @param onBack 返回（取消测试）
 * @param navigateToResult 进入结果页，参数为上传后的EQ ID
 */
@Composable
fun AdaptiveEqTestScreenRoute(
    onBack: () -> Unit,
    navigateToResult: (String?) -> Unit,
    modifier: Modifier = Modifier,
    model: AdaptiveEqTestViewModel = hiltViewModel(),
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Keyed on uiState, so the effect restarts on each distinct state and uploads only when that
    // state is Complete; an equal Complete value does not restart it. The copy into state is
    // needed because a delegated property cannot be smart-cast.
    LaunchedEffect(uiState) {
        val state = uiState
        if (state is AdaptiveEqTestUiState.Complete) {
            // navigateToResult receives whatever id the upload callback gives, which may be null.
            model.uploadAdaptiveEq(state.equalizer) { id -> navigateToResult(id) }
        }
    }
    // Back cancels the test in the model before navigating away. Retry resets the state before
    // starting, so the new run does not begin from the failed one.
    AdaptiveEqTestScreen(
        uiState = uiState,
        onBack = {
            model.cancelTest()
            onBack()
        },
        onStartTest = model::startTest,
        onHeard = model::onUserHeardSound,
        onRetry = {
            model.resetTestState()
            model.startTest()
        },
        modifier = modifier,
    )
}

/**
 * 听力测试：开始 → 每个频段播放测试音，听到时点击「我听到了」，未点击则播放结束即视为没听到
 */
@Composable
fun AdaptiveEqTestScreen(
    uiState: AdaptiveEqTestUiState,
    onBack: () -> Unit,
    onStartTest: () -> Unit,
    onHeard: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = { PeatsTopAppBar(titleRes = R.string.adaptive_eq_test, onNavigationClick = onBack) },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when (uiState) {
                AdaptiveEqTestUiState.Initial -> {
                    Text(stringResource(R.string.adaptive_eq_instructions), textAlign = TextAlign.Center)
                    Button(onClick = onStartTest, content = AdaptiveEqTestScreenComposableSingletons.startTestLambda)
                }

                AdaptiveEqTestUiState.Preparing -> CircularProgressIndicator()

                is AdaptiveEqTestUiState.Testing -> {
                    // Progress is the band of the tone now playing among the eight test bands.
                    val band = AdaptiveEqTestConstants.EQ_ADAPT_ARRAY_FREE.indexOfFirst { it == uiState.audioData.frequency } + 1
                    // band is the 1-based position of the playing tone's frequency in the array:
                    // with eight entries, the third gives "3 / 8" and a progress of 0.375. A
                    // frequency missing from the array makes indexOfFirst return -1, so band is 0
                    // and the bar is empty.
                    val bandCount = AdaptiveEqTestConstants.EQ_ADAPT_ARRAY_FREE.size
                    Text("$band / $bandCount", style = MaterialTheme.typography.titleMedium)
                    LinearProgressIndicator(
                        progress = { band.toFloat() / bandCount },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // The frequency is truncated to whole hertz for display.
                    Text(
                        "${stringResource(R.string.frequency_hz)}: ${uiState.audioData.frequency.toInt()}",
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    // Taps go straight to onUserHeardSound and the screen keeps no record of them,
                    // so what counts as heard is decided in the view model.
                    Button(
                        onClick = onHeard,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp),
                        content = AdaptiveEqTestScreenComposableSingletons.iHearItLambda,
                    )
                }

                is AdaptiveEqTestUiState.Complete -> {
                    // The spinner stays up while the route's effect uploads and navigates. This
                    // branch has no button, so the user has nothing to press until navigation
                    // happens.
                    CircularProgressIndicator()
                    Text(stringResource(R.string.saving_and_applying))
                }

                is AdaptiveEqTestUiState.Error -> {
                    Text(uiState.message, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
                    // Retry here is the route's reset-then-start sequence, not a plain startTest.
                    Button(onClick = onRetry, content = AdaptiveEqTestScreenComposableSingletons.retryLambda)
                }
            }
        }
    }
}
