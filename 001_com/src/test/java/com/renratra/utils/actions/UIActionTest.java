/*
 * Checks that UIAction loads icons at the requested size, runs its task on the event dispatch
 * thread even when clicked from another thread, and starts disabled without a task; also checks
 * how UIActionGroup counts separators.
 */
package com.renratra.utils.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class UIActionTest {

	@Test
	public void runsOnTheUIThreadAndGroupsWithSeparators() throws Exception {
		final CountDownLatch ran = new CountDownLatch(1);
		final boolean[] onUIThread = { false };
		Icon icon = UIAction.getIcon("save", UIActionConstants.ICON_SIZE.MEDIUM);
		// MEDIUM gives a 24-pixel-wide icon.
		assertEquals(24, icon.getIconWidth());
		UIAction save = new UIAction("Guardar", "Guardar a ficha", icon, () -> {
			onUIThread[0] = SwingUtilities.isEventDispatchThread();
			ran.countDown();
		});
		UIAction none = new UIAction("Nada", "Sem acção", null, null);
		assertFalse(none.isEnabled());

		// The click comes from the JUnit thread, and the task may run later on the event thread,
		// so the latch waits up to 5 s before the flag is read.
		new JButton(save).doClick();
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertTrue(onUIThread[0]);

		UIActionGroup group = new UIActionGroup("Ficha", save, null);
		group.addSeparator();
		group.add(none);
		// The count of 3 shows that the trailing null adds no item: index 0 is save, 1 the
		// separator and 2 none, while index 3 lies past the end and gives null.
		assertEquals(3, group.getCount());
		assertTrue(group.isSeparatorAt(1));
		assertFalse(group.isSeparatorAt(2));
		assertNull(group.getAt(3));
	}
}
