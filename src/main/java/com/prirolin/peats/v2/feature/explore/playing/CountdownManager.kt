/*
 * Counts down a chosen number of minutes and pauses audio through AudioPlayerManager when it
 * reaches zero, publishing remaining milliseconds, an mm:ss string and the chosen duration as
 * StateFlows. A single CountDownTimer drives these flows, and each start replaces the one before.
 * State is written to the "timer_prefs" preferences on every tick, cancel, finish and clearing.
 * loadState reads it back and subtracts the wall-clock time spent away.
 */
package com.prirolin.peats.v2.feature.explore.playing

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CountdownManager @Inject constructor(
    private val audioPlayerManager: AudioPlayerManager,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Remaining milliseconds, refreshed once per second by the timer; resumeCountdown restarts
     * from this value.
     */
    private val _remainingTime = MutableStateFlow(0L)
    val remainingTime: StateFlow<Long> = _remainingTime

    private val _timeString = MutableStateFlow("")
    val timeString: StateFlow<String> = _timeString

    private val _selectedTime = MutableStateFlow(0L)
    val selectedTime: StateFlow<Long> = _selectedTime

    private var countdownTimer: CountDownTimer? = null
    private var startTimestamp: Long = 0
    private var lastPauseTime: Long = 0
    /**
     * Wall-clock millis recorded when the manager is cleared with time left; 0 means nothing to
     * deduct on the next load.
     */
    private var pauseStartTime: Long = 0

    fun startCountdown(minutes: Long) {
        // Converts minutes to milliseconds, e.g. 5 becomes 300000.
        start(minutes * 60 * 1000)
    }

    fun resumeCountdown() {
        // A value of zero means nothing is left to run, so no timer is created.
        if (remainingTime.value > 0) {
            start(remainingTime.value)
        }
    }

    fun saveState(context: Context) {
        context.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE)
            .edit()
            .putLong("selected_time", selectedTime.value)
            .putLong("remaining_time", remainingTime.value)
            .putLong("pause_start", pauseStartTime)
            .apply()
    }

    fun updateSelectedTime(selected: Long) {
        _selectedTime.value = selected
    }

    fun loadState(context: Context) {
        val prefs = context.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE)
        _selectedTime.value = prefs.getLong("selected_time", 0)

        val savedRemaining = prefs.getLong("remaining_time", 0)
        val pauseStart = prefs.getLong("pause_start", 0)

        // Example: 120000 ms was saved and the manager was cleared 50 s ago, so 70000 remains;
        // after 200 s away the result is clamped to 0.
        if (pauseStart > 0) {
            val pauseDuration = System.currentTimeMillis() - pauseStart
            _remainingTime.value = maxOf(0, savedRemaining - pauseDuration)
        } else {
            _remainingTime.value = savedRemaining
        }

        // The pause marker is cleared in memory and in preferences so a second load does not
        // deduct the same span again.
        pauseStartTime = 0
        prefs.edit().remove("pause_start").apply()
    }

    fun cancelCountdown() {
        countdownTimer?.cancel()
        _selectedTime.value = 0
        _remainingTime.value = 0
        _timeString.value = ""
        pauseStartTime = 0
        // Persisting the zeros means a later loadState restores an idle timer.
        saveState(context)
    }

    private fun start(durationMillis: Long) {
        countdownTimer?.cancel()
        startTimestamp = System.currentTimeMillis()
        // Set before the timer's first tick so readers see the full duration at once.
        _remainingTime.value = durationMillis

        countdownTimer = object : CountDownTimer(durationMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                _remainingTime.value = millisUntilFinished
                _timeString.value = formatTime(millisUntilFinished)
                saveState(context)
            }

            override fun onFinish() {
                // When the countdown ends, audio is paused and every published value returns to
                // its idle state.
                audioPlayerManager.pause()
                _selectedTime.value = 0
                _remainingTime.value = 0
                _timeString.value = ""
                saveState(context)
            }
        }.start()
    }

    private fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        // Example: 125999 ms gives 125 s and "02:05"; minutes are not capped, so 3600000 ms gives
        // "60:00".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onCleared() {
        countdownTimer?.cancel()
        // The pause time is recorded only when time was left, so loadState deducts elapsed time
        // only for an interrupted countdown.
        if (remainingTime.value > 0) {
            pauseStartTime = System.currentTimeMillis()
        }
        saveState(context)
        super.onCleared()
    }
}
