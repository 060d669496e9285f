/*
 * RSA helpers that share no state. initKey makes a new 1024-bit key pair and stores it in a map
 * under two fixed names, and the getters return the encoded key bytes. signature signs text with a
 * Base64 PKCS#8 key, and decryptByPrivateKey decrypts data made of back-to-back blocks. Keys pass
 * between calls only as encoded bytes or Base64 strings.
 */
package com.belsatia.platform.api;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * RSA工具：生成临时密钥对、SHA256withRSA签名（Base64）、私钥分段解密（RSA/ECB/PKCS1Padding）
 */
public class ToolRSA {

    /**
     * Map keys shared by initKey and the two getters; if they differ, the getters throw
     * NullPointerException.
     */
    private static final String PUBLIC_KEY = "RSAPublicKey";

    private static final String PRIVATE_KEY = "RSAPrivateKey";

    public static Map<String, Object> initKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put(PUBLIC_KEY, keyPair.getPublic());
        keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
        return keyMap;
    }

    public static byte[] getPublicKey(Map<String, Object> keyMap) {
        // Public keys encode as X.509 and private keys as PKCS#8, so the bytes from getPrivateKey
        // can go straight to decryptByPrivateKey.
        return ((Key) keyMap.get(PUBLIC_KEY)).getEncoded();
    }

    public static byte[] getPrivateKey(Map<String, Object> keyMap) {
        return ((Key) keyMap.get(PRIVATE_KEY)).getEncoded();
    }

    /**
     * 用Base64的PKCS#8私钥对data签名
     */
    public static String signature(String privateKey, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        // The key must be Base64 of a PKCS#8 encoding, the same form that getPrivateKey produces.
        signature.initSign(toPrivateKey(Base64.decodeBase64(privateKey)));
        // Exceptions reach the caller here, unlike in decryptByPrivateKey.
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeBase64String(signature.sign());
    }

    /**
     * 私钥解密，密文按密钥长度分段；失败返回空数组
     */
    public static byte[] decryptByPrivateKey(byte[] data, byte[] key) {
        try {
            PrivateKey privateKey = toPrivateKey(key);
            // Block size is the modulus length in bytes, rounded up: a 1024-bit key gives
            // (1024+7)/8 = 128, and a 2048-bit key gives 256.
            int block = (((RSAPrivateKey) privateKey).getModulus().bitLength() + 7) / 8;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each block-sized slice is decrypted on its own and the plaintexts are joined: a
            // 256-byte input with a 128-byte block is two doFinal calls. Any failing slice makes
            // the whole call return an empty array.
            for (int offset = 0; offset < data.length; offset += block) {
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Returns an empty array, not null, so callers must check the length to detect
            // failure.
            return new byte[0];
        }
    }

    private static PrivateKey toPrivateKey(byte[] key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
    }
}
