package com.renmeza.qcylibrary.dataBean;

/**
 * Payload of CMDID_RUER (in-ear detection); kept as the raw receiveData.
 */
public class RuerDataBean extends DataBean {

    /**
     * Nothing is parsed here; the bytes go to DataBean unchanged.
     */
    public RuerDataBean(byte[] data) {
        super(data);
    }
}
