/*
 * Lists the topics a subscriber can report through getSubscription; the upgrade subscriber, for
 * example, answers UPGRADE.
 */
package com.qualcomm.qti.gaiaclient.core.publications.qtil;

import com.qualcomm.qti.gaiaclient.core.publications.core.Subscription;

/**
 * Core Subscription provided by the GaiaClientService.
 */
public enum CoreSubscription implements Subscription {
	CONNECTION,
	FEATURES,
	DEVICE_INFORMATION,
	UPGRADE,
	VOICE_UI,
	ANC,
	AUDIO_CURATION,
	EARBUD,
	HANDOVER,
	TRANSPORT_INFORMATION,
	BLUETOOTH,
	DEBUG,
	MUSIC_PROCESSING,
	EARBUD_FIT,
	HANDSET_SERVICE,
	VOICE_PROCESSING
}
