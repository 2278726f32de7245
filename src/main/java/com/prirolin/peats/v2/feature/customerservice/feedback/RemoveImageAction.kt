/*
 * Wraps the removal of one image URI from a shared observable list, followed by a short success
 * toast, as a no-argument callback.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prirolin.peats.v2.feature.customerservice.R

private class RemoveImageAction(
    private val imageUriList: SnapshotStateList<Uri>,
    private val uri: Uri,
    private val context: Context,
) : () -> Unit {

    private fun removeImage() {
        // Removes only the first matching entry; if the URI is absent the list stays unchanged,
        // but the toast still shows.
        imageUriList.remove(uri)
        Toast.makeText(
            context,
            R.string.string_the_deletion_is_successful,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun invoke() {
        removeImage()
    }
}
