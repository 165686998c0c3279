package com.renratra.beanshell.jEdit;

/**
 * Colours Java, and so BeanShell, source.
 */
public class JavaTokenMarker extends org.syntax.jedit.tokenmarker.JavaTokenMarker {
}
