/*
 * Holds composable lambdas that build two screens for the glass components. The first is a
 * vertical gradient with three stacked GlassCard variants. The second is a radial gradient with
 * one centered GlassBlurBox. The screen lambdas get their card and box content by referring to
 * other fields of this object: lambda-1 to lambda-3 feed lambda-4, and lambda-5 feeds lambda-6,
 * which feeds lambda-7.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsBlurredImageBackgroundKt {
  /**
   * Content for the Light card: a white headline over a subtitle at 80% alpha. It is typed with a
   * ColumnScope receiver so it can be passed as GlassCard content.
   */
  val `lambda-1`: @Composable ColumnScope.() -> Unit = {
    Text(
        text = "轻量毛玻璃效果",
        style = MaterialTheme.typography.headlineSmall,
        color = Color.White
      )

    Text(
        text = "Light Glass Style",
        style = MaterialTheme.typography.bodyMedium,
        color = Color.White.copy(alpha = 0.8f)
      )
  }

  /**
   * Uses the same two-line layout as lambda-1, labelled for the Medium style.
   */
  val `lambda-2`: @Composable ColumnScope.() -> Unit = {
    Text(
        text = "中等毛玻璃效果",
        style = MaterialTheme.typography.headlineSmall,
        color = Color.White
      )

    Text(
        text = "Medium Glass Style",
        style = MaterialTheme.typography.bodyMedium,
        color = Color.White.copy(alpha = 0.8f)
      )
  }

  /**
   * Uses the same two-line layout again, labelled for the Heavy style.
   */
  val `lambda-3`: @Composable ColumnScope.() -> Unit = {
    Text(
        text = "重度毛玻璃效果",
        style = MaterialTheme.typography.headlineSmall,
        color = Color.White
      )

    Text(
        text = "Heavy Glass Style",
        style = MaterialTheme.typography.bodyMedium,
        color = Color.White.copy(alpha = 0.8f)
      )
  }

  /**
   * Fills the screen with a two-color vertical gradient. The column pads 16 dp and spaces its
   * children 16 dp apart, so the three 120 dp cards start at 0, 136 and 272 dp inside the padded
   * area.
   */
  val `lambda-4`: @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize()
        .background(Brush.verticalGradient(colors = listOf(Color(0xFF667EEA), Color(0xFF764BA2)))),
        contentAlignment = Alignment.TopStart) {
      Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement =
          Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        // The three cards share a modifier and differ only in glassStyle, so any visual difference
        // between rows comes from the style.
        GlassCard(modifier = Modifier.fillMaxWidth().height(120.dp), glassStyle = GlassStyle.Light,
            content = ComposableSingletonsBlurredImageBackgroundKt.`lambda-1`)
        GlassCard(modifier = Modifier.fillMaxWidth().height(120.dp), glassStyle = GlassStyle.Medium,
            content = ComposableSingletonsBlurredImageBackgroundKt.`lambda-2`)
        GlassCard(modifier = Modifier.fillMaxWidth().height(120.dp), glassStyle = GlassStyle.Heavy,
            content = ComposableSingletonsBlurredImageBackgroundKt.`lambda-3`)
      }
    }
  }

  /**
   * Button label, typed with a RowScope receiver to match the content slot that Button takes.
   */
  val `lambda-5`: @Composable RowScope.() -> Unit = {
    Text(text = "点击按钮", color = Color.White)
  }

  /**
   * Content for GlassBlurBox: a centered title, an 8 dp gap, a subtitle at 90% alpha, a 16 dp gap,
   * then a button.
   */
  val `lambda-6`: @Composable BoxScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxSize().padding(24.dp), verticalArrangement =
        Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
      Text(
        text = "自定义毛玻璃",
        style = MaterialTheme.typography.headlineMedium,
        color = Color.White
      )

      Spacer(modifier = Modifier.height(8.dp))

      Text(
        text = "完全可定制的效果",
        style = MaterialTheme.typography.bodyLarge,
        color = Color.White.copy(alpha = 0.9f)
      )

      Spacer(modifier = Modifier.height(16.dp))

      // The click handler is empty. The container is white at 20% alpha.
      Button(onClick = { }, colors = ButtonDefaults.buttonColors(containerColor =
          Color.White.copy(alpha = 0.2f)), content = ComposableSingletonsBlurredImageBackgroundKt.`lambda-5`)
    }
  }

  /**
   * Fills the screen with a three-stop radial gradient behind a 300 by 200 dp GlassBlurBox, which
   * is centered with BoxScope.align.
   */
  val `lambda-7`: @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize()
        .background(Brush.radialGradient(colors = listOf(Color(0xFF4A90E2), Color(0xFF50C878),
        Color(0xFFFF6B6B))))) {
      // Sets the custom parameters directly instead of using a preset style: a blue tint at 10%
      // alpha, 22 dp corners, fog 0.15 and noise 0.4. The 24 dp padding inside lambda-6 is
      // separate from this 24 dp borderWidth.
      GlassBlurBox(modifier = Modifier.size(300.dp, 200.dp).align(Alignment.Center), backgroundColor =
          Color.Blue.copy(alpha = 0.1f), cornerRadius = 22.dp, fogIntensity = 0.15f,
          noiseIntensity = 0.4f, borderWidth = 24.dp, content =
          ComposableSingletonsBlurredImageBackgroundKt.`lambda-6`)
    }
  }
}
