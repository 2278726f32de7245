/*
 * Formats the first six received bytes as a colon-separated lowercase hex address. A buffer
 * shorter than six bytes leaves the address unset and returns false.
 */
package com.renmeza.qcylibrary.dataBean;

public class MacAddressBean extends DataBean {
    private String macAddress;

    public MacAddressBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    @Override // com.renmeza.qcylibrary.dataBean.DataBean
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        byte[] received = this.receiveData;
        if (received == null || received.length < 6) {
            return false;
        }
        // A negative byte such as -86 prints as aa, because %x treats a Byte argument as unsigned.
        // Bytes after the sixth are ignored.
        this.macAddress = String.format("%02x:%02x:%02x:%02x:%02x:%02x", Byte.valueOf(received[0]), Byte.valueOf(this.receiveData[1]), Byte.valueOf(this.receiveData[2]), Byte.valueOf(this.receiveData[3]), Byte.valueOf(this.receiveData[4]), Byte.valueOf(this.receiveData[5]));
        return true;
    }
}
