/*
 * Takes a picked gallery image through copy, compression and upload. A null uri shows error 001,
 * and a null copy result shows error 002; both clear the waiting dialog. Otherwise Luban
 * compresses the copy into the cache directory, and GalleryCompressListener handles the upload and
 * the remaining dialog and list updates.
 */
package com.prirolin.peats.v2.feature.customerservice

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prirolin.peatsaudio2.ui.showToast
import top.zibin.luban.Luban

private suspend fun uploadGalleryImage(
  uri: Uri?,
  context: Context,
  imageUpload: (String, (String) -> Unit) -> Unit,
  showWaitingDialog: MutableState<Boolean>,
  imageUrlList: SnapshotStateList<String>
) {
  uri?.let {
    copyUriToInternalStorage(context, it)?.let {
      Luban.with(context)
        .load(it)
        .setTargetDir(context.cacheDir.absolutePath)
        .setCompressListener(
          GalleryCompressListener(
            imageUpload = imageUpload,
            showWaitingDialog = showWaitingDialog,
            imageUrlList = imageUrlList
          )
        )
        .launch()
    } ?: run {
      showWaitingDialog.value = false
      showToast("Error! (002)")
    }
  } ?: run {
    showWaitingDialog.value = false
    showToast("Error! (001)")
  }
}
