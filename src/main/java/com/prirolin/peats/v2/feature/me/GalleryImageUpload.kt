/*
 * Uploads an image chosen by Uri. It first copies the image through copyUriToInternalStorage, then
 * compresses that copy with Luban into the cache directory, then passes the result's path to
 * imageUpload. Each failure stage hides the waiting dialog and shows the failure message with its
 * own code, from 001 to 004. Success is reported only through the upload callback.
 */
package com.prirolin.peats.v2.feature.me

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.prirolin.peatsaudio2.ui.showToast
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

fun uploadGalleryImage(
    uri: Uri?,
    context: Context,
    imageUpload: (path: String, callback: (Boolean) -> Unit) -> Unit,
    showWaitingDialog: MutableState<Boolean>
) {
    if (uri != null) {
        // 将图片复制到内部存储并获取文件
        val imagePath = copyUriToInternalStorage(context, uri)

        // A null copy result stops the flow before compression, with code 002.
        if (imagePath != null) {
            Luban.with(context).load(imagePath).setTargetDir(
                context.cacheDir.absolutePath
            ).setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    // 图片压缩开始
                }

                override fun onSuccess(fileCompress: File?) {
                    // 图片压缩成功
                    if (fileCompress != null) {
                        val filePath = fileCompress.absolutePath
                        // The dialog is cleared only once imageUpload invokes this callback. A
                        // false result clears it without any toast.
                        imageUpload(filePath) { success ->
                            showWaitingDialog.value = false
                            if (success) {
                                context.getString(R.string.v2_feature_me_update_success).showToast()
                            }
                        }
                    } else {
                        showWaitingDialog.value = false
                        context.getString(R.string.v2_feature_me_update_failed, "004").showToast()
                    }
                }

                override fun onError(e: Throwable?) {
                    // 图片压缩失败
                    showWaitingDialog.value = false
                    context.getString(R.string.v2_feature_me_update_failed, "003").showToast()
                }
            }).launch()
        } else {
            showWaitingDialog.value = false
            context.getString(R.string.v2_feature_me_update_failed, "002").showToast()
        }
    } else {
        // A null Uri is the earliest exit, with code 001, and nothing is copied or compressed.
        showWaitingDialog.value = false
        context.getString(R.string.v2_feature_me_update_failed, "001").showToast()
    }
}
