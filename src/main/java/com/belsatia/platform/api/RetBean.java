/*
 * A fastjson JSONObject that holds a parsed service response, plus an isOK flag kept apart from
 * the map contents. Callers set the flag from the transport result, so a body can parse fine while
 * isOK is false. equals and hashCode combine the flag with map equality, so two instances with
 * equal maps but different flags are not equal.
 */
package com.belsatia.platform.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Strings;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 返回json对象
 *
 */
public class RetBean extends JSONObject{
    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * 是否正确
     */
    private boolean isOK;

    public RetBean(JSONObject jb){
        super.putAll(jb);
    }

    public RetBean(JSONObject jb,boolean isOK){
        super.putAll(jb);
        this.isOK = isOK;
    }

    /**
     * Empty or unparsable text leaves the map empty and is only logged; the flag is still set.
     */
    public RetBean(String json, boolean isOK){
        if(!Strings.isNullOrEmpty(json)) {
            try{
                super.putAll((JSON.parseObject(json)));
            }catch (Exception e){
                log.info("json error:{}",json);
            }
        }
        this.isOK = isOK;
    }

    public RetBean(){
        this.isOK = false;
        super.put("errorCode","0");
    }

    public RetBean(String json){
        super.putAll((JSON.parseObject(json)));
    }

    public boolean isOK(){
        return this.isOK;
    }

    public void setOK(boolean OK){
        this.isOK =OK;
    }

    public String getErrorCode(){
        // A missing errorCode gives the string "null", not null.
        return String.valueOf(this.get("errorCode"));
    }

    @Override
    public boolean equals (Object object){
        if (this == object) {
            return true;
        }
        if (null == object || getClass() != object.getClass()) {
            return false;
        }
        return isOK == ((RetBean) object).isOK && super.equals(object);
    }

    @Override
    public int hashCode(){
        return Objects.hash(isOK, super.hashCode());
    }


}
