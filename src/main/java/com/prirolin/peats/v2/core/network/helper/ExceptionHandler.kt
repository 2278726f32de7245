/*
 * Turns a server business code into user feedback and exceptions. Codes in the local map show a
 * localized toast and throw ResponseEmptyException, and other non-200 codes throw
 * ResponseException. handleApiException wraps a block and absorbs these exceptions, logging or
 * toasting according to their type.
 */
package com.prirolin.peats.v2.core.network.helper

import com.blankj.utilcode.util.ActivityUtils
import com.prirolin.peatsaudio2.ui.showToast
import timber.log.Timber

@Throws(ResponseException::class, ResponseEmptyException::class)
fun responseCodeExceptionHandler(code: Int, msg: String) {
    // This check runs before the lookup, so a code such as 50012 toasts msg and then, being
    // neither 200 nor mapped, also throws ResponseException.
    if (code >= 50000) {
        msg.showToast()
    }
    // REGISTER_CODE_OVERDUE (1001) is not in this map, so that code reaches the generic
    // ResponseException branch.
    val map = mapOf(
        ResponseExceptionEnum.REGISTER_CODE_FAIL.code to ResponseExceptionEnum.REGISTER_CODE_FAIL,
        ResponseExceptionEnum.LOGIN_PASSWORD_ERROR.code to ResponseExceptionEnum.LOGIN_PASSWORD_ERROR,
        ResponseExceptionEnum.REGISTER_EMAIL_EXITS.code to ResponseExceptionEnum.REGISTER_EMAIL_EXITS,
        ResponseExceptionEnum.LOGIN_EMAIL_NOT_EXITS.code to ResponseExceptionEnum.LOGIN_EMAIL_NOT_EXITS,
        ResponseExceptionEnum.DUPLICATE_SUBMISSION.code to ResponseExceptionEnum.DUPLICATE_SUBMISSION,
        ResponseExceptionEnum.DEFAULT_ERROR.code to ResponseExceptionEnum.DEFAULT_ERROR,
    )
    if (code == ResponseExceptionEnum.SUCCESS.code) {
        // Success response, no exception needed.
    } else if (map.containsKey(code)) {
        val ree = map[code]
        ree?.let { re ->
            re.message.showToast(ActivityUtils.getTopActivity())
            Timber.w(re.name, re)
            // This exception means the user has already been notified, so handleApiException
            // catches it silently.
            throw ResponseEmptyException()
        }
    } else {
        Timber.tag("ResponseExceptionHandler").w("未处理的异常: code=$code, msg=$msg")
        throw ResponseException(ResponseExceptionEnum.ERROR, msg)
    }
}

fun handleApiException(block: () -> Unit) {
    try {
        block()
    } catch (e: ResponseEmptyException) {
        // 已在 responseCodeExceptionHandler 中提示过，无需再处理
    } catch (e: ResponseException) {
        Timber.e(e, "API请求异常: ${e.message}")
    } catch (e: Exception) {
        Timber.e(e, "未预期的异常")
        "Unknown network request error".showToast()
    }
}
