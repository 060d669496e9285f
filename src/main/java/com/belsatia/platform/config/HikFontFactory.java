package com.belsatia.platform.config;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Font工厂 <p> 从类路径 font 目录加载一次自定义字体，之后按样式和大小派生
 */
public final class HikFontFactory {
	private static Logger logger = LoggerFactory.getLogger(HikFontFactory.class);


	/**
	 * Loaded once when the class initialises; if loading fails this stays null, and createFont
	 * then throws IllegalStateException.
	 */
	private static Font customFont = loadFontFromSpecialFile();

	/**
	 * @param style       字体样式 <p>通过 or 操作实现样式叠加 <p>例：style=Font.BOLD|Font.ITALIC
	 * @param fontSize    字体大小
	 */
	public static Font createFont(int style, float fontSize)  {
		System.out.println(customFont);
		if (customFont == null) {
			throw new IllegalStateException("font/ALGER.TTF could not be loaded");
		}
        // deriveFont returns a new Font, so the shared base font is never changed.
        return customFont.deriveFont(style, fontSize);
	}

	private static Font loadFontFromSpecialFile()   {
		String basePath="";
		try {
			// The resource URL path is percent-encoded; decoding lets directories with spaces or
			// non-ASCII names resolve as files.
			basePath = URLDecoder.decode(HikFontFactory.class.getClassLoader().getResource("font").getPath(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Set before the first Font.createFont call, since AWT reads this property when its font
		// support starts. Inside a packaged jar there is no such file, and AWT keeps its own.
		File fontconfig = new File(basePath+"/fontconfig.properties");
		if (fontconfig.isFile()) {
			System.setProperty("sun.awt.fontconfig", fontconfig.getPath());
		}
		// Read as a class path stream, so the font also loads from inside a packaged jar.
		try (InputStream fontStream = HikFontFactory.class.getClassLoader().getResourceAsStream("font/ALGER.TTF")) {
			if (fontStream == null) {
				throw new IOException("font/ALGER.TTF not found on the class path");
			}
			Font dynamicFont = Font.createFont(Font.TRUETYPE_FONT, fontStream);
			logger.info("dynamicFont:"+dynamicFont);
			return dynamicFont;
		} catch (FontFormatException | IOException e) {
			logger.error("load font error", e);
		}
		return null;
	}

}
