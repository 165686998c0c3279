/*
 * Wraps a JComboBox in a panel with a hidden label and acts as a field controller for the selected
 * value. An optional null item at index 0, drawn with nullText, stands for no value; setNull adds
 * or removes it, and clearValues keeps it. Each selection change is reported once, first to the
 * combo listeners with the new value and then to the field listeners.
 */
package com.renratra.swing.combobox;

import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Combo field with an optional label on its left. It may lead its values with an entry that stands
 * for no value, and tells its listeners when the choice changes. When editable, save gives the typed
 * text.
 */
public class EvoCombo<T> extends EvoPanel implements EvoFieldControllerInterface<T> {
	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	private final DefaultComboBoxModel<T> model = new DefaultComboBoxModel<>();
	private final JComboBox<T> combo = new JComboBox<>(model);
	private final List<EvoFieldChangedListener> fieldListeners = new LinkedList<>();
	private final List<EvoComboListener<T>> comboListeners = new LinkedList<>();
	/**
	 * Null means no entry for "no value" is present; non-null means index 0 of the model holds
	 * null.
	 */
	private String nullText = null;

	public EvoCombo() {
		super(new BorderLayout(5, 0));
		setOpaque(false);
		label.setVisible(false);
		add(label, BorderLayout.WEST);
		add(combo);
		combo.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				// The null entry has no text of its own, so the renderer draws nullText in its
				// place.
				return super.getListCellRendererComponent(list, value == null ? nullText : value, index, selected, focus);
			}
		});
		combo.addItemListener(e -> {
			// JComboBox fires DESELECTED then SELECTED when moving between two items, but only
			// DESELECTED when the new selection is null. This test therefore gives exactly one
			// notification per change in either case.
			if (e.getStateChange() == ItemEvent.SELECTED || combo.getSelectedItem() == null) {
				fireChanged();
			}
		});
	}

	private void fireChanged() {
		T row = getSelectedRow();
		for (EvoComboListener<T> l : new LinkedList<>(comboListeners)) {
			l.selectionChanged(row);
		}
		for (EvoFieldChangedListener l : new LinkedList<>(fieldListeners)) {
			l.fieldDataChanged(this);
		}
	}

	/**
	 * Shows the text as a first entry that stands for no value; a null text takes that entry away.
	 */
	public void setNull(String text) {
		// Only a switch between null and non-null changes the model; replacing one text with
		// another changes only what the renderer draws. For example, setNull("-") inserts null at
		// index 0, and a later setNull(null) removes it.
		if (nullText != null && text == null) {
			model.removeElementAt(0);
		} else if (nullText == null && text != null) {
			model.insertElementAt(null, 0);
		}
		nullText = text;
	}

	public void setLabel(String text) {
		label.setText(text);
	}

	public void showLabel(boolean show) {
		label.setVisible(show);
	}

	public void setEditable(boolean editable) {
		combo.setEditable(editable);
	}

	/**
	 * Takes every value away, but the entry for no value.
	 */
	public void clearValues() {
		model.removeAllElements();
		if (nullText != null) {
			model.insertElementAt(null, 0);
		}
	}

	/**
	 * Adding values selects none of them.
	 */
	public void addRows(T[] rows) {
		for (T row : rows) {
			// Unlike addElement, insertElementAt does not select the first item added to an empty
			// model, so adding rows never fires a change.
			model.insertElementAt(row, model.getSize());
		}
	}

	public void setValues(List<T> values) {
		clearValues();
		for (T value : values) {
			model.insertElementAt(value, model.getSize());
		}
	}

	@SuppressWarnings("unchecked")
	public T getSelectedRow() {
		return (T) combo.getSelectedItem();
	}

	public void setSelectedRow(T row) {
		combo.setSelectedItem(row);
	}

	public void addEvoComboListener(EvoComboListener<T> listener) {
		comboListeners.add(listener);
	}

	@Override
	public void fill(T value) {
		setSelectedRow(value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T save() {
		// When editable, the editor's item is returned through an unchecked cast, so with a T
		// other than String the caller may receive the typed text rather than a T.
		return combo.isEditable() ? (T) combo.getEditor().getItem() : getSelectedRow();
	}

	@Override
	public void clear() {
		// Selecting null reports a change through the DESELECTED path when an item was selected.
		fill(null);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		label.setEnabled(enabled);
		combo.setEnabled(enabled);
	}

	@Override
	public boolean isValid(T value) {
		return true;
	}

	@Override
	public String getDataDescription() {
		// The label text serves as the description even while the label is hidden.
		return label.getText();
	}

	@Override
	public String getDataHelp() {
		return null;
	}

	@Override
	public void registerControllerListener(EvoFieldChangedListener listener) {
		fieldListeners.add(listener);
	}

	@Override
	public void unregisterControllerListener(EvoFieldChangedListener listener) {
		fieldListeners.remove(listener);
	}
}
