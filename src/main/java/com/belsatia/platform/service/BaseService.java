/*
 * Gives every service a shared base: the injected Jackson mapper and Spring transaction beans,
 * plus helpers for programmatic transactions, JSON conversion, i18n lookup, regex checks, config
 * reads and building quoted SQL IN-lists. Subclasses call these helpers directly. The JSON and
 * transaction helpers catch their own exceptions and signal failure through a null or false
 * return, so callers must check the result. The one-argument i18n takes the language from
 * BaseController and passes it to the two-argument form.
 */
package com.belsatia.platform.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.belsatia.common.tool.ToolI18n;
import com.belsatia.common.tool.ToolRegex;
import com.belsatia.common.tool.ToolSpring;
import com.belsatia.platform.controller.BaseController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 服务基类
 */
public abstract class BaseService {

	private static final Logger log = LoggerFactory.getLogger(BaseService.class);
	
	@Autowired
	public ObjectMapper objectMapper;

	@Autowired
	public PlatformTransactionManager transactionManager;

	@Autowired
	public TransactionTemplate transactionTemplate;
	
	/**
	 * 事务方式执行代码，错误进行回滚
	 * @param cs
	 * @return
	 */
	public boolean transact(Consumer<?> cs) {
		
		// Starts a transaction with the default definition (propagation REQUIRED), so if one is
		// already active on this thread the work joins it and the commit below does not end the
		// outer one.
		TransactionStatus status = transactionManager.getTransaction(new DefaultTransactionDefinition());
		
		try {
			
			// The consumer always receives null; it is used purely as a callback, so its body must
			// not read its parameter.
			cs.accept(null);
			
			transactionManager.commit(status);
			
			return true;
			
		}catch (Exception e) {
			
			// Any Exception, checked or runtime, rolls back and makes the method return false;
			// Errors are not caught here.
			transactionManager.rollback(status);
			
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 转换为json
	 * @param object
	 * @return
	 */
	public String toJson(Object object) {
		
		String json = null;
		
		try {
			
			// On JsonProcessingException the method returns null instead of throwing.
			json = objectMapper.writeValueAsString(object);
			
		} catch (JsonProcessingException e) {
			
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * 转换json为java对象
	 * @param content
	 * @param cs
	 * @return
	 */
	public <T> T parseJson(String content, Class<T> cs) {
		
		try {
			
			// Any IOException, including malformed JSON, yields null.
			return objectMapper.readValue(content, cs);
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 转换json为java - map对象
	 * @param content
	 * @return
	 */
	public Map<?, ?> parseJsonMap(String content) {
		
		// With the raw Map.class, Jackson picks its default types, so nested objects become maps
		// and arrays become lists.
		return parseJson(content, Map.class);
	}
	
	/**
	 * 转换json为java - list对象
	 * @param content
	 * @param cs
	 * @return
	 */
	public <T>List<T> parseJsonList(String content, Class<T> cs){
		
		// Builds the type ArrayList<T> so that Jackson converts each element to cs; with a plain
		// List.class the elements would stay maps.
		JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, cs);
		
        try {
        	
            return objectMapper.readValue(content, javaType);
            
        } catch (IOException e) {
        	
            e.printStackTrace();
        }
        
        return null;
    }
	
	/**
	 * 加载国际化文件
	 * @param key
	 * @return
	 */
	public String i18n(String key) {
		return i18n(BaseController.getLanguage(), key);
	}
	
	/**
	 * 加载国际化文件
	 * @param language
	 * @param key
	 * @return
	 */
	public String i18n(String language, String key) {
		
		return ToolI18n.getProp(language, key);
	}
	
	/**
	 * 正则验证
	 * @param regex
	 * @param content
	 * @return
	 */
	public boolean validate(String regex, String content) {
		
		return ToolRegex.validateRegex(regex, content);
	}
	
	/**
	 * 获取agent端口
	 * @return
	 */
	public int getAgentPort() {
		
		// Reads agent.port from configuration as an int.
		return ToolSpring.getConfigInt("agent.port");
	}
	
	/**
	 * 转化为sql语句in查询语句
	 * @param idsArr
	 * @return
	 */
	protected String toSql(String[] idsArr) {
		
		// Null or empty input returns null, not an empty string, so a caller building "IN (...)"
		// must handle that case.
		if(idsArr == null || idsArr.length == 0) {
			return null;
		}
		
		int length = idsArr.length;
		
		StringBuilder sqlSb = new StringBuilder();
		
		// All elements but the last get a trailing comma; for example ["a", "o'b"] gives " 'a',
		// 'o''b' ".
		int size = length - 1;
		
		for(int i = 0; i < size; i++) {
			
			// Each value is wrapped in single quotes and any embedded single quote is doubled;
			// String.valueOf turns a null element into the text null.
			sqlSb.append(" '").append(String.valueOf(idsArr[i]).replace("'", "''")).append("', ");
		}
		
		if (length != 0) {
			
			sqlSb.append(" '").append(String.valueOf(idsArr[length - 1]).replace("'", "''")).append("' ");
		}
		
		return sqlSb.toString();
	}

	/**
	 * 转化为sql语句in查询语句
	 * @param idsArr
	 * @return
	 */
	protected String toSql(List<String> idsArr) {
		
		// Produces the same output as the array form, element for element.
		if(idsArr == null || idsArr.size() == 0) {
			return null;
		}
		
		int length = idsArr.size();
		
		StringBuilder sqlSb = new StringBuilder();

		int size = length - 1;
		
		for (int i = 0; i < size; i++) {
			
			sqlSb.append(" '").append(String.valueOf(idsArr.get(i)).replace("'", "''")).append("', ");
		}
		
		if(length != 0) {
			
			sqlSb.append(" '").append(String.valueOf(idsArr.get(length - 1)).replace("'", "''")).append("' ");
		}
		
		return sqlSb.toString();
	}
}
