/*
 * Table over an expandable model that passes each cell value through a per-column chain of visual
 * processors, which also receive the row's Expandable.
 */
package com.renratra.utils.tables.expandable;

import com.renratra.utils.tables.BaseTable;

public class ExpandableTable extends BaseTable{
	private static final long serialVersionUID = 1L;
	
	private ExpandableTableModel model;
	private ExpandableVisualProcessor[][] processors;

	public ExpandableTable(ExpandableTableModel model) {
		super(model,false);
		this.model=model;
	}
	
	public void setModel(ExpandableTableModel model){
		super.setModel(model);
		this.model=model;
	}
	
	public void setVisualProcessors(ExpandableVisualProcessor[][] processors){
		this.processors=processors;
	}
	
	public void toggleRows(int owner) {
		model.toggleRows(owner);
	}
	
	public Object getValueAt(int row,int col){
		Object value=super.getValueAt(row, col);
		// Values pass through unchanged when the column has no processor chain or the value is
		// null; otherwise each processor gets the previous output as a string.
		if (this.processors==null || this.processors.length<=col || this.processors[col]==null || this.processors[col].length==0 || value==null) return value;
		Expandable param=model.getExpandable(row);
		for (int n=0;n<processors[col].length;n++){
			value=processors[col][n].processString(value.toString(), param);
		}
		return value;
	}
}
