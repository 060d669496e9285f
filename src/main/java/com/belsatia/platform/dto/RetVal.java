/*
 * Fluent map wrapper for API return values. The create factories and chained put calls fill one
 * HashMap of string keys to arbitrary objects, and typed getters read it back. getData exposes
 * that same map for serialization.
 */
package com.belsatia.platform.dto;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.belsatia.common.tool.ToolSpring;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * api 数据返回值封装
 *
 */
public class RetVal {

    private Map<String, Object> data = new HashMap<>();

    public static RetVal create() {
        return new RetVal();
    }

    public static RetVal create(String key, Object value) {
        return new RetVal().put(key, value);
    }

    /**
     * A later put with an existing key overwrites the earlier value, and insertion order is not
     * kept.
     */
    public RetVal put(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public RetVal put(Map<String, Object> map) {
        data.putAll(map);
        return this;
    }

    /**
     * Copies every entry of another RetVal, and where both share a key, the other's value wins.
     */
    public RetVal put(RetVal ret) {
        data.putAll(ret.data);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // Unchecked cast: a wrong T fails only where the caller uses the result, with a
        // ClassCastException.
        return (T)data.get(key);
    }

    public String getStr(String key) {
        return (String)data.get(key);
    }

    /**
     * Unboxes the Integer, so a missing key or null value throws NullPointerException, and a Long
     * or String value throws ClassCastException.
     */
    public int getInt(String key) {
        return (Integer)data.get(key);
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public int size() {
        return data.size();
    }

    public RetVal clear() {
        data.clear();
        return this;
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public boolean containsValue(String value) {
        return data.containsValue(value);
    }

    public boolean notNull(String key) {
        return data.get(key) != null;
    }

    public boolean isNull(String key) {
        return data.get(key) == null;
    }

    /**
     * Only a real Boolean counts: the string true or a missing key gives false here, and isFalse
     * also gives false for those cases.
     */
    public boolean isTrue(String key) {
        Object value = data.get(key);
        return (value instanceof Boolean && (Boolean)value);
    }

    public boolean isFalse(String key) {
        Object value = data.get(key);
        return (value instanceof Boolean && !(Boolean)value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(String key) {
        return (T)data.remove(key);
    }

    /**
     * Returns the live backing map, so changes made through it show up in this RetVal.
     */
    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Hashes the JSON text that the Spring bean named objectMapper writes for the map; on a
     * serialization error the stack trace is printed and the hash is 0.
     */
    public int hashCode() {
        ObjectMapper om = (ObjectMapper)ToolSpring.getBean("objectMapper");
        String json = null;
        try {
            json = om.writeValueAsString(this.getData());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json == null ? 0 : json.hashCode();
    }
}
