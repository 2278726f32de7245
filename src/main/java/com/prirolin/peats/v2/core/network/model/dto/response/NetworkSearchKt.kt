/*
 * JvmName sets the class name Java callers see for this top-level extension.
 */
@file:JvmName("NetworkSearchKt")

package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.network.model.dto.request.SearchGroup

/**
 * Copies each field across by name, one to one.
 */
fun NetworkSearch.asExternalModel() = SearchGroup(
    bluetoothName = bluetoothName,
    otaCode = otaCode,
    schemeCode = schemeCode,
)
