/*
 * Declares how a caller reads and writes audio curation info chosen by an ACInfo value, with
 * results returned through nothing but the publisher.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins;

import com.qualcomm.qti.gaiaclient.core.data.ACInfo;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.publishers.AudioCurationPublisher;

public interface AudioCurationPlugin {

    /**
     * The only non-void member here.
     */
    AudioCurationPublisher getAudioCurationPublisher();

    void fetchInfo(ACInfo acInfo);

    void fetchInfo(ACInfo acInfo, Object parameters);

    void setInfo(ACInfo acInfo, Object parameters);

}
