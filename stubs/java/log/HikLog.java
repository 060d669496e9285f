/*
 * message("op", {"id"}) gives "op id: {}".
 */
package log;

/**
 * Stand-in for the platform's log formatting library: builds the one-line log texts that the
 * project's filters hand to their loggers.
 */
public class HikLog {

    public static String toLog(String msg) {
        return msg;
    }

    public static String toLog(String code, String msg) {
        return "[" + code + "] " + msg;
    }

    /**
     * The message followed by one "key: {}" slot per key, for the logger's arguments.
     */
    public static String message(String msg, String[] keys) {
        StringBuilder sb = new StringBuilder(msg);
        for (String key : keys) {
            sb.append(' ').append(key).append(": {}");
        }
        return sb.toString();
    }
}
