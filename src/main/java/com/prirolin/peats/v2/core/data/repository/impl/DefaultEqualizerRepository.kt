package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource
import com.prirolin.peats.v2.core.model.data.DeviceChipType
import com.prirolin.peats.v2.core.model.data.EqDataStyle
import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.SaveCustomizeEqRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ShareEqRequest
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkSaveCustomizeEq
import com.prirolin.peats.v2.core.network.model.dto.response.asExternalModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlin.math.log10
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * [EqualizerRepository] 的默认实现。
 *
 * 管理所有均衡器（EQ）相关操作，包括：
 * - 获取当前、经典、预设、自定义和自适应 EQ
 * - 保存、删除和分享 EQ
 * - 应用 EQ 到耳机设备
 * - 处理 EQ 数据格式转换
 *
 * ## EQ 数据格式
 * 发送给耳机前需要根据经典 EQ 的数据格式处理频段表：
 * - **ADD / OPERA 格式**：发送给耳机的 Bands 为 `经典频段表 + 目标 EQ 频段表`
 * - **ORIGIN 格式**：发送给耳机的 Bands 就是目标 EQ 频段表本身
 * - **QCY SDK 格式**：尚未实现
 *
 * ## 注意
 * - 每次应用 EQ 前都重新获取经典 EQ（getClassicEqualizer），不做缓存，避免与耳机实际 EQ 不一致
 *
 * @property networkDataSource 网络数据源，用于调用后端接口
 * @property deviceRepository 设备仓库，用于获取已连接设备信息和更新当前生效的 EQ ID
 * @property bluetoothRepository 蓝牙仓库，用于获取设备功能状态和设置均衡器模式
 * @property userPreferencesDataSource 用户偏好数据源，用于获取用户 ID
 * @property ioDispatcher IO 调度器，用于网络请求和数据处理
 */
@Singleton
@OptIn(ExperimentalCoroutinesApi::class)
class DefaultEqualizerRepository @Inject constructor(
    internal val networkDataSource: NetworkDataSource,
    userPreferencesDataSource: UserPreferencesDataSource,
    internal val deviceRepository: DeviceRepository,
    private val bluetoothRepository: BluetoothRepository,
    private val ioDispatcher: CoroutineDispatcher
) : EqualizerRepository, BaseRepository() {

    // 已连接的设备信息流，用于获取当前连接设备的 MAC 地址、代码等信息
    internal val deviceData: Flow<SpDevice?> = deviceRepository.getConnectedDevice()

    // 用户数据流，用于获取用户 ID
    internal val userData: Flow<UserData> = userPreferencesDataSource.userData

    /**
     * 获取当前生效的均衡器配置
     *
     * 随已连接设备的变化，根据设备当前激活的 EQ ID 返回对应的均衡器。
     *
     * @return 当前生效的均衡器配置
     */
    override fun getCurrentEqualizer(): Flow<Equalizer> =
        deviceData.flatMapLatest { device ->
            val activeEqId = device?.activeEqId
            // A missing active id and the literal CLASSIC name both select the classic EQ.
            if (activeEqId == null || activeEqId == EqStyleEnum.CLASSIC.name) {
                getClassicEqualizer()
            } else {
                // The active id is looked up among the custom, then the preset and adaptive EQs; one
                // found in none falls back to the classic EQ. Those are one-shot network calls inside
                // map, rerun on every refresh of the custom list.
                getCustomEqualizers().map { equalizers ->
                    equalizers.firstOrNull { it.id == activeEqId }
                        ?: getPresetEqualizers().first().firstOrNull { it.id == activeEqId }
                        ?: getAdaptiveEqualizer().first()?.takeIf { it.id == activeEqId }
                        ?: getClassicEqualizer().first()
                }
            }
        }

    /**
     * 获取经典均衡器预设
     *
     * 根据已连接设备的代码从服务器获取经典预设均衡器数据，
     * 获取失败时返回默认的经典均衡器。
     *
     * @return 包含当前经典 EQ 的 Flow
     */
    override fun getClassicEqualizer(): Flow<Equalizer> = request {
        // Only the first device value is read, so a device connecting later does not rerun this
        // flow.
        val device = deviceData.first()
        // 每次都重新获取经典均衡器数据，不做缓存
        val eq = device?.code?.let { code -> networkDataSource.getClassicEq(code) }
        // Whatever style the server reports is overwritten with CLASSIC, so callers can rely on
        // the style.
        val equalizer = eq?.asExternalModel()?.copy(
            style = EqStyleEnum.CLASSIC
        ) ?: createDefaultEq("Classic", EqStyleEnum.CLASSIC)
        emit(equalizer)
    }

    /**
     * 获取所有预设均衡器列表
     *
     * 根据已连接设备的代码从服务器获取预设均衡器列表。
     * 服务器返回的第一项为经典 EQ，其余为预设 EQ；返回不足两项时发送空列表。
     *
     * - 对于 [EqDataStyle.ORIGIN] 格式：第一项直接使用
     * - 对于其他格式：第一项使用第二项的频段并重置增益
     *
     * @return 预设均衡器列表，第一个元素为经典 EQ
     */
    override fun getPresetEqualizers(): Flow<List<Equalizer>> = request {
        val device = deviceData.first()
        val code = device?.code
        if (code == null) {
            emit(emptyList())
            return@request
        }
        val eq = networkDataSource.getPresetEqList(code)
        // The server's first entry is the classic EQ, so a list with only that entry has no
        // presets and yields an empty list rather than a lone classic EQ.
        if (eq.size <= 1) {
            emit(emptyList())
            return@request
        }
        val classicParams = eq.first().asExternalModel()
        val presetParams = eq[1].asExternalModel().bands
        val classicEq = if (classicParams.dataStyle == EqDataStyle.ORIGIN) {
            classicParams
        } else {
            // For non-ORIGIN formats the classic entry takes the first preset's band layout with
            // gains reset, so it lines up with the presets that follow.
            classicParams.copy(bands = presetParams).resetGains()
        }
        val combParams = eq.drop(1).map {
            // Each preset is built with the classic master gain, not its own.
            it.asExternalModel(classicParams.masterGain)
        }
        val presets = buildList {
            add(classicEq)
            addAll(combParams)
        }
        emit(presets)
    }

    // 自定义 EQ 刷新触发器，在保存/删除 EQ 后通知更新自定义 EQ 列表
    private val _customEqRefreshTrigger = MutableStateFlow(0)

    /**
     * 通知自定义 EQ 状态变化，触发重新获取自定义 EQ 列表
     *
     * 在保存或删除自定义 EQ 后调用，通过触发器递增值来通知下游刷新列表。
     */
    override suspend fun refreshCustomEqualizers() {
        // A MutableStateFlow only emits distinct values, so the counter must change for
        // getCustomEqualizers to refetch.
        _customEqRefreshTrigger.value++
    }

    /**
     * 获取自定义均衡器列表
     *
     * 每次刷新触发器变化时，从服务器重新获取用户保存的所有自定义 EQ。
     *
     * @return 包含所有自定义 EQ 的 Flow
     */
    override fun getCustomEqualizers(): Flow<List<Equalizer>> =
        _customEqRefreshTrigger.flatMapLatest {
            // flatMapLatest cancels a fetch still in flight when another refresh arrives.
            request<List<Equalizer>> {
                val device = deviceData.first()
                val user = userData.first()
                val eq = device?.address?.let { address ->
                    networkDataSource.getCustomizeEqList(user.userId, address, EqStyleEnum.CUSTOM.code)
                }
                // With no connected device address the result is an empty list, not an error.
                emit(eq?.asExternalModel() ?: emptyList())
            }
        }

    /**
     * 获取自适应均衡器
     *
     * 从服务器获取用户保存的自适应 EQ（只取第一个），用于耳机自适应均衡场景。
     *
     * @return 自适应均衡器，若无则返回 null
     */
    override fun getAdaptiveEqualizer(): Flow<Equalizer?> = request {
        val device = deviceData.first()
        val user = userData.first()
        val eq = device?.address?.let { address ->
            networkDataSource.getCustomizeEqList(user.userId, address, EqStyleEnum.ADAPTIVE.code)
        }
        // Only the first saved adaptive EQ is used, and its style is forced to ADAPTIVE.
        emit(eq?.asExternalModel()?.firstOrNull()?.copy(style = EqStyleEnum.ADAPTIVE))
    }

    /**
     * 应用预设均衡器到耳机
     *
     * 将选中的经典/预设均衡器应用到已连接的耳机设备。
     * 应用成功后同步更新活动 EQ ID。
     *
     * @param eqOffset 要应用的预设均衡器
     */
    override suspend fun applyPresetEqualizer(eqOffset: Equalizer): Unit = withContext(Dispatchers.IO) {
        // The active id only changes when the device write succeeds; a failure leaves the previous
        // id.
        sendEqToDevice(eqOffset).onSuccess {
            // An EQ without an id is sent but never recorded as active.
            eqOffset.id?.let { deviceRepository.updateActiveEqId(it) }
        }
    }

    /**
     * 应用自定义均衡器到耳机
     *
     * 将用户自定义的均衡器应用到已连接的耳机设备。
     * - ORIGIN 格式的耳机需要将自定义 EQ 合并到经典 EQ 频段表后发送
     * - 其他格式的耳机直接发送自定义 EQ 本身
     *
     * @param customOffsetEqualizer 要应用的自定义均衡器
     */
    override suspend fun applyCustomEqualizer(customOffsetEqualizer: Equalizer): Unit = withContext(Dispatchers.IO) {
        // Fetching the classic EQ here and again in sendEqToDevice means two network calls for
        // each apply.
        val classicEq = getClassicEqualizer().first()
        val newEq = if (classicEq.dataStyle == EqDataStyle.ORIGIN) {
            // 对于 ORIGIN 格式的耳机，需要将自定义 EQ 合并到经典 EQ 频段表上
            combTargetEqAsClassic(customOffsetEqualizer, classicEq)
        } else {
            customOffsetEqualizer
        }
        // This goes through the debounce, so the active id below is updated before the EQ reaches
        // the device and whether or not the send succeeds.
        debounceEqSend(newEq, false)
        // 更新当前生效的 EQ ID
        customOffsetEqualizer.id?.let { deviceRepository.updateActiveEqId(it) }
    }

    /**
     * 发送自定义均衡器数据到耳机进行预览
     *
     * 用于用户在均衡器调节界面实时预览效果。
     * 通过防抖机制合并频繁的调节请求，避免耳机端频繁更新。
     *
     * @param customOffsetEqualizer 要预览的自定义均衡器
     */
    override suspend fun sendCustomEqDataToHeadphonesForPreview(customOffsetEqualizer: Equalizer): Unit = withContext(Dispatchers.IO) {
        val classicEq = getClassicEqualizer().first()
        val newEq = if (classicEq.dataStyle == EqDataStyle.ORIGIN) {
            // 对于 ORIGIN 格式的耳机，需要将自定义 EQ 合并到经典 EQ 频段表上
            combTargetEqAsClassic(customOffsetEqualizer, classicEq)
        } else {
            customOffsetEqualizer
        }
        // A preview resets the pending job, so a preview within 300 ms of an apply replaces the
        // apply.
        debounceEqSend(newEq, true)
    }

    // 防抖相关状态
    private var latestEqualizer: Equalizer? = null // 最新的待发送均衡器
    /**
     * These fields are only written under eqMutex, but the launched job reads latestEqualizer
     * outside the lock, so it sends whichever value is newest when the delay ends.
     */
    private var eqDebounceJob: Job? = null          // 当前延迟发送任务
    private val debounceScope = CoroutineScope(ioDispatcher) // 防抖任务所在的协程作用域
    private val eqMutex = Mutex()                    // 防抖互斥锁，防止并发修改
    internal var isPreviewMode = false                     // 当前是否处于预览模式
    private val DEFAULT_DEBOUNCE_TIME = 300L         // 正式应用防抖延迟（毫秒）
    private val PREVIEW_DEBOUNCE_TIME = 50L          // 预览防抖延迟（毫秒），预览时间应短一点及时响应

    /**
     * 防抖式发送均衡器数据到耳机
     *
     * 合并连续的 EQ 调节请求，只取最后一次调节值发送，避免频繁打扰耳机。
     * 预览模式和正式应用模式使用不同的防抖延迟时间。
     *
     * @param equalizer 要发送的均衡器
     * @param isPreview 是否为预览模式（预览模式延迟更短以提高响应性）
     */
    private suspend fun debounceEqSend(equalizer: Equalizer, isPreview: Boolean) {
        eqMutex.withLock {
            this.latestEqualizer = equalizer
            this.isPreviewMode = isPreview

            // Cancelling the pending job means only the last call in a burst reaches the device;
            // calls 40 ms apart in preview mode collapse into one send 50 ms after the last call.
            eqDebounceJob?.cancel()

            eqDebounceJob = debounceScope.launch {
                // 延迟后发送最新的均衡器，预览模式使用更短的延迟
                delay(if (isPreview) PREVIEW_DEBOUNCE_TIME else DEFAULT_DEBOUNCE_TIME)
                // The result of sendEqToDevice is discarded, so a failed debounced send is never
                // reported to the caller.
                latestEqualizer?.let { sendEqToDevice(it) }
            }
        }
    }

    /**
     * 保存自定义均衡器到服务器
     *
     * 将用户自定义的 EQ 频段数据上传到服务器进行持久化存储。
     *
     * @param equalizer 要保存的自定义均衡器
     * @return 包含服务器返回数据的 Flow
     */
    override suspend fun saveCustomEqualizer(equalizer: Equalizer): Flow<NetworkSaveCustomizeEq?> = request {
        val device = deviceData.first()
        val user = userData.first()
        // Both address and code must be present; the device name can be null and is passed as is.
        if (device?.address == null || device.code == null) {
            emit(null)
            return@request
        }

        // The list strings have their spaces removed, so frequencies 32.5 and 65 become "[32,65]",
        // cut to whole numbers by toInt.
        val res = networkDataSource.addCustomizeEq(
            SaveCustomizeEqRequest(
                itemId = device.address,
                itemName = device.name,
                freq = equalizer.bands.map { it.frequency.toInt() }.toString().replace(" ", ""),
                gain = equalizer.bands.map { it.gain }.toString().replace(" ", ""),
                quality = equalizer.bands.map { it.q }.toString().replace(" ", ""),
                globalGain = equalizer.masterGain,
                name = equalizer.name,
                deviceCode = device.code!!,
                listGeneratedBy = EqStyleEnum.CUSTOM.code,
                id = equalizer.id,
                userId = user.userId
            )
        )
        emit(res)
    }

    /**
     * 从服务器删除自定义均衡器
     *
     * @param equalizer 要删除的均衡器
     * @return 包含删除是否成功的 Flow
     */
    override suspend fun deleteCustomEqualizer(equalizer: Equalizer): Flow<Boolean> = request {
        val id = equalizer.id
        if (id == null) {
            Timber.w("equalizer.id is null!!")
            emit(false)
            return@request
        }

        // Deletion does not refresh the custom list by itself; callers call
        // refreshCustomEqualizers afterwards.
        emit(networkDataSource.deleteCustomizeEq(id))
    }

    /**
     * 保存自适应均衡器到服务器
     *
     * 与 saveCustomEqualizer 类似，但使用 ADAPTIVE 标识风格。
     *
     * @param equalizer 要保存的自适应均衡器
     * @return 包含服务器返回数据的 Flow
     */
    override suspend fun saveAdaptiveEqualizer(equalizer: Equalizer): Flow<NetworkSaveCustomizeEq?> = request {
        val device = deviceData.first()
        val user = userData.first()
        if (device?.address == null || device.code == null) {
            emit(null)
            return@request
        }

        val res = networkDataSource.addCustomizeEq(
            SaveCustomizeEqRequest(
                itemId = device.address,
                itemName = device.name,
                freq = equalizer.bands.map { it.frequency.toInt() }.toString().replace(" ", ""),
                gain = equalizer.bands.map { it.gain }.toString().replace(" ", ""),
                quality = equalizer.bands.map { it.q }.toString().replace(" ", ""),
                globalGain = equalizer.masterGain,
                name = equalizer.name,
                deviceCode = device.code!!,
                listGeneratedBy = EqStyleEnum.ADAPTIVE.code,
                id = equalizer.id,
                userId = user.userId
            )
        )
        emit(res)
    }

    /**
     * 分享自定义均衡器到空间
     *
     * 将自定义 EQ 连同分享描述和设备信息上传到服务器。
     *
     * @param eqOffset 要分享的均衡器
     * @param shareDescribe 分享描述
     * @return 包含分享是否成功的 Flow
     */
    override suspend fun shareEqualizer(eqOffset: Equalizer, shareDescribe: String): Flow<Boolean> = request {
        val user = userData.first()
        val device = deviceData.first()
        // A share needs an id, so an unsaved EQ is rejected before any network call.
        if (eqOffset.id == null) {
            Timber.w("equalizer.id is null!!")
            emit(false)
            return@request
        }
        // Name and code are both needed here, while saving needs address and code.
        if (device?.name == null || device.code == null) {
            Timber.w("Device information incomplete: name=${device?.name}, code=${device?.code}")
            emit(false)
            return@request
        }

        val res = networkDataSource.shareEqToSpace(
            ShareEqRequest(
                describe = shareDescribe,
                id = eqOffset.id!!,
                freq = eqOffset.bands.map { it.frequency.toInt() }.toString().replace(" ", ""),
                gain = eqOffset.bands.map { it.gain }.toString().replace(" ", ""),
                quality = eqOffset.bands.map { it.q }.toString().replace(" ", ""),
                deviceType = device.code!!,
                deviceName = device.name,
                userId = user.userId
            )
        )

        emit(res)
    }

    /**
     * 发送均衡器数据到耳机设备
     *
     * 根据经典 EQ 的数据格式计算并发送最终的均衡器数据：
     * - ORIGIN 格式：直接发送传入的 EQ
     * - ADD/OPERA 格式：将经典 EQ 频段表与 EQ 偏移量频段表拼接后发送
     *
     * 发送前会检查并关闭与 EQ 模式冲突的功能。
     *
     * @param eqOffset 要发送的均衡器偏移量数据
     * @return 设置均衡器模式的结果
     */
    private suspend fun sendEqToDevice(eqOffset: Equalizer): Result<Unit> = withContext(ioDispatcher) {
        // 重新获取最新的经典均衡器，不使用缓存
        val eqClassic = getClassicEqualizer().first()

        // 根据数据格式合并 EQ 数据
        val mergedEq = when (eqClassic.dataStyle) {
            // For ORIGIN the bands go as given; callers that apply custom EQs have already mapped
            // them onto the classic layout.
            EqDataStyle.ORIGIN -> {
                eqOffset
            }
            EqDataStyle.ADD, EqDataStyle.OPERA -> {
                // For ADD and OPERA the device gets the classic bands and then the offset bands in
                // one list, so it receives twice as many bands.
                combTargetEq(eqOffset, eqClassic)
            }
            null -> TODO("意外的数据格式: null")
            EqDataStyle.UNDEFINED -> TODO("意外的数据格式: UNDEFINED")
            EqDataStyle.QCY_SDK -> TODO("实现QCY SDK发送均衡器数据")
        }

        // 检查并禁用与 EQ 模式冲突的功能（如动态低通、动态 EQ 等）
        checkAndDisableEqConflictFeatures(mergedEq)

        // The conflicting features are switched off before the EQ mode is set, and whether
        // setEqMode then fails or succeeds does not restore them.
        bluetoothRepository.setEqMode(mergedEq)
    }

    /**
     * 检查并关闭与 EQ 模式冲突的功能
     *
     * 当要应用的 EQ 不是经典 EQ 时，关闭以下已开启的功能：
     * - 动态低通（dynamicLowPass）
     * - 动态 EQ（dynamicEqEnabled）
     * - 电影模式（movieModeEnabled）
     * - Dolby 环绕
     * - 空间模式
     *
     * @param eq 即将应用的均衡器
     */
    private suspend fun checkAndDisableEqConflictFeatures(eq: Equalizer) {
        val currentEq = getClassicEqualizer().first()
        // The classic EQ is fetched again here; only an EQ whose id matches it keeps the
        // conflicting features on.
        if (currentEq.id == eq.id) return

        if (bluetoothRepository.dynamicLowPass.value) {
            // 动态低通
            bluetoothRepository.setDynamicLowPass(false)
        }

        if (bluetoothRepository.dynamicEqEnabled.value) {
            // 动态 EQ
            bluetoothRepository.setDynamicEqEnabled(false)
        }

        if (bluetoothRepository.movieModeEnabled.value) {
            // 电影模式
            bluetoothRepository.setMovieModeEnabled(false)
        }

        if (bluetoothRepository.dolby.value) {
            // 杜比环绕
            bluetoothRepository.setDolby(false)
        }

        if (bluetoothRepository.space.value) {
            // 空间
            bluetoothRepository.setSpace(false)
        }
    }

    /**
     * 将均衡器偏移量与经典均衡器频段表合并
     *
     * 用于 ADD/OPERA 格式：发送给耳机的频段表 = 经典频段表 + EQ 偏移量频段表，
     * 即两者各自按频率排序后拼接为一个列表，其余属性沿用偏移量 EQ。
     *
     * @param eqOffset 要合并的均衡器偏移量
     * @param eqClassic 经典均衡器
     * @return 合并后的均衡器
     */
    private fun combTargetEq(eqOffset: Equalizer, eqClassic: Equalizer): Equalizer = eqOffset.copy(
        bands = eqClassic.bands.sortedBy { e-> e.frequency } + eqOffset.bands.sortedBy { it.frequency },
    )

    /**
     * 将均衡器合并为经典 EQ
     *
     * 将自定义 EQ 的 bands 合并到经典 EQ 中，生成新的 EQ 对象：
     * 保留经典 EQ 的 masterGain 和数据格式，使用自定义 EQ 的 id、name 和 style。
     *
     * 合并算法：
     * 1. 以经典 EQ 的频段为基准
     * 2. 对每个经典频段，计算与自定义 EQ 最接近频段的加权增益
     * 3. 使用最接近频段的 Q 值作为该频段的 Q 值
     * 4. 权重采用反距离加权算法（IDW）
     *
     * @param eqOffset 自定义均衡器（用户定制的 EQ）
     * @param eqClassic 经典均衡器（作为基准和模板）
     * @return 合并后的均衡器；任一方没有频段时返回经典均衡器
     */
    private fun combTargetEqAsClassic(eqOffset: Equalizer, eqClassic: Equalizer): Equalizer {
        // 验证经典EQ的频段表是否存在
        if (eqClassic.bands.isEmpty()) {
            // Returning the classic EQ unchanged keeps its own id and name, so the caller records
            // the custom id as active while the device gets the classic bands.
            Timber.w("经典EQ没有频段数据，无法合并")
            return eqClassic
        }

        // 验证自定义EQ的频段表是否存在
        if (eqOffset.bands.isEmpty()) {
            // An empty custom EQ yields the classic EQ itself, not a copy carrying the custom id
            // and name.
            return eqClassic
        }

        // 按频率排序频段表
        val classicBands = eqClassic.bands.sortedBy { it.frequency }
        // The sorting here is not required by findNearestBands, which re-sorts by distance; it
        // only fixes the order that equal distances keep.
        val customBands = eqOffset.bands.sortedBy { it.frequency }

        // 对经典EQ的每个频段，找到与自定义EQ最接近的频段加权
        val combinedBands = classicBands.map { classicBand ->
            val nearestBands = findNearestBands(classicBand.frequency, customBands)
            // Each classic band gets an offset from at most the three custom bands within 0.8
            // decades (about a factor of 6.3 in frequency); with none in range the offset is 0.0
            // and the classic gain is kept.
            val gainOffset = if (nearestBands.isNotEmpty()) calculateWeightedGain(classicBand.frequency, nearestBands) else 0.0
            // The Q comes from the closest custom band because findNearestBands sorts by distance
            // before taking three; with no band in range the classic Q stays.
            val q = if (nearestBands.isNotEmpty()) nearestBands.first().second.q else classicBand.q

            EqualizerBand(
                id = classicBand.id,
                frequency = classicBand.frequency,  // 保持经典EQ的频率
                gain = classicBand.gain + gainOffset,
                q = q  // 使用最接近频段的Q值
            )
        }

        // 返回合并后的均衡器，保持经典EQ的基础属性，使用自定义EQ的id和name
        // 如果自定义EQ没有id，使用 "NEW_EQ_ID"
        return eqClassic.copy(
            _id = eqOffset.id ?: "NEW_EQ_ID",
            name = eqOffset.name,
            bands = combinedBands,
            masterGain = eqClassic.masterGain,
            style = eqOffset.style
        )
    }

    /**
     * 找到与目标频率最接近的频段（最多3个）
     *
     * 使用对数频率距离计算接近程度，并设置最大接受阈值。
     *
     * @param targetFrequency 目标频率
     * @param bands 候选频段列表
     * @return 最接近的频段列表（最多3个）
     */
    private fun findNearestBands(targetFrequency: Double, bands: List<EqualizerBand>): List<Pair<Double, EqualizerBand>> {
        if (bands.isEmpty()) return emptyList()

        // 0.8 decades means a custom band at 500 Hz can shape classic bands from about 79 Hz to
        // about 3155 Hz; a band further away has no effect.
        val maxDistance = 0.8  // 最大接受的对数频率距离

        return bands.map { band ->
            val logDistance = abs(log10(band.frequency / targetFrequency))
            Pair(logDistance, band)
        }.sortedBy { it.first }  // 按距离排序
        .filter { it.first < maxDistance }  // 过滤掉超过最大距离的频段
        .take(3)  // 只取最近的3个
    }

    /**
     * 使用加权平均算法计算增益
     *
     * 基于频率对数距离的倒数计算权重，距离越近权重越大，
     * 使总权重之和归一化为 1。
     *
     * @param targetFrequency 目标频率
     * @param nearestBands 最接近的频段列表（含距离和频段）
     * @return 加权后的增益偏移量
     */
    private fun calculateWeightedGain(targetFrequency: Double, nearestBands: List<Pair<Double, EqualizerBand>>): Double {
        if (nearestBands.isEmpty()) return 0.0
        // One band in range gives its gain unweighted, so a single distant band counts as much as
        // an exact match.
        if (nearestBands.size == 1) return nearestBands[0].second.gain

        // 计算权重：使用距离倒数作为权重，距离越小权重越大
        val totalWeight = nearestBands.sumOf { (distance, _) -> 1.0 / (distance + 0.01) }  // 加0.01避免除零

        // 加权平均
        return nearestBands.sumOf { (distance, band) ->
            (1.0 / (distance + 0.01) / totalWeight) * band.gain
        }
    }

    /**
     * 获取 EQ 数据格式
     *
     * 根据设备芯片类型、参数和经典 EQ 的数据格式判断当前使用的 EQ 数据风格。
     *
     * @param paramAppend 数据格式代码
     * @return EQ 数据格式
     */
    private suspend fun getEqDataStyle(paramAppend: String?): EqDataStyle {
        // A QCY_WUQI chip takes priority over any code in paramAppend.
        val chipType = deviceData.first()?.chipType?.let { DeviceChipType.fromCode(it) }
        val eqClassicDataStyle = getClassicEqualizer().first().dataStyle
        return when {
            // QCY 穿戴设备使用特殊的 SDK 格式
            chipType == DeviceChipType.QCY_WUQI -> EqDataStyle.QCY_SDK
            // 根据 paramAppend 解析格式
            paramAppend?.let { EqDataStyle.fromCode(it) } == null ->
                // 无法解析时，使用经典 EQ 的格式或默认 ADD
                eqClassicDataStyle ?: run {
                        // This only logs when the classic EQ also has no format; a null
                        // paramAppend alone falls back to the classic format silently.
                        Timber.w("paramAppend is null!! use default ADD model!!")
                        EqDataStyle.ADD
                    }
            else -> paramAppend?.let { EqDataStyle.fromCode(it) }!!
        }
    }

    /**
     * 创建默认均衡器
     *
     * 创建一个所有频段增益为零的 EQ，在获取不到经典 EQ 时作为替代。
     *
     * @param name EQ 名称
     * @param style EQ 风格枚举值
     * @return 默认均衡器
     */
    private fun createDefaultEq(name: String, style: EqStyleEnum) = Equalizer(
        style.name + "_default",
        name,
        "",
        createDefaultBands(),
        0.0,
        null,
        null,
        null,
        false,
        style
    )

    /**
     * 创建默认频段列表
     *
     * 创建 10 个频段的默认 EQ 频段，频率从 32Hz 到 12000Hz，
     * 所有频段增益为 0，Q 值为 1.0。
     *
     * @return 默认频段列表
     */
    private fun createDefaultBands() = listOf(32.0, 65.0, 180.0, 500.0, 800.0, 1800.0, 3600.0, 5500.0, 8000.0, 12000.0)
        .mapIndexed { index, frequency ->
            EqualizerBand(
                id = index,
                frequency = frequency,
                gain = 0.0,
                q = 1.0
            )
        }

}
