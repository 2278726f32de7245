package com.prirolin.peats.di

import android.app.Activity
import android.util.Log
import android.view.Window

import androidx.metrics.performance.JankStats

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Installed per activity, so each activity gets its own window. None of the providers is scoped,
 * so every injection point that asks for JankStats starts another tracker on that window.
 */
@Module
@InstallIn(ActivityComponent::class)
object JankStatsModule {
    /**
     * Logs only the frames JankStats marks as janky.
     */
    @Provides
    fun providesOnFrameListener(): JankStats.OnFrameListener = JankStats.OnFrameListener { frameData ->
        if (frameData.isJank) {
            Log.v("Peats Jank", frameData.toString())
        }
    }

    /**
     * The window of the activity the component belongs to.
     */
    @Provides
    fun providesWindow(activity: Activity): Window = activity.window

    /**
     * Starts tracking the window's frames with the listener above.
     */
    @Provides
    fun providesJankStats(
        window: Window,
        frameListener: JankStats.OnFrameListener,
    ): JankStats = JankStats.createAndTrack(window, frameListener)
}
