package com.zalnoren.util.log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Prints each entry in the caller's thread, or through one daemon thread and a bounded queue.
 */
public abstract class AsyncLogger {

    private final LogFormatter formatter = new LogFormatter();
    private final BlockingQueue<LogEntry> waiting;

    protected AsyncLogger(int queueSize, String threadName, boolean useThread) {
        waiting = useThread ? new ArrayBlockingQueue<>(queueSize) : null;
        if (useThread) {
            Thread thread = new Thread(this::printWaiting, threadName);
            thread.setDaemon(true);
            thread.start();
        }
    }

    protected abstract void print(LogEntry entry);

    public LogFormatter getFormatter() {
        return formatter;
    }

    /** Logs an entry; when the thread's queue is full, the caller flushes it and prints itself. */
    public void log(int level, String message, Throwable throwable) {
        LogEntry entry = new LogEntry(level, message, throwable);
        if (waiting == null || !waiting.offer(entry)) {
            flush();
            print(entry);
        }
    }

    /** Prints the entries waiting for the thread in the caller's thread, never waiting for it. */
    public void flush() {
        if (waiting != null) {
            List<LogEntry> entries = new ArrayList<>();
            waiting.drainTo(entries);
            entries.forEach(this::print);
        }
    }

    private void printWaiting() {
        try {
            while (true) {
                print(waiting.take());
            }
        } catch (InterruptedException e) {
            // the thread ends
        }
    }
}
