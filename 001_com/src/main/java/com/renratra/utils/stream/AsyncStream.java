/*
 * Queues byte arrays in memory while a background daemon thread writes them to the output stream,
 * so write and the print methods return without waiting on I/O. The first write starts the helper,
 * which polls the shared queue and sleeps 500 ms whenever it is empty. close clears running and
 * waits up to two seconds for the helper to drain the queue and stop.
 */
package com.renratra.utils.stream;

import com.renratra.utils.error.ErrorLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AsyncStream {

    private static final int SLEEP_MS = 500;
    private final OutputStream OUT;
    /**
     * Synchronized FIFO queue: writers append at the end and the helper removes from the head, so
     * bytes leave in write order.
     */
    private final List<byte[]> DATA = Collections.synchronizedList(new LinkedList());
    private final Thread THREAD;
    private boolean running = true;

    public AsyncStream(final OutputStream out) {
        OUT = out;

        THREAD = new Thread() {
            @Override
            public void run() {
                try {
                    // Keeps going after close clears running until the queue is empty, so pending
                    // data is still written; an IOException ends the loop, and any later data
                    // stays queued.
                    while (running || !DATA.isEmpty()) {
                        if (!DATA.isEmpty()) {
                            byte[] bytes = DATA.remove(0);
                            OUT.write(bytes);
                        } else {
                            // sleep
                            try {
                                Thread.sleep(SLEEP_MS);
                            } catch (InterruptedException ex) {
                                // ignore
                            }
                        }
                    }
                } catch (IOException e) {
                    ErrorLogger.logException(e);
                }
            }
        };
        THREAD.setDaemon(true);
        THREAD.setName(getClass().getName() + " helper thread.");
    }

    public void write(byte[] bytes) {
        DATA.add(bytes);
        // Starts the thread on the first write. A Thread can be started only once, so data written
        // after the helper has ended is not written out.
        synchronized (THREAD) {
            if (THREAD.getState() == Thread.State.NEW) {
                THREAD.start();
            }
        }
    }

    public void write(String text) {
        write(text.getBytes());
    }

    public void print(String text) {
        write(text.getBytes());
    }

    public void println(String text) {
        write(text.getBytes());
        write(new byte[]{'\n'});
    }

    public void println(Object obj) {
        write(obj.toString().getBytes());
        write(new byte[]{'\n'});
    }

    public void println() {
        write(new byte[]{'\n'});
    }

    public void close() {
        running = false;
        // Wakes a sleeping helper so it rechecks the queue at once instead of finishing its pause.
        THREAD.interrupt();
        try {
            THREAD.join(2000); // two seconds should be enough.            
        } catch (InterruptedException ex) {
            ErrorLogger.logException(ex);
        }
    }

}
