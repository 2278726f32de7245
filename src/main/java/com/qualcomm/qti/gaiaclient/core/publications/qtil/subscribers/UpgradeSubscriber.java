package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers;

import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscription;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.CoreSubscription;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.ChunkSizeType;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;

/**
 * Receives upgrade progress, failure and chunk size notifications through the UPGRADE
 * subscription.
 */
public interface UpgradeSubscriber extends Subscriber {
	/**
	 * Method called to notify information on the upgrade mechanism progress.
	 * @param progress progress information.
	 */
	void onProgress(UpgradeProgress progress);

	/**
	 * Method called when the upgrade mechanism fails.
	 * @param error error that stops the upgrade mechanism.
	 */
	void onError(UpgradeFail error);

	/**
	 * Method called to notify the chunk size used by the upgrade.
	 * @param type the type of the chunk size (MTU or user chunk size)
	 * @param chunkSize the current chunk size
	 */
	void onChunkSize(ChunkSizeType type, int chunkSize);

	/**
	 * Fixed to UPGRADE so that implementations need not override it. Overriding it would register
	 * the subscriber under a different group, and it would stop receiving these callbacks.
	 */
	@Override
	default Subscription getSubscription() {
		return CoreSubscription.UPGRADE;
	}
}
