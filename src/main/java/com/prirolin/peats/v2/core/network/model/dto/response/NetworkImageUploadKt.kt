/*
 * Maps the image upload response to the domain ImageUpload, keeping only its link.
 */
@file:JvmName("NetworkImageUploadKt")

package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.ImageUpload

fun NetworkImageUpload.asExternalModel() = ImageUpload(
    link = link,
)
