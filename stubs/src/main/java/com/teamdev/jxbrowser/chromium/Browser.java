/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.ConsoleEvent;
import com.teamdev.jxbrowser.chromium.events.ConsoleListener;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;

import java.awt.Rectangle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.script.SimpleScriptContext;

import org.openjdk.nashorn.api.scripting.NashornException;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * A browser without a renderer: a page is not fetched or drawn, but requests go through the
 * context's protocol handlers and network delegate, and scripts run in Nashorn, in a fresh script
 * context for each page whose global object is window.
 */
public class Browser {

    private static final Logger LOG = LoggerProvider.getBrowserLogger();

    private static final String REMOTE_DEBUGGING_PORT_SWITCH = "--remote-debugging-port=";

    /**
     * The page's console object: each call reaches the console listeners.
     */
    public class Console {

        public void debug(Object... args) {
            message(ConsoleEvent.Level.DEBUG, args);
        }

        public void error(Object... args) {
            message(ConsoleEvent.Level.ERROR, args);
        }

        public void log(Object... args) {
            message(ConsoleEvent.Level.LOG, args);
        }

        public void warn(Object... args) {
            message(ConsoleEvent.Level.WARNING, args);
        }

        private void message(ConsoleEvent.Level level, Object[] args) {
            StackTraceElement[] frames = NashornException.getScriptFrames(new Throwable());
            int line = frames.length > 0 ? frames[0].getLineNumber() : 0;
            String text = Stream.of(args).map(String::valueOf).collect(Collectors.joining(" "));
            fireConsoleEvent(new ConsoleEvent(level, text, getURL(), line));
        }
    }

    private final List<ConsoleListener> _consoleListeners = new CopyOnWriteArrayList<>();
    private final BrowserContext _context;
    private volatile boolean _disposed;
    private final ScriptEngine _engine = new NashornScriptEngineFactory().getScriptEngine();
    private LoadHandler _loadHandler;
    private volatile PopupHandler _popupHandler;
    private BrowserPreferences _preferences = new BrowserPreferences();
    private ScriptContext _scriptContext;
    private final List<ScriptContextListener> _scriptContextListeners = new CopyOnWriteArrayList<>();
    private final BrowserType _type;
    private volatile String _url = "about:blank";

    public Browser(BrowserType type, BrowserContext context) {
        _type = type;
        _context = context;
        startScriptContext();
    }

    public void addConsoleListener(ConsoleListener listener) {
        _consoleListeners.add(listener);
    }

    public void addScriptContextListener(ScriptContextListener listener) {
        _scriptContextListeners.add(listener);
    }

    public synchronized void dispose() {
        if (!_disposed) {
            _disposed = true;
            LOG.info("Disposed browser of " + _url);
        }
    }

    public void executeJavaScript(String script) {
        executeJavaScriptAndReturnValue(script);
    }

    /**
     * @return the script's value, null for null, undefined, a failed script or a disposed
     *         browser. A failure goes to the console listeners as an error.
     */
    public synchronized JSValue executeJavaScriptAndReturnValue(String script) {
        if (_disposed) {
            LOG.warning("Script not run, browser disposed: " + script);
            return null;
        }
        LOG.info("Running script in " + _url + ": " + script);
        try {
            Object value = _engine.eval(script, _scriptContext);
            return value == null ? null : new JSValue(value);
        } catch (ScriptException e) {
            fireConsoleEvent(new ConsoleEvent(ConsoleEvent.Level.ERROR, e.getMessage(), _url, e.getLineNumber()));
            return null;
        }
    }

    public BrowserContext getContext() {
        return _context;
    }

    public PopupHandler getPopupHandler() {
        return _popupHandler;
    }

    public BrowserPreferences getPreferences() {
        return _preferences;
    }

    /**
     * @return http://localhost:N when the chromium switches hold --remote-debugging-port=N, else
     *         null.
     */
    public String getRemoteDebuggingURL() {
        for (String chromiumSwitch : BrowserPreferences.getChromiumSwitches()) {
            if (chromiumSwitch.startsWith(REMOTE_DEBUGGING_PORT_SWITCH)) {
                return "http://localhost:" + chromiumSwitch.substring(REMOTE_DEBUGGING_PORT_SWITCH.length());
            }
        }
        return null;
    }

    public BrowserType getType() {
        return _type;
    }

    public String getURL() {
        return _url;
    }

    public boolean isDisposed() {
        return _disposed;
    }

    /**
     * A URL whose scheme has a protocol handler in the context is requested from it, after the
     * network delegate has seen the request headers. Every load starts a fresh script context.
     */
    public synchronized void loadURL(String url) {
        _url = url;
        ProtocolHandler handler = _context.getProtocolService().getProtocolHandler(url.split(":", 2)[0]);
        if (handler != null) {
            URLRequest request = new URLRequest(url, "GET", null);
            NetworkDelegate delegate = _context.getNetworkService().getNetworkDelegate();
            if (delegate != null) {
                delegate.onBeforeSendHeaders(new BeforeSendHeadersParams(request.getHeaders()));
            }
            LOG.info("Loading " + url + ", request headers " + request.getHeaders());
            URLResponse response = handler.onRequest(request);
            if (response != null) {
                int length = response.getData() == null ? 0 : response.getData().length;
                LOG.info("Loaded " + url + ", response headers " + response.getHeaders() + ", " + length + " bytes");
            }
        } else {
            LOG.info("Loading " + url);
        }
        startScriptContext();
    }

    public void setLoadHandler(LoadHandler loadHandler) {
        _loadHandler = loadHandler;
    }

    public void setPopupHandler(PopupHandler popupHandler) {
        _popupHandler = popupHandler;
    }

    public void setPreferences(BrowserPreferences preferences) {
        _preferences = preferences;
    }

    private void fireConsoleEvent(ConsoleEvent event) {
        for (ConsoleListener listener : _consoleListeners) {
            listener.onMessage(event);
        }
    }

    /**
     * window.open: the popup handler gives a container, a new browser of this context goes into
     * it and loads the URL.
     */
    private void openPopup(String url) {
        PopupContainer container = _popupHandler.handlePopup(new PopupParams(url));
        Browser popup = new Browser(_type, _context);
        container.insertBrowser(popup, new Rectangle());
        popup.loadURL(url);
    }

    private void startScriptContext() {
        ScriptContext scriptContext = new SimpleScriptContext();
        Bindings global = _engine.createBindings();
        global.put("console", new Console());
        global.put("open", (Consumer<String>) this::openPopup);
        global.put("close", (Runnable) this::dispose);
        scriptContext.setBindings(global, ScriptContext.ENGINE_SCOPE);
        try {
            _engine.eval("var window = this;", scriptContext);
        } catch (ScriptException e) {
            throw new IllegalStateException(e);
        }
        _scriptContext = scriptContext;
        for (ScriptContextListener listener : _scriptContextListeners) {
            listener.onScriptContextCreated(new ScriptContextEvent(this));
        }
    }
}
