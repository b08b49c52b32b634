/*
 * Checks the buffered logger through its public calls: entries logged before a dispatcher is set
 * are held, then handed over oldest first; limit and echo settings come from mbs.log.buffer system
 * properties set before the logger is built; close stops all later delivery; and a threaded logger
 * dispatches from its own thread. Each test captures System.out, and the After method restores it
 * and clears the properties so none leak into the next test.
 */
package com.zalnoren.util.log.buffer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BufferedLoggerTest {

    private final List<String> received = new ArrayList<>();
    /**
     * Records each dispatched entry as level and message, so the lists compared below show both
     * order and content.
     */
    private final BufferLogDispatcher dispatcher = (level, message, cause) -> received.add(level + " " + message);
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Kept so restore can put back the real stream after each test.
     */
    private final PrintStream out = System.out;

    @Before
    public void capture() {
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restore() {
        System.setOut(out);
        for (String name : new String[] {"print", "print.obsolete", "limit"}) {
            System.clearProperty("mbs.log.buffer." + name);
        }
    }

    @Test
    public void bufferedEntriesReachDispatcherOldestFirstThenLiveOnes() {
        BufferedLogger logger = new BufferedLogger(false);
        logger.log(3, "a", null);
        logger.log(2, "b", null);
        logger.setBufferedLoggerDispatcher(dispatcher);
        logger.log(1, "c", null);
        assertEquals(List.of("3 a", "2 b", "1 c"), received);
    }

    @Test
    public void limitBelowTenActsAsTenAndFullBufferDropsOldestEchoingIt() {
        System.setProperty("mbs.log.buffer.limit", "5");
        System.setProperty("mbs.log.buffer.print.obsolete", "true");
        BufferedLogger logger = new BufferedLogger(false);
        // Twelve entries into a buffer held to ten push out the two oldest, m0 and m1, so dispatch
        // starts at m2.
        for (int i = 0; i < 12; i++) {
            logger.log(4, "m" + i, null);
        }
        logger.setBufferedLoggerDispatcher(dispatcher);
        assertEquals("4 m2", received.get(0));
        assertEquals(String.format(" [DEBUG]  : m0%n [DEBUG]  : m1%n"), printed.toString());
    }

    @Test
    public void printShowsEachEntryThroughFormatterAndDoesNotEchoDroppedOnes() {
        System.setProperty("mbs.log.buffer.print", "true");
        System.setProperty("mbs.log.buffer.print.obsolete", "true");
        System.setProperty("mbs.log.buffer.limit", "10");
        BufferedLogger logger = new BufferedLogger(false);
        for (int i = 0; i < 10; i++) {
            logger.log(1, "m", null);
        }
        // This eleventh entry overflows the ten-entry buffer. Level 7 lies outside 1 to 4, so the
        // formatter names it UNKNOWN, and with print on, the dropped entry is not echoed a second
        // time.
        logger.log(7, "w", new Exception("bad"));
        String expected = "[ERROR] m%n".repeat(10) + "[UNKNOWN] w : java.lang.Exception: bad%n";
        assertEquals(String.format(expected), printed.toString());
    }

    @Test
    public void closeDiscardsBufferLaterEntriesAndDispatchers() {
        BufferedLogger logger = new BufferedLogger(false);
        logger.log(3, "before", null);
        logger.close();
        logger.log(3, "after", null);
        logger.setBufferedLoggerDispatcher(dispatcher);
        logger.log(3, "later", null);
        // Neither the entry buffered before close nor the ones after it reach the dispatcher.
        assertEquals(List.of(), received);
    }

    @Test
    public void threadedLoggerDispatchesFromItsNamedThread() throws InterruptedException {
        BufferedLogger logger = new BufferedLogger(true);
        BlockingQueue<String> threads = new ArrayBlockingQueue<>(1);
        logger.setBufferedLoggerDispatcher((level, message, cause) -> threads.add(Thread.currentThread().getName()));
        logger.log(3, "a", null);
        // Delivery happens on another thread, so the poll waits up to five seconds instead of
        // reading at once.
        assertEquals("FW Buff Logger", threads.poll(5, TimeUnit.SECONDS));
    }
}
