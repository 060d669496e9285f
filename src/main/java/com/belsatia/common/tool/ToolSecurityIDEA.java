/*
 * IDEA block encryption of strings through BouncyCastle's padded buffered cipher, with the key
 * read from the encryption.idea setting on every call. encrypt and decrypt both go through
 * process, which differs only in direction; ciphertext is hex, and failures become null.
 */
package com.belsatia.common.tool;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.crypto.engines.IDEAEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IDEA加解密（BouncyCastle），ECB、PKCS7填充，密钥为配置encryption.idea的UTF-8字节（16字节），密文为十六进制
 */
public class ToolSecurityIDEA {

    private static final Logger log = LoggerFactory.getLogger(ToolSecurityIDEA.class);

    public static String encrypt(String content) {
        try {
            // A null content throws inside the try and so also gives null.
            byte[] out = process(true, content.getBytes(StandardCharsets.UTF_8));
            return Hex.encodeHexString(out);
        } catch (Exception e) {
            log.warn("idea encrypt error");
            return null;
        }
    }

    /**
     * 解密失败返回null
     */
    public static String decrypt(String content) {
        if (content == null) {
            return null;
        }
        try {
            return new String(process(false, Hex.decodeHex(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Logged at debug rather than warn, so bad input is not shown at the usual log levels.
            log.debug("idea decrypt error");
            return null;
        }
    }

    private static byte[] process(boolean encrypt, byte[] input) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new IDEAEngine());
        // A missing setting makes getBytes throw NullPointerException, which the callers turn into
        // null.
        byte[] key = ToolSpring.getConfig("encryption.idea").getBytes(StandardCharsets.UTF_8);
        cipher.init(encrypt, new KeyParameter(key));
        // getOutputSize is an upper bound; the real length is what processBytes and doFinal return
        // together. Example with IDEA's 8-byte block: decrypting 8 bytes sizes out at 8,
        // processBytes returns 0, doFinal strips 3 padding bytes and returns 5, so the result is
        // trimmed to 5.
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int len = cipher.processBytes(input, 0, input.length, out, 0);
        len += cipher.doFinal(out, len);
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }
}
