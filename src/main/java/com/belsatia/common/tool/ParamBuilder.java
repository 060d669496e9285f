/*
 * Fluent builder for a parameter map: start with create, chain putMust and putOptional, then read
 * the map with getData.
 */
package com.belsatia.common.tool;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数构造器
 */
public class ParamBuilder {

    /**
     * LinkedHashMap keeps keys in insertion order; a repeated key replaces the value but keeps its
     * first position.
     */
    private final Map<String, Object> data = new LinkedHashMap<>();

    public static ParamBuilder create() {
        return new ParamBuilder();
    }

    public ParamBuilder putMust(String key, Object value) {
        data.put(key, value);
        return this;
    }

    /**
     * value为null时不放入
     */
    public ParamBuilder putOptional(String key, Object value) {
        if (value != null) {
            data.put(key, value);
        }
        return this;
    }

    public Map<String, Object> getData() {
        // Returns the live map, so later puts still show in it.
        return data;
    }
}
