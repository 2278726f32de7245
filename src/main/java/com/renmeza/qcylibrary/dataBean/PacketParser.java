/*
 * Splits a received packet into decoded beans and assembles outgoing packets from command byte
 * arrays. Both directions use the frame header byte, a payload-length byte, then a run of command
 * id, length and payload records.
 */
package com.renmeza.qcylibrary.dataBean;

import java.util.ArrayList;

public class PacketParser {

    private static byte packetHead = (byte) 0xff;

    public static ArrayList<DataBean> parseDataBeans(byte[] data) {
        ArrayList<DataBean> dataBeans = new ArrayList<>();
        // Header and length plus one id and one length byte need at least 4 bytes.
        if (data == null || data.length < 4) {
            return dataBeans;
        }
        // data[1] is read as a signed byte, so the packet must be exactly that length plus 2; for
        // example {0xff, 3, 0x10, 1, 5} passes because 5 == 3 + 2, and a length byte of 0x80 or
        // above never matches.
        if (data.length != data[1] + 2) {
            return dataBeans;
        }

        int index = 2;
        while (index < data.length) {

            byte CMD = data[index++];
            // An id with no length byte after it ends parsing.
            if (index >= data.length) {
                break;
            }
            byte LEN = data[index++];

            byte[] receiveData = null;
            // A zero or negative (0x80 and above) length passes a null payload and skips no bytes.
            if (LEN > 0) {
                // A record whose payload runs past the end stops parsing, and the beans already
                // found are still returned.
                if (LEN > data.length - index) {
                    break;
                }
                receiveData = new byte[LEN];
                System.arraycopy(data, index, receiveData,
                        0, LEN);
                index += LEN;
            }

            DataBean dataBean = DataBean.getDataBean(CMD, receiveData);
            if (dataBean != null) {
                // Cached ids return the same shared bean, so a repeated id in one packet does not
                // add a second entry.
                if (!dataBeans.contains(dataBean)) {
                    dataBeans.add(dataBean);
                }
            }
        }

        return dataBeans;
    }


    /**
     * Commands are staged in a 256-byte buffer after two header slots, so input longer than 254
     * bytes in total makes System.arraycopy throw.
     */
    public static byte[] buildPacket(byte[]... cmdBytes) {
        byte[] tmp = new byte[256];
        int index = 2;
        for (byte[] cmd : cmdBytes) {
            System.arraycopy(cmd, 0, tmp, index, cmd.length);
            index += cmd.length;
        }

        byte[] result = new byte[index];
        System.arraycopy(tmp, 0, result, 0, index);
        result[0] = packetHead;
        // The length byte counts only the commands; buildPacket(getFlashLightCMD(true)) gives
        // {0xff, 3, 0x05, 1, 1}.
        result[1] = (byte) (index - 2);
        return result;
    }

}
