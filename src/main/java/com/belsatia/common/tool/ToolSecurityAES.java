/*
 * Encrypts and decrypts strings with AES, keyed either by the encryption.aes setting read through
 * ToolSpring or by an explicit key. Plaintext is UTF-8 and ciphertext is Base64. Any failure,
 * including a key whose byte length is not 16, 24 or 32, is logged and returned as null.
 */
package com.belsatia.common.tool;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AES加解密，AES/ECB/PKCS5Padding，密钥为字符串的UTF-8字节（16、24或32字节），密文为Base64
 */
public class ToolSecurityAES {

    private static final Logger log = LoggerFactory.getLogger(ToolSecurityAES.class);

    /**
     * 用配置encryption.aes加密
     */
    public static String encode(String content) {
        // Needs the Spring context to be set; a missing setting gives a null key and so a null
        // result.
        return encode(ToolSpring.getConfig("encryption.aes"), content);
    }

    /**
     * 用配置encryption.aes解密
     */
    public static String decode(String content) {
        return decode(ToolSpring.getConfig("encryption.aes"), content);
    }

    public static String encode(String key, String content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the raw UTF-8 bytes of the string: 16 ASCII characters give AES-128, but
            // 16 Chinese characters give 48 bytes, which init rejects.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte plaintext becomes one 16-byte
            // block, which is 24 Base64 characters.
            return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            log.warn("aes encode error");
            return null;
        }
    }

    /**
     * 解密失败返回null
     */
    public static String decode(String key, String content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // A wrong key usually fails the padding check and gives null, but now and then it
            // yields garbage text instead.
            return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.warn("aes decode error");
            return null;
        }
    }
}
