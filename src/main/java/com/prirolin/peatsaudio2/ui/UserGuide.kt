/*
 * Draws a static picture of a system Bluetooth settings page, used as a guide. It shows a header
 * with a back arrow and a settings label, a centred title built from the device name, a Bluetooth
 * row with a switch, and a "my devices" card with the device's connection state.
 * ConnectSystemGuide builds the header and switch row, then hands the device list to the private
 * MySystemConnectedDevices. A themed preview renders it with sample values.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsSwitch
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.Blue40
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.GreenIOS51
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme
import com.prirolin.peats.v2.core.ui.R

/**
 * The name fills both the title and the device row, checked only sets the switch's look, and
 * connected picks the status text. The clip comes before the background, so the background gets
 * the 12dp rounded corners too.
 */
@Composable
fun ConnectSystemGuide(
    modifier: Modifier = Modifier,
    name: String,
    checked: Boolean,
    connected: Boolean
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(color = MaterialTheme.colorScheme.background)
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        // The Box stacks its children, so the title is centred across the full width whatever the
        // width of the back label on the left. A long title can draw over that label.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp, 0.dp)
        ) {
                        Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 48dp box minus 12dp of padding on each side leaves a 24dp arrow. A null
                // contentDescription marks it as decorative for accessibility services.
                Icon(
                    modifier = Modifier
                        .size(48.dp)
                        .padding(12.dp),
                    imageVector = Icons.Rounded.ArrowBackIosNew,
                    contentDescription = null,
                    tint = Blue40
                )
                Text(
                    text = stringResource(id = R.string.v2_core_ui_setting),
                    color = Blue40,
                    fontWeight = FontWeight.Bold
                )
            }
            // The same string resource is formatted here with the name as its argument, but is
            // read without an argument in the switch row below.
            Text(
                text = stringResource(R.string.v2_core_ui_bluetooth, name),
                modifier = Modifier.align(Alignment.Center),
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.height(30.dp))
        Surface(
            modifier = Modifier
                .padding(16.dp, 0.dp)
                .fillMaxWidth()
                .height(50.dp),
            shape = MaterialTheme.shapes.medium
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.v2_core_ui_bluetooth),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                )
                // This call passes only the checked state and its colour, with no change handler,
                // so the switch just mirrors the checked parameter.
                PeatsSwitch(
                    checked = checked,
                    checkedColor = GreenIOS51
                )
            }
        }

        Spacer(modifier = Modifier.height(40.dp))

        MySystemConnectedDevices(
            modifier = Modifier.padding(16.dp, 0.dp),
            name = name,
            connected = connected
        )
    }
}

/**
 * Lists the single device from name and connected inside a card headed by the "my devices" label.
 */
@Composable
private fun MySystemConnectedDevices(
    modifier: Modifier = Modifier,
    name: String,
    connected: Boolean
) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = stringResource(R.string.v2_core_ui_my_devices),
            modifier = Modifier.padding(start = 10.dp)
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Only the top corners are rounded, and fillMaxSize lets the card take all the height left
        // over. A Material3 Card lays out its content as a column, so the spacer, row and divider
        // stack vertically.
        Card(
            modifier = Modifier
                .fillMaxSize(),
            shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            )
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .height(40.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = name,
                    color = MaterialTheme.colorScheme.onSurface
                )
                // For example, connected = true shows the "connected" string, and false shows
                // "disconnected".
                Text(
                    text = stringResource(
                        if (connected) R.string.v2_core_ui_connected else R.string.v2_core_ui_disconnected
                    ),
                    color = MaterialTheme.colorScheme.outline
                )
            }
            // The divider is inset 16dp on each side, so it stops short of the card edges.
            HorizontalDivider(modifier = Modifier.padding(16.dp, 0.dp))

            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

/**
 * Wrapping the guide in PeatsTheme lets the MaterialTheme colours and shapes resolve. With checked
 * and connected both true, the preview shows the switch on and the connected status for the device
 * "AAA".
 */
@ThemePreviews
@Composable
fun ConnectSystemGuidePreview() {
    PeatsTheme {
        ConnectSystemGuide(
            name = "AAA",
            checked = true,
            connected = true
        )
    }
}
