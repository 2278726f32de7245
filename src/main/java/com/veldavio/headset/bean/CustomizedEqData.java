/*
 * Serializable holder for a user-defined EQ preset: an id, a name, a selection flag, and the band
 * gains stored as a bracketed comma-separated string that getEqData turns into floats.
 */
package com.veldavio.headset.bean;

import android.text.TextUtils;

import com.jalnefen.tool_base.util.Constants;

import java.io.Serializable;

public class CustomizedEqData implements Serializable {
    private long id;
    private String eqName;
    private String eqJsonString;
    private boolean isSelected = false;


    public CustomizedEqData() {
        eqJsonString = "";
    }

    public CustomizedEqData(long id, String eqName, String eqJsonString) {
        this.id = id;
        this.eqName = eqName;
        this.eqJsonString = eqJsonString;

    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEqJsonString() {
        return eqJsonString;
    }

    public void setEqJsonString(String eqJsonString) {
        this.eqJsonString = eqJsonString;
    }

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    /**
     * Strips the brackets and parses as many values as there are comma-separated parts. For
     * example, "[1,-2,3]" becomes "1,-2,3" and yields 3 gains. An empty string or a parse
     * exception returns Constants.customizeLocalGains itself, the same array object, so writing
     * into the result changes that shared default.
     */
    public float[] getEqData() {
        float[] eqData = Constants.customizeLocalGains;
        if (!TextUtils.isEmpty(eqJsonString)) {
            String tempJsonString = eqJsonString.replaceAll("\\[", "")
                    .replaceAll("]", "");
            try {
                eqData = Constants.stringToArray(tempJsonString, tempJsonString.split(",").length);
            } catch (Exception e) {
                eqData = Constants.customizeLocalGains;
            }
        }
        return eqData;
    }
}
