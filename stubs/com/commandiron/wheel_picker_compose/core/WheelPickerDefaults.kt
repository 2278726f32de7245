// Stand-in for WheelPickerCompose's WheelPickerDefaults and SelectorProperties
// (com.commandiron.wheel_picker_compose.core), which no registry serves. Written from its caller
// (FeedbackScreen): the selector's on/off, shape, colour and border.
package com.commandiron.wheel_picker_compose.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

class SelectorProperties(
    val enabled: Boolean = true,
    val shape: Shape = RoundedCornerShape(0.dp),
    val color: Color = Color.Transparent,
    val border: BorderStroke = BorderStroke(0.dp, Color.Transparent),
)

object WheelPickerDefaults {
    fun selectorProperties(
        enabled: Boolean = true,
        shape: Shape = RoundedCornerShape(0.dp),
        color: Color = Color.Transparent,
        border: BorderStroke = BorderStroke(0.dp, Color.Transparent),
    ): SelectorProperties = SelectorProperties(enabled, shape, color, border)
}
