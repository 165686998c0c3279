/*
 * Gathers standard error lines in LINES and, when the Timer fires, logs them as a single INFO
 * entry prefixed with StdErr.
 */
package com.renratra.utils.error;

import com.renratra.utils.timer.TimedEvent;
import com.renratra.utils.timer.Timer;

import java.util.LinkedList;
import java.util.List;

public class TimedLogger implements TimedEvent {

    private final static int DELAY = 2;
    protected final List<String> LINES = new LinkedList<String>();

    public TimedLogger () {
        Timer.scheduleEvent(this, DELAY);
    }

    /**
     * Sets timer for current class instance. Delays the timed action.
     */
    protected void touch () {
        Timer.scheduleEvent(this, DELAY);
    }


    @Override
    public void executeAction () throws Exception{
        if(!LINES.isEmpty()){
            // Every queued line is taken from the head and followed by a newline, so lines a and b
            // log as StdErr: a\nb\n; an empty list logs nothing.
            StringBuilder buff= new StringBuilder(LINES.remove(0));
            buff.append("\n");
            while(!LINES.isEmpty()){
                buff.append(LINES.remove(0));
                buff.append("\n");
            }
            ErrorLogger.log("StdErr: " + buff.toString());
        }
    }

}
