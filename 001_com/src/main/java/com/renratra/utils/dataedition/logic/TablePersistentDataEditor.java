/*
 * Passes no searcher to its parent, so objects are chosen only from the table. Each successful
 * save and delete, and every reload, reads the whole list again from the data source.
 * enableComponents gives the table the opposite flag, so the list and the form are never usable at
 * once.
 */
package com.renratra.utils.dataedition.logic;

import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableListener;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataedition.ui.AbstractEditionPanel;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.utils.ui.DialogException;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

/**
 * PersistentDataEditor whose objects are listed in a table, loaded from a data source: picking a
 * row shows its object and tells the editor manager. The table is locked while editing and loaded
 * again after each save and delete.
 */
public class TablePersistentDataEditor<T extends Persistent & ColumnizedObject> extends PersistentDataEditor<T> {
	private final EvoTable<T> table;
	private final DataSourceInterface<T> source;
	/**
	 * Optional: until setEditorManager is called, picking a row still shows the object, but the
	 * manager is not told.
	 */
	private EditorManagerInterface manager = null;

	public TablePersistentDataEditor(AbstractEditionPanel<T> panel, EvoTable<T> table, DataSourceInterface<T> source) {
		super(panel, null);
		this.table = table;
		this.source = source;
		table.addEvoTableListener(new EvoTableListener<T>() {
			@Override
			public void selectionChanged(List<T> selected) {
			}

			@Override
			public void singleSelectionChanged(T selected) {
				// A cleared selection is ignored, so the form keeps showing the last object.
				if (selected != null) {
					show(selected);
					if (manager != null) {
						manager.select(true);
					}
				}
			}

			@Override
			public void doubleClicked(T selected) {
			}
		});
	}

	public void setEditorManager(EditorManagerInterface manager) {
		this.manager = manager;
	}

	private void loadTable() {
		try {
			table.setValues(source.getData());
		} catch (Exception e) {
			DialogException.showException(e);
		}
	}

	/**
	 * Loads the table from the data source, then shows the current object again.
	 */
	@Override
	public void reload() {
		loadTable();
		super.reload();
	}

	@Override
	public boolean save() {
		boolean saved = super.save();
		if (saved) {
			loadTable();
		}
		return saved;
	}

	@Override
	public boolean delete() {
		boolean deleted = super.delete();
		if (deleted) {
			loadTable();
		}
		return deleted;
	}

	@Override
	public void enableComponents(boolean enable) {
		super.enableComponents(enable);
		// Editing locks the table and everything inside it, so the selection cannot change during
		// an edit.
		setAllEnabled(table, !enable);
	}

	private static void setAllEnabled(Component component, boolean enabled) {
		component.setEnabled(enabled);
		if (component instanceof Container) {
			// Recurses through every nested component, because disabling a Swing container does
			// not disable its children.
			for (Component child : ((Container) component).getComponents()) {
				setAllEnabled(child, enabled);
			}
		}
	}
}
