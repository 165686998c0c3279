/*
 * Adapts a JDOObjectControllableInterface component to EditorInterface. search loads the chosen
 * record by ID through the JDO provider registered as DEFAULT_JDO_PROVIDER and fills the component
 * with it. save persists whatever the component's save returns, while delete and reload act on the
 * component's current object. Failures are logged and reported as false instead of being thrown.
 */
package com.renratra.utils.dataedition.logic;

import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.jdo.JDOObject;
import com.renratra.utils.jdo.JDOProvider;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

/**
 * Base implementation of a {@see EditorInterface} to a
 * {@see ControllableComponent}. Uses {@see JDOObject}'s to edit the data.
 */
public class JDOObjectDataEditor implements EditorInterface {

	private final JDOObjectControllableInterface controllable;
	private final SearchExecuter searchExecuter;
	/**
	 * Created on the first search and reused for every later one.
	 */
	private SearchDialog dialog = null;

	public JDOObjectDataEditor(JDOObjectControllableInterface data, SearchExecuter searchExecuter) {
		this.controllable = data;
		this.searchExecuter = searchExecuter;
	}

	@Override
	public void print() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean search() {
		boolean found = false;
		if (searchExecuter != null) {

			if (dialog == null) {
				dialog = new SearchDialog(searchExecuter);
			}
			
			Object selected = dialog.getSelected();
			if (selected != null) {
                try {
                    // The dialog gives the chosen row's ID; the record is loaded by it.
                    JDOObject jdoObj = getJDOProvider().load(controllable.getDataClass(), selected);
					controllable.fill(jdoObj);
					found = true;
				} catch (Exception ex) {
					ErrorLogger.logException(ex);
				}
			}
		}
		return found;
	}

	@Override
	public void clear() {
		controllable.clear();
	}

	@Override
	public boolean save() {
		// The component's save result is cast to JDOObject and then persisted.
		JDOObject jdoObj = (JDOObject) controllable.save();
		boolean ok = false;
		try {
			jdoObj.save();
			ok = true;
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
		return ok;
	}

	@Override
	public boolean delete() {
		boolean ok = false;
		try {
			controllable.getCurrentJDOObject().delete();
			ok = true;
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
		return ok;
	}

	@Override
	public void reload() {
		// Refills the component from the object it already reports as current.
		controllable.fill(controllable.getCurrentJDOObject());
	}

	@Override
	public void enableComponents(boolean enable) {
		controllable.setEnabled(enable);
	}

	private JDOProvider getJDOProvider() {
		return (JDOProvider)Singleton.getInstance("DEFAULT_JDO_PROVIDER");
	}

}
