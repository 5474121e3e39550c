// Stand-in for the public transport SDK (not served by any registry): lib.core.common.log.LoggerHolder, the SDK's installed request logger.
package lib.core.common.log;

public final class LoggerHolder {
    public static Object instance;

    private LoggerHolder() {
    }

    public static void init(Object logger) {
        instance = logger;
    }
}
