/*
 * Lets the user pick which function each touch gesture option triggers. The route collects the
 * view model's list of option-to-function pairs and passes setKeyFunction and resetKeyFunctions as
 * callbacks to the stateless screen. The screen lists each pair in a card. Tapping a pair stores
 * it in local state, which opens a dialog of selectable functions; choosing one closes the dialog
 * and reports the option and function upward. The reset button under the card calls the reset
 * callback directly.
 */
package com.prirolin.peats.v2.feature.customgestures

import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.data.model.KeyFunctionEnum
import com.prirolin.peats.v2.core.data.model.KeyOptionEnum
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem

@Composable
fun CustomGesturesScreenRoute(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CustomGesturesViewModel = hiltViewModel(),
) {
    val keyFunctions by viewModel.keyFunctions.collectAsStateWithLifecycle()
    CustomGesturesScreen(
        modifier = modifier,
        keyFunctions = keyFunctions,
        onKeyFunctionChange = viewModel::setKeyFunction,
        onReset = viewModel::resetKeyFunctions,
        onBack = onBack,
    )
}

@Composable
fun CustomGesturesScreen(
    modifier: Modifier = Modifier,
    keyFunctions: List<Pair<KeyOptionEnum, KeyFunctionEnum>>,
    onKeyFunctionChange: (KeyOptionEnum, KeyFunctionEnum) -> Unit,
    onReset: () -> Unit,
    onBack: () -> Unit,
) {
    // This is the pair being edited, or null when no dialog is open; the dialog reads the option
    // and its current function from it.
    var editing by remember { mutableStateOf<Pair<KeyOptionEnum, KeyFunctionEnum>?>(null) }
    Scaffold(
        modifier = modifier,
        topBar = {
            PeatsTopAppBar(
                titleRes = R.string.v2_feature_customgestures_title,
                onNavigationClick = onBack,
            )
        },
    ) {
        // Scaffold padding comes before verticalScroll so the scrolling area starts below the top
        // bar, while the horizontal padding applies inside it.
        Column(modifier = Modifier.padding(it).verticalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
            Spacer(modifier = Modifier.height(20.dp))
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.medium,
                shadowElevation = 1.dp,
            ) {
                Column {
                    keyFunctions.forEach { pair ->
                        FeatureHorizontalItem(
                            title = stringResource(pair.first.displayName),
                            content = stringResource(pair.second.displayName),
                            onClick = { editing = pair },
                        )
                    }
                }
            }
            // Reset is not confirmed; the tap calls the view model at once.
            TextButton(onClick = onReset, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Text(stringResource(com.prirolin.peats.v2.core.data.R.string.v2_core_data_string_reset_to_default))
            }
        }
    }

    // The dialog stays composed while editing is non-null; dismissing, cancelling or picking a
    // function all reset it to null.
    editing?.let { (option, current) ->
        AlertDialog(
            onDismissRequest = { editing = null },
            title = { Text(stringResource(option.displayName)) },
            text = {
                Column {
                    // UNDEFINED is never offered, so no choice here can set it; when the current
                    // function is UNDEFINED, no radio button is selected.
                    KeyFunctionEnum.entries.filter { it != KeyFunctionEnum.UNDEFINED }.forEach { function ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The dialog closes first, so the rows show the old function
                                    // until the view model's flow emits the new one.
                                    editing = null
                                    onKeyFunctionChange(option, function)
                                },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A null onClick leaves the radio button without its own click
                            // handling, so a tap anywhere on the row goes to the row's clickable.
                            RadioButton(selected = function == current, onClick = null)
                            Text(stringResource(function.displayName))
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { editing = null }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
        )
    }
}
