/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil;

import android.bluetooth.BluetoothSocket;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.CustomPlugin;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.LinkCustomPlugin;

/** The custom plugin talks over the open link; without a link there is none and the custom requests report an error. */
public class QTILManager {
    private LinkCustomPlugin plugin;

    public synchronized CustomPlugin getCustomPlugin() {
        BluetoothSocket socket = GaiaClientService.getSocket();
        if (socket == null) return null;
        if (plugin == null || plugin.socket != socket) plugin = new LinkCustomPlugin(socket);
        return plugin;
    }
}
