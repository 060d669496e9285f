/*
 * Reads a key through the native library "hcskeys" using JNA. The library is loaded once in the
 * static initializer. If loading fails, dll stays null, and every later getSacKey call returns
 * null without touching native code. getSacKey passes a 64-byte buffer and its capacity to
 * GetEncryKeys. It then decodes the number of bytes reported back as UTF-8, trims the text and
 * adds a fixed prefix in front. A non-zero native return code or any exception also gives null.
 */
package com.belsatia.platform.dbkeys;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Hcskeys {
    private static final Logger log = LoggerFactory.getLogger(Hcskeys.class);

    private static IHcskeys dll = null;
    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    static {
        try {
            // UnsatisfiedLinkError is an Error, not an Exception, so it has to be named in the
            // catch for a missing library to be survivable.
            dll = Native.loadLibrary("hcskeys", IHcskeys.class);
        } catch (Exception | UnsatisfiedLinkError e) {
            System.out.println("sac.keys init error by dll");
        }
    }

    public static String getSacKey(String filePath) {
        String keys = null;

        if (dll != null) {
            Pointer keyPointer = new Memory(64);
            // The reference carries the buffer capacity into the call. Its value afterwards is
            // used as the number of key bytes to read.
            IntByReference keyLength = new IntByReference(64);

            try {
                int ret = dll.GetEncryKeys(filePath, keyPointer, keyLength);
                if (ret != 0) {
                    log.error("sac.keys get error by dll, ret = {}", ret);
                    return null;
                }
                keys = new String(keyPointer.getByteArray(0, keyLength.getValue()), "UTF-8");
                // trim removes leading and trailing characters up to the space character,
                // including NUL padding, before the prefix is added.
                keys = "/hik/sac" + keys.trim();
            } catch (Exception e) {
                // When an exception is caught here, keys is returned as null.
                log.error("sac.keys get error by dll");
            }
        }

        return keys;
    }

    public interface IHcskeys extends Library {
        /**
         *
         * @param filePath sac.keys路径
         * @param keyPointer 存储获取的密钥信息
         * @param keyLength 获取密钥长度
         */
        int GetEncryKeys (String filePath, Pointer keyPointer, IntByReference keyLength);
    }
}
