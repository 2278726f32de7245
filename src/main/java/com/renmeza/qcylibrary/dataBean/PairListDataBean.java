/*
 * Decodes a pair-list payload into a list of MAC-style strings, six bytes per address, with a new
 * list built on each update.
 */
package com.renmeza.qcylibrary.dataBean;

import java.util.ArrayList;

public class PairListDataBean extends DataBean {
    private ArrayList<String> macs;

    public PairListDataBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    public ArrayList<String> getMacs() {
        return macs;
    }

    @Override
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        if (receiveData != null && receiveData.length >= 1) {
            macs = new ArrayList<>();
            // Each full 6-byte group gives one address and trailing leftover bytes are ignored; a
            // payload of 1 to 5 bytes gives an empty list and still returns true.
            for (int i = 0; i <= receiveData.length - 6; i += 6) {
                // Bytes are written in the order 1, 0, 2, 5, 4, 3; %02x formats a negative Byte as
                // its unsigned value, so 0xab prints as "ab".
                String dd = String.format("%02x:%02x:%02x:%02x:%02x:%02x",
                        receiveData[i + 1],
                        receiveData[i],
                        receiveData[i + 2],
                        receiveData[i + 5],
                        receiveData[i + 4],
                        receiveData[i + 3]
                );
                macs.add(dd);
            }

            return true;
        }
        return false;
    }

}
