package com.prirolin.peats.v2.core.data.repository.impl

import com.renmeza.qcylibrary.QCYHeadsetClient

/**
 * Creates a headset client.
 * @return The headset client.
 */
internal fun QcyBluetoothRepository.createQcyHeadsetClient() =
    QCYHeadsetClient(appContext).apply {
        // The listener is attached inside apply, before any caller receives the client.
        setListener(createHeadsetListener())
    }
