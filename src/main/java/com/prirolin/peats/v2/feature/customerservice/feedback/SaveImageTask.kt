/*
 * Holds a context, an image URI and a callback so that saveImageToLocal can run later through run
 * with those three values.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import android.content.Context
import android.net.Uri

private class SaveImageTask(
    private val context: Context,
    private val uri: Uri,
    private val commitImg: (imgBase64: String) -> Unit
) {
    fun run() {
        saveImageToLocal(
            context = context,
            currentImage = uri,
            commitImg = commitImg,
        )
    }
}
