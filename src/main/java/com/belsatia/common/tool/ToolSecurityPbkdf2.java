/*
 * Password hashing with PBKDF2: getSalt makes a random hex salt, encrypted derives a hex hash from
 * a password and salt, and authenticate recomputes that hash and compares it with the stored one.
 * The same salt must be stored with the hash, or verification cannot succeed.
 */
package com.belsatia.common.tool;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * PBKDF2密码散列，PBKDF2WithHmacSHA1，盐与散列均为十六进制
 */
public class ToolSecurityPbkdf2 {

    private static final int ITERATIONS = 1000;

    /**
     * 160 bits gives a 20-byte hash, which is 40 hex characters; the salt is 8 bytes, which is 16
     * hex characters.
     */
    private static final int KEY_LENGTH = 160;

    public static String getSalt() {
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        return Hex.encodeHexString(salt);
    }

    public static String encrypted(String password, String salt) {
        try {
            // A salt that is not valid hex, such as one of odd length, makes decodeHex throw,
            // which surfaces as IllegalStateException.
            KeySpec spec = new PBEKeySpec(password.toCharArray(), Hex.decodeHex(salt), ITERATIONS, KEY_LENGTH);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Hex.encodeHexString(hash);
        } catch (Exception e) {
            throw new IllegalStateException("pbkdf2 error", e);
        }
    }

    /**
     * 密码为空时不通过
     */
    public static boolean authenticate(String password, String encryptedPassword, String salt) {
        if (password == null || encryptedPassword == null || salt == null) {
            return false;
        }
        // MessageDigest.isEqual takes the same time wherever the first difference is; stored
        // hashes must be lowercase hex, as encodeHexString writes them, to match.
        return MessageDigest.isEqual(encrypted(password, salt).getBytes(), encryptedPassword.getBytes());
    }
}
