/*
 * Bridges OkHttp's callback-based enqueue into a suspending call, so coroutine code can wait for a
 * Response without blocking a thread.
 */
package com.prirolin.peats.v2.core.network.extensions

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 以挂起方式执行 OkHttp3 的请求
 *
 * 请求通过 enqueue 异步执行，成功时恢复为 Response，失败时抛出 IOException；
 * 协程被取消时会同时取消该请求。
 *
 * 使用方式：
 * ```
 * // 在协程或挂起函数中调用
 * val response = call.await()
 * ```
 *
 * 注意：必须在挂起函数或协程上下文中调用
 */
@PublishedApi
internal suspend fun Call.await(): Response =
    suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // The caller owns this Response and must close its body. HTTP error statuses also
                // arrive here rather than in onFailure.
                continuation.resume(response)
            }

            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }
        })

        // Anything thrown by cancel is swallowed, so the cancellation handler itself never throws.
        continuation.invokeOnCancellation {
            try {
                cancel()
            } catch (ignored: Throwable) {
            }
        }
    }
