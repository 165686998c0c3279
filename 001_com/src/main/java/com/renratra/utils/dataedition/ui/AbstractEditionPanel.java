/*
 * Base for edition forms. It fires EVENT_FOCUS whenever the panel or one of its ancestors is added
 * or made visible. It also overrides setEnabled to reach every nested field, which a plain JPanel
 * does not do.
 */
package com.renratra.utils.dataedition.ui;

import com.renratra.utils.dataedition.logic.EditableComponent;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.ui.tables.SimpleTableWrapper;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Panel that edits one persistent object. Each time it comes into view it fires the property change
 * "EVENT_FOCUS", on which its editor loads what it needs.
 */
public abstract class AbstractEditionPanel<T extends Persistent> extends JPanel implements EditableComponent<T> {
	private static final long serialVersionUID = 1L;

	public AbstractEditionPanel() {
		addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				// The old value null and the new TRUE differ, so the change is always fired, on
				// every showing and not only the first.
				firePropertyChange("EVENT_FOCUS", null, Boolean.TRUE);
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
			}
		});
	}

	/**
	 * Enables or disables the panel with all its fields; list tables are left to the editor.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setFieldsEnabled(this, enabled);
	}

	private static void setFieldsEnabled(Container container, boolean enabled) {
		for (Component child : container.getComponents()) {
			// A SimpleTableWrapper is skipped together with everything inside it, so an embedded
			// list keeps its own enabled state.
			if (!(child instanceof SimpleTableWrapper)) {
				child.setEnabled(enabled);
				if (child instanceof Container) {
					setFieldsEnabled((Container) child, enabled);
				}
			}
		}
	}
}
