package com.renratra.beanshell.jEdit;

/**
 * Base of the syntax colourers of the script editor: splits each line into typed tokens.
 */
public abstract class TokenMarker extends org.syntax.jedit.tokenmarker.TokenMarker {
}
