/*
 * Encrypts and decrypts strings with AES. The key string is hashed with MD5 into the AES key,
 * plaintext is UTF-8 encoded, and ciphertext is Base64 without line breaks. decrypt reverses these
 * steps in the opposite order. Both directions return "" on any exception, so a failed decrypt
 * looks the same as decrypting an empty plaintext.
 */
package com.pelnevel.core.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密钥由 key 字符串的 MD5 得到，密文为 Base64
 */
public class CryptoUtils {

    private static SecretKeySpec keySpec(String key) throws Exception {
        // MD5 output is always 16 bytes, so a key string of any length yields a 128-bit AES key.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
    }

    public static String encrypt(String key, String plain) {
        try {
            // encrypt and decrypt must use the same transformation and key derivation, or
            // decryption fails.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解不开时返回空串
     */
    public static String decrypt(String key, String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // The Base64 flag matches the encoder. A wrong key or altered text usually fails on
            // the padding check here and ends in the catch as "".
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
