package com.prirolin.peats.v2.feature.customerservice

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.v2.core.model.data.ServiceGroup
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.feature.customerservice.R
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.ExperimentalFeatureConfig
import com.prirolin.peatsaudio2.ui.LoadingScreen
import kotlin.math.roundToInt

/**
 * CustomerServiceScreenRoute - 客户服务的入口屏幕。
 */
@Composable
fun CustomerServiceScreenRoute(
    modifier: Modifier = Modifier,
    navigateToFeedback: () -> Unit,
    navigateToSocialMedia: () -> Unit,
    navigateToOnlineService: () -> Unit,
    navigateToEmailService: () -> Unit,
    navigateToOnlineCustomerService: (context: Context, userData: UserData, connectedDeviceName: String) -> Unit,
    unreadCount: Int,
    model: CustomerServiceViewModel = hiltViewModel(),
) {
    // Both flows are collected only while the lifecycle is at least started, so no updates arrive
    // while the screen is in the background.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val userData by model.userData.collectAsStateWithLifecycle()

    // Loading starts once when this route enters composition. Retry calls the same load function
    // again.
    LaunchedEffect(Unit) {
        model.loadData()
    }

    CustomerServiceScreen(
        modifier = modifier,
        uiState = uiState,
        userData = userData,
        navigateToFeedback = navigateToFeedback,
        navigateToSocialMedia = navigateToSocialMedia,
        navigateToOnlineService = navigateToOnlineService,
        navigateToEmailService = navigateToEmailService,
        navigateToOnlineCustomerService = navigateToOnlineCustomerService,
        retry = model::loadData,
        unreadCount = unreadCount,
    )
}

/**
 * CustomerServiceScreen - 客户服务的主要内容屏幕。
 */
@Composable
private fun CustomerServiceScreen(
    modifier: Modifier = Modifier,
    navigateToFeedback: () -> Unit,
    navigateToSocialMedia: () -> Unit,
    navigateToOnlineService: () -> Unit,
    navigateToEmailService: () -> Unit,
    navigateToOnlineCustomerService: (context: Context, userData: UserData, connectedDeviceName: String) -> Unit,
    retry: () -> Unit,
    unreadCount: Int,
    uiState: CustomerServiceUiState,
    userData: UserData?,
) {
    val context = LocalContext.current
    // Exactly one of the loading, error or content screens is shown, depending on the current
    // state.
    when (uiState) {
        is CustomerServiceUiState.Loading -> LoadingScreen(modifier)

        is CustomerServiceUiState.Error -> ErrorLogScreen(
            error = uiState.error,
            modifier = modifier,
            retry = retry,
        )

        is CustomerServiceUiState.Success -> {
            // The URLs, service group, locale flag and device are read only from the success
            // state.
            CustomerServiceContent(
                modifier = modifier,
                aboutUsUrl = uiState.aboutUsUrl,
                officialUrl = uiState.officialUrl,
                serviceGroup = uiState.serviceGroup,
                navigateToFeedback = navigateToFeedback,
                navigateToSocialMedia = navigateToSocialMedia,
                navigateToOnlineService = navigateToOnlineService,
                navigateToEmailService = navigateToEmailService,
                isChinaLocale = uiState.isChinaLocale,
                unreadCount = unreadCount,
                onCustomerServiceClick = remember(
                    userData,
                    navigateToOnlineCustomerService,
                    context,
                    uiState
                ) {
                    {
                        // A tap does nothing while user data is null. When no device is connected,
                        // the literal text "null" is passed as the device name.
                        userData?.also { nonNullData ->
                            navigateToOnlineCustomerService(
                                context,
                                nonNullData,
                                uiState.connectedDevice?.product?.name ?: "null",
                            )
                        }
                    }
                }
            )
        }
    }
}

/**
 * CustomerServiceContent - 客户服务的主要内容。
 */
@Composable
internal fun CustomerServiceContent(
    modifier: Modifier = Modifier,
    navigateToFeedback: () -> Unit,
    navigateToSocialMedia: () -> Unit,
    navigateToOnlineService: () -> Unit,
    navigateToEmailService: () -> Unit,
    onCustomerServiceClick: () -> Unit,
    unreadCount: Int,
    aboutUsUrl: String,
    officialUrl: String,
    serviceGroup: ServiceGroup,
    isChinaLocale: Boolean,
) {
    // 可拖拽浮动按钮状态
    var fabOffset by remember { mutableStateOf(Offset.Zero) }
    var fabPosition by remember { mutableStateOf(Offset.Zero) }
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    var fabSize by remember { mutableStateOf(IntSize.Zero) }

    // The button box comes after the column in the same Box, so it is drawn above the scrolling
    // content.
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            // 标题
            WelcomeHeader()

            Spacer(modifier = Modifier.height(24.dp))

            // 售后服务卡片
            AfterSalesServiceCard(
                isChinaLocale = isChinaLocale,
                onOnlineService = navigateToOnlineService,
                onEmailService = navigateToEmailService,
                chinaTel = serviceGroup.chinaTel
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 官方信息卡片
            OfficialInformationCard(
                officialWebsiteUrl = officialUrl,
                aboutUsUrl = aboutUsUrl,
                onSocialMediaClick = navigateToSocialMedia
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 反馈卡片
            FeedbackCard(onFeedbackClick = navigateToFeedback)

            Spacer(modifier = Modifier.height(32.dp))
        }


        // The chat button and its drag handling exist only when this flag is on. Otherwise only
        // the scrolling cards are shown.
        if (ExperimentalFeatureConfig.KEY_SUPPORT_CHAT_ENTRY_VISIBLE) {
            // 可拖拽的浮动客服按钮
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 16.dp)
                    .onSizeChanged { containerSize = it },
                contentAlignment = Alignment.BottomEnd
            ) {
                FloatingActionButton(
                    onClick = onCustomerServiceClick,
                    modifier = Modifier
                        .offset {
                            // The offset is read inside the lambda during layout, so dragging
                            // moves the button without recomposing this function.
                            IntOffset(fabPosition.x.roundToInt(), fabPosition.y.roundToInt())
                        }
                        .onSizeChanged { fabSize = it }
                        .pointerInput(Unit) {
                            detectDragGestures(
                                onDragStart = { offset ->
                                    // 记录初始拖拽位置
                                    fabOffset = offset
                                },
                                onDragEnd = {
                                    // 拖拽结束，保持当前位置
                                },
                                onDragCancel = {
                                }
                            ) { change, dragAmount ->
                                change.consume()
                                // Each drag event adds its delta to the last clamped position, so
                                // the button never jumps outside the allowed range, even though
                                // the start offset is recorded.
                                val newX = fabPosition.x + dragAmount.x
                                val newY = fabPosition.y + dragAmount.y

                                // 限制拖拽范围在容器内（可向上拖拽）
                                val maxX = (containerSize.width - fabSize.width).toFloat()
                                val maxY = (containerSize.height - fabSize.height).toFloat()

                                // The button is aligned BottomEnd, so the offset measures how far
                                // it has moved left and up from that corner, and both axes stay
                                // between -max and 0. For example, a 1000px wide container with a
                                // 56px button gives maxX = 944, so x stays within [-944, 0]. Until
                                // both sizes are measured they are zero, which pins the button to
                                // the corner.
                                fabPosition = Offset(
                                    newX.coerceIn(-maxX, 0f),
                                    newY.coerceIn(-maxY, 0f)
                                )
                            }
                        },
                    containerColor = MaterialTheme.colorScheme.primary,
                    elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 6.dp),
                ) {
                    Box(modifier = Modifier.size(40.dp)) {
                        Icon(
                            painter = painterResource(id = R.drawable.app_icon_service),
                            contentDescription = null,
                            modifier = Modifier
                                .size(32.dp) // 调整图标大小为32dp
                                .align(Alignment.Center),
                            tint = MaterialTheme.colorScheme.onPrimary,
                        )

                        // The badge is hidden when the count is zero or negative.
                        if (unreadCount > 0) {
                            // Any count of 99 or more shows as "99", so the text fits the 14dp
                            // badge.
                            val text = if (unreadCount >= 99) {
                                "99"
                            } else {
                                "$unreadCount"
                            }
                            Box(
                                modifier = Modifier
                                    .size(14.dp)
                                    .clip(CircleShape)
                                    .background(Color.Red)
                                    .align(Alignment.TopEnd)
                            ) {
                                Text(
                                    text = text,
                                    modifier = Modifier.align(Alignment.Center),
                                    color = Color.White,
                                    fontSize = 8.sp,
                                    lineHeight = 8.sp,
                                )
                            }

                        }
                    }
                }
            }
        }
    }
}

/**
 * WelcomeHeader - 欢迎信息头部
 */
@Composable
private fun WelcomeHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The weight lets the text column take the remaining width, so the image keeps its full
        // size beside it.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = "Hi",
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 32.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.v2_feature_customerservice_service_for_you),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // The clip makes the 100dp area circular. The 85dp image inside leaves a margin around it.
        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .size(100.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.app_icon_server),
                contentDescription = null,
                modifier = Modifier.size(85.dp),
            )
        }
    }
}

/**
 * AfterSalesServiceCard - 售后服务卡片
 */
@Composable
private fun AfterSalesServiceCard(
    isChinaLocale: Boolean,
    onOnlineService: () -> Unit,
    onEmailService: () -> Unit,
    chinaTel: String,
) {
    val context = LocalContext.current

    ServiceCard(
        title = stringResource(id = R.string.v2_feature_customerservice_after_sales_service),
    ) {
        // In the China locale the card shows only the phone option. Elsewhere it shows online and
        // email service instead.
        if (!isChinaLocale) {
            ServiceOption(
                icon = R.drawable.app_icon_message,
                label = stringResource(id = R.string.v2_feature_customerservice_online_customer_service),
                onClick = onOnlineService,
            )

            ServiceOption(
                icon = R.drawable.app_icon_mail,
                label = stringResource(id = R.string.v2_feature_customerservice_email_customer_service),
                isLast = true,
                onClick = onEmailService,
            )
        } else {
            ServiceOption(
                icon = R.drawable.app_icon_telephone,
                label = stringResource(id = R.string.v2_feature_customerservice_contact_us),
                onClick = remember(chinaTel, context) {
                    {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call, so no call permission is needed.
                        val intent = Intent(Intent.ACTION_DIAL).apply {
                            data = Uri.parse("tel:$chinaTel")
                        }
                        context.startActivity(intent)
                    }
                },
                isLast = true,
            )
        }
    }
}

/**
 * OfficialInformationCard - 官方信息卡片
 */
@Composable
private fun OfficialInformationCard(
    officialWebsiteUrl: String,
    aboutUsUrl: String,
    onSocialMediaClick: () -> Unit,
) {
    val context = LocalContext.current

    ServiceCard(
        title = stringResource(id = R.string.v2_feature_customerservice_official_information),
    ) {
        ServiceOption(
            icon = R.drawable.app_icon_store,
            label = stringResource(id = R.string.v2_feature_customerservice_official_website),
            onClick = remember(officialWebsiteUrl, context) {
                {
                    // The website opens in whichever app handles ACTION_VIEW for the given URL.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(officialWebsiteUrl)))
                }
            }
        )

        ServiceOption(
            icon = R.drawable.app_icon_service_about_us,
            iconSize = 32.dp,
            startPadding = 17.dp,
            label = stringResource(id = R.string.v2_feature_customerservice_about_us),
            onClick = remember(aboutUsUrl, context) {
                {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(aboutUsUrl)))
                }
            }
        )

        ServiceOption(
            icon = R.drawable.app_icon_media,
            label = stringResource(id = R.string.v2_feature_customerservice_social_media),
            isLast = true,
            onClick = onSocialMediaClick,
        )
    }
}

/**
 * FeedbackCard - 反馈卡片
 */
@Composable
private fun FeedbackCard(
    onFeedbackClick: () -> Unit,
) {
    ServiceCard(
        title = stringResource(id = R.string.v2_feature_customerservice_feedback),
    ) {
        // 反馈内容
        ServiceOption(
            icon = R.drawable.app_icon_feedback,
            label = stringResource(id = R.string.v2_feature_customerservice_feedback),
            isLast = true,
            onClick = onFeedbackClick,
        )
    }
}

/**
 * ServiceCard - 服务卡片基础组件
 */
@Composable
private fun ServiceCard(
    title: String,
    content: @Composable () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 1.dp
        )
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // 卡片标题
            Text(
                text = title,
                modifier = Modifier.padding(start = 20.dp, top = 20.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )

            // 卡片内容
            content()
        }
    }
}

/**
 * ServiceOption - 服务选项组件
 */
@Composable
private fun ServiceOption(
    icon: Int,
    label: String,
    iconSize: Dp = 24.dp,
    startPadding: Dp = 20.dp,
    isLast: Boolean = false,
    onClick: () -> Unit,
) {
    // 选项行
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(
                onClick = onClick,
            )
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 图标区域
        Box(
            modifier = Modifier
                .size(48.dp)
                .padding(start = startPadding),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
            )
        }

        Text(
            text = label,
            modifier = Modifier.padding(start = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    // A divider is drawn after every option except the one marked last, so dividers appear only
    // between rows.
    if (!isLast) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)),
        )
    }

}

@Preview
@Composable
private fun CustomerServiceContentPreview() {
    MaterialTheme {
    }
}
