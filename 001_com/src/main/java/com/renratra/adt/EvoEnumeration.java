/*
 * Registry, shared through a static map, that finds a registered value by its class and integer
 * ID. registerEnums creates a class's inner map the first time and indexes each value under
 * getID(), so a later value with the same ID replaces the earlier one. getEnumerationByID returns
 * null for a null ID, an unregistered class or an unknown ID.
 */
package com.renratra.adt;

import com.renratra.utils.data.IDObject;

import java.util.HashMap;
import java.util.Map;

public class EvoEnumeration
{
	private final static Map<Class<? extends IDObject>,Map<Integer,? extends IDObject>> indexedEnums = new HashMap<Class<? extends IDObject>, Map<Integer,? extends IDObject>>();
	
	public static <ENUM_CLASS extends IDObject> void registerEnums(Class<ENUM_CLASS> enumClass, ENUM_CLASS... enums)
	{
		if(enumClass!=null)
		{
			Map<Integer, ENUM_CLASS> classIndex = (Map)indexedEnums.get(enumClass);
			
			if(classIndex==null)
			{
				classIndex = new HashMap<Integer, ENUM_CLASS>();
				indexedEnums.put(enumClass, (Map<Integer, ? extends IDObject>) classIndex);
			}
			
			for(ENUM_CLASS currentEnum : enums)
			{
				classIndex.put(currentEnum.getID(), currentEnum);
			}
		}
	}
	
	public static <ENUM_CLASS extends IDObject> ENUM_CLASS getEnumerationByID(Class<ENUM_CLASS> enumClass, Integer id)
	{
		return id!=null && indexedEnums.get(enumClass)!=null ? (ENUM_CLASS) indexedEnums.get(enumClass).get(id) : null;
	}
}
