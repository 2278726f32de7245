/*
 * Parses an EQ read result into either a list of per-band parameters or an EQDataBean, and hands
 * the result to the client's headset listener. The first byte selects the layout.
 */
package com.renmeza.qcylibrary;

import com.renmeza.qcylibrary.dataBean.EQDataBean;
import com.renmeza.qcylibrary.operation.ReadResultCallback;
import com.renmeza.qcylibrary.dataBean.EQParamBean;

import java.util.ArrayList;

// EQ Data
class EqDataListener implements ReadResultCallback
{
    final QCYHeadsetClient client;
    EqDataListener( QCYHeadsetClient client )
    {
        this.client = client;
    }

    @Override
    public void onReadResult(String mac, String characteristicId, byte[] value)
    {
        // Null or empty input is dropped without calling the listener.
        if( value == null || value.length <=0 )
            return;
         if (value[0]==0){
            // Layout 0 needs at least the lead byte and a two-byte master gain; shorter input is
            // dropped.
            if (value.length < 3)
                return;
            ArrayList<EQParamBean> arrayList = new ArrayList<>();
            // Values are signed little-endian 16-bit numbers in hundredths. Bytes 0x2C 0x01 give
            // 300, a master gain of 3.0, which is copied into every band.
            short maxGainValue = (short) ((value[1] & 0xff) | ((value[2] & 0xff) << 8));
            // A trailing group shorter than six bytes is skipped. A 9-byte value yields one band,
            // because the next group would need bytes 9 to 14.
            for (int i = 3; i + 6 <= value.length; i += 6) {// 每组6个字节，依次为频率、advanceValue、gainValue（各2字节，小端）
                int frequency = (value[i] & 0xff) | ((value[i + 1] & 0xff) << 8);
                short advanceValue = (short)((value[i + 2] & 0xff) | ((value[i + 3] & 0xff) << 8));
                short gainValue = (short)((value[i + 4] & 0xff) | ((value[i + 5] & 0xff) << 8));
                // Frequency stays a raw unsigned integer (bytes 0xE8 0x03 give 1000), while
                // advance and gain are divided by 100.
                EQParamBean eqParamBean = new EQParamBean(frequency, advanceValue / 100f, gainValue / 100f);
                eqParamBean.setMaterGain(maxGainValue / 100f);
                arrayList.add(eqParamBean);
            }

            //列表返回
            if (client.headsetListener != null) {
                client.headsetListener.onEQDataChange(mac, arrayList);
            }
        }else {
         // Any other lead byte passes the whole array, lead byte included, to EQDataBean.
         EQDataBean eqDataBean = new EQDataBean(value);
         if (client.headsetListener != null) {
             client.headsetListener.onEQDataChange(mac, eqDataBean);
         }
        }
    }
}
