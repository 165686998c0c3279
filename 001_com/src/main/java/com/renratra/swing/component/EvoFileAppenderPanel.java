/*
 * Lets the user manage a list of EvoColumnizableFile rows shown in a two-column table: add files
 * from disk, remove rows, and export a stored file back to disk. The table's selection listener
 * keeps selectedFiles current, and refreshActions reads that list together with isEnabled() to
 * turn the three toolbar actions on or off. Removing a row drops files that have no file object at
 * once, while files that have one are only flagged as deleted and stay in the table. fill and save
 * move the whole list in and out through the table.
 */
package com.renratra.swing.component;

import com.renratra.adt.file.EvoColumnizableFile;
import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.filechooser.EvoFileChooser;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;

public class EvoFileAppenderPanel extends EvoControllablePanel<List<EvoColumnizableFile>> {

    // /////////////
    // Constantes //
    // /////////////

    private static final long serialVersionUID = 1L;

    // ////////////////
    // Atributos + Accoes //
    // ////////////////

    private final EvoFileChooser fileChooser = new EvoFileChooser();

    /**
     * Each action only forwards to a private handler, so the enabling logic in refreshActions is
     * the only gate on what the toolbar can trigger.
     */
    private final AbstractAction actionFileAdd = new AbstractAction() {
	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {
	    addFile();
	}
    };

    private final AbstractAction actionFileRemove = new AbstractAction() {

	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {
	    remFile();
	}

    };

    private final AbstractAction actionFileDownload = new AbstractAction() {

	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {
	    downloadFile();
	}
    };

    // //////////////
    // Componentes //
    // //////////////
    private EvoTable<EvoColumnizableFile> tableFiles;

    // //////////
    // Listas //
    // //////////
    private List<EvoColumnizableFile> selectedFiles;

    // /////////////////
    // Construtor(es) //
    // /////////////////

    public EvoFileAppenderPanel() {
	// The setup steps need this order because the layout and listener steps use tableFiles, which
	// setupComponents creates. refreshActions runs last while selectedFiles is still null, so
	// remove and export start disabled.
	super();
	setupComponents();
	setupLayout();
	setupListeners();
	refreshActions();
    }

    // //////////////////////////////////////
    // Setup de componentes + listeners + layout //
    // //////////////////////////////////////

    private void setupComponents() {
	tableFiles = new EvoTable<EvoColumnizableFile>("Nome", "Tipo");
	// Keeps the second column ("Tipo") at 100 pixels, so the name column takes the rest of the
	// width.
	tableFiles.fixColumnWidth(1, 100);
	tableFiles.setLabel("Ficheiros");
	tableFiles.setPreferredSize(new Dimension(100, 200));
	tableFiles.setShowFilter(false);
	// Multi-selection lets remove act on several rows at once, while export still needs exactly
	// one.
	tableFiles.setSingleSelection(false);
	tableFiles.setShowActions(true);

	tableFiles.addAction(actionFileAdd, EvoSwingIcon.addFile, null,
		"Adicionar um ou mais ficheiros");
	tableFiles.addAction(actionFileRemove, EvoSwingIcon.remFile, null,
		"Remover o(s) ficheiro(s) seleccionado(s)");

	tableFiles.addAction(actionFileDownload, EvoSwingIcon.exportFile,
		null, "Exportar o(s) ficheiro(s) seleccionado(s)");
    }

    private void setupListeners() {
	tableFiles
		.addEvoTableListener(new EvoTableAdapter<EvoColumnizableFile>() {

		    @Override
		    public void selectionChanged(List<EvoColumnizableFile> selected) {
			// The selection list is kept as handed over by the table and is read later by remove,
			// export and refreshActions.
			selectedFiles = selected;
			refreshActions();
		    }
		});
    }

    @Override
    public void setLabel(String text) {
	tableFiles.setLabel(text);
    }

    protected void refreshActions() {
	// For example, two selected rows with the panel enabled turn remove on and export off.
	boolean selected = selectedFiles != null && !selectedFiles.isEmpty();
	boolean onlyOneSelected = selectedFiles != null
		&& selectedFiles.size() == 1;
	boolean editing = isEnabled();
	boolean newFileSelected = false;

	if (selectedFiles != null) {
	    for (EvoColumnizableFile file : selectedFiles) {
		// A row with a pending file to save has not been stored yet, so one such row in the
		// selection blocks export.
		newFileSelected |= file.getFileToSave() != null;
	    }
	}

	actionFileRemove.setEnabled(editing && selected);
	// Export ignores the enabled state, so it still works on a read-only panel as long as exactly
	// one stored row is selected.
	actionFileDownload.setEnabled(!newFileSelected && onlyOneSelected);
	actionFileAdd.setEnabled(editing);

    }

    private void setupLayout() {
	// The table is placed at columns 1–5 and rows 2–3. The FILL column 5 and FILL row 3 take the
	// extra space when the panel grows.
	double[] cols = new double[] { TableLayout.PREFERRED,
		TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM,
		TableLayout.MINIMUM, TableLayout.FILL };
	double[] rows = new double[] { TableLayout.MINIMUM, TableLayout.MINIMUM,
		TableLayout.PREFERRED, TableLayout.FILL };

	TableLayout layout = new TableLayout(cols, rows);
	layout.setHGap(5);
	layout.setVGap(5);
	setLayout(layout);
	add(tableFiles, new TableLayoutConstraints(1, 2, 5, 3));
    }

    private void addFile() {
	try {
	    List<File> files = fileChooser.go(this, false, true);
	    // When the chooser returns null or an empty list, nothing is added. Any exception is
	    // logged and shown to the user instead of being thrown.
	    if (files != null && !files.isEmpty()) {
		for (File file : files) {
		    tableFiles.addRow(new EvoColumnizableFile(file));
		}
	    }
	} catch (Exception e) {
	    ErrorLogger.logExceptionAndShow(e);

	}
    }

    private void remFile() {
	try {
	    if (selectedFiles != null && !selectedFiles.isEmpty()) {
		int size = selectedFiles.size();
		// The question switches to plural for more than one row. For 3 rows it reads "...remover
		// os 3 ficheiros seleccionados da lista?".
		if (ask("Tem a certeza que deseja remover o"
			+ (size > 1 ? "s " + size : "") + " ficheiro"
			+ (size > 1 ? "s" : "") + " seleccionado"
			+ (size > 1 ? "s da lista?" : " da lista?"))) {
		    for (EvoColumnizableFile file : selectedFiles) {

			// Rows without a file object exist only in the table, so they are removed outright.
			// Rows with one stay and are marked deleted, so save() still returns them with that
			// flag.
			if (file.getFileObject() == null) {
			    tableFiles.removeRow(file);
			} else {
			    file.setDeleted(true);
			    tableFiles.rowChanged(file);
			}
		    }
		}
	    }
	} catch (Exception e) {
	    ErrorLogger.logExceptionAndShow(e);
	}
    }

    private void downloadFile() {
	try {
	    if (selectedFiles != null && !selectedFiles.isEmpty()) {
		// The chooser result is used only when exactly one row is selected. Rows with no file
		// object write nothing.
		List<File> selected = fileChooser.go(this, true,
			selectedFiles.size() > 1);
		if (selected != null && !selected.isEmpty()
			&& selectedFiles.size() == 1) {
		    EvoColumnizableFile from = selectedFiles.get(0);
		    if (from.getFileObject() != null) {
			File file = selected.get(0);
			boolean isOk = true;
			// When a directory is chosen, the file is written into it under the row's own name.
			if (file.isDirectory()) {
			    file = new File(file, from.getName());
			}
			if (file.exists() && file.isFile()) {
			    // An existing file is deleted and replaced only after the user confirms. Declining
			    // leaves it untouched and skips the write.
			    if (ask("Já existe um ficheiro com o nome\n"
				    + file.getAbsolutePath()
				    + "\nDeseja substitu" + 'í' + "-lo?")) {
				file.delete();
			    } else {
				isOk = false;
			    }
			}

			if (isOk) {
			    FileUtils.writeBytesToFile(file, from
				    .getFileObject().getBytes());
			}

		    }
		}
	    }
	} catch (Exception e) {
	    ErrorLogger.logExceptionAndShow(e);
	}
    }

    @Override
    public void clear() {
	// The table is emptied before the superclass clear runs.
	tableFiles.clearTable();
	super.clear();
    }

    @Override
    public void fill(List<EvoColumnizableFile> values) {
	// Clearing first means the rows come only from the given list.
	clear();
	tableFiles.setValues(values);
    }

    @Override
    public List<EvoColumnizableFile> save() {
	return tableFiles.getValues();
    }

    @Override
    public void setEnabled(boolean enabled) {
	super.setEnabled(enabled);
	// The actions depend on isEnabled(), so they have to be re-evaluated whenever the enabled
	// state changes.
	refreshActions();
    }

}
