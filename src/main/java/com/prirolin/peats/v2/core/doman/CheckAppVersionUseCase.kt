/*
 * Reads the running app's version code, version name, package name and app name, sends them to the
 * network data source, and turns the reply into a Result. The Result carries an AppVersionInfo
 * only when the server offers a strictly newer, named version; otherwise it is success(null), and
 * any exception becomes a failure. The flow is cold and emits exactly one value, so every
 * collection repeats the network call.
 */
package com.prirolin.peats.v2.core.doman

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.prirolin.peats.v2.core.model.data.AppVersionInfo
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.AppVersionRequest
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkAppVersion
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

@Singleton
class CheckAppVersionUseCase @Inject constructor(
    private val networkDataSource: NetworkDataSource,
    @ApplicationContext private val context: Context
) {
    /**
     * The whole check runs inside one try so that every error becomes a value rather than ending
     * the flow.
     */
    suspend operator fun invoke(): Flow<Result<AppVersionInfo?>> = flow {
        val result: Result<AppVersionInfo?> = try {
            // 获取当前App版本信息
            val versionCode = AppUtils.getAppVersionCode()
            val versionName = AppUtils.getAppVersionName()
            val packageName = AppUtils.getAppPackageName()
            val appName = AppUtils.getAppName()
            
            Timber.d("开始检查应用版本更新: versionCode=$versionCode, versionName=$versionName")
            
            // 构建请求
            val request = AppVersionRequest(
                appPackage = packageName,
                appName = appName,
                deviceType = "Android",
                currentVersion = versionName,
                currentVersionCode = versionCode
            )
            
            // 调用网络API
            val response = networkDataSource.checkAppVersion(request)
            
            // 检查是否需要更新
            if (response.upgrade && 
                response.versionCode > versionCode &&
                response.version.isNotBlank()) {
                
                // An update is reported only if all three conditions hold. For example, local code
                // 118 with upgrade=true and server code 120 produces an update, but server code
                // 118 produces null even though upgrade is true.
                Timber.i("发现新版本: ${response.version} (${response.versionCode}), 当前版本: $versionName ($versionCode)")
                
                // 转换为领域模型
                val storeStatusMap = response.storeStatusMap
                    ?: NetworkAppVersion.StoreStatusMap(false, false, false, false, false, false)
                // A missing storeStatusMap becomes all six stores false. A whitespace-only remark
                // is turned into an empty string.
                val appVersionInfo = AppVersionInfo(
                    version = response.version,
                    versionCode = response.versionCode,
                    forceUpdate = response.forceUpdate,
                    remark = response.remark.ifBlank { "" },
                    storeStatusMap = AppVersionInfo.StoreStatusMap(
                        googlePlay = storeStatusMap.googlePlay,
                        xiaomi = storeStatusMap.xiaomi,
                        oppo = storeStatusMap.oppo,
                        vivo = storeStatusMap.vivo,
                        yingyongbao = storeStatusMap.yingyongbao,
                        huawei = storeStatusMap.huawei
                    )
                )
                
                Result.success(appVersionInfo)
            } else {
                Timber.d("当前已是最新版本: upgrade=${response.upgrade}, versionCode=${response.versionCode}, currentVersionCode=$versionCode")
                // Here null means no update is needed, which is distinct from a failed check.
                Result.success(null)
            }
            
        } catch (e: Exception) {
            Timber.e(e, "检查应用版本更新失败")
            Result.failure(e)
        }
        // emit sits outside the try, so exceptions thrown by the downstream collector are not
        // caught and turned into a second, failure emission.
        emit(result)
    }
}
