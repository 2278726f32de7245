/*
 * Bundles the registration fields into one kotlinx-serializable request body, where subscribe
 * defaults to "1" when the caller leaves it out.
 */
package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val username: String,
    val password: String,
    val code: String,
    val accountType:String,
    val channel: Int,
    val nickName:String,// 用户名

    val memberCode:String,
    val subscribe: String = "1",

)
