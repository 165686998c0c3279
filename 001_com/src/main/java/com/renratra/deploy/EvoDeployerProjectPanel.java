/*
 * Shows, for a project folder given to fill, one check box per subfolder of its properties folder
 * that holds an app.properties file, and the path of its build.xml. save gives the folder back,
 * and getSelectedTargets gives the ticked subfolders. Ticking a box and refilling both fire the
 * data change event.
 */
package com.renratra.deploy;

import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.swing.panel.EvoPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * The applications of a project, one per folder of its "properties" folder that holds an
 * app.properties, to be ticked for deploying, and the project's build file, build.xml.
 */
public class EvoDeployerProjectPanel extends EvoSwingFieldComponent<File> {
	private static final long serialVersionUID = 1L;

	private final EvoPanel panelTargets = new EvoPanel(new GridLayout(0, 1));
	private final JLabel labelAnt = new JLabel();
	/**
	 * Insertion order keeps the check boxes in sorted folder order for getSelectedTargets.
	 */
	private final Map<JCheckBox, File> targets = new LinkedHashMap<JCheckBox, File>();
	private File projectDir = null;

	public EvoDeployerProjectPanel() {
		super(new BorderLayout(5, 5));
		setBorder(BorderFactory.createTitledBorder("Aplicações"));
		add(labelAnt, BorderLayout.NORTH);
		add(new JScrollPane(panelTargets), BorderLayout.CENTER);
	}

	@Override
	public void fill(File projectDir) {
		this.projectDir = projectDir;
		// Refilling starts from an empty map, so boxes from an earlier project are not kept.
		targets.clear();
		panelTargets.removeAll();
		// listFiles gives null when the properties folder is missing or is not a folder, so such a
		// project shows no applications.
		File[] dirs = projectDir == null ? null : new File(projectDir, "properties").listFiles();
		if (dirs != null) {
			// Sorting by path gives the boxes a fixed order, since listFiles guarantees none.
			Arrays.sort(dirs);
			for (File dir : dirs) {
				if (new File(dir, "app.properties").isFile()) {
					JCheckBox check = new JCheckBox(dir.getName());
					check.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							fireDataChanged();
						}
					});
					targets.put(check, dir);
					panelTargets.add(check);
				}
			}
		}
		File antFile = getAntFile();
		labelAnt.setText(antFile != null && antFile.isFile() ? "Ficheiro Ant: " + antFile.getPath() : "Sem ficheiro build.xml");
		// The components were replaced, so the layout and painting must be redone before they
		// show.
		revalidate();
		repaint();
		fireDataChanged();
	}

	@Override
	public File save() {
		return projectDir;
	}

	@Override
	public void clear() {
		fill(null);
	}

	@Override
	public void setEnabled(boolean enabled) {
		for (JCheckBox check : targets.keySet()) check.setEnabled(enabled);
	}

	/**
	 * The properties folders of the ticked applications.
	 */
	public List<File> getSelectedTargets() {
		List<File> selected = new LinkedList<File>();
		for (Map.Entry<JCheckBox, File> target : targets.entrySet()) {
			if (target.getKey().isSelected()) selected.add(target.getValue());
		}
		return selected;
	}

	/**
	 * Null while no project is shown.
	 */
	public File getAntFile() {
		return projectDir == null ? null : new File(projectDir, "build.xml");
	}
}
