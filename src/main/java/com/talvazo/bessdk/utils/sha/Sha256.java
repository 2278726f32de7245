/*
 * Computes the SHA-256 digest of a byte array in one pass and returns the 32-byte hash, or an
 * empty array with a printed stack trace if the algorithm is unavailable.
 */
package com.talvazo.bessdk.utils.sha;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256 {

    /**
     * 获取sha256
     */
    public static byte[] getSHA256(byte[] inputData) {

        byte[] ret = new byte[0];
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
            md.update(inputData);
            ret = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
