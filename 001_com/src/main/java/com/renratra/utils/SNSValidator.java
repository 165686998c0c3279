/*
 * Strings that parse as an int are kept unchanged, and any other string is reduced to its digits.
 * Only a nine-character result is returned; otherwise, or for null or empty input, null.
 */
package com.renratra.utils;

public class SNSValidator
{
	public static String validate(String sns)
	{
		String resultado = null;

		if (sns != null && !sns.isEmpty())
		{
			try
			{
				Integer.parseInt(sns);
				resultado = sns;
			}
			catch (NumberFormatException e)
			{
				StringBuilder sb = new StringBuilder();
				for (char c : sns.toCharArray())
					if(Character.isDigit(c))
						sb.append(c);
				
				resultado = sb.toString();
			}
			
			if(resultado.length() != 9)
				resultado = null;
		}
		
		return resultado;
	}
}
