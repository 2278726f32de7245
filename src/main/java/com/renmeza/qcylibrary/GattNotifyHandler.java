/*
 * Receives GATT notifications for one device address, broadcasts each payload, and routes it by
 * characteristic. One UUID goes to the client's battery handling, one to its command handling, and
 * one is parsed as EQ data for the headset listener. An instance is bound to the address given at
 * construction, since onNotify itself carries no address. The result of enabling notifications
 * arrives through onResponse and is only logged.
 */
package com.renmeza.qcylibrary;

import android.content.Intent;

import com.syvivo.bluetooth.library.connect.response.BleNotifyResponse;
import com.syvivo.bluetooth.library.utils.BroadcastUtils;
import com.renmeza.qcylibrary.dataBean.EQDataBean;
import com.renmeza.qcylibrary.dataBean.EQParamBean;
import com.renmeza.qcylibrary.utils.FileLogger;
import com.renmeza.qcylibrary.utils.HexUtil;

import java.util.ArrayList;
import java.util.UUID;

class GattNotifyHandler implements BleNotifyResponse {

    final QCYHeadsetClient client;

    private final String address;

    public GattNotifyHandler(QCYHeadsetClient client, String mac) {
        this.client = client;
        address = mac;
    }

    @Override
    public void onResponse(int code) {
        FileLogger.warn("BLE数据链路", "设置通知结果 " + code);
    }

    @Override
    public void onNotify(UUID service, UUID character, byte[] value) {
        // Every notification, whatever its characteristic, is broadcast as a DataNotifyBack
        // intent, with the raw bytes under data, before any parsing.
        Intent i = new Intent("DataNotifyBack");
        i.putExtra("data", value);
        BroadcastUtils.sendBroadcast(i);
        FileLogger.warn("BLE数据链路", "通知数据 " + address + "《《《《" + character.toString() + "<<<" + HexUtil.bytesToHex(value));

        // UUID.equals compares values, so hex case in the strings does not matter. Notifications
        // on any other characteristic end after the broadcast and the log line.
        if (character.equals(UUID.fromString("00000008-0000-1000-8000-00805f9b34fb"))) {

            client.handleBatteryData(address, value);

        } else if (character.equals(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"))) {

            client.handleNotifyData(address, value);

        } else if (character.equals(UUID.fromString("0000000B-0000-1000-8000-00805f9b34fb")) && value != null && value.length > 0) {

            // Unlike EqDataListener, layout 0 here has no master-gain field. Band groups start
            // right after the lead byte, and no master gain is set on the beans.
            if (value[0] == 0) {
                ArrayList<EQParamBean> arrayList = new ArrayList<>();
                // Six-byte groups start at offset 1. A 15-byte value yields bands at offsets 1 and
                // 7, and its last two bytes are dropped.
                for (int i1 = 1; i1 + 6 <= value.length; i1 += 6) {// 每组6个字节，依次为频率、advanceValue、gainValue（各2字节，小端）
                    // Frequency is read unsigned, so bytes 0xE8 0x03 give 1000.
                    int frequency = (value[i1] & 0xff) | ((value[i1 + 1] & 0xff) << 8);
                    int advanceValue = (short) ((value[i1 + 2] & 0xff) | ((value[i1 + 3] & 0xff) << 8));
                    // Advance and gain are read signed, so a negative gain like 0xFFFF gives
                    // -0.01.
                    int gainValue = (short) ((value[i1 + 4] & 0xff) | ((value[i1 + 5] & 0xff) << 8));
                    EQParamBean eqParamBean = new EQParamBean(frequency, advanceValue / 100f, gainValue / 100f);
                    arrayList.add(eqParamBean);
                }

                //列表返回
                if (client.headsetListener != null) {
                    client.headsetListener.onEQDataChange(address, arrayList);
                }
            } else {
                // Null or empty values never reach this point because of the length check above.
                // Any non-zero lead byte passes the whole array to EQDataBean.
                EQDataBean eqDataBean = new EQDataBean(value);
                if (client.headsetListener != null) {
                    client.headsetListener.onEQDataChange(address, eqDataBean);
                }
            }
        }
    }
}
