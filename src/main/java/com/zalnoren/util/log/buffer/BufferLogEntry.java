package com.zalnoren.util.log.buffer;

import com.zalnoren.util.log.LogEntry;

/**
 * An entry kept in the buffer until a dispatcher is installed.
 */
class BufferLogEntry extends LogEntry {

    BufferLogEntry(int level, String message, Throwable throwable) {
        super(level, message, throwable);
    }
}
