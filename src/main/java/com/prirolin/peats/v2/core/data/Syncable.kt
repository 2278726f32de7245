/*
 * Something that syncs itself through a supplied Synchronizer and reports the outcome as a
 * Boolean.
 */
package com.prirolin.peats.v2.core.data

interface Syncable {
    suspend fun syncWith(synchronizer: Synchronizer): Boolean
}
