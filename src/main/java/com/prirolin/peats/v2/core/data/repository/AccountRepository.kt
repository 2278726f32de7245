/*
 * Declares account operations: login, registration, sending verification codes, password reset and
 * deletion. Every result comes back as a Flow. The send-code and reset methods are suspend as
 * well, so a caller needs a coroutine just to obtain their flow.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.network.model.dto.response.NetworkLogin
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkRegister
import kotlinx.coroutines.flow.Flow

/**
 * In login, password and code default to empty strings, so a call can supply just one of them
 * along with type.
 */
interface AccountRepository {
    /**
     * 登录
     */
    fun login(userName: String, password: String = "", code: String = "", type: String): Flow<NetworkLogin>

    /**
     * 发送手机号登录验证码
     */
    suspend fun sendPhoneLoginCode(phoneNumber: String): Flow<String>

    /**
     * 注册
     */
    fun register(
        accountType: String,
        email: String,
        password: String,
        verificationCode: String,
        buyChannel: Int,
        subscribe: String
    ): Flow<NetworkRegister>

    /**
     * 发送邮箱注册验证码
     */
    suspend fun sendEmailRegisterVerificationCode(email: String): Flow<String>

    /**
     * 发送手机注册验证码
     */
    suspend fun sendPhoneRegisterCode(phoneNumber: String): Flow<String>

    /**
     * 重置密码
     */
    suspend fun resetPwd(
        userName: String,
        password: String,
        code: String
    ):Flow<Boolean>

    /**
     * 通过邮箱发送重置验证码
     */
    suspend fun sendEmailResetPwdCode(email: String): Flow<Boolean>

    /**
     * 通过短信发送重置验证码
     */
    suspend fun sendSmsResetPwdCode(phoneNumber: String): Flow<Boolean>

    /**
     * This method is not suspend, unlike resetPwd, so it can be called outside a coroutine. It
     * requires the password as well as the id.
     */
    fun deleteAccountById(userId: String, password: String): Flow<Boolean>
}
