/*
 * Turns a camera Bitmap into a JPEG in the app cache and has Luban compress it again into the same
 * cache directory. The compressed file's absolute path goes to the caller's imageUpload function.
 * Luban reports back through listener callbacks, so this function returns before compression or
 * upload finish. showWaitingDialog is only ever set false here.
 */
package com.prirolin.peats.v2.feature.me

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.prirolin.peatsaudio2.ui.showToast
import java.io.File
import java.io.FileOutputStream
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

fun uploadCameraPhoto(
    context: Context,
    photoBitmap: Bitmap,
    imageUpload: (path: String, callback: (Boolean) -> Unit) -> Unit,
    showWaitingDialog: MutableState<Boolean>
) {
    // 创建一个临时文件
    val photoFile = File.createTempFile("photo", ".jpg", context.cacheDir)

    // 将 Bitmap 写入临时文件
    val out = FileOutputStream(photoFile)
    // JPEG at quality 90; the stream is flushed and closed before Luban reads the file, so it sees
    // the whole image.
    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
    out.flush()
    out.close()

    // 将临时文件转换为 Uri
    val uri = Uri.fromFile(photoFile)

    if (uri != null) {
        Luban.with(context).load(uri).setTargetDir(
            context.cacheDir.absolutePath
        ).setCompressListener(object : OnCompressListener {
            override fun onStart() {
            }

            override fun onSuccess(fileCompress: File?) {
                // 图片压缩成功
                if (fileCompress != null) {
                    val filePath = fileCompress.absolutePath
                    // The dialog clears whatever the outcome, but a toast appears only when the
                    // upload reports true.
                    imageUpload(filePath) { success ->
                        showWaitingDialog.value = false
                        if (success) {
                            context.getString(R.string.v2_feature_me_update_success).showToast()
                        }
                    }
                } else {
                    showWaitingDialog.value = false
                    context.getString(R.string.v2_feature_me_update_failed, "008").showToast()
                }
            }

            // Compression errors end here with code 007, unlike 008 for a null result and 006 for
            // a null Uri.
            override fun onError(e: Throwable?) {
                // 图片压缩失败
                showWaitingDialog.value = false
                context.getString(R.string.v2_feature_me_update_failed, "007").showToast()
            }
        }).launch()
    } else {
        showWaitingDialog.value = false
        context.getString(R.string.v2_feature_me_update_failed, "006").showToast()
    }
}
