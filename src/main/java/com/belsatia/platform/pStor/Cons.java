/*
 * Holds integer codes for log types and levels, and derives the config and shared-library
 * directories from the jetty.home system property. Both directories are the parent of jetty.home
 * plus a Windows-style subfolder ending in a backslash. For example "C:\srv\jetty" gives
 * "C:\srv\common\config\".
 */
package com.belsatia.platform.pStor;

import com.google.common.base.Strings;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 常量
 */
public class Cons {
	private static Logger log = LoggerFactory.getLogger(Cons.class);

	public static final int CLOUD_ID = 1;
	/** 日志类型：操作日志 **/
	public static final int LOG_TYPE_OPER = 0;
	/** 日志类型：运行日志 **/
	public static final int LOG_TYPE_RUN = 1;

	/** 日志等级：info **/
	public static final int LOG_LEVEL_INFO = 0;
	/** 日志等级：alarm **/
	public static final int LOG_LEVEL_ALARM = 1;
	/** 日志等级：Fatal **/
	public static final int LOG_LEVEL_Fatal = 2;

	public static String getCommonPropertiesPath() {
		String filePath = "";
		String homePath = System.getProperty("jetty.home");
		if (Strings.isNullOrEmpty(homePath)) {
			log.error("jetty.home is null");
			// If jetty.home is unset, the properties path falls back to "c:\\", while
			// getCommonDllPath returns an empty string.
			filePath = "c:\\";
		} else {
			File homeFile = new File(homePath);
			filePath = homeFile.getParent() + "\\common\\config\\";
		}
		return filePath;
	}

	public static String getCommonDllPath() {
		String filePath = "";
		String homePath = System.getProperty("jetty.home");
		if (Strings.isNullOrEmpty(homePath)) {
			log.error("jetty.home is null");
		} else {
			File homeFile = new File(homePath);
			// The trailing backslash lets callers append a file name directly, as AESDll does with
			// "NativeEnc".
			filePath = homeFile.getParent() + "\\common\\shared_libs\\";
		}
		return filePath;
	}
}
