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
     * Stays null if loading the native "sac_algorithm" library in the static block below throws an
     * exception; only a console message is printed then.
     */
    private static IAES dll = null;

    static {
        try {
            dll = (IAES) Native.loadLibrary("sac_algorithm", IAES.class);
        } catch (Exception e) {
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
        // the same input.
        if (data == null || data.length == 0 || key == null || key.length == 0) {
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

        // Fixed 524288-byte (512 KiB) native output buffer; the real output length comes back in
        // resultLength.
        long BUFFER_LEN = 1024 * 512;
        Pointer result = new Memory(BUFFER_LEN);
        IntByReference resultLength = new IntByReference();
        dll.AESDataEncryption(strByte32, strByte32.length, key, key.length, result, resultLength);
        // Copies only resultLength bytes into a Java array, so this must happen before the native
        // memory is released below.
        enstr = result.getByteArray(0, resultLength.getValue());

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

        byte[] strByte32;
        // Same padding rule as encrypt: 33 input bytes become 64.
        if (Boolean.TRUE.equals(isComplement)) {
            int count = (int) Math.ceil(data.length / 32.0);// 计算待解密数据需要补码至32的倍数，用于解密
            strByte32 = new byte[count * 32];
        } else {
            strByte32 = new byte[data.length];
        }
        System.arraycopy(data, 0, strByte32, 0, data.length);// 对源数据进行补码操作，用于解密

        long BUFFER_LEN = 1024 * 512;
        Pointer result = new Memory(BUFFER_LEN);
        IntByReference resultLength = new IntByReference();

        dll.AESDataDecryption(strByte32, strByte32.length, key, key.length, result, resultLength);
        destr = result.getByteArray(0, resultLength.getValue());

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
        return new String(deByte, CHARSET_UTF8);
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
        return new String(deByte, CHARSET_UTF8);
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
