/*
 * Holds one catalogue product as strings that no constructor or setter here fills, so each stays
 * null until something outside populates the object. The selected flag is the only value the code
 * can change after creation. Being Serializable lets the whole product be passed on as one value.
 */
package com.veldavio.headset.bean;

import java.io.Serializable;

/**
 * A product of the server's catalogue: model, pictures, detail page, shop link and the firmware
 * name its headsets report.
 */
public class ProductData implements Serializable {
    private String id;
    private String productType;
    private String productImage;
    private String leftEar;
    private String rightEar;
    private String productDetail;
    private String jdUrl;
    private String useFirmware;
    /**
     * The only field with a setter; it starts false and holds screen state, not catalogue data.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getLeftEar() {
        return leftEar;
    }

    public String getRightEar() {
        return rightEar;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public String getJdUrl() {
        return jdUrl;
    }

    public String getUseFirmware() {
        return useFirmware;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
