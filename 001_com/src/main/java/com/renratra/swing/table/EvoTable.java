/*
 * Wraps a BaseTable over a VectorTableModel, sorted and filtered by a TableRowSorter. Every view
 * row is turned into a model row through getRow. Selection changes go first to each action's table
 * listener and then to the EvoTableListeners. Actions also feed a button bar and a context menu
 * that is rebuilt on each popup. Changes to the rows go through the model, and export is passed to
 * EvoTableExporter.
 */
package com.renratra.swing.table;

import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Panel with a table of rows, a search field that hides the rows where no column holds its text,
 * and the table's actions as buttons and in a context menu. Each action is enabled by its own
 * listener as the selection changes. The rows can be exported to XLS or to a PDF preview.
 */
public class EvoTable<T extends ColumnizedObject> extends EvoPanel {
	private static final long serialVersionUID = 1L;

	private final VectorTableModel<T> model;
	/**
	 * Converts view indices to model indices for sorting and filtering; each row lookup in this
	 * class goes through it.
	 */
	private final TableRowSorter<VectorTableModel<T>> sorter;
	private final BaseTable table;
	private final JTextField filterField = new JTextField(15);
	private final JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private final JPanel actionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	/**
	 * Order of addition sets the order of the buttons and of the context-menu items.
	 */
	private final List<EvoTableAction<T>> actions = new LinkedList<EvoTableAction<T>>();
	private final List<EvoTableListener<T>> listeners = new LinkedList<EvoTableListener<T>>();
	private boolean showContextMenu = false;
	private EvoTableTooltipRetriever<T> tooltipRetriever = null;

	public EvoTable(String... columnNames) {
		// This constructor makes every column sortable, shows the search field and registers no
		// listener.
		this(new VectorTableModel<T>(columnNames), null, true, true);
	}

	/**
	 * @param sortable Whether a click on a column header sorts the rows.
	 * @param showFilter Whether the search field is shown.
	 */
	public EvoTable(VectorTableModel<T> model, EvoTableListener<T> listener, boolean sortable, boolean showFilter) {
		super(new BorderLayout());
		this.model = model;
		this.table = new BaseTable(model) {
			private static final long serialVersionUID = 1L;

			@Override
			public String getToolTipText(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				int col = columnAtPoint(e.getPoint());
				// Outside any cell, or when no retriever is set, the tooltip falls back to the
				// table's own.
				if (tooltipRetriever == null || row < 0 || col < 0) {
					return super.getToolTipText(e);
				}
				// getValueAt takes view indices while the retriever gets a model column, so the
				// column is converted and stays correct after columns are reordered.
				return tooltipRetriever.getTooltipFor(getRow(row), getValueAt(row, col), convertColumnIndexToModel(col));
			}
		};
		sorter = new TableRowSorter<VectorTableModel<T>>(model);
		// Sortability is set per column only here; columns added to the model later keep the
		// sorter's default.
		for (int col = 0; col < model.getColumnCount(); col++) {
			sorter.setSortable(col, sortable);
		}
		table.setRowSorter(sorter);
		if (listener != null) {
			listeners.add(listener);
		}
		filterPanel.add(new JLabel("Procurar:"));
		filterPanel.add(filterField);
		filterPanel.setVisible(showFilter);
		// Hidden even after actions are added, until setShowActions(true) is called.
		actionsPanel.setVisible(false);
		JPanel top = new JPanel(new BorderLayout());
		top.add(actionsPanel, BorderLayout.CENTER);
		top.add(filterPanel, BorderLayout.EAST);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		setupListeners();
	}

	private void setupListeners() {
		filterField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				filter();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				filter();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				filter();
			}
		});
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped, so a drag selection notifies once, when it ends.
				if (!e.getValueIsAdjusting()) {
					fireSelectionChanged();
				}
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// The listeners hear a double click only for the left button and only over a row;
				// the empty area below the rows is ignored.
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && row >= 0) {
					for (EvoTableListener<T> l : listeners) {
						l.doubleClicked(getRow(row));
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				showContextMenu(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Both press and release are checked, because platforms differ on which one is the
				// popup trigger.
				showContextMenu(e);
			}
		});
	}

	/**
	 * A right click on a row not yet selected selects it alone before the menu shows.
	 */
	private void showContextMenu(MouseEvent e) {
		if (!showContextMenu || !e.isPopupTrigger()) {
			return;
		}
		int row = table.rowAtPoint(e.getPoint());
		// A right click below the last row leaves the selection as it is.
		if (row >= 0 && !table.isRowSelected(row)) {
			table.setRowSelectionInterval(row, row);
		}
		// The menu is rebuilt on each popup, so it lists actions added since the last one. Its
		// items share each Action, so their enabled state follows it.
		JPopupMenu menu = new JPopupMenu();
		for (EvoTableAction<T> action : actions) {
			if (action.isInContextMenu()) {
				menu.add(new JMenuItem(action.getAction()));
			}
		}
		// When no action is in the context menu, nothing is shown.
		if (menu.getComponentCount() > 0) {
			menu.show(table, e.getX(), e.getY());
		}
	}

	private void filter() {
		// The filter text and each cell text both pass through StringPlainer.convertString, so
		// they are compared in the same form. An empty result removes the filter and shows every
		// row.
		final String text = StringPlainer.convertString(filterField.getText());
		sorter.setRowFilter(text.isEmpty() ? null : new RowFilter<VectorTableModel<T>, Integer>() {
			@Override
			public boolean include(Entry<? extends VectorTableModel<T>, ? extends Integer> entry) {
				// One matching column is enough to keep a row. Example: a row whose second column
				// holds the text is kept even when its first column does not.
				for (int col = 0; col < entry.getValueCount(); col++) {
					if (StringPlainer.convertString(entry.getStringValue(col)).contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private T getRow(int viewRow) {
		// With sorting or filtering, view row 0 may be any model row, so the index is converted
		// first.
		return model.getRowAt(table.convertRowIndexToModel(viewRow));
	}

	/**
	 * Actions hear the selection before the table's listeners, so a listener may still change
	 * what an action's policy decided.
	 */
	private void fireSelectionChanged() {
		// The selection is collected once and the same list is passed to every action and
		// listener.
		List<T> selected = getSelectedRows();
		for (EvoTableAction<T> action : actions) {
			notifyAction(action, selected);
		}
		// JTable.getSelectedRow gives the smallest selected view index, so this is the top-most
		// selected row as shown, or null.
		T first = getSelectedRow();
		for (EvoTableListener<T> l : listeners) {
			l.selectionChanged(selected);
			l.singleSelectionChanged(first);
		}
	}

	private void notifyAction(EvoTableAction<T> action, List<T> selected) {
		// Actions without a table listener are left as they are.
		if (action.getTableListener() != null) {
			action.getTableListener().selectionChanged(selected);
		}
	}

	public VectorTableModel<T> getModel() {
		return model;
	}

	public String[] getColumnNames() {
		// The names come from the model, so they are in model order even if the user has reordered
		// the columns.
		String[] names = new String[model.getColumnCount()];
		for (int col = 0; col < names.length; col++) {
			names[col] = model.getColumnName(col);
		}
		return names;
	}

	public void setLabel(String label) {
		setBorder(BorderFactory.createTitledBorder(label));
	}

	public void setShowFilter(boolean show) {
		filterPanel.setVisible(show);
	}

	public void setShowActions(boolean show) {
		actionsPanel.setVisible(show);
	}

	public void setShowContextMenu(boolean show) {
		showContextMenu = show;
	}

	public void setSingleSelection(boolean single) {
		table.setSelectionMode(single ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public void setTooltipRetriever(EvoTableTooltipRetriever<T> retriever) {
		tooltipRetriever = retriever;
	}

	public void fixColumnWidth(int col, int width) {
		// col indexes the column model, which is in view order.
		TableColumn column = table.getColumnModel().getColumn(col);
		column.setMinWidth(width);
		column.setMaxWidth(width);
		// Making the minimum, maximum and preferred widths equal keeps the column at this width
		// when the table or its neighbours are resized.
		column.setPreferredWidth(width);
	}

	public void setColumnRenderer(int col, TableCellRenderer renderer) {
		table.getColumnModel().getColumn(col).setCellRenderer(renderer);
	}

	public void setColumnEditor(int col, TableCellEditor editor) {
		table.getColumnModel().getColumn(col).setCellEditor(editor);
	}

	public void addEvoTableListener(EvoTableListener<T> listener) {
		listeners.add(listener);
	}

	/**
	 * The action is enabled at once for the current selection, and again whenever its listener is
	 * replaced.
	 */
	public void addAction(EvoTableAction<T> action) {
		actions.add(action);
		action.registerChangeListener(new EvoTableActionChangedListener<T>() {
			@Override
			public void actionChanged(EvoTableAction<T> changed) {
				// When an action's listener is replaced, the new listener is checked against the
				// selection as it is now.
				notifyAction(changed, getSelectedRows());
			}
		});
		// The action is checked at once, so it starts with the right enabled state for the current
		// selection.
		notifyAction(action, getSelectedRows());
		if (action.isInActionsPanel()) {
			// A button is added only for actions meant for the panel, and the panel still needs
			// setShowActions(true) to be seen.
			actionsPanel.add(new JButton(action.getAction()));
			actionsPanel.revalidate();
		}
	}

	/**
	 * Adds a plain action. With no listener, the action is left for its owner to enable.
	 */
	public void addAction(Action action, EvoIcon icon, EvoTableListener<T> listener, String tooltip) {
		if (icon != null) {
			// The small size of the icon is stored as the Action's SMALL_ICON, which the buttons
			// and menu items display.
			action.putValue(Action.SMALL_ICON, icon.getIcon(EvoIcon.EvoIconSize.SMALL));
		}
		EvoTableAction<T> tableAction = new EvoTableAction<T>(action);
		tableAction.setToolTip(tooltip);
		tableAction.setTableListener(listener);
		addAction(tableAction);
	}

	public void addRow(T row) {
		// Rows are always appended after the last model row.
		model.insertRowAt(row, model.getRowCount());
	}

	public void removeRow(T row) {
		// A row not found in the model is ignored.
		int index = model.indexOf(row);
		if (index >= 0) {
			model.removeRowAt(index);
		}
	}

	/**
	 * Redraws the row after its values changed.
	 */
	public void rowChanged(T row) {
		int index = model.indexOf(row);
		if (index >= 0) {
			// Only this row's cells are redrawn, and the sorter may re-sort or re-filter it.
			model.fireTableRowsUpdated(index, index);
		}
	}

	public void clearTable() {
		model.clearAll();
	}

	public void setValues(List<T> values) {
		model.setValues(values);
	}

	public List<T> getValues() {
		return model.getValues();
	}

	public T getSelectedRow() {
		int row = table.getSelectedRow();
		return row < 0 ? null : getRow(row);
	}

	public List<T> getSelectedRows() {
		List<T> result = new LinkedList<T>();
		// The selected rows are listed in view order, each converted to its model row.
		for (int row : table.getSelectedRows()) {
			result.add(getRow(row));
		}
		return result;
	}

	/**
	 * Selects the row and scrolls to it; a row not shown clears the selection.
	 */
	public void setSelectedRow(T row) {
		int index = model.indexOf(row);
		// A row that is missing or filtered out gives -1, and the selection is cleared.
		int viewRow = index < 0 ? -1 : table.convertRowIndexToView(index);
		if (viewRow < 0) {
			table.clearSelection();
		} else {
			table.setRowSelectionInterval(viewRow, viewRow);
			// Scrolls so that the row's first cell is visible.
			table.scrollRectToVisible(table.getCellRect(viewRow, 0, true));
		}
	}

	public void clearSelection() {
		table.clearSelection();
	}

	/**
	 * @param landscape For PDF, whether the page lies on its side.
	 */
	public void export(EvoTableExporter.EXPORT type, boolean landscape) {
		// Any type other than PDF is exported as XLS.
		if (type == EvoTableExporter.EXPORT.PDF) {
			EvoTableExporter.getInstance().exportToPDF(this, landscape);
		} else {
			EvoTableExporter.getInstance().exportToXLS(this);
		}
	}
}
