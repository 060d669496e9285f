/*
 * Wraps a native encryption library loaded through JNA, exposing static encrypt and decrypt that
 * pass a string and key to it and read its output back as UTF-8. The library is loaded once, in
 * the static initializer, from the directory given by Cons.getCommonDllPath. Each call allocates a
 * native output buffer, checks the return code, copies result_len bytes and frees the memory. A
 * null or empty text or key returns null without calling the library.
 */
package com.belsatia.platform.pStor;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * aes 加解密dll接口调用
 */
public class AESDll {

	private static Logger log = LoggerFactory.getLogger(AESDll.class);

	/**
	 * 定义加解密算法动态库
	 */
	public interface IAES extends Library {

		/**
		 * 加密
		 * @param text 加密源字符
		 * @param key 密钥
		 * @param result 加密结果
		 * @param result_len 加密结果长度
		 */
		int NativeEncrypt(String text, String key, Pointer result, IntByReference result_len);

		/**
		 * 解密
		 * @param text 解密源字符
		 * @param key 密钥
		 * @param result 解密结果
		 * @param result_len 解密结果长度
		 */
		int NativeDecrypt(String text, String key, Pointer result, IntByReference result_len);
	}

	/**
	 * 加解密算法动态库
	 */
	private static IAES dll = null;
	static {
		try{
			String dllPath = Cons.getCommonDllPath();
			// When jetty.home is unset the path prefix is empty, so only the bare name "NativeEnc"
			// is passed to JNA. If loading throws an Exception, dll stays null, and later encrypt
			// or decrypt calls with non-empty arguments throw NullPointerException.
			dll = Native.loadLibrary(dllPath + "NativeEnc", IAES.class);
		} catch (Exception e){
			log.error("aksk get error by dll", e);
		}
	}

	/**
	 * 加密
	 * @param text 加密源字符
	 * @param key 密钥
	 * @return 成功：加密后的字符 失败：null
	 */
	public static String encrypt(final String text, final String key) {
		String enstr = null;
		if (null != text && 0 != text.length() 
				&& null != key && 0 != key.length()) {
			// 动态库不知道缓冲区大小，按输入留足：UTF-8每字符最多3字节，Base64再放大4/3
			Pointer result = new Memory(Math.max(512 * 1024, text.length() * 6L + 64));
			IntByReference result_len = new IntByReference();
			try {
				// 返回非0即失败，结果为null
				if (dll.NativeEncrypt(text, key, result, result_len) == 0) {
					// The library sets result_len to the number of bytes it wrote, and only that
					// many are copied from the buffer.
					enstr = new String(result.getByteArray(0, result_len.getValue()), "UTF-8");
				}

				// Frees the native buffer and the length cell directly instead of waiting for
				// garbage collection, then sets each peer to 0 so the Java objects no longer point
				// at the freed memory.
				Native.free(Pointer.nativeValue(result));
				Pointer.nativeValue(result, 0);
				Native.free(Pointer.nativeValue(result_len.getPointer()));
				Pointer.nativeValue(result_len.getPointer(), 0);
			} catch (UnsupportedEncodingException e) {
				log.error("encrypt error by dll", e);
			}
		} else {
			return enstr;
		}

		return enstr;
	}

	/**
	 * 解密
	 * @param text 解密源字符
	 * @param key 密钥
	 * @return 成功：解密后的字符 失败：null
	 */
	public static String decrypt(final String text, final String key) {
		String destr = null;
		if (null != text && 0 != text.length() 
				&& null != key && 0 != key.length()) {
			// Uses the same buffer sizing, result copy and release steps as encrypt.
			Pointer result = new Memory(Math.max(512 * 1024, text.length() * 6L + 64));
			IntByReference result_len = new IntByReference();
			try {
				if (dll.NativeDecrypt(text, key, result, result_len) == 0) {
					destr = new String(result.getByteArray(0, result_len.getValue()), "UTF-8");
				}

				Native.free(Pointer.nativeValue(result));
				Pointer.nativeValue(result, 0);
				Native.free(Pointer.nativeValue(result_len.getPointer()));
				Pointer.nativeValue(result_len.getPointer(), 0);
			} catch (UnsupportedEncodingException e) {
				log.error("encrypt error by dll", e);
			}
		} else {
			return destr;
		}

		return destr;
	}

}
