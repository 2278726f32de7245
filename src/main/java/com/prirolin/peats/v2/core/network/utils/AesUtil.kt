/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5 under one fixed key and IV, carrying ciphertext
 * as Base64 text. Each call builds a fresh Cipher, so the object holds no mutable state. Base64
 * goes through helpers that pick the Android or JDK codec at run time, and isAesEncryptedData
 * tests a string by attempting a full decrypt.
 */
package com.prirolin.peats.v2.core.network.utils

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtil {
    private const val key = "AES_KEY_PLACEHOLDER"
    private const val iv = "123456789==ABCDE"
    private const val cipherAlgorithm = "AES/CBC/PKCS5Padding"

    fun encrypt(input: String): String {
        val cipher = Cipher.getInstance(cipherAlgorithm)
        val random = SecureRandom()
        // AES-CBC needs a 16-byte IV and a 16, 24 or 32-byte key, or init throws.
        val ivParams = IvParameterSpec(iv.toByteArray())
        val keySpec = SecretKeySpec(key.toByteArray(), "AES")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParams, random)
        val encryptBytes = cipher.doFinal(input.toByteArray())
        return encodeBase64(encryptBytes)
    }

    fun decrypt(input: String): String {
        val cipher = Cipher.getInstance(cipherAlgorithm)
        val random = SecureRandom()
        val ivParams = IvParameterSpec(iv.toByteArray())
        val keySpec = SecretKeySpec(key.toByteArray(), "AES")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParams, random)
        val decryptBytes = cipher.doFinal(decodeBase64(input))
        return String(decryptBytes)
    }

    @Deprecated(
        "此方法判断后的数据有解密失败风险，请示用[isEncryptedData2(String)]",
        ReplaceWith("AesUtil.isAesEncryptedData(data)")
    )
    /**
     * Any non-empty run of Base64 characters with at most two trailing '=' matches, so "abc"
     * passes even though decrypting it fails.
     */
    fun isEncryptedData(data: String): Boolean {
        // 检查是否为Base64编码
        val base64Pattern = "^[a-zA-Z0-9+/]+={0,2}$".toRegex()

        return base64Pattern.matches(data)
    }

    fun isAesEncryptedData(data: String): Boolean {
        return try {
            // Decrypt throws on non-Base64 input, on a decoded length that is not a multiple of
            // 16, or on bad padding, and any such Throwable yields false.
            decrypt(data)
            true
        } catch (e: Throwable) {
            false
        }
    }

    private fun encodeBase64(data: ByteArray): String {
        return if (isRunningOnAndroid()) {
            // NO_WRAP gives the same single-line output as the JDK encoder, so both branches emit
            // identical text.
            Base64.encodeToString(data, Base64.NO_WRAP)
        } else {
            // 非 Android 平台使用 Java Base64
            java.util.Base64.getEncoder().encodeToString(data)
        }
    }

    private fun decodeBase64(data: String): ByteArray {
        return if (isRunningOnAndroid()) {
            Base64.decode(data, Base64.DEFAULT)
        } else {
            // 非 Android 平台使用 Java Base64
            java.util.Base64.getDecoder().decode(data)
        }
    }
    private fun isRunningOnAndroid():Boolean{
       val  vendor= System.getProperty("kotlin.vendor")
        return vendor?.contains("Android") ?: false
    }


}
