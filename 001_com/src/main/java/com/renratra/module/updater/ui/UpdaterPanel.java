/*
 * Lays out the updates dialog with MigLayout: a 480 by 360 progress panel for the current update,
 * then one row with the auto-continue check box and the close button pushed right. The nested
 * panels only build their components and hand them out through getters, which let other code fill
 * the labels, description and bars. Every component is a final field made with its panel, so each
 * getter always returns the same instance.
 */
package com.renratra.module.updater.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

/**
 * Contents of the updates dialog: the progress of the update being applied, the progress of all
 * of them, and the close button with its auto-continue check box. The button starts disabled.
 */
public class UpdaterPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final UpdaterProgressPanel updaterProgressPanel = new UpdaterProgressPanel();
	private final JCheckBox checkClose = new JCheckBox("Continuar automaticamente", true);
	private final JButton buttonClose = new JButton("Continuar");

	public UpdaterPanel() {
		// One growing column that wraps after each component; the first row takes the extra
		// height.
		super(new MigLayout("fill, wrap", "[grow, fill]", "[grow, fill][]"));
		// Nothing in these classes enables it again; that is left to whoever uses the getter.
		buttonClose.setEnabled(false);
		add(updaterProgressPanel, "w 480, h 360");
		// split 2 shares this cell between the check box and the button, so both sit on the last
		// row.
		add(checkClose, "split 2, growx");
		add(buttonClose, "right");
	}

	public UpdaterProgressPanel getUpdaterProgressPanel() {
		return updaterProgressPanel;
	}

	public JCheckBox getCheckClose() {
		return checkClose;
	}

	public JButton getButtonClose() {
		return buttonClose;
	}

	/**
	 * The update being applied: from and to versions, its description, a moving bar while it runs,
	 * and the progress of all updates.
	 */
	public static class UpdaterProgressPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		private final JLabel labelFrom = new JLabel("Da vers" + (char)227 + "o:");
		private final JLabel labelFromVersion = new JLabel("?");
		private final JLabel labelTo = new JLabel("Para a vers" + (char)227 + "o:");
		private final JLabel labelToVersion = new JLabel("?");
		private final UpdaterDescription textDescription = new UpdaterDescription();
		private final JLabel labelWait = new JLabel("...a aplicar actualiza" + (char)231 + (char)245 + "es, aguarde");
		private final JProgressBar progress = new JProgressBar();
		private final UpdaterTotalPanel panelTotal = new UpdaterTotalPanel();

		public UpdaterProgressPanel() {
			// Two columns, labels then values; wrap 2 starts a new row after each pair, and the
			// third row, the description, takes the extra height.
			super(new MigLayout("fill, wrap 2", "[][grow, fill]", "[][][grow, fill][][]"));
			setBorder(BorderFactory.createTitledBorder("Actualiza" + (char)231 + (char)227 + "o em curso"));
			progress.setIndeterminate(true);
			add(labelFrom);
			add(labelFromVersion);
			add(labelTo);
			add(labelToVersion);
			add(textDescription, "spanx 2, grow");
			add(labelWait);
			add(progress);
			add(panelTotal, "spanx 2, growx");
		}

		public JLabel getLabelFrom() {
			return labelFrom;
		}

		public JLabel getLabelFromVersion() {
			return labelFromVersion;
		}

		public JLabel getLabelTo() {
			return labelTo;
		}

		public JLabel getLabelToVersion() {
			return labelToVersion;
		}

		public UpdaterDescription getTextDescription() {
			return textDescription;
		}

		public JLabel getLabelWait() {
			return labelWait;
		}

		public JProgressBar getProgress() {
			return progress;
		}

		public UpdaterTotalPanel getPanelTotal() {
			return panelTotal;
		}
	}

	/**
	 * The progress of all updates.
	 */
	public static class UpdaterTotalPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * Left with JProgressBar's defaults, 0 to 100 starting at 0, so the caller sets its range
		 * and value.
		 */
		private final JProgressBar progressTotal = new JProgressBar();

		public UpdaterTotalPanel() {
			super(new BorderLayout());
			setBorder(BorderFactory.createTitledBorder("Total"));
			add(progressTotal, BorderLayout.CENTER);
		}

		public JProgressBar getProgressTotal() {
			return progressTotal;
		}
	}

	/**
	 * Read-only text, scrolled.
	 */
	public static class UpdaterDescription extends JScrollPane {
		private static final long serialVersionUID = 1L;

		private final JTextArea text = new JTextArea();

		public UpdaterDescription() {
			super();
			text.setEditable(false);
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
			setViewportView(text);
		}

		/**
		 * Replaces the text and shows its beginning.
		 */
		public void fill(String value) {
			text.setText(value);
			// Moving the caret to 0 scrolls the view back to the top; without it a long text could
			// be left scrolled to its end.
			text.setCaretPosition(0);
		}
	}
}
