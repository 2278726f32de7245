/*
 * Provides Jetpack Compose text fields that share one styled base, PaBasicTextField, which the
 * email, password, common and code fields all delegate to. None of them stores the typed text: the
 * caller passes value in and updates it from onValueChange. PasswordTextField adds a trailing icon
 * that toggles masking. The two code fields put the input beside a tappable send box with a
 * 60-second countdown held in remembered state and run by a LaunchedEffect keyed on the counting
 * flag. They differ only in how a tap starts that countdown: by a Boolean return value or by a
 * callback handed to the caller.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.v2.core.ui.R

/**
 * Forwards every argument to PaBasicTextField without a trailing icon. The IME action defaults to
 * Next, and onDone is wired only to the keyboard's Done action, so it is reached from the keyboard
 * only when a caller passes ImeAction.Done.
 */
@Composable
fun EmailTextField(
    modifier: Modifier = Modifier,
    value: String = "",
    label: String = "",
    isError: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Email,
    imeAction: ImeAction = ImeAction.Next,
    visualTransformation: androidx.compose.ui.text.input.VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit = {},
    onDone: () -> Unit = {},
) {
    PaBasicTextField(
        modifier = modifier,
        value = value,
        visualTransformation = visualTransformation,
        label = label,
        onValueChange = onValueChange,
        onDone = onDone,
        isError = isError,
        keyboardType = keyboardType,
        imeAction = imeAction,
    )
}

@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    value: String = "",
    label: String = "",
    isError: Boolean = false,
    imeAction: ImeAction = ImeAction.Done,
    onValueChange: (String) -> Unit = {},
    onDone: () -> Unit = {},
) {
    // Held with remember, so each new entry into composition starts masked; the flag is not kept
    // across a configuration change.
    var passwordVisible by remember { mutableStateOf(false) }
    PaBasicTextField(
        modifier = modifier,
        value = value,
        label = label,
        trailingIcon = {
            val image = if (passwordVisible)
                Icons.Rounded.Visibility
            else Icons.Rounded.VisibilityOff
            Icon(
                imageVector = image,
                contentDescription = null,
                modifier = Modifier.clickable {
                    // The icon and the visual transformation both read passwordVisible, so one tap
                    // recomposes both and they stay in step.
                    passwordVisible = !passwordVisible
                },
            )
        },
        visualTransformation = if (passwordVisible) {
            // Shows the characters as typed.
            VisualTransformation.None
        } else {
            // Masks only the displayed text; the value passed to onValueChange is still the
            // unmasked input.
            PasswordVisualTransformation()
        },
        onValueChange = onValueChange,
        isError = isError,
        keyboardType = KeyboardType.Password,
        onDone = onDone,
        imeAction = imeAction,
    )
}

/**
 * Shows the input and a send box side by side. A tap calls onSendCode, and the countdown starts
 * only if it returns true, so a false result leaves the box enabled for another try.
 */
@Composable
fun CodeTextField(
    modifier: Modifier = Modifier,
    value: String = "",
    label: String = "",
    isError: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Number,
    imeAction: ImeAction = ImeAction.Next,
    onSendCode: () -> Boolean,
    visualTransformation: androidx.compose.ui.text.input.VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit = {},
    onDone: () -> Unit = {},
) {
    // Drives three things at once: the effect key below, the enabled state of the send box, and
    // which label and colours it shows.
    var isCountingDown by remember { mutableStateOf(false) }
    // Seconds left. It sits at 60 while idle and is reset to 60 when a run ends, so every run
    // starts from the full value.
    var countdown by remember { mutableIntStateOf(60) }

    // Keyed on the flag, so the coroutine starts when the flag turns true. When the flag returns
    // to false the effect restarts and does nothing. Leaving composition cancels the loop and
    // drops the remembered state.
    LaunchedEffect(isCountingDown) {
        if (isCountingDown) {
            // Counts whole seconds: from 60, sixty 1000 ms ticks bring it to 0, about one minute
            // in total, with the label updating on each tick.
            while (countdown > 0) {
                kotlinx.coroutines.delay(1000)
                countdown--
            }
            // There is no suspension point between these two writes, so both are applied before
            // the key change restarts the effect.
            isCountingDown = false
            countdown = 60
        }
    }

    // The field and the box share the width left after the 10 dp spacer in a 0.6 to 0.3 ratio, so
    // the field takes two thirds of it.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight is set here, and PaBasicTextField appends fillMaxWidth after it, so the
        // weight sets the field's share of the row.
        PaBasicTextField(
            modifier = Modifier.weight(0.6F),
            value = value,
            label = label,
            onValueChange = onValueChange,
            isError = isError,
            keyboardType = keyboardType,
            imeAction = imeAction,
            onDone = onDone,
            visualTransformation = visualTransformation,
        )
        Spacer(Modifier.width(10.dp))
        // The 55 dp minimum height keeps the box close to the field's height even when its label
        // is short.
        Box(
            modifier = Modifier
                .heightIn(min = 55.dp)
                .weight(0.3F)
                .clip(RoundedCornerShape(8.dp))
                .background(
                    if (isCountingDown) {
                        // A half-transparent background marks the box as unavailable while
                        // counting.
                        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5F)
                    } else {
                        MaterialTheme.colorScheme.surfaceVariant
                    },
                )
                .clickable(enabled = !isCountingDown) {
                    // Because clickable is disabled while counting, taps during a run never reach
                    // onSendCode.
                    if (onSendCode()) {
                        isCountingDown = true
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (isCountingDown) {
                    // The retry string is formatted with the seconds remaining, so it changes on
                    // every tick.
                    stringResource(R.string.v2_core_ui_retry, countdown)
                } else {
                    stringResource(R.string.v2_core_ui_send_verification_code)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(5.dp),
                color = if (isCountingDown) {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6F)
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Same layout and countdown as CodeTextField, but the countdown starts only when the caller
 * invokes the lambda it receives, for example once a request has finished. Until then the box
 * stays enabled, so every tap calls onSendCode again.
 */
@Composable
fun CodeTextFieldConfirm(
    modifier: Modifier = Modifier,
    value: String = "",
    label: String = "",
    isError: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Number,
    imeAction: ImeAction = ImeAction.Next,
    onSendCode: (() -> Unit) -> Unit,
    visualTransformation: androidx.compose.ui.text.input.VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit = {},
    onDone: () -> Unit = {},
) {
    var isCountingDown by remember { mutableStateOf(false) }
    var countdown by remember { mutableIntStateOf(60) }

    LaunchedEffect(isCountingDown) {
        if (isCountingDown) {
            while (countdown > 0) {
                kotlinx.coroutines.delay(1000)
                countdown--
            }
            isCountingDown = false
            countdown = 60
        }
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PaBasicTextField(
            modifier = Modifier.weight(0.6F),
            value = value,
            label = label,
            onValueChange = onValueChange,
            isError = isError,
            keyboardType = keyboardType,
            imeAction = imeAction,
            onDone = onDone,
            visualTransformation = visualTransformation,
        )
        Spacer(Modifier.width(10.dp))
        Box(
            modifier = Modifier
                .heightIn(min = 55.dp)
                .weight(0.3F)
                .clip(RoundedCornerShape(8.dp))
                .background(
                    if (isCountingDown) {
                        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5F)
                    } else {
                        MaterialTheme.colorScheme.surfaceVariant
                    },
                )
                .clickable(enabled = !isCountingDown) {
                    // Calling the received lambda again while already counting writes true over
                    // true, so the effect key does not change and the countdown does not restart.
                    onSendCode {
                        isCountingDown = true
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (isCountingDown) {
                    stringResource(R.string.v2_core_ui_retry, countdown)
                } else {
                    stringResource(R.string.v2_core_ui_send_verification_code)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(5.dp),
                color = if (isCountingDown) {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6F)
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun CommonTextField(
    modifier: Modifier = Modifier,
    value: String = "",
    label: String = "",
    isError: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
    visualTransformation: androidx.compose.ui.text.input.VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit = {},
    onDone: () -> Unit = {},
) {
    PaBasicTextField(
        modifier = modifier,
        value = value,
        label = label,
        isError = isError,
        keyboardType = keyboardType,
        imeAction = imeAction,
        visualTransformation = visualTransformation,
        onValueChange = onValueChange,
        onDone = onDone,
    )
}

/**
 * Shared base for every field in this file. It fixes a single line, an 8 dp rounded shape, 18 sp
 * text and theme-derived colours, and it maps the keyboard's Done action to onDone.
 */
@Composable
fun PaBasicTextField(
    modifier: Modifier = Modifier,
    value: String = "",
    label: String = "",
    isError: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    visualTransformation: androidx.compose.ui.text.input.VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
    onValueChange: (String) -> Unit = {},
    onDone: () -> Unit = {},
) {
    // The underline is transparent unless isError is set, so the error state alone draws a red
    // indicator. Label colours also switch to the error colour whenever isError is true, whether
    // or not the field is focused.
    val colors = TextFieldDefaults.colors(
        focusedTextColor = MaterialTheme.colorScheme.onSurface, unfocusedTextColor = MaterialTheme.colorScheme.onSurface, focusedContainerColor = MaterialTheme.colorScheme.surface, unfocusedContainerColor = MaterialTheme.colorScheme.surface, errorContainerColor = MaterialTheme.colorScheme.errorContainer.copy(
            alpha = 0.1F,
        ), cursorColor = MaterialTheme.colorScheme.onSurface, errorCursorColor = MaterialTheme.colorScheme.error, focusedIndicatorColor = if (isError) MaterialTheme.colorScheme.error else Color.Transparent, unfocusedIndicatorColor = if (isError) MaterialTheme.colorScheme.error else Color.Transparent, errorIndicatorColor = MaterialTheme.colorScheme.error, focusedLabelColor = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary, unfocusedLabelColor = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline, errorLabelColor = MaterialTheme.colorScheme.error, unfocusedSupportingTextColor = MaterialTheme.colorScheme.onSurface,
    )
    // An explicit onSurface colour keeps the input text consistent in the light and dark colour
    // schemes.
    val textStyle = TextStyle(
        fontSize = 18.sp, color = MaterialTheme.colorScheme.onSurface,
    )
    val keyboardOptions = KeyboardOptions(
        keyboardType = keyboardType, imeAction = imeAction,
    )
    // Only the Done action is supplied; other IME actions, such as Next, keep the default
    // handling.
    val keyboardAction = KeyboardActions(onDone = { onDone() })
    TextField(
        modifier = modifier.fillMaxWidth(),
        value = value,
        textStyle = textStyle,
        visualTransformation = visualTransformation,
        label = {
            Text(
                text = label,
                color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline,
            )
        },
        onValueChange = onValueChange,
        isError = isError,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        keyboardActions = keyboardAction,
        trailingIcon = trailingIcon,
        shape = RoundedCornerShape(8.dp),
        colors = colors,
    )
}

/**
 * The previews below render sample values under ThemePreviews so each style can be compared across
 * themes.
 */
@ThemePreviews
@Composable
private fun EmailPreview() {
    EmailTextField(
        value = "123456@789.012",
        label = "邮箱",
    )
}

@ThemePreviews
@Composable
private fun PasswordPreview() {
    PasswordTextField(
        value = "123456",
        label = "密码",
    )
}

@ThemePreviews
@Composable
private fun CodePreview() {
    // onSendCode returns true here, so tapping the box in an interactive preview starts the
    // countdown.
    CodeTextField(
        value = "123456",
        label = "验证码",
        onSendCode = { true },
    )
}

@ThemePreviews
@Composable
private fun TextPreview() {
    CommonTextField(
        value = "abc12345678901",
        label = "文本",
    )
}
@ThemePreviews
@Composable
private fun ErrorTextFieldPreview() {
    // Calls the base directly with isError set, showing the error indicator, label colour and
    // container tint.
    PaBasicTextField(
        value = "错误输入",
        label = "这是一个错误提示",
        isError = true,
    )
}
