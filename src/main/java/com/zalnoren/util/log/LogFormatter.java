package com.zalnoren.util.log;

/**
 * Formats an entry as one line: level name, message and cause.
 */
public class LogFormatter {

    private static final String[] LEVELS = {"UNKNOWN", "ERROR", "WARNING", "INFO", "DEBUG"};

    public String format(LogEntry entry) {
        String level = LEVELS[(entry.level >= 1 && entry.level <= 4) ? entry.level : 0];
        String line = "[" + level + "] " + entry.message;
        return (entry.throwable == null) ? line : line + " : " + entry.throwable;
    }
}
