/*
 * Builds the day, month and year inputs for one contiguous range from start to end (DAY=0,
 * MONTH=1, YEAR=2), places them in a GridBag container when one is given, and converts between
 * their text and java.util.Date. The month is either a text field with a restricting document or a
 * combo box whose trailing empty entry means no month. The getters parse each field: they return
 * null for an empty field and throw BadDateException subclasses for bad text, while a component
 * outside the range supplies a default (day 1, month 1, year 1900). Key releases and combo changes
 * notify the registered DateFieldChangeListeners. Static helpers format and parse slash-separated
 * text without needing an instance.
 */
package com.renratra.utils.ui.datefield;

import com.renratra.utils.documents.DayDocument;
import com.renratra.utils.documents.MonthNumberDocument;
import com.renratra.utils.documents.MonthTextDocument;
import com.renratra.utils.documents.YearDocument;
import com.renratra.utils.strings.NumberString;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Single or multiple date entry component.
 */
public class DateField implements DateFieldInterface {

	public static final int DAY = 0;
	public static final int MONTH = 1;
	public static final int YEAR = 2;

	public static final int MONTH_NUMBER = 0;
	public static final int MONTH_TEXT = 1;

	private static final String DIVIDER_TEXT = "/";
	private static final String ALTERNATIVE_DIVIDER_TEXT = "-";

	/**
	 * Taken once, at class load, from a default JTextField, so every part shares the normal text
	 * field height.
	 */
	protected final static int FIELD_HEIGHT = new JTextField().getPreferredSize().height;
	protected final static int DAY_WIDTH = 20;
	protected final static int MONTH_NUMBER_WIDTH = 20;
	protected final static int MONTH_TEXT_WIDTH = 35;
	protected final static int YEAR_WIDTH = 45;
	protected final static int SEPARATOR_WIDTH = 10;
	protected final static int POPUP_WIDTH = 20;

	/**
	 * The trailing empty entry is the combo's "no month" item: getMonth maps the last index to
	 * null and setMonth(null) selects it.
	 */
	private static final String[] MONTH_TEXT_DATA = { "Jan", "Fev", "Mar", "Abr", "Mai", "Jun", "Jul", "Ago", "Set", "Out", "Nov", "Dez", "" };
	private static final String[] MONTH_NUMBER_DATA = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "" };

	private static final int DEFAULT_DAY = 1;
	private static final int DEFAULT_MONTH = 1;
	private static final int DEFAULT_YEAR = 1900;

	private static final int DAY_DIGITS = 2;
	private static final int MONTH_DIGITS = 2;
	private static final int YEAR_DIGITS = 4;

	private JTextField iDayTextField = null;
	private JComponent iMonthTextField = null;
	private JTextField iYearTextField = null;
	private int iStart;
	private int iEnd;
	private Container iContainer;
	private int iMonthType;
	private boolean iMonthMenu;
	/**
	 * Running x offset advanced by findLocation, giving each part a fixed location that follows
	 * the previous one.
	 */
	private int iMaximumRight = 0;
	private Vector<DateFieldChangeListener> iListeners = null;

	private GridBagLayout gridbag;
	private GridBagConstraints constraints;

	private boolean isEnabled = true;
	private boolean isEditable = true;

	/**
	 * start and end choose the parts: start MONTH with end YEAR gives month, divider and year.
	 * With a null container the parts are still created and readable, but gridbag and constraints
	 * stay null and nothing is added. The last part added gets REMAINDER so it closes the grid
	 * row.
	 */
	public DateField(int start, int end, Container container, int monthType, boolean monthMenu) {
		super();
		iStart = start;
		iEnd = end;
		iContainer = container;
		iMonthType = monthType;
		iMonthMenu = monthMenu;
		iListeners = new Vector<>();

		if (iContainer != null) {
			gridbag = new GridBagLayout();
			iContainer.setLayout(gridbag);
			constraints = new GridBagConstraints();
			constraints.insets = new Insets(0, 2, 0, 2);
			constraints.weightx = 0.0;
			constraints.gridwidth = 1;
			constraints.weighty = 0.0;
			constraints.gridheight = 1;
		}

		boolean day = (start == DAY);
		boolean month = ((start <= MONTH) && (end >= MONTH));
		boolean year = (end == YEAR);
		if (day) {
			if (constraints != null && !(month || year))
				constraints.gridwidth = GridBagConstraints.REMAINDER;
			addDay(container);
		}
		if (day && (month || year))
			addDivider(container);
		if (month) {
			if (constraints != null && !year)
				constraints.gridwidth = GridBagConstraints.REMAINDER;
			addMonth(container);
		}
		if (month && year)
			addDivider(container);
		if (year) {
			if (constraints != null)
				constraints.gridwidth = GridBagConstraints.REMAINDER;
			addYear(container);
		}
		// Starts empty: text fields are cleared and a month combo shows its empty last item.
		setDate(null);
	}

	/**
	 * Dividers are purely visual and only exist inside a container, which is also the only case
	 * where gridbag is set.
	 */
	private void addDivider(Container container) {
		if (container == null)
			return;
		JLabel label = new JLabel();
		label.setText(DIVIDER_TEXT);
		label.setVisible(true);
		label.setSize(new Dimension(SEPARATOR_WIDTH, FIELD_HEIGHT));
		label.setLocation(findLocation(SEPARATOR_WIDTH));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		gridbag.setConstraints(label, constraints);
		container.add(label);
	}

	private void addDay(Container container) {
		iDayTextField = new JTextField();
		iDayTextField.setVisible(true);
		iDayTextField.setSize(new Dimension(DAY_WIDTH, FIELD_HEIGHT));
		iDayTextField.setPreferredSize(new Dimension(DAY_WIDTH, FIELD_HEIGHT));
		iDayTextField.setLocation(findLocation(DAY_WIDTH));
		iDayTextField.setDocument(new DayDocument());

		if (container != null) {
			gridbag.setConstraints(iDayTextField, constraints);
			container.add(iDayTextField);
		}
		// Every key release reports a change, including keys that did not alter the text.
		iDayTextField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				dateFieldChanged();
			}
		});
	}

	private void addMonth(Container container) {
		if (!iMonthMenu) {
			iMonthTextField = new JTextField();
			((JTextField) iMonthTextField).addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					dateFieldChanged();
				}
			});
		} else {
			iMonthTextField = new JComboBox<>();
			((JComboBox<?>) iMonthTextField).setEditable(false);
			((JComboBox<?>) iMonthTextField).addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					dateFieldChanged();
				}
			});
		}
		// Text months need more room, and a combo adds room for its arrow: MONTH_TEXT with a menu
		// gives 35+20=55.
		int monthWidth = (iMonthType == MONTH_TEXT ? MONTH_TEXT_WIDTH : MONTH_NUMBER_WIDTH) + (iMonthMenu ? POPUP_WIDTH : 0);
		iMonthTextField.setVisible(true);
		iMonthTextField.setSize(new Dimension(monthWidth, FIELD_HEIGHT));
		iMonthTextField.setPreferredSize(new Dimension(monthWidth, FIELD_HEIGHT));
		iMonthTextField.setLocation(findLocation(monthWidth));
		if (!iMonthMenu) {
			Document monthDocument;
			if (iMonthType == MONTH_TEXT)
				monthDocument = new MonthTextDocument();
			else
				monthDocument = new MonthNumberDocument();

			((JTextField) iMonthTextField).setDocument(monthDocument);
		} else {
			if (iMonthType == MONTH_TEXT)
				addData((JComboBox<?>) iMonthTextField, MONTH_TEXT_DATA);
			else
				addData((JComboBox<?>) iMonthTextField, MONTH_NUMBER_DATA);
		}
		if (container != null) {
			gridbag.setConstraints(iMonthTextField, constraints);
			container.add(iMonthTextField);
		}
	}

	/**
	 * Constructs the year component.
	 * 
	 * @param container
	 */
	private void addYear(Container container) {
		iYearTextField = new JTextField();
		iYearTextField.setVisible(true);
		iYearTextField.setSize(new Dimension(YEAR_WIDTH, FIELD_HEIGHT));
		iYearTextField.setPreferredSize(new Dimension(YEAR_WIDTH, FIELD_HEIGHT));
		iYearTextField.setMinimumSize(new Dimension(YEAR_WIDTH, FIELD_HEIGHT));
		iYearTextField.setLocation(findLocation(YEAR_WIDTH));
		iYearTextField.setDocument(new YearDocument());

		if (container != null) {
			gridbag.setConstraints(iYearTextField, constraints);
			container.add(iYearTextField);
		}
		iYearTextField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				dateFieldChanged();
			}
		});
	}

	/**
	 * Returns the next free horizontal position and advances it by the given width.
	 */
	private Point findLocation(int width) {
		// Returns the current offset, then moves it on. For day, divider and month the x positions
		// are 0, 20 and 30.
		Point p = new Point(iMaximumRight, 0);
		iMaximumRight += width;
		return p;
	}

	private void addData(JComboBox comboBox, String[] data) {
		for (int i = 0; i < data.length; i++) {
			comboBox.addItem(data[i]);
		}
	}

	/**
	 * Returns null if any present part is empty. The month is lowered by one because Calendar
	 * months count from 0, and the time of day stays at the moment getInstance was called.
	 */
	public Date getDate() throws BadDateException {
		Calendar calendar = Calendar.getInstance();
		if ((getYear() == null) || (getMonth() == null) || (getDay() == null))
			return null;
		calendar.set(getYear().intValue(), getMonth().intValue() - 1, getDay().intValue());
		return calendar.getTime();
	}

	/**
	 * A day needs a readable month and year, because the upper bound comes from MonthDays for that
	 * month and year. Exceptions from getMonth or getYear pass through to the caller.
	 */
	public Integer getDay() throws BadDateException {
		if (iDayTextField != null) {
			if ((iDayTextField.getText().length() == 0) || (getMonth() == null) || (getYear() == null))
				return null;
			try {
				int val = Integer.parseInt(iDayTextField.getText());
				// Any value below 1 or above that month's day count is a BadDayException, which
				// differs from the format error thrown for non-numeric text.
				if ((val < 1) || (val > getNumberDays(getMonth().intValue(), getYear().intValue())))
					throw new BadDayException("Bad day: " + val);
				else
					return new Integer(val);
			} catch (NumberFormatException ex) {
				throw new BadDateTextFormatException("Bad day format: " + ex.getMessage());
			}
		} else
			return new Integer(DEFAULT_DAY);
	}

	public Integer getMonth() throws BadDateException {
		if (iMonthTextField != null) {
			if (iMonthMenu) {
				// Combo indexes 0 to 11 map to months 1 to 12, and the trailing empty item maps to
				// null.
				int idx = ((JComboBox<?>) iMonthTextField).getSelectedIndex();
				if (idx == ((JComboBox<?>) iMonthTextField).getItemCount() - 1)
					return null;
				else
					return new Integer(idx + 1);
			} else {
				String text = ((JTextField) iMonthTextField).getText();
				if (text.length() == 0)
					return null;
				// We try to parse as number or else to find in the list
				if (iMonthType == MONTH_NUMBER) {
					try {
						return new Integer(text);
					} catch (NumberFormatException e) {
					}
				} else { // Text
					// This match is case-sensitive, unlike getMonthByText used by parseDate.
					for (int i = 0; i < MONTH_TEXT_DATA.length; i++) {
						if (text.equals(MONTH_TEXT_DATA[i]))
							return new Integer(i + 1);
					}
				}
				throw new BadMonthException("Bad month format: " + text);
			}
		} else
			return new Integer(DEFAULT_MONTH);
	}

	public Integer getYear() throws BadDateException {
		if (iYearTextField != null) {
			if (iYearTextField.getText().length() == 0)
				return null;
			try {
				// Any integer text is accepted, with no range check on the year.
				int year = Integer.parseInt(iYearTextField.getText());
				return new Integer(year);
			} catch (NumberFormatException ex) {
				throw new BadDateTextFormatException("Bad year format: " + ex.getMessage());
			}
		} else
			return new Integer(DEFAULT_YEAR);
	}

	/**
	 * A null date clears every present part; otherwise the day, month and year of the default-zone
	 * Calendar are copied into the fields.
	 */
	public void setDate(Date date) {
		Calendar calendar = Calendar.getInstance();

		if (date != null) {
			calendar.setTime(date);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1; // Counting from 0
			int year = calendar.get(Calendar.YEAR);
			setDay(new Integer(day));
			setMonth(new Integer(month));
			setYear(new Integer(year));
		} else {
			setDay(null);
			setMonth(null);
			setYear(null);
		}
	}

	public void setDay(Integer day) {
		if (iDayTextField != null) {
			if (day != null)
				iDayTextField.setText("" + day.intValue());
			else
				iDayTextField.setText("");
		}
	}

	public void setMonth(Integer month) {
		if (iMonthTextField != null) {
			if (iMonthMenu) {
				if (month != null)
					((JComboBox<?>) iMonthTextField).setSelectedIndex(month.intValue() - 1);
				else {
					JComboBox<?> combo = ((JComboBox<?>) iMonthTextField);
					combo.setSelectedIndex(combo.getItemCount() - 1);
				}
			} else {
				if (month != null) {
					String[] data;
					if (iMonthType == MONTH_TEXT)
						data = MONTH_TEXT_DATA;
					else
						data = MONTH_NUMBER_DATA;
					((JTextField) iMonthTextField).setText(data[month.intValue() - 1]);
				} else
					((JTextField) iMonthTextField).setText("");
			}
		}
	}

	public void setYear(Integer year) {
		if (iYearTextField != null) {
			if (year != null)
				iYearTextField.setText("" + year.intValue());
			else
				iYearTextField.setText("");
		}
	}

	private int getNumberDays(int month, int year) {
		return MonthDays.getDayCount(month, year);
	}

	/**
	 * A month combo, unlike the text fields, only follows enabled while the field is editable, so
	 * a read-only combo stays disabled after setEnabled(true).
	 */
	public void setEnabled(boolean enabled) {
		// To avoid everything becoming enabled when setEnabled(true)
		// and setEditable(false)
		isEnabled = enabled;

		if (iDayTextField != null)
			iDayTextField.setEnabled(enabled);
		if (iMonthTextField != null) {
			if (iMonthTextField instanceof JTextComponent) {
				((JTextComponent) iMonthTextField).setEnabled(enabled);
			} else if (isEditable)
				iMonthTextField.setEnabled(enabled);
		}
		if (iYearTextField != null)
			iYearTextField.setEnabled(enabled);
	}

	/**
	 * A combo has no read-only mode, so non-editable is shown by disabling it, and this only
	 * happens while the field is enabled.
	 */
	public void setEditable(boolean editable) {
		// To avoid everything becoming enabled when setEnabled(true)
		// and setEditable(false)
		isEditable = editable;

		if (iDayTextField != null)
			iDayTextField.setEditable(editable);
		if (iMonthTextField != null) {
			if (iMonthTextField instanceof JTextComponent)
				((JTextComponent) iMonthTextField).setEditable(editable);
			else if (isEnabled)
				iMonthTextField.setEnabled(editable);
		}
		if (iYearTextField != null)
			iYearTextField.setEditable(editable);
	}

	public void addChangeListener(DateFieldChangeListener listener) {
		iListeners.addElement(listener);
	}

	public void removeChangeListener(DateFieldChangeListener listener) {
		iListeners.removeElement(listener);
	}

	/**
	 * Notifies all change listeners that one of the date components was edited.
	 */
	private void dateFieldChanged() {
		// Listeners are called in the order they were added, each receiving this DateField as the
		// source.
		Enumeration<DateFieldChangeListener> listeners = iListeners.elements();
		while (listeners.hasMoreElements())
			listeners.nextElement().dateFieldChanged(this);
	}

	public Container getContainer() {
		return iContainer;
	}

	/**
	 * A part that is present but empty counts as invalid, just like a badly formatted part.
	 */
	public boolean isValidDate() {
		if (((iDayTextField != null) && !isValidDay()) || ((iMonthTextField != null) && !isValidMonth()) || ((iYearTextField != null) && !isValidYear()))
			return false;
		else
			return true;
	}

	public boolean isValidDay() {
		try {
			if (getDay() != null)
				return true;
			else
				return false;
		} catch (BadDateException ex) {
			return false;
		}
	}

	public boolean isValidMonth() {
		try {
			if (getMonth() != null)
				return true;
			else
				return false;
		} catch (BadDateException ex) {
			return false;
		}
	}

	public boolean isValidYear() {
		try {
			if (getYear() != null)
				return true;
			else
				return false;
		} catch (BadDateException ex) {
			return false;
		}
	}

	public Component getDayComponent() {
		return iDayTextField;
	}

	public Component getMonthComponent() {
		return iMonthTextField;
	}

	public Component getYearComponent() {
		return iYearTextField;
	}

	/**
	 * The copy has the same range and month style, but no container and no field values.
	 */
	public Object clone() {
		return new DateField(iStart, iEnd, null, iMonthType, iMonthMenu);
	}

	/**
	 * The listener is attached to each present part, so Enter in any of them fires it.
	 */
	public void addActionListener(ActionListener l) {
		if (iDayTextField != null)
			iDayTextField.addActionListener(l);
		if (iMonthTextField != null) {
			if (iMonthMenu)
				((JComboBox<?>) iMonthTextField).addActionListener(l);
			else
				((JTextField) iMonthTextField).addActionListener(l);
		}
		if (iYearTextField != null)
			iYearTextField.addActionListener(l);
	}

	public void addKeyListener(KeyListener l) {
		if (iDayTextField != null)
			iDayTextField.addKeyListener(l);
		if (iMonthTextField != null) {
			if (iMonthMenu)
				((JComboBox<?>) iMonthTextField).addKeyListener(l);
			else
				((JTextField) iMonthTextField).addKeyListener(l);
		}
		if (iYearTextField != null)
			iYearTextField.addKeyListener(l);
	}

	/**
	 * Present parts are joined with "/", and a separator is written only after an earlier part.
	 * With MONTH_TEXT the month comes from MONTH_TEXT_DATA, otherwise it is the zero-padded
	 * number.
	 */
	public static String formatDate(Date date, int start, int end, int monthType) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1; // Counting from 0
		int year = calendar.get(Calendar.YEAR);

		String result = "";
		boolean needsSeparator = false;
		if (start == DateField.DAY) {
			result += NumberString.padZeros(day, DAY_DIGITS);
			needsSeparator = true;
		}
		if ((start <= MONTH) && (end >= MONTH)) {
			if (needsSeparator)
				result += DIVIDER_TEXT;
			if (monthType == MONTH_NUMBER)
				result += NumberString.padZeros(month, MONTH_DIGITS);
			else
				result += MONTH_TEXT_DATA[month - 1];
			needsSeparator = true;
		}
		if (end == DateField.YEAR) {
			if (needsSeparator)
				result += DIVIDER_TEXT;
			result += NumberString.padZeros(year, YEAR_DIGITS);
		}
		return result;
	}

	/**
	 * Splits off day, then month, then year. At each split "/" is looked for first and "-" only if
	 * there is none, so the two separators may be mixed. Calendar is lenient by default, so day or
	 * month values out of range roll into nearby months instead of failing here.
	 */
	public static Date parseDate(String date, boolean extraCheck) throws BadDateException {
		int end = date.indexOf(DIVIDER_TEXT);
		int endlength;
		if (end == -1) {
			end = date.indexOf(ALTERNATIVE_DIVIDER_TEXT);
			endlength = ALTERNATIVE_DIVIDER_TEXT.length();
		} else {
			endlength = DIVIDER_TEXT.length();
		}
		if (end == -1)
			throw new DateFormatException(date);
		String daySubstring = date.substring(0, end);
		// Keeps only the text after the first separator, so the second search finds the month-year
		// separator.
		date = date.substring(end + endlength, date.length());
		end = date.indexOf(DIVIDER_TEXT);
		if (end == -1) {
			end = date.indexOf(ALTERNATIVE_DIVIDER_TEXT);
			endlength = ALTERNATIVE_DIVIDER_TEXT.length();
		} else {
			endlength = DIVIDER_TEXT.length();
		}
		if (end == -1)
			throw new DateFormatException(date);
		String monthSubstring = date.substring(0, end);
		// The year takes all remaining text, so any extra separator makes parseInt fail and
		// becomes a DateFormatException.
		String yearSubstring = date.substring(end + endlength, date.length());

		try {
			int day = Integer.parseInt(daySubstring);
			// The month may be an abbreviation such as "mar" in any case; only when no name
			// matches is it parsed as a number.
			int month = getMonthByText(monthSubstring);
			if (month == -1)
				month = Integer.parseInt(monthSubstring);
			int year = Integer.parseInt(yearSubstring);
			// With extraCheck, short years such as 20 are rejected instead of being taken as a
			// year in the first century.
			if (extraCheck && (year < 1000))
				throw new DateFormatException(date); // Guard against year
			// parsed as 20
			Calendar c = Calendar.getInstance();
			c.set(year, month - 1, day);
			return c.getTime();
		} catch (NumberFormatException ex) {
			throw new DateFormatException(date);
		}
	}

	/**
	 * Compares without case and returns 1 to 12 for a match, or -1 so the caller falls back to a
	 * number.
	 */
	private static int getMonthByText(String month) {
		for (int i = 0; i < MONTH_TEXT_DATA.length; i++) {
			if (month.compareToIgnoreCase(MONTH_TEXT_DATA[i]) == 0)
				return i + 1;
		}
		return -1;
	}

	/**
	 * Full month names for 1 to 12; any other value gives null.
	 */
	public static String getMonthName(int month) {
		switch (month) {
		case 1:
			return "Janeiro";
		case 2:
			return "Fevereiro";
		case 3:
			return "Março";
		case 4:
			return "Abril";
		case 5:
			return "Maio";
		case 6:
			return "Junho";
		case 7:
			return "Julho";
		case 8:
			return "Agosto";
		case 9:
			return "Setembro";
		case 10:
			return "Outubro";
		case 11:
			return "Novembro";
		case 12:
			return "Dezembro";
		}
		return null;
	}

	@Override
	public DateFieldInterface getDateField() {
		return this;
	}
}
