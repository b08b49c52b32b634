package com.zalnoren.util.log;

/**
 * One log entry: its level, message and cause.
 */
public class LogEntry {

    public final int level;
    public final String message;
    public final Throwable throwable;

    public LogEntry(int level, String message, Throwable throwable) {
        this.level = level;
        this.message = message;
        this.throwable = throwable;
    }
}
