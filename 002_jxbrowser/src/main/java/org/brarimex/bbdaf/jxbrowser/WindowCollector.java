/*
 * Keeps JfxBasicWindow objects in a ConcurrentHashMap keyed by WindowId, so windows can be
 * registered, looked up, filtered by class and removed. getWindow is the single lookup that
 * getAllWindows and getValidWindow build on. A null id, or a null window passed to addWindow,
 * always raises IllegalArgumentException before the map is touched.
 */
package org.brarimex.bbdaf.jxbrowser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.brarimex.bbdaf.api.WindowId;

public class WindowCollector {
    /**
     * ConcurrentHashMap rejects null keys and values itself; the explicit checks replace its
     * exception with IllegalArgumentException.
     */
    private final Map<WindowId, JfxBasicWindow> _windowMap;

    public WindowCollector() {
        this._windowMap = new ConcurrentHashMap<>();
    }

    public void addWindow(WindowId id, JfxBasicWindow window) {
        if (!(id == null || window == null)) {
            // Registering an id that is already present silently replaces the earlier window.
            getWindowMap().put(id, window);
        } else {
            throw new IllegalArgumentException("Null parameter");
        }
    }

    public <T extends JfxBasicWindow> List<T> getAllWindows(Class<T> type) {
        List<T> result = new ArrayList<>();
        // Iterates a live key view. An id removed between next() and the lookup gives a null
        // window, which is left out.
        Iterator<WindowId> idIterator = getWindowIds().iterator();
        while (idIterator.hasNext()) {
            WindowId id = idIterator.next();
            JfxBasicWindow foundWindow = getWindow(id);
            if (foundWindow == null) {
                continue;
            } else if (type.isAssignableFrom(foundWindow.getClass())) {
                result.add(type.cast(foundWindow));
            }
        }
        return result;
    }

    public <T extends JfxBasicWindow> T getValidWindow(WindowId id, Class<T> type) {
        JfxBasicWindow window = getWindow(id);
        if (window == null) {
            throw new IllegalArgumentException("Invalid id:" + id);
        } else if (type.isAssignableFrom(window.getClass())) {
            return type.cast(window);
        } else {
            // The message names the requested type, not the window's actual class.
            throw new IllegalStateException("Unexpected window type: " + type.getName());
        }
    }

    public JfxBasicWindow getWindow(WindowId id) {
        if (id != null) {
            return getWindowMap().get(id);
        }
        throw new IllegalArgumentException("Null parameter");
    }

    public Set<WindowId> getWindowIds() {
        // The view is read-only but live, so later adds and removes show through it.
        return Collections.unmodifiableSet(getWindowMap().keySet());
    }

    public void removeWindow(WindowId id) {
        if (id != null) {
            JfxBasicWindow window = getWindowMap().remove(id);
            if (window == null) {
                // An unknown id fails, so removing the same id twice throws on the second call.
                throw new IllegalArgumentException("No window found for: " + id);
            }
            return;
        }
        throw new IllegalArgumentException("Null parameter");
    }

    private Map<WindowId, JfxBasicWindow> getWindowMap() {
        return this._windowMap;
    }
}
