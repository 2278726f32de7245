// Stand-in for Material 3 Expressive's LoadingIndicator (androidx.compose.material3), which the
// served material3 1.4.0 does not ship. Written from its caller (EqActionsRow): it shows the given
// shapes one after another, turning, in the given colour.
package androidx.compose.material3

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.dp
import androidx.graphics.shapes.RoundedPolygon
import androidx.graphics.shapes.toPath

@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    polygons: List<RoundedPolygon>,
) {
    val paths = polygons.map { it.toPath().asComposePath() }
    val turn by rememberInfiniteTransition(label = "LoadingIndicator").animateFloat(
        initialValue = 0f,
        targetValue = paths.size.toFloat(),
        animationSpec = infiniteRepeatable(tween(650 * paths.size, easing = LinearEasing)),
        label = "turn",
    )
    Canvas(modifier.size(48.dp)) {
        // Jumps from one shape to the next instead of morphing between them, as the Material 3
        // LoadingIndicator does.
        val path = paths[turn.toInt().coerceIn(paths.indices)]
        // The shapes are centred on 0 with radius 1, so they are moved to the centre and scaled up.
        rotate(turn * 90f) {
            translate(size.width / 2, size.height / 2) {
                scale(size.minDimension / 2, size.minDimension / 2, pivot = Offset.Zero) {
                    drawPath(path, color)
                }
            }
        }
    }
}
