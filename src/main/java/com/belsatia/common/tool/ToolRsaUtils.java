/*
 * Decrypts Base64 RSA ciphertext with a private key held in the class. The key string is parsed
 * once into KEY when the class initializes, so a malformed key breaks the whole class instead of
 * single calls; decrypt then builds a fresh Cipher for each call and turns every failure into a
 * logged null.
 */
package com.belsatia.common.tool;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RSA解密前端用服务公钥（README中给出）加密的内容，RSA/ECB/PKCS1Padding，密文为Base64
 */
public class ToolRsaUtils {

    private static final Logger log = LoggerFactory.getLogger(ToolRsaUtils.class);

    /**
     * 服务私钥，PKCS#8 Base64
     */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgLLDoUGHZ4TTscKyqv8azFb6JaLiFJc8zi0rlJhrDoeUvkKYhJ9tpLa9mFNrDYAQIKEm5RIl8DbICSfCseXc2WvHQQPakj/Sel5/p0DIZmSnr+gTUHneWx2tn5+5bIdBsEP+okOqPBh3AbhBwf2m7B98C3oA36RKm2sHdC1cSfVYDpbhPcaUeCXZZMDuRMnTC3/SMAHgT4RcGqIb1urRdRXUpEUVFNoWulnBNwvjSD4rULhuaHyW86zKPOazPR7YIkkhethN2C2mKcawzG6ktIWbRsyQ8CQSEojUcYgvPC+qS/xLM2T4lf8HgbZiCb6AiEkP/U5lOdS1J7YC6LArD6ClbxbsZHTdDvKN5c5cJWEQWjsuPw6oDclXmUevUWUFfoyfZTP8HFotmFJGbTqxkh+8af/T0I/g5fUeS3utl2t7b4LEnDHwhJZNfgPgMEtBG7EYZIoNxUFHN+kSCc76oLURw/+Zy1c/mMGlri6Y/1Nbx7ZRaoh5kXfwTVg5Ei3PIiPDAVQ9OO2s4wMRMJkKRQRGEMNGbWhFtoD6YWNIuO9zl3Wn9ULrMcN6rZxrJMEPl2DoXfGttxfVgQmu5EL6AtNy8mc7d2tjHqRSc0DhV7GXJK27kxwLlOWMr7QLfmRofzUhV2iYUfT8qIE79bymDH761WiApizqSABCQ3I9u0P8r1sLKeBBAQCPpyKDlCNchbctRXoFFQnDtLAgaSEm2Z57Bmwl9iFSxOeRMGzsBBgwPZu0oTkt1HaC1idxWE4ND6uIeO5Fa2mh+JxyrimEpXC+QpcsN2FQ+pe5g==";

    /**
     * An IllegalStateException from toKey surfaces as ExceptionInInitializerError on first use of
     * the class, and later uses get NoClassDefFoundError.
     */
    private static final PrivateKey KEY = toKey();

    private static PrivateKey toKey() {
        try {
            return KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        } catch (Exception e) {
            throw new IllegalStateException("rsa private key error", e);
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
            // Cipher instances are not thread-safe, so one is created per call instead of being
            // shared.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            // Spaces become '+' first, because a '+' in Base64 sent through a URL-encoded form
            // arrives as a space; the MIME decoder also skips line breaks. Only one RSA block is
            // decrypted, so the ciphertext must be exactly one modulus-length block.
            byte[] data = cipher.doFinal(Base64.getMimeDecoder().decode(content.replace(' ', '+')));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // The cause is not logged, so Base64, padding and key errors all look the same.
            log.warn("rsa decrypt error");
            return null;
        }
    }
}
