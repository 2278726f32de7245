/*
 * Decodes received bytes into two identical strings using the platform default charset. The
 * getters return an empty string in place of a missing value.
 */
package com.renmeza.qcylibrary.dataBean;

public class TextBean extends DataBean {
    String rawText;
    String text;

    public TextBean(byte[] data) {
        super(data);
        setReceiveData(data);
    }

    public String getText() {
        String str = this.text;
        return str == null ? "" : str;
    }

    public String getRawText() {
        String str = this.rawText;
        return str == null ? "" : str;
    }

    @Override // com.renmeza.qcylibrary.dataBean.DataBean
    public boolean setReceiveData(byte[] data) {
        super.setReceiveData(data);
        // Null data keeps any earlier text and still reports success.
        if (data == null) {
            return true;
        }
        this.text = new String(data);
        this.rawText = new String(data);
        return true;
    }
}
