package com.renratra.utils.ui.panel;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Deprecated grid of radio buttons, one per IDObject, plus an optional "none" button that takes
 * one extra cell after the last choice.
 */
@Deprecated
public class RadioButtonFixedPanel extends JPanel implements ControllableComponent<Object>, ActionListener {
	private static final long serialVersionUID 		= 1L;
	// orientation value
	public static final int ORIENTATION_HORIZONTAL 	= 0;
	public static final int ORIENTATION_VERTICAL 	= 1;
	/**
	 * Sent to listeners when no choice is selected; it differs from the initial lastSelected of
	 * -1, so the first move to "none" still fires.
	 */
	private final int NULL_ID = -2;
	
	/** shown choices */
	private final IDObject[] iData;

	private final JRadioButton[] iRadioButtons;
	private final ButtonGroup group = new ButtonGroup(); 
	/**
	 * Cell count: data.length, plus one when the "none" button is shown.
	 */
	private final int dataSize;

	private final JRadioButton noneRadioButton;
	private final int iRows;
	private final int iCols;
	private final int iOrientation;
	private final boolean noneEnabled;
	
	private boolean isEnabled = true;
	private boolean isEditable = true;

	private final Vector<ListSelectionListener> listeners = new Vector<ListSelectionListener>();
	
	private int lastSelected = -1;

	/**
	 * Constructs a radio button panel with a maximum of one column
	 * @param data the object data
	 */
	public RadioButtonFixedPanel(IDObject[] data) {
		this(data, 0, 1, ORIENTATION_VERTICAL, true, null);
	}

	/**
	 * The same as RadioButtonFixedPanel(data, 0, 1, ORIENTATION_VERTICAL, canSelectNone)
	 * @param data the object data
	 * @param canSelectNone true if it has a null selection radioButton
	 */
	public RadioButtonFixedPanel(IDObject[] data, boolean canSelectNone) {
		this(data, 0, 1, ORIENTATION_VERTICAL, canSelectNone, null);
	}

	/**
	 * The same as RadioButtonFixedPanel(data, rows, cols, orientation, canSelectNone, null)
	 * @param data the object data
	 * @param rows rows to display
	 * @param cols columns to display
	 * @param orientation ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL
	 * @param canSelectNone true if it has a null selection radioButton
	 */
	public RadioButtonFixedPanel(IDObject[] data, int rows, int cols, int orientation, boolean canSelectNone) {
		this(data, rows, cols, orientation, canSelectNone, null);
	}

	/**
	 * Constructs a radio button panel, with rows mandatory rows and cols mandatory columns.
	 * @param data the object data
	 * @param rows rows to display (mandatory), 0 for not mandatory
	 * @param cols columns to display (mandatory), 0 for not mandatory
	 * @param orientation ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL
	 * @param canSelectNone true if it has a null selection radioButton
	 * @param noneText the text of the null selection radio button, null for Nenhum
	 */
	public RadioButtonFixedPanel(IDObject[] data, int rows, int cols,
			int orientation, boolean canSelectNone, String noneText) {

		noneEnabled = canSelectNone;
		if(noneEnabled){
			noneRadioButton = new JRadioButton(noneText == null ? "Nenhum":noneText);
			dataSize = data.length + 1;
			group.add(noneRadioButton);
			noneRadioButton.addActionListener(this);
		}else{
			noneRadioButton = null;
			dataSize = data.length;
		}

		iData = data;

		if (rows == 0){
			// Ceiling division. For example, 5 choices plus "none" make 6 cells, and cols 4 gives
			// rows 2. When both rows and cols are 0, this divides by zero and throws
			// ArithmeticException.
			rows = dataSize/cols + (dataSize % cols != 0 ? 1:0);
		}
		if (cols == 0){
			cols = dataSize/rows + (dataSize % rows != 0 ? 1:0);
		}
		iRows = rows;
		iCols = cols;
		iOrientation = orientation;

		// Holds only the data buttons; the "none" button is kept apart, so indexes here match
		// iData.
		iRadioButtons = new JRadioButton[data.length];

		setupComponents();
	}

	public void addListSelectionListener(ListSelectionListener listener){
		listeners.add(listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener){
		listeners.remove(listener);
	}

	private void setupComponents(){
		// setup the radio buttons
		for (int n = 0; n < iData.length; ++n){
			iRadioButtons[n] = new JRadioButton(iData[n].toString());
			group.add(iRadioButtons[n]);
			iRadioButtons[n].addActionListener(this);
		}

		if (iOrientation == ORIENTATION_HORIZONTAL){
			placeHorizontal();
		} else {
			placeVertical();
		}
	}

	private void placeHorizontal(){
		boolean endedLine = false;
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(gridbag);

		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0/iCols;

		for (int n = 0; n < iData.length; ++n){
			// Row-major fill: every iCols-th button closes its row with REMAINDER.
			if (((n+1) % iCols) == 0){
				endedLine = true;
				constraints.gridwidth = GridBagConstraints.REMAINDER;
			} else {
				endedLine = false;
				constraints.gridwidth = 1;
			}
			gridbag.setConstraints(iRadioButtons[n], constraints);
			add(iRadioButtons[n]);
		}
		if(noneEnabled){
			// The "none" button takes cell index dataSize - 1 and closes the row when it lands in
			// the last column.
			if(dataSize % iCols == 0){
				constraints.gridwidth = GridBagConstraints.REMAINDER;				
			}else{
				constraints.gridwidth = 1;
			}
			gridbag.setConstraints(noneRadioButton, constraints);
			add(noneRadioButton);
		}
		// Fills out a partial last row so the buttons keep their column widths.
		if (dataSize % iCols != 0){
			JPanel pad = new JPanel();
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			gridbag.setConstraints(pad, constraints);
			add(pad);
		}
		// endedLine refers only to the last data button; the filler gets full weight and soaks up
		// the leftover space.
		if (!endedLine){
			JPanel pad = new JPanel();
			constraints.gridwidth 	= GridBagConstraints.REMAINDER;
			constraints.gridheight 	= GridBagConstraints.REMAINDER;
			constraints.weightx 	= 1.0;
			constraints.weighty 	= 1.0;

			gridbag.setConstraints(pad, constraints);
			add(pad);
		}
	}

	private void placeVertical(){
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		setLayout(gridbag);

		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0/iCols;

		for (int r = 0; r < iRows; ++r){
			for (int c = 0; c < iCols; ++c){
				// Column-major order. With 3 rows and 2 columns, cell (r=1, c=1) holds n = 3*1 + 1
				// = 4.
				int n = iRows * c + r;

				if (c == (iCols -1)){
					constraints.gridwidth = GridBagConstraints.REMAINDER;
				} else {
					constraints.gridwidth = 1;
				}

				// Cells past the last choice get empty panels, so every row still ends with a
				// REMAINDER cell.
				if (n >= dataSize){
					JPanel pad = new JPanel();
					gridbag.setConstraints(pad, constraints);
					add(pad);
				} else {
					// The final cell belongs to the "none" button, which has no entry in
					// iRadioButtons.
					if(n == dataSize - 1 && noneEnabled){
						gridbag.setConstraints(noneRadioButton, constraints);
						add(noneRadioButton);
					}else{
						gridbag.setConstraints(iRadioButtons[n], constraints);
						add(iRadioButtons[n]);
					}
				}
			}
		}
	}

	// returns the selected ID, null if nothing selected
	public Integer getSelected(){
		// Only data buttons are scanned, so a selected "none" button also yields null.
		for (int n = 0; n < iRadioButtons.length; ++n){
			if (iRadioButtons[n].isSelected()){
				return iData[n].getID();
			}
		}
		return null;
	}

	public void setSelected(Integer selected){
		if(selected != null){
			// Recording the ID here means a later click on that same button fires no listener
			// event.
			lastSelected = selected;
			for (int n = 0; n < iRadioButtons.length; ++n){
				iRadioButtons[n].setSelected(iData[n].getID().equals(selected));
			}
		}else{
			// Without a "none" button, null leaves the current selection as it is, and
			// lastSelected is not touched.
			if(noneEnabled){
				lastSelected = NULL_ID;
				noneRadioButton.setSelected(true);
			}
		}
	}

	// ControllableComponent clear
	@Override
	public void clear(){
		// Afterwards "none" is selected, or else the first choice. With no choices and no "none"
		// button, nothing changes.
		for (int i = 0; i < iRadioButtons.length; ++i){
			iRadioButtons[i].setSelected(false);
		}
		if(noneEnabled){
			noneRadioButton.setSelected(true);
		} else {
			if(iRadioButtons.length > 0)
				iRadioButtons[0].setSelected(true);
		}
	}

	// changes the enabled state (both enable/disable and editable/not editable)
	@Override
	public void setEnabled(boolean enabled){
		// Buttons end up enabled only when both isEnabled and isEditable are true; while the other
		// flag is false, this only records the value.
		isEnabled = enabled;
		if(!isEditable)
			return;
		for (int i = 0; i < iRadioButtons.length; ++i){
			iRadioButtons[i].setEnabled(enabled);
		}
		if(noneEnabled){
			noneRadioButton.setEnabled(enabled);
		}
	}

	// changes the editable/not editable state
	public void setEditable(boolean editable){
		isEditable = editable;
		if(!isEnabled)
			return;
		for (int i = 0; i < iRadioButtons.length; ++i){
			iRadioButtons[i].setEnabled(editable);
		}
		if(noneEnabled){
			noneRadioButton.setEnabled(editable);
		}
	}

	// the generic value is expected to be an Integer ID
	@Override
	@SuppressWarnings("boxing")
	public void fill(Object value){
		setSelected((Integer)value);
	}

	@Override
	public Object save(){
		return getSelected();
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// The event's first and last index carry the selected ID rather than a list position.
		// NULL_ID stands for "nothing selected".
		int selected = getSelected() == null ? NULL_ID : getSelected().intValue();
		if(selected != lastSelected){
			lastSelected = selected;
			// Vector's add and remove lock the same monitor, so listener changes wait until this
			// dispatch ends.
			synchronized(listeners){
				ListSelectionEvent listEvent = new ListSelectionEvent(this, selected, selected, false);
				for(int i = 0; i < listeners.size(); i++){
					(listeners.elementAt(i)).valueChanged(listEvent);
				}
			}
		}
	}

	public void unselectAll(){
		lastSelected = NULL_ID;
		group.clearSelection();
		for (int i = 0; i < iRadioButtons.length; ++i){
			iRadioButtons[i].setSelected(false);
		}
		if(noneEnabled){
			noneRadioButton.setSelected(false);
		}	
	}
}
