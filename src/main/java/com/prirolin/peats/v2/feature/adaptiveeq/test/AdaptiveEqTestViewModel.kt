/*
 * Runs a hearing test over the clips in adaptiveEqRepository.testAudioData and turns the answers
 * into an Equalizer. The list is read in bands of ten clips, and each band starts at its clip with
 * index % 10 == 7. processTestResult steps up or down through a band according to the first answer
 * in it, and adds one clip per band to resultAudios. When the clip at the current index is a 6000
 * Hz clip, completeTest builds the equalizer and publishes Complete. currentAudioIndex, the two
 * flags and resultAudios are shared by these methods; startTest begins the run, and resetTestState
 * puts everything back to its starting values.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.test

import android.content.Context
import android.media.AudioManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.feature.adaptiveeq.data.AdaptiveEqRepository
import com.prirolin.peats.v2.feature.adaptiveeq.data.AudioData
import com.prirolin.peats.v2.feature.adaptiveeq.data.EqConversionUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * 自适应均衡器测试页面的ViewModel
 * 负责管理测试流程、播放音频、处理结果等核心功能
 */
class AdaptiveEqTestViewModel @Inject constructor(
    private val adaptiveEqRepository: AdaptiveEqRepository,
    private val audioPlayer: AudioPlayer,
    private val equalizerRepository: EqualizerRepository,
    private val deviceRepository: DeviceRepository,
    @ApplicationContext private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // UI状态管理
    private val _uiState = MutableStateFlow<AdaptiveEqTestUiState>(AdaptiveEqTestUiState.Initial)
    /**
     * Read-only view of the state; only this class writes _uiState.
     */
    val uiState: StateFlow<AdaptiveEqTestUiState> = _uiState.asStateFlow()

    // 测试数据
    private val audioDataList = adaptiveEqRepository.testAudioData

    // 当前播放的音频索引
    private val currentAudioIndex = MutableStateFlow(7)

    // 测试结果列表
    private val resultAudios = mutableListOf<AudioData>()

    // 测试状态标志
    private var firstHasBeenClicked = false
    /**
     * Set only by onUserHeardSound so that processTestResult receives true for the clip;
     * completeCurrentAudio clears it after each clip.
     */
    private var userHeardCurrentSound = false

    /**
     * Hands the player viewModelScope and records the volume before any clip is played.
     */
    init {
        // 初始化音频播放器
        audioPlayer.setCoroutineScope(viewModelScope)
        audioPlayer.saveOriginalVolume()
    }

    /**
     * 开始测试流程
     */
    fun startTest() {
        // Set at once, before the coroutine runs, so the screen leaves Initial even while the
        // music check and prepare are pending.
        _uiState.value = AdaptiveEqTestUiState.Preparing

        viewModelScope.launch {
            try {
                // 检查是否有其他音频正在播放
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // If another app is playing music, the test stops here with Error, and the player
                // is never prepared.
                if (audioManager.isMusicActive) {
                    _uiState.value = AdaptiveEqTestUiState.Error("请关闭其他音频应用后再测试")
                    return@launch
                }

                // 准备音频播放器
                audioPlayer.prepare()

                // 开始播放测试音频
                playCurrentAudio()
            } catch (e: Exception) {
                Timber.e(e, "Failed to start test")
                _uiState.value = AdaptiveEqTestUiState.Error("无法开始测试: ${e.localizedMessage}")
            }
        }
    }

    /**
     * 用户听到声音的回调
     */
    fun onUserHeardSound() {
        // The flag is set before completing so that the answer passed to processTestResult is
        // "heard".
        userHeardCurrentSound = true
        completeCurrentAudio()
    }

    /**
     * 完成当前音频测试
     */
    private fun completeCurrentAudio() {
        // 停止播放
        audioPlayer.stop()

        // 处理测试结果
        processTestResult(userHeardCurrentSound)

        // 重置听到声音的状态，为下一次测试做准备
        userHeardCurrentSound = false
    }

    /**
     * 处理测试结果并移动到下一个状态
     */
    private fun processTestResult(heardSound: Boolean) {
        // Each band holds ten clips and starts at its 8th clip (index % 10 == 7). The first answer
        // is recorded here at the start of every band.
        if (currentAudioIndex.value % 10 == 7) {
            // 记录第一次是否听到
            firstHasBeenClicked = heardSound
        }

        // 根据结果调整音频索引和添加测试结果
        if (firstHasBeenClicked) {
            // Band started heard. Trace: heard at 7 moves to 8; not heard at 8 records clip 7.
            // Heard all the way to 9, where (9+1) % 10 == 0, records clip 9.
            if (heardSound != firstHasBeenClicked) {
                // 用户第一次能听到但这次听不到，保存前一个索引
                addTestResultToList(currentAudioIndex.value - 1)
            } else if ((currentAudioIndex.value + 1) % 10 == 0) {
                // 这是当前频段最后一个音频，保存结果
                addTestResultToList(currentAudioIndex.value)
            } else {
                // 继续下一个音频
                currentAudioIndex.value += 1
                // 播放下一个音频
                playCurrentAudio()
                // The band is not finished, so this skips the end-of-band check below.
                return
            }
        } else {
            // Band started not heard. Trace: not heard at 7, 6, 5 moves down each time; heard at 4
            // records clip 4. Not heard down to 1, where (1-1) % 10 == 0, records clip 0.
            if (heardSound != firstHasBeenClicked) {
                // 用户第一次听不到但后来能听到，保存当前索引
                addTestResultToList(currentAudioIndex.value)
            } else if ((currentAudioIndex.value - 1) % 10 == 0) {
                // 已到当前频段起始位置，保存前一个结果
                addTestResultToList(currentAudioIndex.value - 1)
            } else {
                // 继续上一个音频
                currentAudioIndex.value -= 1
                // 播放上一个音频
                playCurrentAudio()
                // The band is not finished, so this skips the end-of-band check below.
                return
            }
        }

        // 检查是否完成所有频率测试
        if (audioDataList[currentAudioIndex.value].frequency == 6000F) {
            // 完成测试
            viewModelScope.launch {
                // completeTest is suspending, so it needs a coroutine.
                completeTest()
            }
        } else {
            // 移动到下一个频率组
            moveToNextFrequencyBand()
        }
    }

    /**
     * 添加测试结果到列表
     */
    private fun addTestResultToList(audioIndex: Int) {
        // The index may be currentAudioIndex - 1, as in the steps traced above.
        val audioData = audioDataList[audioIndex]
        resultAudios.add(audioData)
        Timber.d("Added test result: ${audioData.frequency}Hz at ${audioData.gain}dB gain")
    }

    /**
     * 移动到下一个频率组
     */
    private fun moveToNextFrequencyBand() {
        // 每个频率组有10个音频，移动到下一组的索引7
        currentAudioIndex.value = (currentAudioIndex.value + 10) / 10 * 10 + 7
        // 开始播放下一个频率的测试音频
        playCurrentAudio()
    }

    /**
     * 播放当前选定的音频
     */
    private fun playCurrentAudio() {
        // The clip is read before launching, so the coroutine plays the clip for the index as it
        // was when this was called.
        val audioData = audioDataList[currentAudioIndex.value]

        viewModelScope.launch {
            try {
                // 更新UI显示当前播放状态
                _uiState.value = AdaptiveEqTestUiState.Testing(audioData, true)

                // 异步播放音频
                try {
                    // The lambda runs when playback ends. If the user has not answered by then,
                    // the clip counts as not heard.
                    audioPlayer.playAudio(audioData.uri) {
                        // 音频播放完成回调
                        if (!userHeardCurrentSound) {
                            // 用户没有点击说听到声音，运行完成当前音频测试
                            completeCurrentAudio()
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Failed to play audio")
                    _uiState.value = AdaptiveEqTestUiState.Error("播放音频失败: ${e.localizedMessage}")
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to play audio")
                _uiState.value = AdaptiveEqTestUiState.Error("播放音频失败: ${e.localizedMessage}")
            }
        }
    }

    /**
     * 完成整个测试并处理结果
     */
    private suspend fun completeTest() {
        // The work runs on ioDispatcher. MutableStateFlow values may be set from any thread.
        withContext(ioDispatcher) {
            // 停止播放并释放播放器资源
            audioPlayer.release()

            // Results can be empty only if no band was scored; the user is then asked to retry.
            if (resultAudios.isEmpty()) {
                // 测试结果为空，提示重试
                _uiState.value = AdaptiveEqTestUiState.Error("测试结果无效，请重试")
                return@withContext
            }

            try {
                // 获取已连接设备名称
                val device = deviceRepository.getConnectedDevice().first()
                // A null device falls back to a fixed name.
                val deviceName = device?.name ?: "Unknow name"

                // 获取当前的经典均衡器以获取主音量
                val classicEq = equalizerRepository.getClassicEqualizer().first()
                // A null classic equalizer throws here, and the catch below turns that into Error.
                val masterGain = classicEq!!.masterGain.toDouble()

                // 使用EqConversionUtils将测试结果转换为Equalizer对象
                val equalizer = EqConversionUtils.createEqualizerFromTestResults(
                    resultAudios = resultAudios,
                    deviceName = deviceName,
                    masterGain = masterGain,
                )

                // 检查生成的EQ是否包含有效的ID
                if (equalizer.id.isNullOrEmpty()) {
                    // 生成临时ID
                    Timber.d("生成临时EQ ID: NEW_EQ_ID")
                    // An equalizer without an id gets the placeholder "NEW_EQ_ID" before it is
                    // shown as Complete.
                    val equalizerWithId = equalizer.copy(_id = "NEW_EQ_ID")
                    _uiState.value = AdaptiveEqTestUiState.Complete(equalizerWithId)
                } else {
                    // 已经有ID，直接使用
                    _uiState.value = AdaptiveEqTestUiState.Complete(equalizer)
                }
            } catch (e: Exception) {
                Timber.e(e, "处理测试结果失败")
                _uiState.value = AdaptiveEqTestUiState.Error("处理测试结果失败: ${e.message}")
            }
        }
    }

    /**
     * 取消测试
     */
    fun cancelTest() {
        // Frees the player first, then clears the state in resetTestState.
        audioPlayer.release()
        resetTestState()
    }

    /**
     * 重置测试状态
     */
    fun resetTestState() {
        audioPlayer.stop()
        _uiState.value = AdaptiveEqTestUiState.Initial
        // 7 is the starting clip of the first band, the same value as at construction.
        currentAudioIndex.value = 7
        resultAudios.clear()
        firstHasBeenClicked = false
        userHeardCurrentSound = false
    }

    /**
     * 在ViewModel被清除时释放资源
     */
    override fun onCleared() {
        super.onCleared()
        // Frees the player when the ViewModel is destroyed.
        audioPlayer.release()
    }

    /**
     * 播放测试音频，让用户测试声音设置
     */
    fun playTestSound() {
        // 获取测试音频（选择第一个音频作为测试）
        val testAudio = audioDataList[0]

        // Plays clip 0 as a sample and sets Initial when it ends. It does not touch the index, the
        // flags or the results.
        viewModelScope.launch {
            try {
                // 准备音频播放器
                audioPlayer.prepare()

                // 日志记录播放的音频资源
                Timber.d("播放测试音频: ${testAudio.frequency}Hz, ${testAudio.gain}dB, URI: ${testAudio.uri}")

                // 更新UI状态显示音频正在播放
                _uiState.value = AdaptiveEqTestUiState.Testing(testAudio, true)

                // 异步播放音频
                audioPlayer.playAudio(testAudio.uri) {
                    // 测试完成回调，重置UI状态
                    _uiState.value = AdaptiveEqTestUiState.Initial
                }
            } catch (e: Exception) {
                Timber.e(e, "测试音频播放失败")
                _uiState.value = AdaptiveEqTestUiState.Error("测试音频播放失败: ${e.localizedMessage}")
            }
        }
    }

    /**
     * 保存并上传生成的自适应EQ
     */
    fun uploadAdaptiveEq(equalizer: Equalizer, onSuccess: (String?) -> Unit): Job = viewModelScope.launch {
        // With no bands, this logs and returns without calling onSuccess.
        if (equalizer.bands.isEmpty()) {
            Timber.w("保存自适应EQ失败，没有测试结果")
            return@launch
        }

        // onSuccess runs once per emitted value, with a possibly null id. On an error the failure
        // is only logged, and onSuccess is not called after it.
        equalizerRepository.saveAdaptiveEqualizer(equalizer)
            .catch { e ->
                Timber.w(e, "上传自适应EQ失败")
            }
            .collect { it ->
                onSuccess(it?.id)
            }
    }
}
