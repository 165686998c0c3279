/*
 * A single Swing Timer, made on the first lockFrame call, is restarted by every key or mouse event
 * in the application and, when it runs out, covers each registered frame still showing. Frames are
 * held by weak references, so registering one does not keep it alive. The cover takes the place of
 * the frame's glass pane and keeps the old pane to put back after authentication.
 */
package com.renratra.utils.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.ui.idle.AutenticateAction;

/**
 * Idle lock of the application's frames: after IDLE_MINUTES without keyboard or mouse input, every
 * frame given to lockFrame that is showing gets covered, its content hidden and its input taken,
 * until the user clicks the cover and gives the logged-in user's password, which gives the frame
 * back as it was.
 */
public final class Locker {

	private static final int IDLE_MINUTES = 15;
	private static final String COVER = "Locker";
	private static final List<WeakReference<JFrame>> FRAMES = new ArrayList<WeakReference<JFrame>>();
	private static Timer timer = null;

	private Locker() {
	}

	public static synchronized void lockFrame(JFrame frame) {
		FRAMES.add(new WeakReference<JFrame>(frame));
		if (timer == null) {
			// 15 times 60000 gives 900000 ms; the timer fires once, and only new input restarts
			// it.
			timer = new Timer(IDLE_MINUTES * 60000, e -> lockAll());
			timer.setRepeats(false);
			// The listener is added once, together with the timer, so later lockFrame calls only
			// add their frame.
			Toolkit.getDefaultToolkit().addAWTEventListener(e -> timer.restart(),
					AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
			timer.start();
		}
	}

	private static synchronized void lockAll() {
		// Frames already collected are dropped before the loop.
		FRAMES.removeIf(r -> r.get() == null);
		for (WeakReference<JFrame> r : FRAMES) {
			JFrame frame = r.get();
			if (frame != null && frame.isShowing()) {
				cover(frame);
			}
		}
	}

	private static void cover(JFrame frame) {
		Component glassPane = frame.getGlassPane();
		// A frame already covered keeps its cover, so repeated timeouts neither stack covers nor
		// lose the original glass pane.
		if (COVER.equals(glassPane.getName())) {
			return;
		}
		// The old pane's visibility is saved so unlocking restores it exactly.
		boolean shown = glassPane.isVisible();
		JPanel cover = new JPanel(new BorderLayout());
		cover.setName(COVER);
		cover.add(new JLabel("Janela bloqueada. Clique para desbloquear.", SwingConstants.CENTER));
		cover.setFocusable(true);
		// Focus traversal keys are turned off so Tab reaches the key listener instead of moving
		// focus off the cover.
		cover.setFocusTraversalKeysEnabled(false);
		cover.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				new AutenticateAction(UsersLogic.getLogic()).actionPerformed(null);
				// Restoring follows the return of actionPerformed, so the frame stays covered
				// while authentication runs.
				frame.setGlassPane(glassPane);
				glassPane.setVisible(shown);
				frame.getRootPane().revalidate();
				frame.repaint();
			}
		});
		// Keys are consumed so typing cannot reach the frame beneath while it is covered.
		cover.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				e.consume();
			}

			@Override
			public void keyTyped(KeyEvent e) {
				e.consume();
			}
		});
		frame.setGlassPane(cover);
		cover.setVisible(true);
		cover.requestFocusInWindow();
	}
}
