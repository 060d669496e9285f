/*
 * Returns the address the JVM resolves for the local host name, or the loopback address when that
 * name cannot be resolved.
 */
package com.belsatia.common.tool;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 操作系统信息
 */
public class ToolOS {

    /**
     * 本机ip，取不到时为127.0.0.1
     */
    public static String getOsLocalHostIp() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return "127.0.0.1";
        }
    }
}
