package com.renratra.ant;

/**
 * Constants shared by the JNLP build tasks.
 */
public interface JNLPConstants {
}
