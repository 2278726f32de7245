/*
 * Shows an image from a remote or local URL in a clipped box, with a placeholder, an error image
 * and a delayed loading spinner. The URL is first normalised, and it is then checked for a
 * loadable scheme. Any other URL, outside preview mode, draws only the fallback drawable and
 * returns early. Loadable URLs go through a Coil painter whose state callbacks and two timed
 * effects share the error and spinner flags that decide which layers the box draws.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import android.util.Log
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.LocalTintTheme
import com.prirolin.peats.v2.core.designsystem.R
import kotlinx.coroutines.delay
import java.net.URI

// 日志 TAG 定义
private const val TAG = "DynamicAsyncImage"

/**
 * 规范化 URL：替换额外的 // 为 /
 *
 * 例如:
 * - 输入: https://example.com//path//to/image.jpg
 * - 输出: https://example.com/path/to/image.jpg
 *
 * @param url 原始 URL
 * @return 规范化后的 URL
 */
private fun normalizeUrl(url: String?): String? {
    // Null or blank input is returned as it is, so callers get back the same null or blank value.
    if (url.isNullOrBlank()) return url

    return try {
        val uri = URI(url)
        val scheme = uri.scheme
        val authority = uri.authority ?: ""
        // The path is taken decoded, while the query and fragment below are taken raw.
        var normalizedPath = uri.path

        // 替换路径中的额外 // 为 /（循环处理连续多个斜杠）
        while (normalizedPath!!.contains("//")) {
            normalizedPath = normalizedPath.replace("//", "/")
        }

        // 保留查询参数和片段
        val query = uri.rawQuery?.let { "?$it" } ?: ""
        val fragment = uri.rawFragment?.let { "#$it" } ?: ""

        val normalizedUrl = "$scheme://$authority$normalizedPath$query$fragment"

        Log.d(TAG, "规范化 URL: $url -> $normalizedUrl")

        normalizedUrl
    } catch (e: Exception) {
        Log.e(TAG, "URL 规范化失败: $url, 错误: ${e.message}")
        url
    }
}

/**
 * DynamicAsyncImage - 通用图片处理组件
 *
 * 此组件提供统一的方式处理远程和本地图片：
 * - 自动支持常规图片和 SVG 格式
 * - 处理加载占位符和错误状态
 * - 优化预览模式下的图片显示
 * - 规范化 URL（修复双斜杠问题）
 *
 * @param url 图片 URL 或本地资源路径
 * @param contentDescription 图片描述，用于无障碍支持
 * @param modifier 应用到组件的 Modifier
 * @param scale 图片缩放方式 (默认: ContentScale.FillBounds)
 * @param shape 图片容器形状 (默认: 矩形)
 * @param placeholderRes 自定义占位图资源 ID
 * @param errorRes 自定义错误图资源 ID
 * @param tint 应用到图片的颜色滤镜，null 则使用主题图标色
 * @param showPlaceholderOnError 加载中是否显示占位图（加载失败时始终显示错误图）
 * @param placeholderAlpha 占位图的透明度，默认 0.6f
 */
@Composable
fun DynamicAsyncImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.FillBounds,
    shape: Shape = RectangleShape,
    @DrawableRes placeholderRes: Int = R.drawable.placeholder_image,
    @DrawableRes errorRes: Int = R.drawable.placeholder_error,
    tint: Color? = null,
    showPlaceholderOnError: Boolean = true,
    placeholderAlpha: Float = 0.6f,
) {
    // 状态管理
    val isError = remember(url) { mutableStateOf(false) }
    // Both flags are keyed on the raw url, so a new url resets the error and the spinner to false.
    val showLoadingIndicator = remember(url) { mutableStateOf(false) }
    val context = LocalContext.current
    val isPreview = LocalInspectionMode.current

    // 获取主题颜色（在Composable函数顶层获取）
    val iconTint = LocalTintTheme.current.iconTint

    // 获取资源图片
    val placeholderPainter = painterResource(placeholderRes)
    // Both painters are resolved on every call, because the one shown switches with the error flag
    // without reloading anything.
    val errorPainter = painterResource(errorRes)

    // 规范化 URL（处理双斜杠问题）
    val normalizedUrl = remember(url) { normalizeUrl(url) }

    // 检查是否为可加载的 URL（http/https/file/content）
    val isHttpUrl = remember(normalizedUrl) {
        // The scheme check runs on the normalised string, so a URL that could not be parsed is
        // still accepted if its text starts with one of these prefixes.
        normalizedUrl != null && normalizedUrl.isNotBlank() &&
        (normalizedUrl.startsWith("http://") || normalizedUrl.startsWith("https://") ||
         normalizedUrl.startsWith("file://") || normalizedUrl.startsWith("content://"))
    }

    // 选择合适的占位图或错误图
    val fallbackPainter = if (isError.value) errorPainter else placeholderPainter

    // 应用颜色滤镜（优先级：传入的 tint > 主题图标色 > 不应用滤镜）
    val imageColorFilter = when {
        tint != null -> ColorFilter.tint(tint)
        // Color.Unspecified is how the theme signals that it gives no tint. In that case the image
        // is drawn with its own colours.
        iconTint != Color.Unspecified -> ColorFilter.tint(iconTint)
        else -> null  // 不应用颜色滤镜
    }

    // 如果不是可加载的 URL，直接显示本地占位图
    if (!isHttpUrl && !isPreview) {
        Box(
            modifier = modifier
                .clip(shape)
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = fallbackPainter,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = scale,
                colorFilter = imageColorFilter
            )
        }
        // Returning here means no loader, request or painter is created for URLs that cannot be
        // loaded.
        return
    }

    // 检查是否为 SVG 格式
    val isSvg = normalizedUrl?.lowercase()?.endsWith(".svg") == true

    // 根据图片格式选择合适的 ImageLoader（使用缓存避免重复创建）
    val imageLoader = remember(isSvg) {
        // Only the SVG flag is a key, so the loader is fetched again when the format changes, not
        // when the URL changes.
        ImageLoaderHolder.getLoader(context, isSvg = isSvg)
    }

    // 创建 ImageRequest
    val imageRequest = remember(normalizedUrl) {
        // Using the normalised string as both cache keys makes URLs that differ only in repeated
        // slashes share the same cache entries.
        ImageRequest.Builder(context)
            .data(normalizedUrl)
            .crossfade(false)  // 禁用交叉淡入动画，防止占位图闪烁
            .diskCacheKey(normalizedUrl)
            .memoryCacheKey(normalizedUrl)
            .build()
    }

    // 使用 Coil 异步加载图片
    val painter = rememberAsyncImagePainter(
        model = imageRequest,
        imageLoader = imageLoader,
        onState = { state ->
            isError.value = state is AsyncImagePainter.State.Error
            // 记录错误日志
            if (state is AsyncImagePainter.State.Error) {
                Log.e(TAG, "图片加载失败: $normalizedUrl, 错误: ${state.result.throwable.message}")
            } else if (state is AsyncImagePainter.State.Success) {
                // Success hides the spinner at once instead of waiting for the effect below to
                // restart.
                showLoadingIndicator.value = false
            }
        }
    )

    // 检查是否处于加载状态
    val isActuallyLoading = painter.state is AsyncImagePainter.State.Loading

    // 延迟显示加载指示器，避免一闪而过
    LaunchedEffect(normalizedUrl, isActuallyLoading) {
        // The effect restarts whenever the loading flag flips, which cancels the pending delay. An
        // image that finishes in 100 ms never shows the spinner.
        if (isActuallyLoading) {
            delay(150) // 延迟 150ms 再显示，快速加载的图片不会显示指示器
            // The state is checked again after the delay, because the load may have ended while
            // this effect was suspended.
            if (painter.state is AsyncImagePainter.State.Loading) {
                showLoadingIndicator.value = true
            }
        } else {
            showLoadingIndicator.value = false
        }
    }

    // 超时控制（10秒）
    LaunchedEffect(normalizedUrl, isActuallyLoading) {
        if (isActuallyLoading) {
            // If loading ends before 10 s, the restart cancels this delay, so the timeout only
            // fires for a load that has run the whole time.
            delay(10000) // 10秒超时
            // 如果 10 秒后仍在加载，标记为错误
            if (painter.state is AsyncImagePainter.State.Loading) {
                // Setting the error flag switches the fallback to the error painter and hides the
                // Coil image. The request itself is left running.
                isError.value = true
                Log.e(TAG, "图片加载超时: $normalizedUrl")
            }
        }
    }

    // 渲染图片容器
    Box(
        modifier = modifier.clip(shape),
        contentAlignment = Alignment.Center
    ) {
        // 显示回退图片（错误状态或加载超过 150ms 时）
        if (isError.value || (showLoadingIndicator.value && showPlaceholderOnError)) {
            // The fallback layer is drawn under the spinner and the real image, dimmed by
            // placeholderAlpha. It has no description because the real image carries it.
            Image(
                painter = fallbackPainter,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(placeholderAlpha),
                contentScale = scale,
                colorFilter = imageColorFilter
            )
        }

        // 显示加载指示器（仅在真正加载超过 150ms 后才显示）
        if (showLoadingIndicator.value && !isPreview) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(32.dp),
                color = MaterialTheme.colorScheme.tertiary,
                strokeWidth = 2.dp
            )
        }

        // 渲染实际图片（没有错误且非预览模式时）
        if (!isError.value && !isPreview) {
            // In preview mode the Coil painter is never drawn, so previews show only the fallback
            // layers.
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = scale,
                colorFilter = imageColorFilter  // 应用统一的颜色滤镜到网络图片
            )
        }
    }
}

/**
 * DynamicAsyncImage 预览函数
 */
@Preview()
@Composable
private fun DynamicAsyncImagePreview() {
    // A blank URL in preview mode goes down the async path, because the inspection check overrides
    // the early return.
    DynamicAsyncImage(
        url = "",
        modifier = Modifier.size(300.dp, 200.dp),
        contentDescription = null
    )
}

/**
 * SVG 图片预览
 */
@Preview
@Composable
private fun DynamicAsyncImagePreviewS() {
    // The ".svg" ending makes the component ask the holder for the SVG loader.
    DynamicAsyncImage(
        url = "https://assets.example/media/preview.svg",
        modifier = Modifier.size(100.dp, 100.dp),
        contentDescription = null
    )
}
