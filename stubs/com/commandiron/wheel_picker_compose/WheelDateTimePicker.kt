// Stand-in for WheelPickerCompose's WheelDateTimePicker (com.commandiron.wheel_picker_compose),
// which no registry serves. Written from its caller (FeedbackScreen): it shows the date and time
// it starts on, inside the given size and selector shape, and reports that value as snapped.
package com.commandiron.wheel_picker_compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import com.commandiron.wheel_picker_compose.core.SelectorProperties
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@Composable
fun WheelDateTimePicker(
    modifier: Modifier = Modifier,
    startDateTime: LocalDateTime = LocalDateTime.now(),
    size: DpSize,
    rowCount: Int = 3,
    textStyle: TextStyle = TextStyle.Default,
    textColor: Color = Color.Unspecified,
    selectorProperties: SelectorProperties = SelectorProperties(),
    onSnappedDateTime: (snappedDateTime: LocalDateTime) -> Unit = {},
) {
    // Unlike the library's scrollable wheels, which show rowCount rows and report each snap, this
    // stub ignores rowCount, draws startDateTime as fixed text and reports it once per new value.
    LaunchedEffect(startDateTime) { onSnappedDateTime(startDateTime) }
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        val selector = if (selectorProperties.enabled) {
            Modifier.background(selectorProperties.color, selectorProperties.shape)
                .border(selectorProperties.border, selectorProperties.shape)
        } else Modifier
        Box(modifier = selector, contentAlignment = Alignment.Center) {
            Text(
                text = startDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                style = textStyle,
                color = textColor,
            )
        }
    }
}
