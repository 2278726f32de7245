/*
 * Keeps one lazily built Coil `ImageLoader` for plain images and another for SVG. Each is cached
 * in a field on first request and reused on later calls. Both loaders ignore HTTP cache headers
 * and keep the memory and disk caches enabled. Only the SVG loader registers `SvgDecoder`.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import android.content.Context
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.CachePolicy

internal object ImageLoaderHolder {
    private var standardLoader: ImageLoader? = null
    private var svgLoader: ImageLoader? = null

    fun getLoader(
        context: Context,
        isSvg: Boolean,
    ): ImageLoader {
        // The loaders live in a process-wide object, so they are built from the application
        // context rather than whatever context the caller passes, such as an Activity.
        val applicationContext = context.applicationContext
        // The `?:` returns the cached loader when one exists. Otherwise it builds one, and `also`
        // stores it, so the builder runs once per kind of loader.
        return if (isSvg) {
            svgLoader ?: ImageLoader
                .Builder(applicationContext)
                .respectCacheHeaders(false)
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .components(
                    ComponentRegistry
                        .Builder()
                        .add(SvgDecoder.Factory())
                        .build(),
                )
                .build()
                .also { svgLoader = it }
        } else {
            standardLoader ?: ImageLoader
                .Builder(applicationContext)
                .respectCacheHeaders(false)
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .build()
                .also { standardLoader = it }
        }
    }
}
