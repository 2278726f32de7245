/*
 * Supplies change-list versions to Syncable objects, which read them directly and change them
 * through a transform lambda. The sync() helper passes this Synchronizer into syncWith.
 */
package com.prirolin.peats.v2.core.data

import com.prirolin.peats.v2.core.datastore.ChangeListVersions

interface Synchronizer {

    suspend fun getChangeListVersions(): ChangeListVersions

    suspend fun updateChangeListVersions(
        update: ChangeListVersions.() -> ChangeListVersions
    )

    suspend fun Syncable.sync(): Boolean {
        return this.syncWith(this@Synchronizer)
    }
}
