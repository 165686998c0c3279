/*
 * Unchecked exception whose message names the property on one line and puts the detail text on the
 * next.
 */
package com.renratra.utils.data;

public class InvalidPropertyException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public InvalidPropertyException( String field, String msg )
	{
		super( new StringBuilder( "Invalid property: " )
			.append( field ).append( "\n" ).append( msg ).toString() );
	}
}
