/*
 * Turns search text into a pattern with % as the any-text token; props is a bit mask, and 0
 * returns the text unchanged.
 */
package com.renratra.utils;

public class SQLStringParser
{
	public final static int FILL_ALL = 1;
	public final static int FILL_EXTRA = 2;
	
	private final static char ANYTEXT_TOKEN = '%';
	
	public static String parse(String sql, int props)
	{
		String res = sql;
		
		// FILL_ALL runs first: "a b" becomes "a%b", and FILL_EXTRA then gives "%a%b%".
		if((props & FILL_ALL) != 0)
			res = fillAll(res);
		
		if((props & FILL_EXTRA) != 0)
			res = fillExtra(res);
		
		return res;
	}
	
	private final static String fillAll(String str)
	{
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++)
			if(Character.isWhitespace(chars[i]))
				chars[i] = ANYTEXT_TOKEN;
		
		return new String(chars);
	}
	
	private final static String fillExtra(String str)
	{
		return ANYTEXT_TOKEN + str + ANYTEXT_TOKEN;
	}
}
