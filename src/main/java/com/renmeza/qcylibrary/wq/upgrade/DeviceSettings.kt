/*
 * Forwards every read and write to the shared UpgradeState object, so all instances see one
 * upgrade status, connection state, timestamp, received data and set of string arrays.
 */
package com.renmeza.qcylibrary.wq.upgrade

/**
 * With the constructor private, only code inside this class can create an instance.
 */
class DeviceSettings private constructor() {

    fun getUpgradeStatus(): Int {
        return UpgradeState.getUpgradeStatus()
    }

    fun getConnectionStatus(): Int {
        return UpgradeState.getConnectionStatus()
    }

    fun setConnectionStatus(connectionStatus: Int) {
        UpgradeState.setConnectionStatus(connectionStatus)
    }

    fun setTimestamp(timestamp: Long) {
        UpgradeState.setTimestamp(timestamp)
    }

    fun setReceivedData(receivedData: MutableList<String>) {
        UpgradeState.setReceivedData(receivedData)
    }

    fun setConnected(connected: Boolean) {
        UpgradeState.setConnected(connected)
    }

    fun setCachedStrings(cachedStrings: Array<String>) {
        UpgradeState.setCachedStrings(cachedStrings)
    }

    /**
     * Holds no fields of its own; each getter reads UpgradeState on every access, so it reflects
     * the latest write made through any path.
     */
    val isConnected: Boolean
        get() = UpgradeState.isConnected()

    val cachedStrings: Array<String>
        get() = UpgradeState.getCachedStrings()

    val isReady: Boolean
        get() = UpgradeState.isReady()

    val timestamp: Long
        get() = UpgradeState.getTimestamp()

    fun setUpgradeStatus(upgradeStatus: Int) {
        UpgradeState.setUpgradeStatus(upgradeStatus)
    }

    fun setReady(ready: Boolean) {
        UpgradeState.setReady(ready)
    }

    fun setImportStrings(importStrings: Array<String>) {
        UpgradeState.setImportStrings(importStrings)
    }

    val importStrings: Array<String>
        get() = UpgradeState.getImportStrings()

    /**
     * Returns the mutable list UpgradeState hands back, so changes made through it affect whatever
     * that object holds.
     */
    val receivedData: MutableList<String>
        get() = UpgradeState.getReceivedData()
}
