/*
 * Thin service over LangMapper for language entries. Lookups return raw row maps, save assigns a
 * fresh UUID before inserting, and delete removes every row that has the given package name.
 */
package com.belsatia.platform.service;

import com.belsatia.common.tool.ToolRandoms;
import com.belsatia.platform.dao.LangMapper;
import com.belsatia.platform.dto.RetVal;
import com.belsatia.platform.model.Lang;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LangService extends BaseService {

	private static final Logger log = LoggerFactory.getLogger(LangService.class);
	
	@Autowired
	private LangMapper langMapper;
	
	/**
	 * 查询全部
	 * @return
	 */
	public List<Map<?, ?>> findAll(){
		
		return langMapper.findAll();
	}
	
	/**
	 * 根据语言包名查询
	 * @return
	 */
	public List<Map<?, ?>> findByLangPackageName(String langPackageName){
		
		return langMapper.findByLangPackageName(langPackageName);
	}
	
	/**
	 * 保存
	 * @return
	 */
	public String save(Lang lang) {
		
		// The id is generated here, not by the database, and is written into the passed object, so
		// the caller's Lang carries it after the call.
		String id = ToolRandoms.getUUID();
		
		lang.setId(id);
		
		langMapper.insert(lang);
		
		return id;
	}
	
	/**
	 * 更新
	 */
	public void update(Lang lang) {
		
		langMapper.update(lang);
	}
	
	/**
	 * 删除
	 * @param langPackageName
	 * @return
	 */
	public RetVal deleteByLangPackageName(String langPackageName) {
		
		langMapper.deleteByLangPackageName(langPackageName);
		
		// Always reports success; the number of rows deleted, even zero, is not checked.
		return RetVal.create("status", true);
	}
}
