package com.renratra.utils.search;

import com.renratra.utils.strings.StringPlainer;

import java.util.regex.Pattern;

/**
 * Modul za poredjenje 2 objekta, po jednakosti ili pomocu !!!REGULARNIH IZRAZA!!!
 */
class Matcher
{
	private final Object PATTERN;
	private final String PATTERN_STR;
	private final String PATTERN_STR_PLAIN;
	private final int TYPE;
	private final java.util.regex.Matcher MATCHER;
	private final java.util.regex.Matcher MATCHER_PLAIN;

	/**
	 * pattern must be non-null here. Its toString() is compiled twice, once as given and once in
	 * StringPlainer form, and an invalid regex throws at construction.
	 */
	public Matcher( Object pattern, int searchType )
	{
		PATTERN = pattern;
		PATTERN_STR = pattern.toString();

		PATTERN_STR_PLAIN = StringPlainer.convertString( PATTERN_STR );

		TYPE = searchType;

		// These matchers are reused through reset, so one instance must not be shared between
		// threads.
		MATCHER = Pattern.compile( PATTERN_STR ).matcher("");
		MATCHER_PLAIN = Pattern.compile( PATTERN_STR_PLAIN ).matcher("");
	}

	public boolean match( Object obj )
	{
		if( PATTERN==obj ) return true;
		if( PATTERN==null || obj==null ) return false;

		// poredjenje po jednakosti
		if( TYPE==0 )
		{
			// Type 0 needs the exact same runtime class before equals is tried.
			if( !PATTERN.getClass().equals( obj.getClass() ) ) return false;
			return PATTERN.equals( obj );
		}
		// poredjenje regularnim izrazom
		else if( TYPE==1 )
		{
			String objStr = obj.toString();

			//da li su string reprezentacije pretrage i obj jendaki
			if( PATTERN_STR.equals( objStr ) ) return true;

			//da li regexp pretrage trazi nesto u obj string-u
			MATCHER.reset( objStr );
			if( MATCHER.find() ) return true;

			//da li regexp pretrage trazi nesto u plainer obj string-u
			MATCHER_PLAIN.reset( StringPlainer.convertString( objStr ) );
			// This last try applies the plain pattern to the plain form of the object's text.
			return MATCHER_PLAIN.find();
		}
		throw new RuntimeException( "No such search type: "+TYPE );
	}
}
