/*
 * Adds screen centering, done later on the event thread, and a counter of background tasks that
 * drives an indeterminate progress bar. runAsynchronously starts a thread that raises the counter
 * before the task and lowers it in a finally block. Both changes are posted to the event thread,
 * which adds the bar to the container when the count rises above zero and removes it when the
 * count falls back to zero.
 */
package com.renratra.swing.frame;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Frame that can center itself once shown and run work off the event thread. While any such work
 * runs, a moving bar is shown in the loading bar container, when one was given.
 */
public class EvoFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	private final JProgressBar loadingBar = new JProgressBar();
	private JPanel loadingBarContainer = null;
	/**
	 * Touched only on the event thread.
	 */
	private int running = 0;

	public EvoFrame() {
		super();
		loadingBar.setIndeterminate(true);
	}

	public EvoFrame(String title) {
		super(title);
		loadingBar.setIndeterminate(true);
	}

	public void centerLater() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setLocationRelativeTo(null);
			}
		});
	}

	public void packAndCenterLater() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				pack();
				setLocationRelativeTo(null);
			}
		});
	}

	public void setLoadingBarContainer(JPanel loadingBarContainer) {
		this.loadingBarContainer = loadingBarContainer;
	}

	/**
	 * Runs in a thread of its own; errors are left to the runnable.
	 */
	public void runAsynchronously(final Runnable runnable) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				changeRunning(1);
				try {
					// The finally block lowers the count even when the runnable throws, so the bar
					// is not left showing.
					runnable.run();
				} finally {
					changeRunning(-1);
				}
			}
		}, "EvoFrame").start();
	}

	private void changeRunning(final int delta) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				running += delta;
				if(loadingBarContainer != null) {
					// The parent check keeps the bar from being added twice: with two tasks
					// running, the count goes 1 then 2, but the bar is added only once.
					if(running > 0 && loadingBar.getParent() != loadingBarContainer) {
						// The container's own layout is replaced by BorderLayout so that the bar
						// fills it.
						loadingBarContainer.setLayout(new BorderLayout());
						loadingBarContainer.add(loadingBar, BorderLayout.CENTER);
					}
					else if(running == 0) loadingBarContainer.remove(loadingBar);
					loadingBarContainer.revalidate();
					loadingBarContainer.repaint();
				}
			}
		});
	}
}
