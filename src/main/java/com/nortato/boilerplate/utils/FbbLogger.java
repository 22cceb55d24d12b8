package com.nortato.boilerplate.utils;

/**
 * Logging calls a class offers under its own tag.
 */
public interface FbbLogger {
    /**
     * The tag is the implementer's own, so callers pass only text.
     */
    void log(String text);

    void logError(String text);

    void logWarning(String text);
}
