/*
 * Checked exception for provider failures, built from a cause or a message.
 */
package com.renratra.utils.jdo;

public class JDOProviderException extends Exception {
    public JDOProviderException(Exception ex) {
        super(ex);
    }

    public JDOProviderException(String msg) {
        super(msg);
    }
}
