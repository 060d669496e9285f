/*
 * Stores uploaded bytes in a given directory under a random UUID name, keeping only the original
 * file's extension.
 */
package com.belsatia.platform.service;

import com.belsatia.common.tool.ToolRandoms;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UploadService extends BaseService {

	private static final Logger log = LoggerFactory.getLogger(UploadService.class);
	
	/**
	 * 文件上传
	 * @param basePath 根目录
	 * @param origName 文件名
	 * @param content 文件内容
	 * @return
	 * @throws IOException
	 */
	public String upload(String basePath, String origName, byte[] content) throws IOException {

		// 没有后缀的文件名，保存的文件也没有后缀
		int dot = origName.lastIndexOf(".");
		
		// The suffix includes the dot: "photo.tar.gz" gives ".gz" and "README" gives "". A name
		// like "a.b/c" yields ".b/c", which the check below rejects so the file cannot land
		// outside basePath.
		String suffix = dot < 0 ? "" : origName.substring(dot);
		
		if(suffix.indexOf('/') >= 0 || suffix.indexOf('\\') >= 0 || suffix.indexOf(File.separatorChar) >= 0) {
			
			throw new IOException("invalid file name: " + origName);
		}
		
		String name = ToolRandoms.getUUID() + suffix;
		
		String path = basePath + File.separator + name;
		
		// FileUtils creates missing parent directories and overwrites an existing file; the
		// returned name is relative to basePath.
		FileUtils.writeByteArrayToFile(new File(path), content);
		
		return name;
	}
	
}
