package org.beldetec.android.wuqibluetooth.upgrade

/**
 * Told of each state as it starts; UpgradeOTAState.init calls it on modeHandle.
 */
interface IUpgrade {
    /**
     * Receives the new state instance, so its type shows the upgrade's stage.
     */
    fun initState(otaState: UpgradeOTAState)
}
