/*
 * A null reload empties the set; a null host never matches.
 */
package com.hikvision.isms.util;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the security library's cache of allowed hosts.
 */
public class WhilteIPListCache {

    private static final Set<String> hosts = ConcurrentHashMap.newKeySet();

    public static boolean hasHost(String host) {
        return host != null && hosts.contains(host);
    }

    /**
     * Replaces the cached hosts with the given ones.
     */
    public static synchronized void reloadCache(Set<String> newHosts) {
        hosts.clear();
        hosts.addAll(newHosts == null ? Collections.emptySet() : newHosts);
    }
}
