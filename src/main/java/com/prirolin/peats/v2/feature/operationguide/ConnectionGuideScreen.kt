/*
 * Shows a pairing guide screen with an image, a list of step cards and a confirmation toggle that
 * gates a Next button. ConnectionGuideRoute calls the view model's init once, then hands its plain
 * arguments to ConnectionGuideScreen, which takes no view model. Step text comes from the caller,
 * or from three string resources when the caller's list is empty. The only state is the local
 * checked flag. It lives only as long as this composition, and only the toggle icon changes it.
 * Next calls navigateScanNewDevice with null for both id and from, and back calls popBack.
 */
package com.prirolin.peats.v2.feature.operationguide

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.Gray15
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.Gray86

// ==================== UI：负责展示 ====================
@Composable
fun ConnectionGuideRoute(
  modifier: Modifier = Modifier,
  imageUrl: String? = null,
  stepDescriptions: List<String> = emptyList(),
  navigateScanNewDevice: (id: String?, from: String?) -> Unit,
  viewModel: ConnectionGuideScreenViewModel = hiltViewModel(),
  popBack: () -> Unit,
) {
  // Keyed on Unit, the effect runs init once when the route enters composition, not on each
  // recomposition. It runs again only if the route leaves composition and comes back.
  LaunchedEffect(Unit) {
    viewModel.init()
  }
  // Only the values passed into the route reach the screen, so the screen can be shown with plain
  // arguments and no view model.
  ConnectionGuideScreen(
    modifier = modifier,
    imageUrl = imageUrl,
    stepDescriptions = stepDescriptions,
    navigateScanNewDevice = navigateScanNewDevice,
    popBack = popBack
  )
}

// 主UI界面
@Composable
fun ConnectionGuideScreen(
  modifier: Modifier = Modifier,
  imageUrl: String? = null,
  stepDescriptions: List<String> = emptyList(),
  navigateScanNewDevice: (id: String?, from: String?) -> Unit,
  popBack: () -> Unit,
) {
  // 仅作为UI交互状态（与业务无关）：复选框选中状态
  var checked by remember { mutableStateOf(false) }
  // The color scheme is read once and reused for the bar, the scaffold, the column background, the
  // card color and the toggle tint, so a theme change restyles all of them together.
  val colorScheme = MaterialTheme.colorScheme
  // Scaffold hands innerPadding to its content, and the Column applies it before fillMaxSize so
  // the content starts below the top bar.
  Scaffold(
    topBar = {
      CenterAlignedTopAppBar(
        title = { Text(text = "配对操作指南", fontSize = 17.sp, fontWeight = FontWeight.Medium) },
        navigationIcon = {
          IconButton(
            onClick = popBack
            ) {
            // The icon's description comes from resources so accessibility services can announce
            // it, while the click itself is handled by the surrounding IconButton.
            Icon(
              imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
              contentDescription = stringResource(R.string.v2_feature_operationguide_action_back),
            )
          }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
          containerColor = colorScheme.background,
        ),
      )
    },
    containerColor = colorScheme.background,
  ) { innerPadding ->
    Column(
      modifier = Modifier
        .padding(innerPadding)
        .fillMaxSize()
        .background(colorScheme.background),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // ==================== 顶部图片 ====================
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(280.dp),
        contentAlignment = Alignment.Center,
      ) {
        // A 240dp image centered in the 280dp box leaves 20dp on each side. Fit keeps the whole
        // image visible, and the null description marks it as decorative for accessibility
        // services.
        DynamicAsyncImage(
          url = imageUrl,
          contentDescription = null,
          modifier = Modifier.size(240.dp),
          scale = ContentScale.Fit,
        )
      }

      // ==================== 标题行 ====================
      Text(
        text = stringResource(R.string.v2_feature_operationguide_operation_steps_title),
        modifier = Modifier
          .padding(start = 16.dp, bottom = 18.dp)
          .align(Alignment.Start),
        fontSize = 25.sp,
        fontWeight = FontWeight.Bold,
      )

      // ==================== 步骤卡片：列表为空时使用默认步骤描述 ====================
      val stepReMapping = listOf(
        stringResource(R.string.v2_feature_operationguide_step_1_description),
        stringResource(R.string.v2_feature_operationguide_step_2_description),
        stringResource(R.string.v2_feature_operationguide_step_3_description),
      )
      // Each step is one lazy item, with 8dp spacing between cards.
      LazyColumn(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
      ) {
        // The fallback applies only to an empty list and is never merged. Passing one description
        // shows exactly one card, and passing none shows the three resource steps.
        val stepDescriptionItems = stepDescriptions.ifEmpty { stepReMapping }
        // Every description becomes one InfoItem painted with the theme's surface color.
        itemsIndexed(stepDescriptionItems) { index, description ->
          InfoItem(text = description, cardColor = colorScheme.surface)
        }
      }
      // This spacer and the 0.4 weight spacer at the bottom share the leftover height in a 1 to
      // 0.4 ratio. For example, 140dp left over gives 100dp above the toggle row and 40dp below
      // the button.
      Spacer(modifier = Modifier.weight(1f))
      // ==================== 复选框 ====================
      Row(
        modifier = Modifier
          .padding(horizontal = 35.dp)
          .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // 根据选中状态切换图标
        val icon = if (checked) Icons.Rounded.CheckCircle else Icons.Rounded.RadioButtonUnchecked
        // The 48dp icon is the touch target. Clipping before clickable keeps the ripple circular,
        // and padding after clickable shrinks the drawn glyph to 48 − 2×12 = 24dp while the full
        // 48dp stays tappable.
        Icon(
          imageVector = icon,
          contentDescription = null,
          modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .clickable { checked = !checked }
            .padding(12.dp),
          tint = colorScheme.primary,
        )

        // Only the icon toggles checked, so taps on this label change nothing.
        Text(
          text = stringResource(R.string.v2_feature_operationguide_checkbox_complete_operation),
          color = Gray15,
        )
      }

      // This gap separates the toggle row from the Next button, which is enabled only while
      // checked is true.
      Spacer(modifier = Modifier.height(16.dp))

      // 下一步按钮
      PeatsButton(
        text = stringResource(R.string.v2_feature_operationguide_button_next),
        modifier = Modifier.padding(horizontal = 16.dp),
        colors = ButtonDefaults.buttonColors(
          containerColor = Color.Black,
          contentColor = Color.White,
        ),
        enabled = checked,
        onClick = {
          navigateScanNewDevice(null, null)
        },
      )
      Spacer(modifier = Modifier.weight(0.4f))
    }
  }
}

// 步骤卡片组件（接收描述文本）
@Composable
private fun InfoItem(text: String, cardColor: Color) {
  // Clipping before background rounds the card's fill. Padding after background insets the content
  // inside that fill rather than around it.
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(8.dp))
      .background(cardColor)
      .padding(horizontal = 20.dp, vertical = 16.dp),
    contentAlignment = Alignment.TopStart,
  ) {
    // The dot is centered vertically against the text, so with multi-line text it sits at the
    // block's middle height.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
      // 圆点
      Box(
        modifier = Modifier
          .size(12.dp)
          .clip(CircleShape)
          .background(Gray86),
      )
      // The 12dp start padding separates the text from the dot. The text color is fixed black
      // whatever cardColor is passed in.
      Text(
        text = text,
        modifier = Modifier.padding(start = 12.dp),
        color = Color.Black,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
      )
    }
  }
}

@Preview(showBackground = true)
@Composable
fun ConnectionGuideScreenPreview() {
  PeatsTheme {
    // The preview goes through the route, so init runs here too. The trailing empty lambda is
    // popBack, navigation does nothing, and the empty step list shows the three default steps.
    ConnectionGuideRoute(
      modifier = Modifier.fillMaxSize(),
      imageUrl = "",
      stepDescriptions = emptyList<String>(),
      navigateScanNewDevice = { id, from -> },
    ) {}
  }
}
