/*
 * Maps a module label to a port string read from sac.* properties, with defaults 9013, 7028 and
 * 9014.
 */
package com.belsatia.platform.api;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class APIPort {

    @Value("${sac.asmPort:9013}")
    private String ASM_PORT;

    @Value("${sac.comport:7028}")
    private String COM_PORT;

    @Value("${sac.haport:9014}")
    private String ASM_HA_PORT;

    /**
     * A null or unknown module returns "", not null.
     */
    public String getPort(String module) {
        if ("ASM".equals(module)) {
            return ASM_PORT;
        } else if ("COM".equals(module)) {
            return COM_PORT;
        } else if ("HA_CREATE".equals(module)) {
            return ASM_HA_PORT;
        }
        return "";
    }
}
