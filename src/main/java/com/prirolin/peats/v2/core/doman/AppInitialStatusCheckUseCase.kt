/*
 * Decides where the app should start by reading the current user data once and mapping it to one
 * of three start states. The answer is wrapped in a Result, so a failed read reaches callers as a
 * failure value rather than a thrown exception.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * 检查应用初始启动状态的UseCase
 */
@Singleton
class AppInitialStatusCheckUseCase @Inject constructor(
    private val userDataRepository: UserDataRepository
) {
    /**
     * 检查应用的初始状态
     * @return 应用的初始状态
     */
    suspend operator fun invoke(): Result<InitialStatus> {
        return try {
            // first() suspends until the flow emits once and takes only that snapshot.
            val userData = userDataRepository.userData.first()
            // The order of checks matters: an unfinished guide wins even when loggedIn is true, so
            // a logged-in user with appGuideInitialized false gets NOT_INITIALIZED.
            when {
                !userData.appGuideInitialized -> Result.success(InitialStatus.NOT_INITIALIZED)
                !userData.loggedIn -> Result.success(InitialStatus.NOT_LOGGED_IN)
                else -> Result.success(InitialStatus.INITIALIZED)
            }
        } catch (e: Exception) {
            Timber.e(e, "检查应用初始状态失败")
            Result.failure(e)
        }
    }

    /**
     * 应用初始化状态
     */
    enum class InitialStatus {
        INITIALIZED,         // 用户已完成应用初始化并已登录账号
        NOT_INITIALIZED,     // 用户未完成App指引流程导览流程
        NOT_LOGGED_IN      // 用户未登录
    }
}
