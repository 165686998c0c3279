/*
 * Thread that reads the redirected standard error line by line and queues each line in a
 * TimedLogger, which later logs the gathered lines as one entry. When a read fails, it installs a
 * fresh pipe as System.err and keeps reading. It ends at end of stream, on an interrupt, or when
 * stopRunning clears the flag.
 */
package com.renratra.utils.error;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Date;

public class ErrorLoggerRunner extends Thread {

    private Boolean IS_RUNNING = true;
    private BufferedReader errReader;
    private final Boolean ioErrorsF;
    private TimedLogger timed;

    public ErrorLoggerRunner (BufferedReader errReader, Boolean ioErrors) {
        this.errReader = errReader;
        this.ioErrorsF = ioErrors;
        timed = new TimedLogger ();
    }
    
    /**
     * Clears the flag, interrupts a blocked read and waits for the thread to end; any exception,
     * including an interrupt of the caller, is ignored.
     */
    public void stopRunning () {
        try {
	    	IS_RUNNING = false;
	    	this.interrupt();
	    	this.join();
        }
        catch (Exception e) {
        	//swallow it
        }
    }
   

    @Override
    public void run() {
        BufferedReader reader = errReader;
        String line = null;
        try {
            line = reader.readLine();

            // The flag is only checked between lines, so a stop takes effect once the current read
            // returns or is interrupted.
            while (line != null && IS_RUNNING) {
                try {
                    // Each line is queued and the TimedLogger's event is scheduled again.
                    timed.LINES.add(line);
                    timed.touch();
                    line = reader.readLine();
                } catch (IOException ex) {
                    // When ioErrors is set, the error and the lines still waiting in the
                    // TimedLogger are printed to stdout.
                    if (ioErrorsF) {
                        ex.printStackTrace(System.out);
                        for (String ln : timed.LINES) {
                            System.out.println(ln);
                        }
                    }
                    // replace the broken stderr pipe with a fresh one
                    try {
                        PipedInputStream pis2 = new PipedInputStream();
                        // Only the local reader changes, so the loop carries on with the new pipe
                        // while the errReader field keeps the old one.
                        reader = new BufferedReader(new InputStreamReader(pis2));
                        PipedOutputStream pos2 = new PipedOutputStream(pis2);
                        System.setErr(new PrintStream(pos2));
                    } catch (IOException ex1) {
                        ErrorLogger.logException(ex1);
                    }
                }
            }
            // Reached at end of stream or after a stop, and reported only when ioErrors is set.
            if (ioErrorsF) {
                ErrorLogger.log("ErrorLogger: StdErr is closed - " + new Date());
            }
        } catch (InterruptedIOException ex) {
        	if (ioErrorsF) {
        		System.out.println("\t\t-> " + this.getName() + " interrupted.");
        	}
        } catch (IOException ex) {
            if (ioErrorsF) {
                ex.printStackTrace(System.out);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }
}
