/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The three loggers of the browser, each writing to its own console handler. Held here so that
 * their level and handlers are kept.
 */
public class LoggerProvider {

    private static final Logger BROWSER_LOGGER = Logger.getLogger("jxbrowser.browser");
    private static final Logger IPC_LOGGER = Logger.getLogger("jxbrowser.ipc");
    private static final Logger CHROMIUM_PROCESS_LOGGER = Logger.getLogger("jxbrowser.chromium");

    static {
        for (Logger logger : new Logger[] {BROWSER_LOGGER, IPC_LOGGER, CHROMIUM_PROCESS_LOGGER}) {
            logger.setUseParentHandlers(false);
            logger.addHandler(new ConsoleHandler());
        }
    }

    public static Logger getBrowserLogger() {
        return BROWSER_LOGGER;
    }

    public static Logger getChromiumProcessLogger() {
        return CHROMIUM_PROCESS_LOGGER;
    }

    public static Logger getIPCLogger() {
        return IPC_LOGGER;
    }

    public static void setLevel(Level level) {
        BROWSER_LOGGER.setLevel(level);
        IPC_LOGGER.setLevel(level);
        CHROMIUM_PROCESS_LOGGER.setLevel(level);
    }
}
