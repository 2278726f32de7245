/*
 * Starts Glide image loads into an ImageView, tied to an activity. The URL and file loaders share
 * one option step that adds a placeholder and can turn caching off. The GIF loader loads a
 * resource id with no options.
 */
package com.veldavio.headset.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Picture loading through Glide, with a placeholder resource (0: none).
 */
public class GlideUtil {
    public static void loadUrl(Activity activity, ImageView imageView, String url, int placeholder) {
        loadUrl(activity, imageView, url, placeholder, true);
    }

    public static void loadUrl(Activity activity, ImageView imageView, String url, int placeholder, boolean useCache) {
        // Glide will not start a load for a destroyed activity, so each loader returns quietly
        // instead.
        if (activity.isDestroyed()) return;
        RequestBuilder<?> builder = Glide.with(activity).load(url);
        apply(builder, placeholder, useCache).into(imageView);
    }

    public static void loadFile(Activity activity, ImageView imageView, File file, int placeholder, boolean useCache) {
        if (activity.isDestroyed()) return;
        RequestBuilder<?> builder = Glide.with(activity).load(file);
        apply(builder, placeholder, useCache).into(imageView);
    }

    public static void loadGif(Activity activity, ImageView imageView, int resId) {
        if (activity.isDestroyed()) return;
        Glide.with(activity).asGif().load(resId).into(imageView);
    }

    private static RequestBuilder<?> apply(RequestBuilder<?> builder, int placeholder, boolean useCache) {
        if (placeholder != 0) {
            // The same resource also stands in when the load fails.
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        if (!useCache) {
            // Skips both the disk cache and the memory cache, so an image changed behind the same
            // URL or file is fetched anew.
            builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        }
        return builder;
    }
}
