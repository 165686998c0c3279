/*
 * Opens EvoInputDialog around a plain text field, replaces the filled value and presses OK or
 * Cancel, then checks the saved value and the listener calls. The anonymous ControllableComponent
 * ties fill, save and clear to the field, so the dialog reads and writes the value only through
 * it. JUnit makes a new instance for each test, so events starts empty in both.
 */
package com.renratra.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renratra.utils.dataui.ControllableComponent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EvoInputDialogTest {
	private final JTextField field = new JTextField(10);
	private final ControllableComponent<String> controller = new ControllableComponent<String>() {
		public void fill(String value) { field.setText(value); }
		public String save() { return field.getText(); }
		public void clear() { field.setText(""); }
		public void setEnabled(boolean enabled) { field.setEnabled(enabled); }
	};
	private final List<String> events = new ArrayList<String>();

	/**
	 * setVisible may not return until the dialog closes, so it runs on its own thread while the
	 * test thread waits for the dialog to show, edits and clicks on the event dispatch thread,
	 * then joins for up to five seconds.
	 */
	private EvoInputDialog<String> showAndEdit(boolean ok) throws Exception {
		final EvoInputDialog<String> dialog = new EvoInputDialog<String>("Teste", controller, field, null);
		dialog.addEvoInputDialogListener(new EvoInputDialogListener() {
			public void onOk() { events.add("ok"); }
			public void onCanceled() { events.add("cancel"); }
			public void onClose() { events.add("close"); }
		});
		// "antigo" goes in before showing and the edit replaces it, so the saved value tells which
		// text the dialog kept.
		dialog.fill("antigo");
		Thread show = new Thread(() -> dialog.setVisible(true));
		show.start();
		while (!dialog.isShowing()) Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {
			field.setText("novo");
			(ok ? dialog.buttonOK : dialog.buttonCancel).doClick();
		});
		show.join(5000);
		return dialog;
	}

	/**
	 * The timeout ends the test if the dialog never shows and the wait loop spins forever.
	 */
	@Test(timeout = 30000)
	public void okGivesTheEditedValueAndTellsTheListener() throws Exception {
		assertEquals("novo", showAndEdit(true).save());
		assertEquals("[ok]", events.toString());
	}

	@Test(timeout = 30000)
	public void cancelGivesNull() throws Exception {
		// Cancel gives null even though the field still holds the edited text.
		assertNull(showAndEdit(false).save());
		assertEquals("[cancel]", events.toString());
	}
}
