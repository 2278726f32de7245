/*
 * Gives the app one front end to PlaybackService. Commands go out as startService intents carrying
 * action strings, while a binding to the same service lets the manager mirror its playback state.
 * Binding starts at construction and is attempted again before play, pause and resume until
 * onServiceConnected marks it done. Once connected, the service's state flow is collected into
 * playbackState on the main thread, so observers start at STOPPED and follow the service
 * afterwards.
 */
package com.prirolin.peats.v2.feature.explore.playing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

@Singleton
class AudioPlayerManager @Inject constructor(
    @ApplicationContext private val context: Context
) {


    enum class PlaybackState {
        PLAYING,
        PAUSED,
        STOPPED,
    }

    /**
     * Set only while bound; clearPlayers silently does nothing while it is null.
     */
    private var playbackService: PlaybackService? = null

    private val _playbackState = MutableStateFlow(PlaybackState.STOPPED)
    val playbackState = _playbackState.asStateFlow()

    /**
     * Main.immediate applies the service's state on the main thread, without redispatching if
     * already there.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    var currentUrls: List<String> = emptyList()
        private set

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            val binder = service as PlaybackService.LocalBinder
            playbackService = binder.getService()
            playbackService?.let {
                serviceScope.launch {
                    it._playbackState.collect { state ->
                        _playbackState.value = state
                    }
                }
            }
            isBound = true
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            isBound = false
            playbackService = null
        }
    }
    private var isBound = false

    /**
     * Runs after the property initialisers above, so serviceConnection already exists when
     * bindService receives it.
     */
    init {
        ensureServiceBound()
    }

    /**
     * 清除播放器列表
     */
    fun clearPlayers() {
        playbackService?.clearPlayers()
        Timber.d("Players cleared")
    }

    /**
     * 播放指定URL列表的音频
     * @param urls 要播放的音频链接列表，每个链接代表不同的音轨
     */
    fun play(urls: List<String>) {
        ensureServiceBound()
        val intent = Intent(context, PlaybackService::class.java).apply {
            action = "ACTION_PLAY"
            putStringArrayListExtra("urls", ArrayList(urls))
        }
        context.startService(intent)
        // Recorded after the intent is sent, whether or not the service goes on to play these
        // URLs.
        currentUrls = urls
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; the connection callback, not this call, sets
     * isBound.
     */
    private fun ensureServiceBound() {
        if (!isBound) {
            val intent = Intent(context, PlaybackService::class.java)
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }


    fun resume() {
        ensureServiceBound()
        val intent = Intent(context, PlaybackService::class.java).apply {
            action = "ACTION_RESUME"
        }
        context.startService(intent)
    }

    fun pause() {
        ensureServiceBound()
        val intent = Intent(context, PlaybackService::class.java).apply {
            action = "ACTION_PAUSE"
        }
        context.startService(intent)
    }

}
