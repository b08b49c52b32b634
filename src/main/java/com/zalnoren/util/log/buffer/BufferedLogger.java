/*
 * Holds log entries in a bounded queue until a dispatcher is attached, then sends each later entry
 * straight to that dispatcher. print optionally echoes each entry to standard output, then, under
 * the shared lock, either dispatches it or queues it, removing the oldest entry when the limit is
 * reached. Attaching a dispatcher drains the queued entries to it in order. close clears both,
 * after which entries are neither queued nor dispatched.
 */
package com.zalnoren.util.log.buffer;

import com.zalnoren.mbs.framework.event.Queue;
import com.zalnoren.util.log.AsyncLogger;
import com.zalnoren.util.log.LogEntry;

public final class BufferedLogger extends AsyncLogger {

    private static final String PROP_LOG_PRINT = "mbs.log.buffer.print";
    private static final String PROP_LOG_PRINT_OBSOLETE = "mbs.log.buffer.print.obsolete";
    private static final String PROP_LOG_BUFFER_LIMIT = "mbs.log.buffer.limit";
    private static final String PROP_LOG_CACHE_SIZE = "mbs.log.buffer.init.cache.size";
    private static final String PROP_LOG_QUEUE_SIZE = "mbs.log.buffer.thread.queue.size";

    private final Object lock = new Object();
    private final boolean print;
    private final boolean printObsolete;
    private int buffLimit;
    private Queue queue;
    private BufferLogDispatcher dispatcher;


    public BufferedLogger(boolean useThread) {
        super(Integer.getInteger(PROP_LOG_QUEUE_SIZE, 20), "FW Buff Logger", useThread);

        print = Boolean.getBoolean(PROP_LOG_PRINT);
        printObsolete = Boolean.getBoolean(PROP_LOG_PRINT_OBSOLETE);
        buffLimit = Integer.getInteger(PROP_LOG_BUFFER_LIMIT, 300);
        // Limits below 10 are raised to 10, so a configured limit of 5 still keeps up to 10
        // entries.
        buffLimit = (buffLimit < 10) ? 10 : buffLimit;
        queue = new Queue(Integer.getInteger(PROP_LOG_CACHE_SIZE, 150));
    }


    protected void print(LogEntry entry) {
        if (print) {
            System.out.println(getFormatter().format(entry));
        }

        synchronized (lock) {
            if (dispatcher != null) {
                dispatcher.dispatch(entry.level, entry.message, entry.throwable);
                return;
            }

            if (queue != null) {
                // buffer full: drop the oldest entry
                if (queue.size() >= buffLimit) {
                    BufferLogEntry obsoleteLogEntry = (BufferLogEntry) queue.get();
                    // Evicted entries are echoed only when print is off, because with print on
                    // they were already written when they arrived.
                    if (!print && printObsolete) {
                        print(obsoleteLogEntry.level, obsoleteLogEntry.message, obsoleteLogEntry.throwable);
                    }
                }
                queue.put(new BufferLogEntry(entry.level, entry.message, entry.throwable));
            }
        }
    }

    public void close() {
        synchronized (lock) {
            // queue stays null after this, so print drops entries and setBufferedLoggerDispatcher
            // refuses any new dispatcher.
            dispatcher = null;
            queue = null;
        }
    }

    public void setBufferedLoggerDispatcher(BufferLogDispatcher dispatcher) {
        synchronized (lock) {
            this.dispatcher = (queue == null) ? null : dispatcher;

            if (this.dispatcher == null) {
                return;
            }
            
            BufferLogEntry currentEntry;
            // size is read once before the loop, so exactly the entries queued at attach time are
            // drained, oldest first.
            for (int i = 0, size = queue.size(); i < size; i++) {
                currentEntry = (BufferLogEntry) queue.get();
                this.dispatcher.dispatch(currentEntry.level, currentEntry.message, currentEntry.throwable);
            }

            flush();
        }
    }


    private static void print(int level, String message, Throwable cause) {
        System.out.println(getLogLevelMessage(level) + " : " + message);
        if (cause != null) {
            cause.printStackTrace();
        }
    }

    /**
     * Levels 1 to 4 map from error to debug; any other value is labelled unknown.
     */
    private static String getLogLevelMessage(int level) {
        switch (level) {
            case 4:
                return " [DEBUG] ";
            case 3:
                return " [INFO] ";
            case 2:
                return " [WARNING] ";
            case 1:
                return " [ERROR] ";
        }
        return " [UNKNOWN] ";
    }
}
