/*
 * Removes the entry at a fixed index from imageUrlList; removeAt throws when that index is out of
 * range.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ImageRemoveAction(
  private val imageUrlList: SnapshotStateList<String>,
  private val index: Int
) : () -> Unit {
  override fun invoke() {
    imageUrlList.removeAt(index)
  }
}
