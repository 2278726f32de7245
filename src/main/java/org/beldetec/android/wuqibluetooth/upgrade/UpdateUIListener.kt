/*
 * Receives upgrade messages and progress from the steps, keyed by integer codes.
 */
package org.beldetec.android.wuqibluetooth.upgrade

interface UpdateUIListener {

    fun updateUI(code: Int, any: Any? = null)
    
    fun updateProgress(code: Int, progress: Int)

}
