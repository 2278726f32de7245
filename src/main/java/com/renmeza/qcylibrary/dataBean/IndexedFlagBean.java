/*
 * Pairs a caller-supplied index with a flag decoded from the first received byte. The flag is true
 * only for the value 1.
 */
package com.renmeza.qcylibrary.dataBean;

public class IndexedFlagBean extends DataBean {
    private boolean flag;
    private int index;

    /**
     * The index is stored before decoding, so it is set even when the data is too short and
     * decoding returns false.
     */
    public IndexedFlagBean(int i, byte[] data) {
        super(data);
        this.index = i;
        setReceiveData(data);
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isFlag() {
        return this.flag;
    }

    @Override // com.renmeza.qcylibrary.dataBean.DataBean
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        byte[] received = this.receiveData;
        if (received == null || received.length < 1) {
            return false;
        }
        this.flag = data[0] == 1;
        return true;
    }
}
