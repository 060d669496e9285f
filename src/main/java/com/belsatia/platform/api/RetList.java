/*
 * A fastjson JSONObject for list-style responses, with the same separate isOK flag and flag-aware
 * equals/hashCode as RetBean. The ret checks compare against strings only.
 */
package com.belsatia.platform.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Strings;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 返回json对象，list
 *
 */
public class RetList extends JSONObject{
	private static final Logger log = LoggerFactory.getLogger(RetList.class);
	private boolean isOK;	

	/**
	 * There is no guard here: text that fastjson cannot parse throws out of the constructor,
	 * unlike the two-argument form.
	 */
	public RetList(String json){
		super.putAll(JSONObject.parseObject(json));
	}
	
	public RetList(String json, boolean isOK){
		if(!Strings.isNullOrEmpty(json)) {
			try{
				super.putAll(JSONObject.parseObject(json));
			}catch (Exception e){
				log.debug("json error:{},{}",json,e.getMessage());
			}
		}
		this.isOK = isOK;
	}
	
	public boolean isOK(){
		return this.isOK;
	}

	/**
	 * ret字段是否为"true"
	 */
	public boolean getRet(){
		// Only a string value matches; fastjson parses a JSON boolean true as a Boolean, which
		// gives false here.
		return "true".equals(this.get("ret"));
	}

	/**
	 * ret字段是否为"true"或"false"
	 */
	public boolean hasRet(){
		return "true".equals(this.get("ret"))|| "false".equals(this.get("ret"));
	}
	
	public JSONArray getList(String key){
		return this.getJSONArray(key);
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (null == object || getClass() != object.getClass()) {
			return false;
		}
		return isOK == ((RetList) object).isOK && super.equals(object);
	}

	@Override
	public int hashCode() {
		return Objects.hash(isOK, super.hashCode());
	}
	
	
}
