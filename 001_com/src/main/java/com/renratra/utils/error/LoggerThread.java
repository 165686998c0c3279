/*
 * Background daemon thread that takes ErrorLogger's queued entries one at a time and passes each
 * to every registered Logger, sleeping when the queue is empty. The stdout logger is present by
 * default. Silence mode removes it once another logger is added or when set through
 * setSilenceModeAndRemoveStdOut, and leaving silence mode puts it back.
 */
package com.renratra.utils.error;

import com.renratra.utils.error.beans.ErrorBean;
import com.renratra.utils.error.logger.StdoutLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoggerThread extends Thread {
    
    private boolean running = true;
    /**
     * Copy-on-write, so the run loop can iterate over the list while other threads add or remove
     * loggers.
     */
    private final List<Logger> loggers = new CopyOnWriteArrayList<Logger>();
    private static final int SLEEP_TIME_MS = 500;
    private boolean silenceMode = false;
    
    public LoggerThread () {
        setDaemon(true);
        setName(getClass().toString());
    	loggers.add(StdoutLogger.LOGGER);    // -> logs to std out by default
        start();
    }
    
    @Override
    public void run() {
        // Entries with a throwable go to logException and the rest to log; a logger that fails is
        // printed to stdout and the other loggers still receive the entry.
        while (running) {
            if (!ErrorLogger.errorList.isEmpty()) {
                ErrorBean bean = ErrorLogger.errorList.remove(0);
                for (Logger logger : loggers) {
                    try {
                    	if (bean.throwable != null) {
                    		logger.logException(bean.throwable, bean.level);
                    	}
                    	else {
                    		logger.log(bean.message, bean.level);
                    	}
                    }
                    catch (Throwable t){
                        t.printStackTrace(System.out);
                    }
                }
            }
            else {
                try {
                    // With an empty queue the thread waits 500 ms before checking again, so an
                    // entry can wait up to that long.
                    sleep (SLEEP_TIME_MS);
                }
                catch (InterruptedException e) {
                	//swallowed intentionally
                }
            }
        }
    }
    
    public void stopRunning () {
        // The interrupt cuts a sleep short; the loggers are then closed and the list is reset to
        // hold only the stdout logger.
        running = false;
    	interrupt();
        closeLoggers();
        clearLoggers();
    }
    
    private void closeLoggers () {
        for (Logger logger : loggers) {
            logger.close();
        }
    }

    public void clearLoggers () {
    	loggers.clear();
    	loggers.add(StdoutLogger.LOGGER);
    }
    
    public void addLogger (Logger logger) {
    	if (!loggers.contains(logger)) {
	        loggers.add(logger);
	        if (silenceMode && loggers.contains(StdoutLogger.LOGGER)) {
	            loggers.remove(StdoutLogger.LOGGER);
	        }
	        System.out.println("Custom logger registered: " + logger);
    	}
    }
    
    public void setSilenceModeAndRemoveStdOut (boolean silence) {
		setSilenceMode (silence);
        if (silenceMode && loggers.contains(StdoutLogger.LOGGER)) {
            loggers.remove(StdoutLogger.LOGGER);
        }
    }
    
    /**
     * Turning silence on here does not remove the stdout logger; addLogger does that later, which
     * is why initializeLogger sets the mode before adding its logger.
     */
    public void setSilenceMode (boolean silence) {
        silenceMode = silence;
        if (!silenceMode && !loggers.contains(StdoutLogger.LOGGER)) {
            loggers.add(StdoutLogger.LOGGER);
        }
    }
}
