/*
 * Handles the result of compressing a gallery image. A compressed file has its absolute path
 * uploaded, and the upload callback clears the waiting dialog and appends the returned string to
 * imageUrlList. A null file or a compression error instead clears the dialog and shows a numbered
 * error toast.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prirolin.peatsaudio2.ui.showToast
import java.io.File
import top.zibin.luban.OnCompressListener

internal class GalleryCompressListener(
  private val imageUpload: (String, (String) -> Unit) -> Unit,
  private val showWaitingDialog: MutableState<Boolean>,
  private val imageUrlList: SnapshotStateList<String>
) : OnCompressListener {
  override fun onStart() {
  }

  override fun onSuccess(file: File?) {
    file?.let {
      imageUpload(it.absolutePath) {
        showWaitingDialog.value = false
        if (null != it) {
          imageUrlList.add(it)
        }
      }
    } ?: let {
      showWaitingDialog.value = false
      showToast("Error! (004)")
    }
  }

  override fun onError(e: Throwable?) {
    showWaitingDialog.value = false
    showToast("Error! (003)")
  }
}
