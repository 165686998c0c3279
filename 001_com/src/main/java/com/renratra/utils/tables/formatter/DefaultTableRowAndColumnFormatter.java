/*
 * Maps cell values to display values through a lookup map built once at construction. The pairs
 * come either from given ID/value pairs or from a preset chosen by the method number. A lookup
 * tries the exact value first, with null looked up under IN_NULL. It then falls back to a wildcard
 * entry, whose OUT_WILD output returns the input unchanged.
 */
package com.renratra.utils.tables.formatter;

import com.renratra.utils.data.Mappable;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class DefaultTableRowAndColumnFormatter implements TableRowFormatter,TableColumnFormatter,TableCellsFormatterConstants{
	private Map<Object,Object> iMap;
	private int iMethod;
	private Object[][] iMappings;

	public DefaultTableRowAndColumnFormatter(int method,Object[][] mappings){
		this.iMethod=method;
		this.iMappings=mappings;
		if (iMappings==null) createMappings();
		createMap();
	}

	public DefaultTableRowAndColumnFormatter(int method,Mappable[] mappings){
		this.iMethod=method;
		if (mappings!=null){
			iMappings=new Object[mappings.length][2];
			for (int n=0;n<mappings.length;n++){
				iMappings[n][0]=mappings[n].getID();
				iMappings[n][1]=mappings[n].getValue();
			}			
		}
		else createMappings();
		createMap();
	}

	public DefaultTableRowAndColumnFormatter(int method){
		this.iMethod=method;
		createMappings();
		createMap();
	}

	public DefaultTableRowAndColumnFormatter(){
		this(0);
	}

	/**
	 * Preset 0 passes every value through. Preset 1 turns "y" and "n" into text and null into "-".
	 * Preset 2 uses two loaded icons instead, and if loading throws it keeps only the null and
	 * wildcard entries.
	 */
	private void createMappings(){
		switch(iMethod){
		case 0:
			iMappings=new Object[][]{
				{TableCellsFormatterConstants.IN_WILD,TableCellsFormatterConstants.OUT_WILD}
			};
			break;
		case 1:
			iMappings=new Object[][]{
				{"y","Sim"},
				{"n","N\u00e3o"},
				{TableCellsFormatterConstants.IN_NULL,"-"}
			};
			break;
		case 2:
			try{
				ImageIcon checkIcon=ImageIconLoader.loadImageIcon("certo.gif");
				ImageIcon crossIcon=ImageIconLoader.loadImageIcon("cruz.gif");
				iMappings=new Object[][]{
						{"y",checkIcon},
						{"n",crossIcon},
						{TableCellsFormatterConstants.IN_NULL,"-"},
						{TableCellsFormatterConstants.IN_WILD,TableCellsFormatterConstants.OUT_WILD}
					};
			}
			catch(Exception ex){
				ErrorLogger.logException(ex);
				iMappings=new Object[][]{
						{TableCellsFormatterConstants.IN_NULL,"-"},
						{TableCellsFormatterConstants.IN_WILD,TableCellsFormatterConstants.OUT_WILD}
					};
			}
			break;
		}
	}

	private void createMap(){
		// When keys repeat, the later pair overwrites the earlier one.
		iMap=new HashMap<Object,Object>(iMappings.length);
		for (int n=0;n<iMappings.length;n++){
			iMap.put(iMappings[n][0], iMappings[n][1]);
		}
	}

	/**
	 * With preset 1, "y" gives "Sim", null gives "-", and "x" gives null because there is no
	 * wildcard; with preset 0, "x" comes back as "x".
	 */
	public Object format(Object value) {
		Object key=(value==null)?TableCellsFormatterConstants.IN_NULL:value;
		if (iMap.containsKey(key)) return iMap.get(key);
		if (iMap.containsKey(TableCellsFormatterConstants.IN_WILD)){
			Object out=iMap.get(TableCellsFormatterConstants.IN_WILD);
			if (out.equals(TableCellsFormatterConstants.OUT_WILD)) out=value;
			return out;
		}
		else return null;
	}
}
