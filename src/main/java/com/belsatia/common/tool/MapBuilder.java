/*
 * Collects string-keyed values through the nested Builder, and build() wraps that Builder in a
 * MapBuilder that reads the values back. Both objects share one map: a put or remove on the
 * Builder after build() shows up through getMap, get and size, and the map returned by getMap is
 * that same live map.
 */
package com.belsatia.common.tool;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder<T> {
    public MapBuilder.Builder<T> builder;

    public MapBuilder(Builder<T> builder) {
        this.builder = builder;
    }

    public Map<String, T> getMap() {
        return this.builder.data;
    }

    public T get(String key) {
        return this.builder.data.get(key);
    }

    public int size() {
        return this.builder.data.size();
    }

    public static class Builder<T> {
        private Map<String, T> data = new HashMap();

        public MapBuilder.Builder<T> put(String key, T value) {
            this.data.put(key, value);
            return this;
        }

        public T remove(String key) {
            return this.data.remove(key);
        }

        public MapBuilder<T> build() {
            return new MapBuilder(this);
        }
    }
}
