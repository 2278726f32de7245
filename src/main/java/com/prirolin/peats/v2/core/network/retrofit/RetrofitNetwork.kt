package com.prirolin.peats.v2.core.network.retrofit

import com.prirolin.peats.v2.core.network.helper.responseCodeExceptionHandler
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCommentList
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkEQList

private const val PEATS_BASE_URL = "https://headset.example/api/v1/app/"

/**
 * 网络响应扩展函数
 * 处理响应码，检查是否需要抛出异常
 */
fun NetworkResponse<*>.handleResponseCode() {
    // Any code or message check lives in the shared handler; this only forwards both fields.
    responseCodeExceptionHandler(code, message)
}

/**
 * 获取数据
 * @return 如果数据不为空，返回数据；否则抛出异常
 */
fun <T> NetworkResponse<T>.getDataOrThrow(): T {
    // A null data field is an error here, not an empty result; callers that accept missing data
    // must read data directly instead of calling this.
    return data ?: error("Response data is null")
}

/**
 * 获取响应是否成功
 * @return 响应是否成功
 */
fun <T> NetworkResponse<T>.getSuccess(): Boolean {
    return success
}

/**
 * 分页网络响应扩展函数
 * 处理响应码，检查是否需要抛出异常
 */
fun PaginationNetworkResponse<*>.handleResponseCode() {
    responseCodeExceptionHandler(code, message)
}

/**
 * 获取评论列表
 * @return 评论列表
 */
fun <T> PaginationNetworkResponse<T>.getNetworkCommentList(): NetworkCommentList<T> {
    // Total is the server count across all pages, not the size of rows.
    return NetworkCommentList(total, rows)
}

/**
 * 获取EQ列表
 * @return EQ列表
 */
fun <T> PaginationNetworkResponse<T>.getNetworkEQList(): NetworkEQList<T> {
    return NetworkEQList(total, rows)
}
