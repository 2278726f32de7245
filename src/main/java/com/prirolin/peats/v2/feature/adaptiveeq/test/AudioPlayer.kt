/*
 * Plays test audio from the app's assets, raising the music stream to full volume and later
 * restoring it, while publishing playing state and playback progress as StateFlows. A caller
 * typically supplies a coroutine scope, saves the volume, prepares, then plays clips, each of
 * which replaces the previous MediaPlayer. The original volume and the modified flag are shared
 * between prepare and release: release restores the level only when prepare changed it. Progress
 * polling runs only in the scope given by setCoroutineScope, and onDestroy calls release so the
 * volume is restored when the lifecycle owner is destroyed.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.test

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import timber.log.Timber

class AudioPlayer @Inject constructor(
    @ApplicationContext private val context: Context
) : DefaultLifecycleObserver {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var mediaPlayer: MediaPlayer? = null
    /**
     * A value of -1 means no volume has been saved; release sets it back to -1 after a successful
     * restore.
     */
    private var originalVolume: Int = -1
    /**
     * Set by prepare and cleared by release, so the volume is only written back after this class
     * has changed it.
     */
    private var hasVolumeBeenModified: Boolean = false

    private val _playbackProgress = MutableStateFlow(0f)
    val playbackProgress: StateFlow<Float> = _playbackProgress.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private var progressUpdateJob: Job? = null
    /**
     * Stays null until setCoroutineScope is called; without it startProgressUpdates launches
     * nothing and progress stays at 0.
     */
    private var coroutineScope: CoroutineScope? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * 设置协程作用域
     */
    fun setCoroutineScope(scope: CoroutineScope) {
        coroutineScope = scope
    }

    /**
     * 仅保存原始音量，不修改任何音量设置
     */
    fun saveOriginalVolume() {
        // Only the first save counts: while a value is held, later calls keep it, so repeated
        // calls cannot overwrite the user's level with the raised one.
        if (originalVolume == -1) {
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            Timber.d("保存原始音量: $originalVolume")
        }
    }

    /**
     * 准备音频播放器
     */
    fun prepare() {
        try {
            // 保存原始音量（如果还没保存）
            if (originalVolume == -1) {
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                Timber.d("保存原始音量: $originalVolume")
            }

            // 设置最大音量
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            Timber.d("最大音量: $maxVolume")

            // 设置媒体音量到最大
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                maxVolume,
                0
            )
            // Set right after the volume call, so if that call throws this stays false and release
            // will not restore anything.
            hasVolumeBeenModified = true

            // 验证音量是否已设置
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            Timber.d("设置后音量: $currentVolume")

            // 检查音频是否静音
            val isMuted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
            Timber.d("音频是否静音: $isMuted")
        } catch (e: Exception) {
            Timber.e(e, "音频播放器准备出错")
        }
    }

    /**
     * 播放指定音频文件
     */
    fun playAudio(audioUri: String, onCompletion: () -> Unit) {
        try {
            Timber.d("尝试播放音频: $audioUri")

            // 检查资产文件是否存在
            try {
                // Opening the descriptor first makes a missing or wrong asset path fail here,
                // before the current player is released.
                val assetFileDescriptor = context.assets.openFd(audioUri)
                Timber.d("音频文件存在，大小: ${assetFileDescriptor.length}")
            } catch (e: Exception) {
                Timber.e("音频文件不存在或路径错误: $e")
                // Rethrown to the outer catch, which calls onCompletion, so the caller moves on
                // even when a clip cannot be opened.
                throw e
            }

            // 先释放之前的播放器（如果存在）
            releaseMediaPlayer()

            // 创建新的媒体播放器
            val mediaPlayer = MediaPlayer()
            try {
                val afd = context.assets.openFd(audioUri)
                Timber.d("设置音频源: $audioUri")
                mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)

                mediaPlayer.apply {
                    setOnPreparedListener {
                        Timber.d("MediaPlayer准备完成，开始播放")
                        start()
                        _isPlaying.value = true
                    }
                    setOnCompletionListener {
                        Timber.d("MediaPlayer播放完成")
                        // 播放完成时调用回调
                        _isPlaying.value = false
                        onCompletion()
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also fire
                    // the completion listener and onCompletion runs once for the error.
                    setOnErrorListener { _, what, extra ->
                        Timber.e("MediaPlayer错误: what=$what, extra=$extra")
                        _isPlaying.value = false
                        onCompletion()
                        true
                    }
                    Timber.d("准备MediaPlayer...")
                    // This is the synchronous prepare, so setup failures throw here and reach the
                    // outer catch.
                    prepare()
                }
            } catch (e: Exception) {
                Timber.e(e, "MediaPlayer初始化错误")
                throw e
            }
            // Stored only after setup succeeds, so a failed setup leaves no half-built player in
            // the field.
            this.mediaPlayer = mediaPlayer
            // 开始更新播放进度
            startProgressUpdates()
        } catch (e: Exception) {
            Timber.e(e, "Error playing audio: $audioUri")
            // 出错时调用回调
            onCompletion()
        }
    }

    /**
     * 停止当前播放
     */
    fun stop() {
        // Unlike release, the player is kept, so it is still freed by the next playAudio or by
        // release.
        mediaPlayer?.let { player ->
            if (player.isPlaying) {
                player.stop()
            }
        }
        _isPlaying.value = false
        stopProgressUpdates()
    }

    /**
     * 完全释放资源
     */
    fun release() {
        releaseMediaPlayer()
        // 恢复原始音量
        if (hasVolumeBeenModified && originalVolume != -1) {
            try {
                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    originalVolume,
                    0
                )
                Timber.d("恢复原始音量: $originalVolume")
                hasVolumeBeenModified = false
                originalVolume = -1
            } catch (e: Exception) {
                Timber.e(e, "恢复音量失败")
            }
        }
    }

    /**
     * Also resets the playing flag and progress, so observers see an idle state once the old
     * player is gone.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            release()
        }
        mediaPlayer = null
        _isPlaying.value = false
        stopProgressUpdates()
    }

    /**
     * 开始更新播放进度
     */
    private fun startProgressUpdates() {
        progressUpdateJob?.cancel()
        progressUpdateJob = coroutineScope?.launch {
            // The loop ends by itself once playback stops, so it needs no separate cancel when a
            // clip finishes.
            while (isActive && mediaPlayer?.isPlaying == true) {
                mediaPlayer?.let { player ->
                    val duration = player.duration.toFloat().coerceAtLeast(1f)
                    val currentPosition = player.currentPosition.toFloat()
                    _playbackProgress.value = currentPosition / duration
                }
                delay(100) // 每100ms更新一次
            }
        }
    }

    /**
     * 停止更新播放进度
     */
    private fun stopProgressUpdates() {
        progressUpdateJob?.cancel()
        // Resetting to 0 means a stopped or replaced clip never leaves an old fraction showing.
        _playbackProgress.value = 0f
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    /**
     * 检查耳机连接状态（有线或蓝牙耳机）
     */
    private fun isHeadsetConnected(): Boolean {
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.isWiredHeadsetOn || isBluetoothHeadsetConnected()
    }

    private fun isBluetoothHeadsetConnected(): Boolean {
        // A device with no Bluetooth adapter counts as having no Bluetooth headset.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        return bluetoothAdapter.isEnabled &&
                bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                BluetoothProfile.STATE_CONNECTED
    }
}
