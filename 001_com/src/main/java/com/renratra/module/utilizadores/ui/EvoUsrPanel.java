/*
 * Base form for the users' screens: it keeps the object shown and the list of editable components,
 * and leaves subclasses to build the layout and map fields through show, store and create. Fill
 * and clear both go through show; save writes into the shown object or into a fresh one.
 */
package com.renratra.module.utilizadores.ui;

import com.renratra.entity.evo.EvoDataObject;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Form of the users' screens over one object: it shows the object it is filled with and writes the
 * typed values into it (or into a new one) on save. Its fields can be changed only while enabled.
 */
public abstract class EvoUsrPanel<T extends EvoDataObject<?>> extends EvoPanel implements ControllableComponent<T> {
	private static final long serialVersionUID = 1L;
	/**
	 * Every component passed to form or editable; setEnabled switches them all.
	 */
	private final List<JComponent> fields = new ArrayList<JComponent>();
	private T value = null;

	protected EvoUsrPanel() {
		super(new BorderLayout(5, 5));
	}

	/**
	 * The object shown; null when the form is clear, or shows a new object not saved yet.
	 */
	public T getValue() {
		return value;
	}

	@Override
	public void fill(T value) {
		this.value = value;
		// value is set before show, so show and a later save work on the same object.
		show(value);
	}

	@Override
	public void clear() {
		fill(null);
	}

	/**
	 * The object shown, or a new one, with the typed values; it is not saved here.
	 */
	@Override
	public T save() {
		// With nothing shown, create makes the object; otherwise the typed values overwrite the
		// shown object itself.
		T result = value == null ? create() : value;
		store(result);
		return result;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (JComponent field : fields) field.setEnabled(enabled);
	}

	/**
	 * What is missing for the typed values to be saved, or null when nothing is.
	 */
	public abstract String validateInput();

	protected abstract T create();

	/**
	 * Shows the object's values; null clears the form.
	 */
	protected abstract void show(T value);

	protected abstract void store(T value);

	/**
	 * The fields, one a line after their labels, made editable only while the form is enabled.
	 */
	protected JPanel form(String[] labels, JComponent... fields) {
		JPanel form = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		// One row per field: the label sits in column 0 with no extra width and the field in
		// column 1 takes all extra width. labels needs at least as many entries as fields.
		for (int i = 0; i < fields.length; i++) {
			c.gridy = i;
			c.gridx = 0;
			c.weightx = 0;
			form.add(new JLabel(labels[i]), c);
			c.gridx = 1;
			c.weightx = 1;
			form.add(fields[i], c);
		}
		editable(fields);
		return form;
	}

	protected void editable(JComponent... fields) {
		this.fields.addAll(Arrays.asList(fields));
		// Fields start disabled, so nothing is editable until the panel is enabled.
		for (JComponent field : fields) field.setEnabled(false);
	}
}
