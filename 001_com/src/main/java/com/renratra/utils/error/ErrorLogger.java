/*
 * Static hub for logging: messages and exceptions become ErrorBean entries on the synchronized
 * errorList, the shared LoggerThread drains that list in the background, and most public calls
 * also notify the registered listeners. initializeLogger redirects System.err into a pipe that an
 * ErrorLoggerRunner reads, so text written to standard error comes back in as log entries through
 * TimedLogger. stopLogger ends the runner and the logger thread. Helpers turn stack traces into
 * text and report missing logger properties.
 */
package com.renratra.utils.error;

import com.renratra.utils.error.beans.ErrorBean;
import com.renratra.utils.error.ui.ErrorDialog;

import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

public class ErrorLogger {


    /**
     * Numbers the runner threads in the order they start, so each initialisation gives its thread
     * a distinct name.
     */
    private static int counter = 0;
    private static ErrorLoggerRunner errLoggerThread = null;
    /**
     * Created, and therefore started, when the class is first used, because LoggerThread starts
     * itself in its constructor; entries logged before initializeLogger still reach its default
     * stdout logger.
     */
    private static final LoggerThread loggerThread = new LoggerThread();
    /**
     * Only blocks a call that arrives while set-up is running; a call made after set-up has
     * finished runs the whole set-up again with a new pipe and runner.
     */
    private static boolean isInitializing = false;
    private static boolean isStarted = false;

    private static final List<ErrorLoggerListener> listeners = new LinkedList<ErrorLoggerListener>();
    /**
     * Queue shared by the callers and LoggerThread, which takes entries from its head; both sides
     * use it from different threads.
     */
    protected static final List<ErrorBean> errorList = Collections.synchronizedList(new LinkedList<ErrorBean>());

    // The identity string of this array is returned as class ID
    private static final int [] id = new int[1]; 

// ============================================================================
// INITIALIZATION
// ============================================================================
	
	public static void initializeLogger (Logger loggerArg) {
		initializeLogger(loggerArg, false, true);
	}
    
    public static void initializeLogger (Logger loggerArg, final boolean silentMode, final boolean ioErrors) {
        if (!isInitializing) {
            isInitializing = true;
            // set silence mode before logger is added
            loggerThread.setSilenceMode(silentMode);
            if (loggerArg != null) {
            	loggerThread.addLogger (loggerArg);
            }
            PipedInputStream pis = new PipedInputStream();
            PipedOutputStream pos = null;
            try {
                pos = new PipedOutputStream(pis);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            // close is overridden to log and print instead of closing, so code that closes
            // System.err does not end the pipe the runner reads.
            PrintStream ps = new PrintStream(pos) {

                @Override
                public void close() {
                    logException (new Exception ("Close on PrintStream - " + new Date()));
                    new Exception ("Close on PrintStream - " + new Date()).printStackTrace(System.out);
                }
            };
            // From here on, every write to System.err is read by the runner thread and batched by
            // its TimedLogger.
            System.setErr(ps);
            BufferedReader errReader = new BufferedReader(new InputStreamReader(pis));
            errLoggerThread = new ErrorLoggerRunner(errReader, ioErrors);
            // A daemon thread, so the reader does not keep the JVM alive.
            errLoggerThread.setDaemon(true);
            errLoggerThread.setName("ErrorLogger <" + (counter++) + ">");
            errLoggerThread.start();
            isInitializing = false;
            isStarted = true;
        }
    }
    
    public static boolean isStarted () {
        return isStarted;
    }

    public static void setSilentMode(boolean silentMode) {
        loggerThread.setSilenceModeAndRemoveStdOut(silentMode);
    }
    
    public static void stopLogger () {
        if (errLoggerThread != null) {
        	errLoggerThread.stopRunning();
        	errLoggerThread = null;
        }
        loggerThread.stopRunning();
    }

// ============================================================================
// LOG 
// ============================================================================

    public static void log (String message) {
    	log (message, Level.INFO);
    }

    /**
     * Queues the entry first and then notifies listeners; a null message is still queued, but no
     * listener hears of it.
     */
    public static void log (String message, Level level) {
    	log (message, null, level);
    	if (message!= null) trigger(message, null, level);
    }

    private static void log (String message, Throwable th, Level level) {
        ErrorBean bean = new ErrorBean();
        bean.message = message;
        bean.throwable = th;
        // A missing level is derived: SEVERE when there is a throwable, INFO otherwise.
        if (level == null) {
        	if (th != null) {
        		level = Level.SEVERE;
        	}
        	else {
        		level = Level.INFO;
        	}
        }
        bean.level = level;
        errorList.add(bean);
    }
 
// ----------------------------------------------------------------------------

    public static void logException (Throwable ex) {
        logException (ex, Level.SEVERE);
    }

    /**
     * The dialog is filled at once but shown later on the Swing event thread, so this method
     * returns before the dialog appears.
     */
    public static ErrorDialog logExceptionAndShow (Throwable ex) {
        logException (ex);
        final ErrorDialog errorDialog = ErrorDialog.getDialog();
        errorDialog.fill(ex);

		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				errorDialog.setVisible(true);
			}
		});
        if (ex!= null) trigger(ex.getLocalizedMessage(), ex, Level.SEVERE);
        return errorDialog;
    }

    public static void showErrorDialog (String errorMessage) {
    	try {
	        ErrorDialog errorDialog = ErrorDialog.getDialog();
	        errorDialog.fill(new Exception(errorMessage));
			errorDialog.setVisible(true);
    	}
    	catch (HeadlessException e) {
    		log (errorMessage);
    	}
    }

    /**
     * Logs a complete exception with all possible causes.
     *
     * @param ex exception to be logged
     */
    public static void logException (Throwable ex, Level level) {
        // A null argument is replaced by a NullPointerException, so an entry is always logged and
        // the lines below never dereference null.
        if (ex == null) {
            ex = new NullPointerException("Tried to log null exception!");
        }
        log(ex.getLocalizedMessage(), ex, level);
        // Each cause is queued as its own entry at the same level, and a cause that is its own
        // cause ends the walk; listeners are told only once, about the outer exception.
        Throwable th= ex.getCause();
        while (th!= null) {
            log(th.getLocalizedMessage(), th, level);
            Throwable th2 = th.getCause();
            if (th2 != th) {
                th = th2;
            }
            else {
                th = null;
            }
        }
        trigger (ex.getLocalizedMessage(), ex, level);
    }

// ============================================================================

    public static String convertThrowableToString (Throwable t) {
        return convertThrowableToString (t, "\n");
    }

    public static String convertThrowableToString (Throwable t, String lineTerminator) {
        return convertThrowableToString (t, lineTerminator, 0);
    }

    public static String convertThrowableToString (Throwable t, String lineTerminator, int maxLettersPerLine) {
        StringBuilder sb = new StringBuilder ();
        // A null throwable yields an empty string, and only the stack frames are written, not the
        // message.
        if (t != null) {
            StackTraceElement []  ste  = t.getStackTrace();
            for (int i = 0; i < ste.length; i++) {
                // With a positive limit, each frame is cut into chunks: for a limit of 10, a
                // 25-character frame gives chunks of 10, 10 and 5, and a 20-character frame gives
                // two chunks and skips the empty rest. A limit of zero or less keeps each frame
                // whole.
                if (maxLettersPerLine > 0) {
                    String line = ste[i].toString();
                    if (line.length() > maxLettersPerLine) {
                        while (line.length() > maxLettersPerLine) {
                            sb.append(line.substring(0, maxLettersPerLine)).append(lineTerminator);
                            line = line.substring(maxLettersPerLine);
                        }
                    }
                    if (!line.isEmpty()) sb.append(line).append(lineTerminator);
                }
                else {
                    sb.append(ste[i].toString()).append(lineTerminator);
                }
            }
        }
        return sb.toString();
    }   
    
// ============================================================================
// Listeners
// ============================================================================

    private static void trigger (String message, Throwable details, Level level) {
        // Each listener gets the message, the stack as text and the throwable; a listener that
        // throws is printed to stdout and the rest still run.
        for (ErrorLoggerListener listener : listeners) {
            try {
                listener.logged(message, convertThrowableToString(details), details, level);
            }
            catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }

    public static void addErrorLoggerListener (ErrorLoggerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeErrorLoggerListener (ErrorLoggerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
    
// ============================================================================
// Helper methods
// ============================================================================
    	
    public static void checkMandatoryProperties (Map<LoggerProperties, String> props) {
		LoggerProperties [] mandatoryProps = new LoggerProperties [] {
				                 LoggerProperties.PROJECT,
				                 LoggerProperties.PROJECT_NAME,
				                 LoggerProperties.SOFTWARE_VERSION,
				                 LoggerProperties.SOFTWARE_NAME,					 						                
	                             LoggerProperties.PROJECT_VERSION
	                           };
		StringBuilder builder = new StringBuilder ();
		for (LoggerProperties prop : mandatoryProps) {
			// Each missing key is printed on its own line, and then all of them are logged
			// together as one exception.
			if (!props.containsKey(prop)) {
				String msg = "Missing logger property: " + prop;
				System.out.println(msg);
				builder.append(msg);
				builder.append("\n");
			}
		}
		if (!builder.toString().isEmpty()) {
			logException(new Exception(builder.toString()));
		}
	}
    	
    
    public static String getClassID () {
        return id.toString();
    }

// -----------------------------------------------------------------------------

    public static void main(String[] arg) {
        System.out.println(getClassID());
    }

}
