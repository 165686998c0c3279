/*
 * Converts booleans to and from the characters "y" and "n"; parsing treats only a lowercase 'y' as
 * true.
 */
package com.renratra.utils;

public class CharacterBoolean
{
	private boolean iValue;
	
	public CharacterBoolean(boolean valor)
	{
		iValue = valor;
	}
	
	@Override
	public String toString()
	{
		if(iValue)
			return "y";
		else
			return "n";
	}
	
	public static boolean fromCharacter(char c)
	{
		if (c == 'y')
			return true;
		else
			return false;
	}
	
	public static boolean fromCharacter(Character c)
	{
		return fromCharacter(c.charValue());
	}
	
	public static boolean fromString(String s)
	{
		// Null, empty or longer strings such as "yes" all give false.
		if(s != null && s.length() == 1)
			return fromCharacter(s.charAt(0));
		else
			return false;
	}
}
