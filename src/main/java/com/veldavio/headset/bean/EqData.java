/*
 * Serializable EQ preset model with three shapes: built-in presets with image and name resources
 * or a plain name, presets tied to a paired earphone name and creation time, and presets carried
 * as a bracketed gain string. Each constructor fills a different subset of fields, and the rest
 * keep Java defaults, apart from masterGain, which starts at -6. getEqData fills the gain array
 * from eqJsonString the first time it is read while no array is set.
 */
package com.veldavio.headset.bean;

import android.text.TextUtils;

import com.jalnefen.tool_base.util.Constants;

import java.io.Serializable;

public class EqData implements Serializable {

    public static final String EQ_NAME_ORIGINAL_SOUND = "original_sound";
    public static final String EQ_NAME_BASS_BOOST = "bass_boost";
    public static final String EQ_NAME_SOUND_PEATS_CLASSIC = "sound_peats_classic";
    public static final String EQ_NAME_POP = "pop";
    public static final String EQ_NAME_ROCK_ROLL = "rock_roll";
    public static final String EQ_NAME_HIP_HOP = "hip_hop";
    public static final String EQ_NAME_R_AND_B = "r_and_b";
    public static final String EQ_NAME_CLASSIC = "classic";
    public static final String EQ_NAME_FOLK = "folk";
    public static final String EQ_NAME_JAZZ = "jazz";
    public static final String EQ_NAME_ELECTRONIC = "electronic";
    public static final String EQ_NAME_LESS_BASS = "less_bass";
    public static final String EQ_NAME_CLEAR_TREBLE = "clear_treble";

    private String wxuserKeyid;
    private String pairingName;//耳机配对名称

    private int eqImageResId;
    private String eqImageUrl;
    private String eqName;
    private int eqNameResId;
    private String eqNameNormal;
    /**
     * Per-band gain values; stays null until a constructor or setEqData supplies it, or until
     * getEqData derives it from eqJsonString.
     */
    private float[] eqData;
    private float[] freqs;
    private float[] q;
    /**
     * Only the first constructor overrides this -6 default, and there is no setter, so objects
     * built by the other two constructors report -6 from getMasterGain.
     */
    private float masterGain = -6;
    private boolean isSelected;
    private long createTs;
    private String eqJsonString;


    /**
     * Used where the display name comes from a string resource (eqNameResId) with eqNameNormal
     * beside it; eqName stays null.
     */
    public EqData(float masterGain,
                  int eqImageResId,
                  int eqNameResId,
                  String eqNameNormal,
                  float[] eqData,
                  float[] freqs,
                  float[] q) {

        this.masterGain = masterGain;
        this.eqImageResId = eqImageResId;
        this.eqNameResId = eqNameResId;
        this.eqNameNormal = eqNameNormal;
        this.eqData = eqData;
        this.freqs = freqs;
        this.q = q;
    }

    /**
     * Sets a plain eqName instead of a resource id; masterGain keeps -6 and eqNameResId stays 0.
     */
    public EqData(int eqImageResId,
                  String eqName,
                  float[] eqData,
                  float[] freqs,
                  float[] q) {
        this.eqImageResId = eqImageResId;
        this.eqName = eqName;
        this.eqData = eqData;
        this.freqs = freqs;
        this.q = q;
    }

    /**
     * Builds a preset tied to a paired earphone by pairingName and a creation timestamp; no image
     * or name is set.
     */
    public EqData(long createTs,
                  float[] eqData,
                  float[] freqs,
                  float[] q,
                  String pairingName) {

        this.createTs = createTs;
        this.eqData = eqData;
        this.freqs = freqs;
        this.q = q;
        this.pairingName = pairingName;
    }

    public String getEqImageUrl() {
        return eqImageUrl;
    }

    public void setEqImageUrl(String eqImageUrl) {
        this.eqImageUrl = eqImageUrl;
    }

    public int getEqImageResId() {
        return eqImageResId;
    }

    public void setEqImageResId(int eqImageResId) {
        this.eqImageResId = eqImageResId;
    }

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    public int getEqNameResId() {
        return eqNameResId;
    }

    public void setEqNameResId(int eqNameResId) {
        this.eqNameResId = eqNameResId;
    }

    public String getEqNameNormal() {
        return eqNameNormal;
    }

    public void setEqNameNormal(String eqNameNormal) {
        this.eqNameNormal = eqNameNormal;
    }

    public long getCreateTs() {
        return createTs;
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    public String getPairingName() {
        return pairingName;
    }

    public void setPairingName(String pairingName) {
        this.pairingName = pairingName;
    }

    public String getEqJsonString() {
        return eqJsonString;
    }

    public void setEqJsonString(String eqJsonString) {
        this.eqJsonString = eqJsonString;
    }

    /**
     * Derived once and cached. When eqData is null, brackets are stripped from eqJsonString and
     * exactly 10 values are parsed, so "[0,2,4,...]" gives a 10-element array. An empty string or
     * a parse exception yields ten zeros. Once set, the array is returned as is, so a later
     * setEqJsonString has no effect until setEqData(null) is called.
     */
    public float[] getEqData() {
        if (eqData == null) {
            if (TextUtils.isEmpty(eqJsonString)) {
                eqData = new float[10];
            } else {
                String tempJsonString = eqJsonString.replaceAll("\\[", "")
                        .replaceAll("]", "");
                try {
                    eqData = Constants.stringToArray(tempJsonString, 10);
                } catch (Exception e) {
                    eqData = new float[10];
                }
            }
        }
        return eqData;
    }

    public void setEqData(float[] eqData) {
        this.eqData = eqData;
    }

    public float[] getFreqs() {
        return freqs;
    }

    public void setFreqs(float[] freqs) {
        this.freqs = freqs;
    }

    public float[] getQ() {
        return q;
    }

    public void setQ(float[] q) {
        this.q = q;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getWxuserKeyid() {
        return wxuserKeyid;
    }

    public void setWxuserKeyid(String wxuserKeyid) {
        this.wxuserKeyid = wxuserKeyid;
    }

    public float getMasterGain() {
        return masterGain;
    }
}
