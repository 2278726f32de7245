/*
 * Serves as the per-index item lambda of a lazy list: it fetches the device at index from items,
 * shows it as a switch card checked by its connection state, and passes toggles to
 * changeDeviceConnectStatus. The divider test counts devices rather than items.
 */
package com.prirolin.peats.v2.feature.dualdevice

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirolin.peats.v2.core.model.data.BtPhoneDevice
import com.prirolin.peatsaudio2.ui.SwitchFeatureCard

// Renders one device row with a connect switch, followed by a divider unless it is the last row.
class ItemsIndexedItemContent(
    private val items: List<BtPhoneDevice>,
    private val changeDeviceConnectStatus: (BtPhoneDevice, Boolean) -> Unit,
    private val devices: List<BtPhoneDevice>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Brings LazyItemScope into reach so the card modifier can call animateItem.
        with(scope) {
            val device = items[index]
            // The toggle lambda is remembered per callback and device, so recomposition reuses it
            // until either changes.
            SwitchFeatureCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
                    .animateItem(),
                icon = "null",
                title = device.name,
                onCheckedChange = remember(changeDeviceConnectStatus, device) {
                    { checked ->
                        changeDeviceConnectStatus(device, checked)
                    }
                },
                checked = device.isConnected
            )
            // With three devices, indices 0 and 1 get a divider and index 2 does not.
            if (index < devices.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline.copy(alpha = 0.2f)
                )
            }
        }
    }
}
