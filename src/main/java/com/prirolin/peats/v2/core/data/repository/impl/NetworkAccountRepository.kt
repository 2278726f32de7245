/*
 * Exposes account operations (verification codes, password reset, registration, login and account
 * deletion) as flows, each built by passing the request helper from BaseRepository a block that
 * emits exactly one result from a single NetworkDataSource call. Only login touches local state:
 * it copies the returned profile into UserDataRepository before emitting. All other results reach
 * the collector unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.AccountRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.DeleteAccountRequest
import com.prirolin.peats.v2.core.network.model.dto.request.LoginRequest
import com.prirolin.peats.v2.core.network.model.dto.request.RegisterRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ResetPasswordRequest
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkLogin
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkRegister
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

@Singleton
class NetworkAccountRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    private val userDataRepository: UserDataRepository
) : BaseRepository(), AccountRepository {

    /**
     * The code-sending and reset methods are suspend functions, yet their work still runs inside
     * the returned flow's block, so no network call is made until the flow is collected.
     */
    override suspend fun sendPhoneLoginCode(phoneNumber: String): Flow<String> {
        return request {
            emit(networkDataSource.sendPhoneLoginCode(phoneNumber))
        }
    }

    override suspend fun sendEmailRegisterVerificationCode(email: String): Flow<String> {
        return request {
            emit(networkDataSource.sendEmailRegisterCode(email))
        }
    }

    override suspend fun sendPhoneRegisterCode(phoneNumber: String): Flow<String> {
        return request {
            emit(networkDataSource.sendPhoneRegisterCode(phoneNumber))
        }
    }

    override suspend fun sendEmailResetPwdCode(email: String): Flow<Boolean> {
        return request {
            emit(networkDataSource.sendEmailResetPwdCode(email))
        }
    }

    override suspend fun sendSmsResetPwdCode(phoneNumber: String): Flow<Boolean> {
        return request {
            emit(networkDataSource.sendPhoneResetPwdCode(phoneNumber))
        }
    }

    /**
     * The arguments are renamed on the way into the request: code becomes verificationCode and
     * password becomes newPassword.
     */
    override suspend fun resetPwd(userName: String, password: String, code: String): Flow<Boolean> {
        return request {
            emit(
                networkDataSource.resetPassword(
                    ResetPasswordRequest(
                        verificationCode = code,
                        userName = userName,
                        newPassword = password
                    )
                )
            )
        }
    }

    override fun register(
        accountType: String,
        email: String,
        password: String,
        verificationCode: String,
        buyChannel: Int,
        subscribe: String
    ): Flow<NetworkRegister> {
        // The email argument is sent as the username whatever accountType says, buyChannel travels
        // as channel, and memberCode and nickName are always sent empty.
        return request {
            emit(
                networkDataSource.register(
                    RegisterRequest(
                        username = email,
                        password = password,
                        code = verificationCode,
                        accountType = accountType,
                        channel = buyChannel,
                        memberCode = "",
                        nickName = "",
                        subscribe = subscribe
                    )
                )
            )
        }
    }

    override fun login(
        userName: String,
        password: String,
        code: String,
        type: String
    ): Flow<NetworkLogin> {
        return request {
            val login = networkDataSource.login(
                LoginRequest(
                    accountType = type,
                    username = userName,
                    password = password,
                    code = code
                )
            )
            // The session is saved before the login reaches the collector, so a collector that
            // reads user data on receiving it, or takes only the first item, sees it logged in.
            saveLoginInfo(login)
            emit(login)
        }
    }

    /**
     * DeleteAccountRequest is built positionally, so swapping the argument order here would send
     * the password as the user id.
     */
    override fun deleteAccountById(userId: String, password: String): Flow<Boolean> {
        return request {
            emit(
                networkDataSource.deleteAccountById(
                    DeleteAccountRequest(userId, password)
                )
            )
        }
    }

    /**
     * Null fields are stored as defaults rather than skipped. A null email, avatar URL or phone is
     * stored as an empty string, and a null sex or subscription as "0". A null nickName is the
     * exception: it leaves the previously stored name in place. For example, a login returning
     * nickName null after a session named "Ann" keeps "Ann".
     */
    private suspend fun saveLoginInfo(networkLogin: NetworkLogin) {
        Timber.d("saveLoginInfo: $networkLogin")
        userDataRepository.setUserEmail(networkLogin.email ?: "")
        networkLogin.nickName?.let { userDataRepository.setUserName(it) }
        userDataRepository.setUserId(networkLogin.id)
        // The logged-in flag is set after email and id but before avatar, sex, phone and
        // subscription, so a reader that acts on the flag before this method finishes may still
        // see those older values.
        userDataRepository.setLoggedIn(true)
        userDataRepository.setUserAvatarUrl(networkLogin.avatarUrl ?: "")
        userDataRepository.setSex(networkLogin.sex ?: "0")
        userDataRepository.setPhone(networkLogin.phone ?: "")
        userDataRepository.setSubscription(networkLogin.subscribe ?: "0")
        // The guest unique id is cleared on every successful login.
        userDataRepository.setGuestUniqueId("")
    }
}
