package com.prirolin.peatsaudio2.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The message that CenterToastHost shows; null when no toast is up.
 */
private val centerToastMessage = MutableStateFlow<String?>(null)

/**
 * Shows [message] in the app-wide CenterToastHost; a null or blank message shows nothing.
 */
fun showToast(message: String?, context: Context? = null) {
    // A null or blank message leaves the current toast as it is; it does not clear it. Setting the
    // same text again while it shows emits nothing, so the timer does not restart.
    if (!message.isNullOrBlank()) centerToastMessage.value = message
}

/**
 * The context is used only to read the string; the showToast it delegates to ignores it.
 */
fun showToast(@StringRes resId: Int, context: Context) = showToast(context.getString(resId), context)

@JvmName("showToastOfString")
fun String?.showToast(context: Context? = null) = showToast(this, context)

/** Shows the string resource of this id; nothing without a context to read it from. */
@JvmName("showToastOfRes")
fun @receiver:StringRes Int.showToast(context: Context?) {
    // Without a context the toast is dropped silently.
    context?.let { showToast(it.getString(this), it) }
}

/**
 * Draws the current toast message for two seconds.
 */
@Composable
fun CenterToastHost(modifier: Modifier = Modifier) {
    // Only one toast shows at a time; a new message replaces the one on screen.
    val message by centerToastMessage.collectAsState()
    message?.let { text ->
        LaunchedEffect(text) {
            // 2000 ms is how long each message stays up.
            delay(2000)
            // The message is cleared only if it is still the one this timer started for. A newer
            // message survives, and because it keys a new effect, it gets its own two seconds.
            centerToastMessage.compareAndSet(text, null)
        }
        Text(
            text = text,
            color = Color.White,
            modifier = modifier
                .background(Color(0xCC000000), RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}
