/*
 * Comparator that puts names passing isEvoLibrary before all others and orders names within each
 * group alphabetically, ignoring case. Inputs may be Strings or Files, a File being compared by
 * its name. For example, "evo-core.jar" sorts before "abc.jar".
 */
package com.renratra.ant;

import java.io.File;
import java.util.Comparator;

public class EvoLibraryComparator implements Comparator<Object>
{

	@Override
	public int compare(Object o1, Object o2)
	{
		int result = 0;
		String fileName1 = getName(o1), fileName2 = getName(o2);
		

		if(isEvoLibrary(fileName1))
		{
			if(isEvoLibrary(fileName2))
				result = fileName1.toLowerCase().compareTo(fileName2.toLowerCase());
			else
				result = -1;
		}
		else
		{
			if(isEvoLibrary(fileName2))
				result =  1;
			else
				result = fileName1.toLowerCase().compareTo(fileName2.toLowerCase());
		}
		
		return result;
	}

	private String getName(Object o)
	{
		// Any type other than String or File yields null, which isEvoLibrary treats as not a
		// library.
		String result = null;
		if(o!=null)
		{
			if(o instanceof String)
				result = (String) o;
			else if(o instanceof File)
				result = ((File) o).getName();
		}
		
		return result;
	}
	
	public static boolean isEvoLibrary(String text)
	{
		// Case-sensitive: a name must start with "evo", contain "/evo", or contain "receitas.jar".
		if(text!=null && (text.startsWith("evo") || text.contains("/evo") || text.contains("receitas.jar")))
			return true;
		return false;
		
	}

}
