/*
 * Exposes one native image conversion call that takes an input and an output string; the static
 * block loads five native libraries when the class is first initialized.
 */
package com.talvazo.d3dsdk;

public class ImageMagic {
    public ImageMagic() throws Exception {
    }

    /**
     * 图像转换的方法
     */
    public static native void MagickImageCommande(String input, String output);


    static {
        System.loadLibrary("ImageMagic");
        System.loadLibrary("imagequant");
        System.loadLibrary("png");
        System.loadLibrary("quantcmd");
        System.loadLibrary("lcms2");
    }


}
