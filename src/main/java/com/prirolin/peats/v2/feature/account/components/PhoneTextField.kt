package com.prirolin.peats.v2.feature.account.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation

import com.prirolin.peatsaudio2.ui.PaBasicTextField

/**
 * 手机输入框
 *
 * @param modifier Modifier 用于自定义 TextField 外观的 Modifier
 * @param text String 输入框的文字
 * @param label String 输入框的 Label
 * @param enabled Boolean 是否可用状态（点击、和文字变灰）
 * @param onValueChange Function1<String, Unit> 文字改变的回调
 * @param onNext Function0<Unit> 输入完成的回调
 */
@Composable
fun PhoneTextField(
    modifier: Modifier = Modifier,
    text: String,
    label: String,
    enabled: Boolean = false,
    onValueChange: (String) -> Unit,
    onNext: () -> Unit = {},
    transformation: VisualTransformation = VisualTransformation.None,
) {
    // Uses the phone keyboard and a Next IME action, so pressing Next calls onNext, which does
    // nothing unless a callback is given. Because enabled defaults to false, callers must pass
    // true for the field to accept input.
    PaBasicTextField(
        modifier = modifier,
        value = text,
        label = label,
        keyboardType = KeyboardType.Phone,
        imeAction = ImeAction.Next,
        visualTransformation = transformation,
        onValueChange = onValueChange,
        onDone = onNext
    )
}
