/*
 * Sends an equalizer setting to the device through the custom plugin, one packet per band, then
 * completes with no result value. The arrays are indexed together, so freqs and qs must be at
 * least as long as gains.
 */
package com.qualcomm.qti.gaiaclient.core.requests.custom;

import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.CustomPlugin;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;
import com.qualcomm.qti.gaiaclient.core.utils.EqDataFormatUtilKt;

public class ChangeEQRequest extends Request<Void, Void, Void> {

    private boolean isOldPact;
    private float[] freqs;
    private float[] gains;
    private float[] qs;
    private float masterGain;

    public ChangeEQRequest(boolean isPact, float masterGain, float[] frequencies, float[] gains, float[] qs, RequestListener<Void, Void, Void> listener) {
        super(listener);
        this.isOldPact = isPact;
        this.masterGain = masterGain;
        this.freqs = frequencies;
        this.gains = gains;
        this.qs = qs;
    }

    @Override
    public void run(Context context) {
        CustomPlugin plugin = GaiaClientService.getQtilManager().getCustomPlugin();
        if (plugin != null) {
            // one EQ packet is sent per band
            for (int index = 0; index < gains.length; index++) {
                // Each packet also gets the band count and its own index: with three gains, the
                // indices are 0, 1 and 2, each sent with a count of 3.
                plugin.changeEq(isOldPact, EqDataFormatUtilKt.putEQData(isOldPact, gains.length, index, masterGain, freqs[index], gains[index], qs[index]));
            }
            onComplete(null);
        } else {
            // Without a plugin, no packet is sent and the listener gets an error with a null
            // value.
            onError(null);
        }
    }

    @Override
    protected void onEnd() {

    }

}
