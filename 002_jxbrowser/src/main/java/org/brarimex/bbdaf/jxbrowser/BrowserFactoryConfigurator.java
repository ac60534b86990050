/*
 * Turns raw string settings into values on a JxBrowserConfigurationHolder and into JxBrowser's
 * static state: BrowserPreferences for the Chromium directory and switches, and LoggerProvider for
 * the log level. Each configure method takes one string, which may be null or malformed. Numeric
 * settings fall back to a default when parsing fails or the number is not positive, and the parse
 * error is logged rather than thrown. Only configureChromiumDir throws, when the given directory
 * does not exist. The Chromium directory, switches and log level go to library-wide state, so they
 * reach every browser created afterwards rather than one holder.
 */
package org.brarimex.bbdaf.jxbrowser;

import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for initialization of the {@link JxBrowserConfigurationHolder} and of the chromium
 * browser preferences.
 *
 */
public class BrowserFactoryConfigurator {

    /**
     * Used as the debugging switch when no valid port is given, so the switch list then starts
     * with an empty entry.
     */
    private static final String EMPTY_STRING = "";

    private static final Log LOG = LogFactory.getLog(BrowserFactoryConfigurator.class);

    private static final String REMOTE_DEBUGGING_PORT_SWITCH = "--remote-debugging-port=";

    /**
     * Additional switches come as one string, so "--a;--b" becomes two entries; "--a;;--b" yields
     * an empty middle entry, while trailing empty pieces are dropped by String.split.
     */
    private static final String SWITCHES_DELIMITER = ";";

    /**
     * Only a case-insensitive match of LIGHT's name selects LIGHT; anything else, including null
     * or a typo, silently selects HEAVY.
     */
    public void configureBrowserType(String value, JxBrowserConfigurationHolder configurationHolder) {
        if (JxBrowserConfigurationHolder.JxBrowserType.LIGHT.toString().equalsIgnoreCase(value)) {
            configurationHolder.setType(JxBrowserConfigurationHolder.JxBrowserType.LIGHT);
        }
        else {
            configurationHolder.setType(JxBrowserConfigurationHolder.JxBrowserType.HEAVY);
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Setting browser type: " + configurationHolder.getType());
        }
    }

    public void configureUserSessionToken(String userSessionToken, JxBrowserConfigurationHolder configurationHolder) {
        configurationHolder.setSessionToken(userSessionToken);
    }

    /**
     * A null path keeps the library's Chromium directory and stores its default data directory in
     * the holder. A non-null path must name an existing directory, otherwise
     * IllegalArgumentException is thrown.
     */
    public void configureChromiumDir(final String path, JxBrowserConfigurationHolder configurationHolder) {
        if (path != null) {
            final File dir = new File(path);

            if (!dir.exists() || !dir.isDirectory()) {
                throw new IllegalArgumentException("Non existing directory: " + path);
            }

            File defaultDir = new File(BrowserPreferences.getDefaultChromiumDir());

            // The Chromium folder keeps the default directory's last name but moves under the
            // given path: if that name is X and path is /opt/app, Chromium goes to /opt/app/X and
            // data to /opt/app/X/data.
            File chromiumDir = new File(dir, defaultDir.getName());
            File dataDir = new File(chromiumDir, "data");

            String chromiumPath = chromiumDir.getAbsolutePath();
            String dataPath = dataDir.getAbsolutePath();

            // The data path goes only to the holder, while the Chromium directory is set globally
            // on BrowserPreferences.
            configurationHolder.setDataPath(dataPath);
            BrowserPreferences.setChromiumDir(chromiumPath);

            if (LOG.isDebugEnabled()) {
                LOG.debug("Setting chromium directory: " + BrowserPreferences.getChromiumDir());
            }
        }
        else {
            configurationHolder.setDataPath(BrowserPreferences.getDefaultDataDir());
        }
    }

    /**
     * The debugging switch is always the first entry, even when empty. Port "9222" with extras
     * "--a;--b" gives [--remote-debugging-port=9222, --a, --b]. Each call replaces the whole
     * switch set.
     */
    public void configureChromiumSwitches(String debugingPort, String additionalSwitches) {
        String remoteDebugingPortSwitch = prepareRemoteDebugingPortSwitch(debugingPort);
        List<String> chromiumSwitchesArray = new ArrayList<String>();
        chromiumSwitchesArray.add(remoteDebugingPortSwitch);

        if (additionalSwitches != null) {
            Collections.addAll(chromiumSwitchesArray, additionalSwitches.split(SWITCHES_DELIMITER));
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Setting chromium switches: " + chromiumSwitchesArray.toString());
        }
        BrowserPreferences.setChromiumSwitches(chromiumSwitchesArray.toArray(new String[] {}));
    }

    /**
     * A null value leaves the holder unchanged. Boolean.parseBoolean yields true only for "true"
     * in any case, so "yes" or "1" store false.
     */
    public void configureClipboardExposure(String value, JxBrowserConfigurationHolder configurationHolder) {
        if (value != null) {
            try {
                boolean expose = Boolean.parseBoolean(value);
                configurationHolder.setExposeClipboard(expose);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Setting expose clipboard as window property:" + expose);
                }
            }
            catch (RuntimeException e) {
                LOG.error(e, e);
            }
        }
    }

    /**
     * Null, non-numeric, zero or negative input keeps the holder's default delay: "1500" stores
     * 1500, while "0" or "abc" store the default. Long.parseLong reports null as
     * NumberFormatException, which is caught here.
     */
    public void configureDndMaskExpirationDelay(String value, JxBrowserConfigurationHolder configurationHolder) {
        long delay = JxBrowserConfigurationHolder.DEFAULT_DND_EXPIRATION_DELAY;
        try {
            long parsedValue = Long.parseLong(value);
            if (parsedValue > 0) {
                delay = parsedValue;
            }
        }
        catch (NumberFormatException e) {
            LOG.error(e, e);
        }
        configurationHolder.setDndExpirationDelay(delay);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Setting Dnd mask expiration delay:" + delay);
        }
    }

    /**
     * Same fallback rule as the drag-and-drop delay: only a positive integer overrides the
     * holder's default height.
     */
    public void configureFailsafeWindowHeight(String value, JxBrowserConfigurationHolder configurationHolder) {
        int height = JxBrowserConfigurationHolder.DEFAULT_FAILSAFE_WINDOW_HEIGHT;
        try {
            int parsedValue = Integer.parseInt(value);
            if (parsedValue > 0) {
                height = parsedValue;
            }
        }
        catch (NumberFormatException e) {
            LOG.error(e, e);
        }
        configurationHolder.setFailsafeWindowHeight(height);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Setting failsafe window height:" + height);
        }
    }

    /**
     * Same fallback rule for width: "-5" or "" keep the holder's default.
     */
    public void configureFailsafeWindowWidth(String value, JxBrowserConfigurationHolder configurationHolder) {
        int width = JxBrowserConfigurationHolder.DEFAULT_FAILSAFE_WINDOW_WIDTH;
        try {
            int parsedValue = Integer.parseInt(value);
            if (parsedValue > 0) {
                width = parsedValue;
            }
        }
        catch (NumberFormatException e) {
            LOG.error(e, e);
        }
        configurationHolder.setFailsafeWindowWidth(width);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Setting failsafe window width:" + width);
        }
    }

    /**
     * A null level leaves logging untouched. Level.parse accepts names such as "FINE" or numeric
     * strings. An unknown name throws IllegalArgumentException, which is caught below, so the
     * level and handlers stay as they were. Otherwise the level is set globally and the browser,
     * IPC and Chromium process loggers all get their handlers replaced.
     */
    public void configureLogger(String logLevel) {
        if (logLevel != null) {
            try {
                Level level = Level.parse(logLevel);

                LoggerProvider.setLevel(level);
                redirectHandlers(LoggerProvider.getBrowserLogger());
                redirectHandlers(LoggerProvider.getIPCLogger());
                redirectHandlers(LoggerProvider.getChromiumProcessLogger());

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Setting log level: " + level.toString());
                }
            }
            catch (RuntimeException e) {
                LOG.error(e, e);
            }
            catch (IOException e) {
                LOG.error(e, e);
            }
        }
    }

    /**
     * Unlike the failsafe sizes, the fallback here is 0 rather than a holder constant, so any
     * invalid or non-positive input stores 0.
     */
    public void configureMinimumWindowHeight(String value, JxBrowserConfigurationHolder configurationHolder) {
        int minHeight = 0;
        try {
            int parsedValue = Integer.parseInt(value);
            if (parsedValue > 0) {
                minHeight = parsedValue;
            }
        }
        catch (NumberFormatException e) {
            LOG.error(e, e);
        }
        configurationHolder.setMinimumWindowHeight(minHeight);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Setting minimum window height:" + minHeight);
        }
    }

    public void configureMinimumWindowWidth(String value, JxBrowserConfigurationHolder configurationHolder) {
        int minWidth = 0;
        try {
            int parsedValue = Integer.parseInt(value);
            if (parsedValue > 0) {
                minWidth = parsedValue;
            }
        }
        catch (NumberFormatException e) {
            LOG.error(e, e);
        }
        configurationHolder.setMinimumWindowWidth(minWidth);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Setting minimum window width:" + minWidth);
        }
    }

    /**
     * Returns the empty string for null or non-integer input. Integer.parseInt accepts a sign, so
     * "-1" produces "--remote-debugging-port=-1".
     */
    private String prepareRemoteDebugingPortSwitch(String debugingPort) {
        String debugingPortSwitch = EMPTY_STRING;
        if (debugingPort != null) {
            try {
                int port = Integer.parseInt(debugingPort);
                debugingPortSwitch = REMOTE_DEBUGGING_PORT_SWITCH + port;
            }
            catch (RuntimeException e) {
                LOG.error(e, e);
            }
        }
        return debugingPortSwitch;
    }

    /**
     * getHandlers returns an array, so removing handlers during the loop does not disturb it.
     * Afterwards the logger's only handler is one new JxBrowserLogHandler, whose construction may
     * throw IOException; that exception is caught and logged by configureLogger.
     */
    private void redirectHandlers(Logger logger) throws IOException {
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.addHandler(new JxBrowserLogHandler());
    }
}
