/* Stand-in for the Actions Semiconductor Bluetooth SDK (com.actions.ibluz, com.actions.bluetooth.ota), not served and held in the tree only by its caller ActionsSemiOtaModel: called members only. */
package com.actions.ibluz.factory;

import java.io.IOException;

/** The byte link of a connected IBluzDevice, handed to the OTA manager. */
public interface IBluzIO {
    void write(byte[] data) throws IOException;
}
