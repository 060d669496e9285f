/*
 * Reads keys from encrypted files through a native library that JNA loads when the class
 * initialises. The key directory comes from the jetty.home system property. getAKSK has the
 * library fill two 63-byte native buffers from admin.keys. getWebKey fills one 64-byte buffer from
 * common.keys and adds a fixed prefix. Both decode the bytes as UTF-8, and both return null when
 * the library did not load, the native call returns nonzero, or decoding throws.
 */
package com.belsatia.platform.api;

import com.google.common.base.Strings;
import com.belsatia.platform.pStor.AKSK;
import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * hcskeys.dll 文件名 读取加密文件得到秘钥
 */
public class CommonKeys {
    private static Logger log = LoggerFactory.getLogger(CommonKeys.class);
    /**
     * dll 对象
     */
    private static KeysDll dll  = null;
    /**
     * 秘钥文件目录，由jetty.home得到
     */
    private static String filePath = null;
    static {
        // UnsatisfiedLinkError is caught along with Exception, so a missing native library does
        // not fail class initialisation; dll then stays null and both getters return null.
        try{
            dll = Native.loadLibrary("hcskeys", KeysDll.class);
            String homePath = System.getProperty("jetty.home");
            if(Strings.isNullOrEmpty(homePath)) {
                log.error("jetty.home is null");
            }else {
                File homeFile = new File(homePath);
                // The directory is the parent of the Jetty home plus a Windows-style relative
                // part, e.g. a home of D:\srv\jetty gives D:\srv\common\config\. When jetty.home
                // is unset, filePath stays null.
                filePath = homeFile.getParent()+"\\common\\config\\";
            }
        }catch (Exception | UnsatisfiedLinkError e){
            log.error("aksk get error by dll",e);
        }

    }
    
    /**
     * 使用dll 包
     */
    public interface KeysDll extends Library {
        //从加密文件获取ak,sk信息
        public int GetAdminAKSK(String fileName,  Pointer byteSourceAK,int ak_szbyte,Pointer byteSourceSK ,int sk_szbyte);
        
        //从加密文件获取web秘钥
        int GetEncryKeysEx(String fileName,  Pointer byteSourceAK,int ak_szbyte);
    }

    /**
     * 获取秘钥
     * @return
     */
    public static AKSK getAKSK(){
        AKSK aksk = null;
        if(dll!=null) {
            // Both buffers are 63 bytes, and the native call is given that same size as their
            // capacity, so the numbers must change together.
            Pointer akPointer = new Memory(63);
            Pointer skPointer = new Memory(63);
            try{
            	//调用dll获取ak,sk
                int ret = dll.GetAdminAKSK(filePath + "admin.keys",akPointer,63,skPointer,63);
                if (ret != 0) {
                    log.error("aksk get error by dll, ret = {}", ret);
                    return null;
                }
                //去掉不足63字节时补的\0
                String ak = new String(akPointer.getByteArray(0, 63),"UTF-8").trim();
                String sk = new String(skPointer.getByteArray(0, 63),"UTF-8").trim();
                aksk = new AKSK(ak,sk);
            }catch (Exception e){
                log.error("aksk get error by dll", e);
            }

        }
        return aksk;
    }
    
    /**
     * 获得web秘钥
     * @return
     */
    public static String getWebKey() {
        String keys = null;
        if(dll != null) {
            Pointer keyPointer = new Memory(64);
            try{
                int ret = dll.GetEncryKeysEx(filePath + "common.keys",keyPointer,64);
                if (ret != 0) {
                    log.error("keys get error by dll, ret = {}", ret);
                    return null;
                }
                keys = new String(keyPointer.getByteArray(0, 64),"UTF-8");
                keys = "/hik/hcs"+keys.trim();
            }catch (Exception e){
                log.error("keys get error by dll", e);
            }
        }
        return keys;
    }
    
    public static void main(String[] args){
        filePath = "c:\\";
        System.out.println(getAKSK());
    }
}
