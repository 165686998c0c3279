/*
 * Field component for a list of files. The button runs the shared chooser, and a non-null choice
 * goes through fill. fill stores the list, shows the paths, moves the chooser to the first file's
 * folder and fires a data change. clear is fill with null, and save returns the stored list as
 * given.
 */
package com.renratra.swing.filechooser;

import com.renratra.swing.component.EvoSwingFieldComponent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Label, the chosen files' paths and a button that opens a file chooser. A new choice, or a fill,
 * tells the registered listeners.
 */
public class EvoFileChooserField extends EvoSwingFieldComponent<List<File>> {
	private static final long serialVersionUID = 1L;

	private final EvoFileChooser chooser = new EvoFileChooser();
	private final JLabel label = new JLabel();
	private final JTextField textPaths = new JTextField();
	private final JButton buttonChoose = new JButton("...");
	private List<File> files = null;

	/**
	 * @param saveMode Folders may be chosen as well as files.
	 * @param multiSelection Several may be chosen at once.
	 */
	public EvoFileChooserField(final boolean saveMode, final boolean multiSelection) {
		super(new BorderLayout(5, 0));
		// Not editable: the paths change only through the chooser or fill.
		textPaths.setEditable(false);
		add(label, BorderLayout.WEST);
		add(textPaths, BorderLayout.CENTER);
		add(buttonChoose, BorderLayout.EAST);
		buttonChoose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<File> chosen = chooser.go(EvoFileChooserField.this, saveMode, multiSelection);
				// A cancelled chooser returns null and leaves the current choice as it was.
				if (chosen != null) fill(chosen);
			}
		});
	}

	public void setLabel(String text) {
		label.setText(text);
	}

	@Override
	public void fill(List<File> value) {
		files = value;
		StringBuilder paths = new StringBuilder();
		if (value != null) for (File file : value) {
			// Paths are joined with the platform's path separator; for example, /a and /b give
			// /a:/b on Unix.
			paths.append(paths.length() > 0 ? File.pathSeparator : "").append(file.getPath());
		}
		textPaths.setText(paths.toString());
		// Given a file rather than a folder, JFileChooser uses its parent folder as the current
		// directory.
		if (value != null && !value.isEmpty()) chooser.setCurrentDirectory(value.get(0));
		fireDataChanged();
	}

	/**
	 * Null when nothing is chosen.
	 */
	@Override
	public List<File> save() {
		return files;
	}

	@Override
	public void clear() {
		fill(null);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		buttonChoose.setEnabled(enabled);
	}
}
