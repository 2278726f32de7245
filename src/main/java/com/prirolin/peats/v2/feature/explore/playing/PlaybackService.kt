/*
 * Plays up to three looping audio streams at once, one MediaPlayer per URL carried by an
 * ACTION_PLAY intent. ACTION_RESUME and ACTION_PAUSE intents act on the same players, and
 * _playbackState carries the result. activePlayerCount records how many leading players belong to
 * the current URL list, and only those are started by resume and by the prepared callback.
 * Playback starts only when audio focus is granted. Focus changes pause, duck or resume the
 * players. Bound clients reach the instance through LocalBinder.
 */
package com.prirolin.peats.v2.feature.explore.playing

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import kotlinx.coroutines.flow.MutableStateFlow

class PlaybackService : Service() {

    private lateinit var audioManager: AudioManager
    private var audioFocusRequest: AudioFocusRequest? = null

    /**
     * Starts as STOPPED; each handler sets it after acting on the players.
     */
    val _playbackState = MutableStateFlow(AudioPlayerManager.PlaybackState.STOPPED)

    private val binder = LocalBinder()

    /**
     * A fixed pool of three, so handlePlay ignores any URLs after the third.
     */
    private val mediaPlayers = listOf(
        MediaPlayer().apply { isLooping = true },
        MediaPlayer().apply { isLooping = true },
        MediaPlayer().apply { isLooping = true }
    )

    /**
     * The URL each player was last loaded with; handlePlay compares against it to avoid reloading
     * a player that already holds that URL.
     */
    private val mediaPlayerUrls = mutableMapOf<MediaPlayer, String>()

    /**
     * Equals the size of the last URL list, which may be larger than the pool.
     */
    private var activePlayerCount = 0

    companion object {
        const val ACTION_PLAY = "ACTION_PLAY"
        const val ACTION_RESUME = "ACTION_RESUME"
        const val ACTION_PAUSE = "ACTION_PAUSE"
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        // Built once and reused for every request and abandon call. Delayed gain is accepted, so a
        // later AUDIOFOCUS_GAIN callback can resume playback.
        audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(audioFocusChangeListener)
            .build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PLAY -> {
                // A missing extra gives null, which handlePlay treats as an empty list: the count
                // becomes 0 and every playing player is paused.
                val audioUrls = intent.getStringArrayListExtra("urls")?.toList()
                handlePlay(audioUrls)
            }

            ACTION_RESUME -> handleResume()
            ACTION_PAUSE -> handlePause()
        }
        // With START_STICKY the system may recreate the service with a null intent, which matches
        // no branch and does nothing.
        return START_STICKY
    }

    override fun onDestroy() {
        abandonAudioFocus()
        mediaPlayers.forEach {
            it.stop()
            it.release()
        }
        super.onDestroy()
    }

    /**
     * Resetting returns the players to idle and dropping their URLs makes the next play prepare
     * them again.
     */
    fun clearPlayers() {
        mediaPlayers.forEach { player ->
            player.reset()
            mediaPlayerUrls.remove(player)
        }
        activePlayerCount = 0
        _playbackState.value = AudioPlayerManager.PlaybackState.STOPPED
    }

    private fun initNewPlayer(player: MediaPlayer, url: String) {
        player.reset()
        mediaPlayerUrls[player] = url
        player.setDataSource(url)
        player.prepareAsync()
        player.isLooping = true

        player.setOnPreparedListener {
            // Checked when preparation completes. If a later play has shrunk the list so this
            // index is no longer active, the player stays silent; it also starts only when focus
            // is granted.
            if (mediaPlayers.indexOf(player) < activePlayerCount && requestAudioFocus()) {
                player.start()
            }
        }
    }

    private fun handlePlay(urls: List<String>?) {
        activePlayerCount = urls?.size ?: 0
        // Example: with urls [a, b] and players holding [a, c, x], player 0 resumes if it was
        // paused mid-track, or is prepared again if its position is 0. Player 1 loads b, and
        // player 2 is paused and rewound by the loop below.
        urls?.forEachIndexed { index, url ->
            mediaPlayers.getOrNull(index)?.let { player ->
                when {
                    url != mediaPlayerUrls[player] -> initNewPlayer(player, url)
                    !player.isPlaying && player.currentPosition == 0 -> initNewPlayer(player, url)
                    // A player that is already playing its URL is left untouched.
                    !player.isPlaying -> player.start()
                }
            }
        }

        // Pauses and rewinds players beyond the new list; a player that is still preparing is not
        // playing, and its prepared check keeps it from starting.
        mediaPlayers.forEachIndexed { index, player ->
            if (index >= (urls?.size ?: 0) && player.isPlaying) {
                player.pause()
                player.seekTo(0)
            }
        }
        // Set even for an empty list or while players are still preparing.
        _playbackState.value = AudioPlayerManager.PlaybackState.PLAYING
    }

    private fun handleResume() {
        // Without focus nothing is started, and the state is derived from the players instead of
        // being set to PLAYING.
        if (!requestAudioFocus()) {
            updatePlaybackState()
            return
        }

        mediaPlayers.forEachIndexed { index, it ->
            if (index < activePlayerCount && !it.isPlaying) {
                it.start()
            }
        }
        _playbackState.value = AudioPlayerManager.PlaybackState.PLAYING
    }

    private fun handlePause() {
        mediaPlayers.forEach {
            if (it.isPlaying) {
                it.pause()
            }
        }
        _playbackState.value = AudioPlayerManager.PlaybackState.PAUSED
        // Focus is given up after pausing, so a later resume must request it again.
        abandonAudioFocus()
    }

    private fun updatePlaybackState() {
        _playbackState.value = when {
            mediaPlayers.any { it.isPlaying } -> AudioPlayerManager.PlaybackState.PLAYING
            // Checks all three players, so an unused player at position 0 makes the state STOPPED
            // rather than PAUSED.
            mediaPlayers.all { !it.isPlaying && it.currentPosition > 0 } -> AudioPlayerManager.PlaybackState.PAUSED
            else -> AudioPlayerManager.PlaybackState.STOPPED
        }
    }

    inner class LocalBinder : Binder() {
        /**
         * Returns the running instance, so bound clients can call its public members such as
         * clearPlayers directly.
         */
        fun getService(): PlaybackService = this@PlaybackService
    }


    // 音频焦点相关
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                handlePause()
            }

            // A transient loss is handled the same as a permanent one, including abandoning focus.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                handlePause()
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                mediaPlayers.forEach {
                    if (it.isPlaying) {
                        // Ducks only the players that are currently playing, to 30% volume.
                        it.setVolume(0.3f, 0.3f)
                    }
                }
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                mediaPlayers.forEach {
                    // Restores full volume on every player, then handleResume requests focus again
                    // and restarts the active ones.
                    it.setVolume(1.0f, 1.0f)
                }
                handleResume()
            }
        }
    }

    private fun requestAudioFocus(): Boolean {
        audioFocusRequest?.let { request ->
            return audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        return false
    }

    private fun abandonAudioFocus() {
        audioFocusRequest?.let { request ->
            audioManager.abandonAudioFocusRequest(request)
        }
    }
}
