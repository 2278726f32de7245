/*
 * Plain holder for one EQ band: frequency, gain and q set at construction, plus a separately set
 * materGain.
 */
package com.renmeza.qcylibrary.dataBean;

public class EQParamBean {
    private int frequency;
    private float gain;
    private float q;
    /**
     * Not set by the constructor, so it stays 0.0f until setMaterGain is called.
     */
    private float materGain;

    public EQParamBean(int frequency, float gain, float q){
        this.frequency = frequency;
        this.gain = gain;
        this.q = q;
    }
    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public float getGain() {
        return gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public float getQ() {
        return q;
    }

    public void setQ(float q) {
        this.q = q;
    }

    public float getMaterGain() {
        return materGain;
    }

    public void setMaterGain(float materGain) {
        this.materGain = materGain;
    }
}
