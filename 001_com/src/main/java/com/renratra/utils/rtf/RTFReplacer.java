/*
 * Fills %%key%% placeholders in a text with the map's values, replacing one occurrence of a key at
 * a time until none is left.
 */
package com.renratra.utils.rtf;

import java.util.Map;

public class RTFReplacer
{
	public static final String PARAM_INDICATOR_START 	= "%%";
	public static final String PARAM_INDICATOR_END 		= "%%";

	public static String replace( String data, Map<String,String> replace )
	{
		StringBuilder sb = new StringBuilder( data );
		for( String key : replace.keySet() )
		{
			while( replace( sb, key, replace.get( key ) ) );
		}
		return( sb.toString() );
	}

	private static boolean replace( StringBuilder sb, String key, String rep )
	{
		key = new StringBuilder( PARAM_INDICATOR_START ).append( key ).append( PARAM_INDICATOR_END ).toString();
		int idx = sb.indexOf( key );
		// Returning false ends the caller's loop once no marker for this key remains.
		if( idx == -1 ) return( false );
		sb.replace( idx, idx+key.length(), rep );
		return( true );
	}

}
