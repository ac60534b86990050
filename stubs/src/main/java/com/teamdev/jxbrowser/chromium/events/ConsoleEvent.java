/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium.events;

public class ConsoleEvent {

    public enum Level {
        DEBUG, LOG, WARNING, ERROR
    }

    private final Level _level;
    private final int _lineNumber;
    private final String _message;
    private final String _source;

    public ConsoleEvent(Level level, String message, String source, int lineNumber) {
        _level = level;
        _message = message;
        _source = source;
        _lineNumber = lineNumber;
    }

    public Level getLevel() {
        return _level;
    }

    public int getLineNumber() {
        return _lineNumber;
    }

    public String getMessage() {
        return _message;
    }

    public String getSource() {
        return _source;
    }
}
