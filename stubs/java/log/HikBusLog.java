/*
 * Entries are serialized with fastjson at info level.
 */
package log;

import com.alibaba.fastjson.JSON;

import log.business.BusLogEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the platform's business log collector: writes each entry as one JSON line to the
 * "HikBusLog" logger instead of sending it to the collector.
 */
public class HikBusLog {

    private static final Logger log = LoggerFactory.getLogger("HikBusLog");

    public static void log(BusLogEntity entity) {
        log.info(JSON.toJSONString(entity));
    }
}
