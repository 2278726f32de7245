/*
 * Converts a network customer-service record into the app's ServiceGroup model, filling in
 * defaults wherever a value is missing.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.ServiceGroup

/**
 * A null id becomes 0 and each null text field becomes an empty string, so callers of ServiceGroup
 * never handle nulls.
 */
fun NetworkCustomerService.asExternalModel() = ServiceGroup(
    id = id ?: 0,
    appId = appId ?: "",
    appName = appName ?: "",
    switchLink = switchLink ?: "",
    lang = lang ?: "",
    category = category ?: "",
    qrcodeLink = qrcodeLink ?: "",
    icon = icon ?: "",
    email = email ?: "",
    overseasTel = overseasTel ?: "",
    overseasTime = overseasTime ?: "",
    chinaTel = chinaTel ?: "",
    chinaTime = chinaTime ?: "",
)
