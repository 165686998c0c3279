/*
 * An undecorated dialog that lists the application jar and the jars in the lib folder of a deploy
 * directory as check boxes. A status line shows the number of selected jars and their total size.
 * Continue turns the selection into a space-separated outcome string. Every check box shares one
 * item listener that refreshes the status line. The bulk select buttons mute that listener through
 * canUpdateStatus and then refresh once.
 */
package com.renratra.swing.dialog;

import com.renratra.ant.EvoLibraryComparator;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class JarDialog extends EvoUndecoratedDialog<String> implements DeployConstants {

	private static final long serialVersionUID = 1L;
	
	private static final String ICON_JAR = "com/renratra/ant/icons/jar.png";
	private static final String ICON_ALL = "com/renratra/ant/icons/jar_select_all.png";
	private static final String ICON_NONE = "com/renratra/ant/icons/jar_select_none.png";
	private static final String ICON_INVERT = "com/renratra/ant/icons/jar_select_invert.png";	
	private static final String ICON_GO = "com/renratra/ant/icons/jar_go.png";
	private static final String ICON_ABORT = "com/renratra/ant/icons/jar_abort.png";
	
	private JButton buttonSelectAll;
	private JButton buttonSelectNone;
	private JButton buttonSelectInvert;
	private JLabel labelJarIcon;
	private JLabel labelStatus;
	private JButton buttonOK;	
	private JButton buttonCancel;
	private String dir;
	/**
	 * Stays null unless Continue is pressed, so a caller can tell an abort from a confirmed empty
	 * selection.
	 */
	private String outcome = null;
	private List<JCheckBox> checks = new LinkedList<>();
	private JPanel panel;
	private JScrollPane scroll;
	private ItemListener itemListener;
	/**
	 * False until the constructor has finished building the list, so item events fired while the
	 * check boxes are set up do not touch the status label.
	 */
	private boolean canUpdateStatus = false;
	/**
	 * Keyed by the displayed text, such as "lib/x.jar". The application jar has no entry, so it
	 * adds 0 MB to the total.
	 */
	private Map<String, Long> fileSizes = new HashMap<>();
	private DecimalFormat fileSizeFormat = new DecimalFormat("#.##");
	private final String appName;
	
	/**
	 * The trailing separator is added only to a non-null dir that lacks one. The layout is built
	 * after dir and appName are set because the file listing reads both.
	 */
	public JarDialog(String title, String baseDir, String appName) {
		super(title, null);
		this.dir = baseDir;
		this.appName = appName;
		if(dir != null && !(dir.endsWith(File.separator) || dir.endsWith("/"))) dir += File.separator;
		setupLayoutLater();
		setSize(500, 400);
		setLocationRelativeTo(null);
		canUpdateStatus = true;
		updateStatus();
	}
	
	@Override
	public String outcome() {
		return outcome;
	}

	@Override
	protected void setupLayout() { }
	
	/**
	 * Depends on panel, the buttons and itemListener already existing, since they come from
	 * startupComponents and setupListeners.
	 */
	private void setupLayoutLater() {
		getContentPane().setLayout(new BorderLayout(5, 5));
		panel.setLayout(new GridLayout(0, 1));
		// The .jnlp entry is fixed and is not put in checks, so it is never counted, sized or
		// written into the outcome.
		JCheckBox checkJNLP = new JCheckBox(".jnlp files");
		checkJNLP.setSelected(true);
		checkJNLP.setEnabled(false);
		panel.add(checkJNLP);
		// A null entry in the file list separates the application jar from the libraries. Entries
		// before it get a green background, and library jars recognised by EvoLibraryComparator
		// get a blue one.
		boolean main = true;
		for(String fileName : getFileNames()) {
			if(fileName == null) {
				main = false;
			} else {
				JCheckBox check = new JCheckBox(fileName);
				// Jars whose name starts with "lib" start unselected. For example, "app.jar" is
				// checked and "lib/a.jar" is not.
				check.setSelected(!(check.getText().startsWith("lib")));
				check.setOpaque(true);
				if(main) check.setBackground(new Color(210, 240, 210));
				else if(EvoLibraryComparator.isEvoLibrary(check.getText())) check.setBackground(new Color(210, 210, 240));
				check.addItemListener(itemListener);
				checks.add(check);
				panel.add(check);
			}
		}
		JPanel buttonsTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		buttonsTopPanel.add(buttonSelectAll);
		buttonsTopPanel.add(buttonSelectNone);
		buttonsTopPanel.add(buttonSelectInvert);
		buttonsTopPanel.setBorder(BorderFactory.createTitledBorder("Select"));
		JPanel topPanel = new JPanel(new BorderLayout(5, 5));
		topPanel.add(buttonsTopPanel, BorderLayout.BEFORE_LINE_BEGINS);
		topPanel.add(labelJarIcon, BorderLayout.CENTER);
		JPanel buttonsBottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonsBottomPanel.add(buttonOK);
		buttonsBottomPanel.add(buttonCancel);
		JPanel bottomPanel = new JPanel(new BorderLayout(5, 5));
		bottomPanel.add(labelStatus, BorderLayout.BEFORE_LINE_BEGINS);
		bottomPanel.add(buttonsBottomPanel, BorderLayout.AFTER_LINE_ENDS);
		getContentPane().add(topPanel, BorderLayout.PAGE_START);
		getContentPane().add(scroll, BorderLayout.CENTER);			
		getContentPane().add(bottomPanel, BorderLayout.PAGE_END);		
	}
	
	/**
	 * Only the direct contents of a "lib" subfolder are scanned, for names ending in JAR in any
	 * letter case, and their sizes are recorded as they are found. The result is always
	 * [appName.jar, null, sorted lib jars...]. A missing directory therefore leaves just the
	 * application jar.
	 */
	private List<String> getFileNames() {
		List<String> result = new LinkedList<>();		
		List<String> libJars = new LinkedList<>();
		File distDir = new File(dir);
		if(distDir.exists() && distDir.isDirectory()) {
			for(File file : distDir.listFiles()) {
				if("lib".equals(file.getName())) {
					for(File libFile : file.listFiles()) {
						if(libFile.getName().toUpperCase().endsWith("JAR")) {
							String fileName = "lib/" + libFile.getName();
							libJars.add(fileName);
							fileSizes.put(fileName, libFile.length());
						}
					}
				}
			}
		}
		Collections.sort(libJars, new EvoLibraryComparator());
		result.add(appName + ".jar");
		result.add(null);
		result.addAll(libJars);
		return result;
	}
	
	@Override
	protected void setupListeners() {
		buttonOK.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
				close();
			}
		});
		buttonSelectAll.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
		buttonSelectNone.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				selectNone();
			}
		});
		buttonSelectInvert.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				selectInvert();
			}
		});
		itemListener = new ItemListener() {			
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateStatus();
			}
		};
	}
	
	/**
	 * The size is formatted with at most two decimals, for example 1.5 MB shows as "1.5MB".
	 */
	private void updateStatus() {
		if(canUpdateStatus) {
			int selectedJars = getSelectedJars();
			float selectedMB = getSelectedMB();
			labelStatus.setText("<html>&nbsp;" + selectedJars + " jar(s) selected<br>&nbsp;(" + fileSizeFormat.format(selectedMB) + "MB)</html>");
		}
	}
	
	private int getSelectedJars() {
		int result = 0;
		for(JCheckBox check : checks) result += (check.isSelected() ? 1 : 0);
		return result;
	}

	/**
	 * Bytes are divided by 1024 twice. For example, 3145728 bytes gives 3.0. Names without a
	 * recorded size count as 0.
	 */
	private float getSelectedMB() {
		float totalSize = 0;
		for(JCheckBox check : checks) {
			if(check.isSelected()) {
				Long size = fileSizes.get(check.getText());
				totalSize += (float)(size == null ? 0 : size);
			}
		}
		return (totalSize / 1024 / 1024);
	}
	
	/**
	 * Updates are muted while looping so that the label is recomputed once instead of once per
	 * check box.
	 */
	private void selectAll() {
		canUpdateStatus = false;
		for(JCheckBox check : checks) check.setSelected(true);
		canUpdateStatus = true;
		updateStatus();
	}
	
	private void selectNone() {
		canUpdateStatus = false;
		for(JCheckBox check : checks) check.setSelected(false);
		canUpdateStatus = true;
		updateStatus();
	}
	
	private void selectInvert() {
		canUpdateStatus = false;
		for(JCheckBox check : checks) check.setSelected(!(check.isSelected()));
		canUpdateStatus = true;
		updateStatus();
	}
	
	@Override
	public void go() {
		// The dialog is shown only when there is at least one jar check box.
		if(!(checks.isEmpty())) super.go();
	}
	
	/**
	 * Each selected name is followed by a space, for example "app.jar lib/a.jar ". If nothing is
	 * selected, the outcome is the empty string.
	 */
	private void ok() {
		outcome = "";
		for(JCheckBox check : checks) {
			if(check.isSelected()) {
				outcome = outcome + check.getText() + " ";
			}
		}
	}

	@Override
	protected void startupComponents() {
		panel = new JPanel();
		labelStatus = new JLabel("");
		scroll = new JScrollPane(panel);
		// The vertical scroll bar is always shown, with 15 pixels per unit step, and horizontal
		// scrolling is turned off.
		scroll.setPreferredSize(new Dimension(0, 400));
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.getVerticalScrollBar().setUnitIncrement(15);
		Icon iconAll = null;
		Icon iconNone = null;
		Icon iconInvert = null;
		Icon iconJar = null;
		Icon iconGo = null;
		Icon iconAbort = null;
		// The icons load in sequence inside one try block. After a failure the remaining icons
		// stay null, the exception is logged, and the buttons are still created without icons.
		try {
			iconAll = ImageIconLoader.loadImageIcon(ICON_ALL);
			iconNone = ImageIconLoader.loadImageIcon(ICON_NONE);
			iconInvert = ImageIconLoader.loadImageIcon(ICON_INVERT);
			iconJar = ImageIconLoader.loadImageIcon(ICON_JAR);
			iconGo = ImageIconLoader.loadImageIcon(ICON_GO);
			iconAbort = ImageIconLoader.loadImageIcon(ICON_ABORT);
		} catch(Exception e) { ErrorLogger.logException(e); }
		buttonOK = new JButton("Continue", iconGo);
		buttonCancel = new JButton("Abort", iconAbort);
		buttonSelectAll = new JButton("All", iconAll);
		buttonSelectNone = new JButton("None", iconNone);
		buttonSelectInvert = new JButton("Invert", iconInvert);
		labelJarIcon = new JLabel(iconJar);
		setupDefaultButtons(buttonOK, buttonCancel);		
	}	

	
}
