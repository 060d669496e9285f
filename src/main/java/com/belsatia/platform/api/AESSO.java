package com.belsatia.platform.api;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * AES对称加密
 */
public class AESSO {

    /**
     * Stays null if loading the native "sac_algorithm" library in the static block below fails;
     * only a console message is printed then, and encrypt and decrypt return null.
     */
    private static IAES dll = null;

    static {
        try {
            dll = Native.loadLibrary("sac_algorithm", IAES.class);
        } catch (Exception | UnsatisfiedLinkError e) {
            System.out.println("sac_algorithm init error by dll");
        }
    }

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    /**
     * @param data         待加密数据
     * @param key          加密密钥
     * @param isComplement 加密前是否补码
     * @return byte[] 加密后数据
     */
    public static byte[] encrypt(byte[] data, byte[] key, Boolean isComplement) {

        byte[] enstr = null;
        // Null or empty data or key returns null here, while decrypt returns an empty array for
        // the same input. Without the native library both return null.
        if (data == null || data.length == 0 || key == null || key.length == 0 || dll == null) {
            return enstr;
        }

        byte[] strByte32;
        if (Boolean.TRUE.equals(isComplement)) {
            // Rounds the length up to a multiple of 32 and leaves the tail as zero bytes, e.g. 33
            // bytes become 64 and 32 stay 32.
            int count = (int) Math.ceil(data.length / 32.0);// 计算待加密数据需要补码至32的倍数，用于加密
            strByte32 = new byte[count * 32];
        } else {
            strByte32 = new byte[data.length];
        }
        System.arraycopy(data, 0, strByte32, 0, data.length);// 对源数据进行补码操作，用于加密

        // The native code is not told the buffer size, so the buffer holds the input plus one
        // block, and at least 524288 bytes (512 KiB); the real output length comes back in
        // resultLength.
        long BUFFER_LEN = Math.max(1024 * 512, strByte32.length + 32);
        Pointer result = new Memory(BUFFER_LEN);
        IntByReference resultLength = new IntByReference();
        int ret = dll.AESDataEncryption(strByte32, strByte32.length, key, key.length, result, resultLength);
        // Copies only resultLength bytes into a Java array, so this must happen before the native
        // memory is released below. A non-zero return code is a failure and gives null.
        enstr = ret == 0 ? result.getByteArray(0, resultLength.getValue()) : null;

        Native.free(Pointer.nativeValue(result));
        Pointer.nativeValue(result, 0);
        Native.free(Pointer.nativeValue(resultLength.getPointer()));
        Pointer.nativeValue(resultLength.getPointer(), 0);

        return enstr;
    }

    /**
     * @param data         待解密数据
     * @param key          解密密钥
     * @param isComplement 解密前是否补码
     * @return byte[] 解密后数据
     */
    public static byte[] decrypt(byte[] data, byte[] key, Boolean isComplement) {

        byte[] destr = new byte[0];
        if (data == null || data.length == 0 || key == null || key.length == 0) {
            return destr;
        }
        if (dll == null) {
            return null;
        }

        byte[] strByte32;
        // Same padding rule as encrypt: 33 input bytes become 64.
        if (Boolean.TRUE.equals(isComplement)) {
            int count = (int) Math.ceil(data.length / 32.0);// 计算待解密数据需要补码至32的倍数，用于解密
            strByte32 = new byte[count * 32];
        } else {
            strByte32 = new byte[data.length];
        }
        System.arraycopy(data, 0, strByte32, 0, data.length);// 对源数据进行补码操作，用于解密

        long BUFFER_LEN = Math.max(1024 * 512, strByte32.length + 32);
        Pointer result = new Memory(BUFFER_LEN);
        IntByReference resultLength = new IntByReference();

        // A non-zero return code is a failure and gives null.
        int ret = dll.AESDataDecryption(strByte32, strByte32.length, key, key.length, result, resultLength);
        destr = ret == 0 ? result.getByteArray(0, resultLength.getValue()) : null;

        Native.free(Pointer.nativeValue(result));
        Pointer.nativeValue(result, 0);
        Native.free(Pointer.nativeValue(resultLength.getPointer()));
        Pointer.nativeValue(resultLength.getPointer(), 0);

        return destr;
    }

    /**
     * 加密
     *
     * @param source    待加密的原始字符
     * @param base64Key 加密密钥
     */
    public static String encryptBase64(String source, String base64Key) {
        // The key is the UTF-8 bytes of the string as given; it is not Base64-decoded.
        byte[] key = base64Key.getBytes(CHARSET_UTF8);
        // Always padded to a multiple of 32; an empty source makes encrypt return null, so this
        // returns null too.
        byte[] enByte = encrypt(source.getBytes(CHARSET_UTF8), key, true);
        if (null != enByte) {
            return Base64.getEncoder().encodeToString(enByte);
        }
        return null;
    }

    /**
     * 解密
     *
     * @param base64EnSource 待解密的字符
     * @param base64Key      加密密钥
     */
    public static String decryptBase64(String base64EnSource, String base64Key) {
        // Invalid Base64 throws IllegalArgumentException; an empty string decodes to no bytes and
        // yields "".
        byte[] enByte = Base64.getDecoder().decode(base64EnSource);
        byte[] key = base64Key.getBytes(CHARSET_UTF8);
        byte[] deByte = decrypt(enByte, key, true);
        return deByte == null ? null : new String(deByte, CHARSET_UTF8);
    }

    /**
     * 解密，但不补码
     *
     * @param base64EnSource 待解密的字符
     * @param base64Key      加密密钥
     */
    public static String decryptBase64NotComplement(String base64EnSource, String base64Key) {
        // No padding: the decoded bytes go to the native call with their own length.
        byte[] enByte = Base64.getDecoder().decode(base64EnSource);
        byte[] key = base64Key.getBytes(CHARSET_UTF8);
        byte[] deByte = decrypt(enByte, key, false);
        return deByte == null ? null : new String(deByte, CHARSET_UTF8);
    }

    /**
     * JNA binds each method to the native function of the same name; result must point to writable
     * memory.
     */
    public interface IAES extends Library {

        /**
         * AES对称加密接口，result为加密后数据，resultLength为加密后数据长度
         *
         * @param data         待加密数据
         * @param dataLength   data的长度
         * @param key          加密密钥
         * @param keyLength    key长度
         * @param result       返回加密后数据
         * @param resultLength result长度
         * @return int 返回值
         */
        int AESDataEncryption(byte[] data, int dataLength, byte[] key, int keyLength, Pointer result,
                              IntByReference resultLength);

        /**
         * AES对称解密接口，result为解密后数据，resultLength为解密后数据长度
         *
         * @param data         待解密数据
         * @param dataLength   data的长度
         * @param key          解密密钥
         * @param keyLength    key长度
         * @param result       返回解密后数据
         * @param resultLength result长度
         * @return int 返回值
         */
        int AESDataDecryption(byte[] data, int dataLength, byte[] key, int keyLength, Pointer result,
                              IntByReference resultLength);
    }

}
