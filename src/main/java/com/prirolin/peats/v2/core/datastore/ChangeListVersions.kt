/*
 * Pairs topic and news resource version numbers, each defaulting to -1.
 */
package com.prirolin.peats.v2.core.datastore

data class ChangeListVersions(
    val topicVersion: Int = -1,
    val newsResourceVersion: Int = -1,
)
