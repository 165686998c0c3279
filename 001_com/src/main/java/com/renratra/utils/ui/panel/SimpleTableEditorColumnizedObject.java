/*
 * Wraps a row of values so that every column reads the same string: the values' text joined by
 * "-".
 */
package com.renratra.utils.ui.panel;

import com.renratra.utils.tables.ColumnizedObject;

public class SimpleTableEditorColumnizedObject implements ColumnizedObject {
	private String valuesStr;
	private Object[] values;

	public SimpleTableEditorColumnizedObject(Object[] values){
		this.values = values;
		boolean first = true;
		valuesStr = "";
		// A null array leaves ""; ["a", null, 3] gives "a--3"; an empty array gives its default
		// toString.
		if(values != null){
			if(values.length > 0){
				for(Object value : values){
					if(first)
						first = false;
					else{
						valuesStr += "-";
					}
					if(value != null){
						valuesStr += value.toString();
					}
				}
			}else{
				valuesStr = values.toString();
			}
		}
	}

	@Override
	public Object getValue(int col) {
		return valuesStr;
	}
	
	public Object[] getInnerValue(){
		return values;		
	}
}
