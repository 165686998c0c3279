/*
 * Reference-counts registration of one listener on one selection model: only the first add
 * attaches it, and the remove that brings the count back to zero detaches it.
 */
package com.renratra.utils;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class RemovableListListener {
	
	
	ListSelectionModel iModel;
	ListSelectionListener iListener;
	/**
	 * Number of add calls not yet balanced by remove.
	 */
	int iAdded;

	public RemovableListListener(ListSelectionModel model, ListSelectionListener listener) {
		super();
		this.iModel = model;
		this.iListener = listener;
		this.iAdded = 0;
	}

	public void add() {
		iAdded++;
		if (iAdded == 1) {
			iModel.addListSelectionListener(iListener);
		}
	}
	
	public void remove() {
		iAdded--;
		if (iAdded == 0) {
			iModel.removeListSelectionListener(iListener);
		}
	}
	
}
