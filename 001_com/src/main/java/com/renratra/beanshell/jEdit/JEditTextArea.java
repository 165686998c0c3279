/*
 * Subclass of the jEdit text area that adds nothing but its serial version.
 */
package com.renratra.beanshell.jEdit;

/**
 * Source editor with syntax colouring, set by setTokenMarker.
 */
public class JEditTextArea extends org.syntax.jedit.JEditTextArea {
	private static final long serialVersionUID = 1L;
}
