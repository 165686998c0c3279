package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataedition.ui.AbstractEditionPanel;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.panel.IncompletePersistentObjectException;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

/**
 * EditorInterface over an edition panel: the object shown is found with a SearchDialog, whose rows
 * hold the object itself in column 0. After clear, the next save asks the panel for a new object,
 * by passing it null.
 */
public class PersistentDataEditor<T extends Persistent> implements EditorInterface {
	protected final AbstractEditionPanel<T> panel;
	private final SearchExecuter searcher;
	private T object = null;
	private boolean creating = false;

	public PersistentDataEditor(AbstractEditionPanel<T> panel, SearchExecuter searcher) {
		this.panel = panel;
		this.searcher = searcher;
	}

	/**
	 * Shows the object as the current one.
	 */
	protected void show(T value) {
		object = value;
		creating = false;
		panel.fill(value);
	}

	/**
	 * Prints the panel as it is shown, on one page, after the print dialog.
	 */
	@Override
	public void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable((graphics, format, page) -> {
			if (page > 0) {
				return java.awt.print.Printable.NO_SUCH_PAGE;
			}
			graphics.translate((int) format.getImageableX(), (int) format.getImageableY());
			panel.printAll(graphics);
			return java.awt.print.Printable.PAGE_EXISTS;
		});
		try {
			if (job.printDialog()) {
				job.print();
			}
		} catch (PrinterException e) {
			DialogException.showException(e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean search() {
		Object found = searcher == null ? null : new SearchDialog(searcher).getSelected();
		if (found != null) {
			show((T) found);
		}
		return found != null;
	}

	@Override
	public void clear() {
		panel.clear();
		creating = true;
	}

	/**
	 * A failed save is told to the user and returns false.
	 */
	@Override
	public boolean save() {
		try {
			T saved = panel.save(creating ? null : object);
			if (saved != null) {
				saved.save();
				object = saved;
				creating = false;
				return true;
			}
		} catch (IncompletePersistentObjectException e) {
			JOptionPane.showMessageDialog(panel, e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			DialogException.showException(e);
		}
		return false;
	}

	@Override
	public boolean delete() {
		if (object != null) {
			try {
				object.delete();
				object = null;
				return true;
			} catch (Exception e) {
				DialogException.showException(e);
			}
		}
		return false;
	}

	/**
	 * The object is read again from its store first: a failed save may already have written the
	 * typed values into it.
	 */
	@Override
	public void reload() {
		creating = false;
		if (object != null) {
			try {
				object.refresh();
			} catch (Exception e) {
				DialogException.showException(e);
			}
			panel.fill(object);
		} else {
			panel.clear();
		}
	}

	@Override
	public void enableComponents(boolean enable) {
		panel.setEnabled(enable);
	}
}
