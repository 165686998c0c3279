/*
 * Checks how each widget controller converts between model values and Swing widgets. Each test
 * fills a value, sometimes edits the widget directly as a user would, and reads save() back.
 * JTextController takes its value type from the field's Document. JComboBoxController works in a
 * yes/no mode and an ID mode, JCheckBoxController with letters or booleans, and
 * JCalendarController returns a Date or a Calendar. JLabelController shows text or scales an
 * image, and JTextComponentPlainFillerSaver strips accents. The "TODAY" singleton is set only
 * around the age fill and is reset to null afterwards.
 */
package com.renratra.utils.dataui.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.Singleton;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.documents.AsTextDocument;
import com.renratra.utils.documents.DoubleDocument;
import com.renratra.utils.documents.IdadeDocument;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.documents.LongDocument;
import com.renratra.utils.documents.SexoDocument;
import com.toedter.calendar.JCalendar;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class WidgetControllersTest {
	private final SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Wraps a fresh field carrying the given document in a controller.
	 */
	private static JTextController text(Document document) {
		JTextField field = new JTextField();
		field.setDocument(document);
		return new JTextController(field);
	}

	@Test
	public void textControllerGivesTheTypeOfItsDocument() throws Exception {
		JTextController integer = text(new IntegerDocument(5, 2, false));
		AtomicInteger changes = new AtomicInteger();
		// Counts the change notifications; typing below must raise at least one.
		integer.registerControllerListener(field -> changes.incrementAndGet());
		integer.fill(42);
		// With the caret at 2 after "42", typing 7 gives "427", which is saved as the Integer 427.
		integer.jtc.setCaretPosition(2);
		integer.jtc.replaceSelection("7");
		assertEquals(427, integer.save());
		assertTrue(changes.get() > 0);
		// The test expects a single digit to leave this field empty, so save gives null.
		integer.fill(4);
		assertNull(integer.save());
		assertEquals("", integer.jtc.getText());

		JTextController decimal = text(new DoubleDocument(8, 2, false));
		decimal.fill(2.5);
		assertEquals(2.5, decimal.save());
		// AsTextDocument makes save return the digits as a String, not as a Long.
		JTextController asText = text(new AsTextDocument(new LongDocument(5, 5, false), true, null));
		asText.fill("12345");
		assertEquals("12345", asText.save());

		// A Date in a plain document is shown as dd/MM/yy text, and save returns that text,
		// "15/03/20".
		JTextController date = text(new PlainDocument());
		date.fill(day.parse("15/03/2020"));
		assertEquals("15/03/20", date.save());
		JTextController sexo = text(new SexoDocument());
		sexo.fill("f");
		assertEquals("Feminino", sexo.save());
		JTextController idade = text(new IdadeDocument());
		// TODAY is one day before the birthday, so the age is 39, not 40. The age is fixed at fill
		// time, because it stays 39 after TODAY is reset.
		Singleton.setInstance("TODAY", day.parse("14/03/2020"));
		idade.fill(day.parse("15/03/1980"));
		Singleton.setInstance("TODAY", null);
		assertEquals("39", idade.save());
	}

	/**
	 * Minimal IDObject, used so the combo can be matched by ID.
	 */
	static class Item implements IDObject {
		private final Integer id;
		Item(Integer id) { this.id = id; }
		public Integer getID() { return id; }
	}

	@Test
	public void comboControllerMapsYesNoAndIds() {
		// In yes/no mode, "y" maps to TRUE, FALSE stays FALSE and null selects the undefined
		// entry, which saves as null.
		JComboBoxController yesNo = new JComboBoxController(new JComboBox<>(new String[] {"Não definido", "Sim", "Não"}), true);
		yesNo.fill("y");
		assertEquals(Boolean.TRUE, yesNo.save());
		yesNo.fill(Boolean.FALSE);
		assertEquals(Boolean.FALSE, yesNo.save());
		yesNo.fill(null);
		assertNull(yesNo.save());

		Item[] items = {new Item(3), new Item(7)};
		JComboBox<Item> combo = new JComboBox<>(items);
		JComboBoxController ids = new JComboBoxController(combo);
		// fill(7) selects the item whose ID is 7, index 1; save returns the ID of whatever is
		// selected.
		ids.fill(7);
		assertSame(items[1], combo.getSelectedItem());
		combo.setSelectedIndex(0);
		assertEquals(3, ids.save());
	}

	@Test
	public void checkBoxControllerReadsLettersAndBooleans() {
		JCheckBox box = new JCheckBox();
		JCheckBoxController letters = new JCheckBoxController(box);
		// "S" selects the box, a click clears it, and save then reports "n".
		letters.fill("S");
		assertTrue(box.isSelected());
		box.doClick();
		assertEquals("n", letters.save());
		// The same box in boolean mode takes and returns Boolean values.
		JCheckBoxController booleans = new JCheckBoxController(box, true);
		booleans.fill(Boolean.TRUE);
		assertEquals(Boolean.TRUE, booleans.save());
	}

	@Test
	public void calendarControllerGivesDateOrCalendar() throws Exception {
		JCalendar calendar = new JCalendar();
		// fill selects 15 March 2020, and the day is then changed to 20 directly, so save must
		// return 20/03/2020.
		new JCalendarController(calendar).fill(day.parse("15/03/2020"));
		calendar.getDayChooser().setDay(20);
		assertEquals("20/03/2020", day.format((Date) new JCalendarController(calendar).save()));
		// The true flag makes save return a Calendar instead of a Date.
		assertEquals(20, ((Calendar) new JCalendarController(calendar, true).save()).get(Calendar.DAY_OF_MONTH));
		// Filling with null must not throw.
		new JCalendarController(calendar).fill(null);
	}

	@Test
	public void labelControllerShowsTextOrImage() throws Exception {
		JLabel shown = new JLabel();
		// The label is 20 high, and the 8x8 PNG filled in as bytes must come back as an icon 20
		// high, so the image is scaled to the label's height.
		shown.setSize(40, 20);
		JLabelController label = new JLabelController(shown);
		label.fill("Nome");
		assertEquals("Nome", label.save());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
		label.clear();
		label.fill(png.toByteArray());
		assertEquals(20, ((Icon) label.save()).getIconHeight());
	}

	@Test
	public void plainSaverDropsAccentsAndRefusesNumbers() {
		JTextField field = new JTextField("Ação  ");
		// Accents are removed and the trailing spaces are kept.
		assertEquals("Acao  ", new JTextComponentPlainFillerSaver(field).save());
		field.setDocument(new IntegerDocument(3, 0, false));
		boolean refused = false;
		try {
			// A field with a number document makes save throw a RuntimeException.
			new JTextComponentPlainFillerSaver(field).save();
		} catch (RuntimeException e) {
			refused = true;
		}
		assertTrue(refused);
	}
}
