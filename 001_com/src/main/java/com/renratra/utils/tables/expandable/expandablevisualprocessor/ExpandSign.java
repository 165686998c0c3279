/*
 * Prefixes a cell's text with a minus when the row's node is expanded and a plus when collapsed;
 * childless nodes are untouched.
 */
package com.renratra.utils.tables.expandable.expandablevisualprocessor;

import com.renratra.utils.tables.expandable.Expandable;
import com.renratra.utils.tables.expandable.ExpandableVisualProcessor;

public class ExpandSign extends ExpandableVisualProcessor{

	public String processString(String str, Expandable param) {
		if (param.getSubObjects().length==0) return str;
		if (param.isExpanded()){
			return "-  "+str;
		}
		else return "+ "+str;
	}
}
