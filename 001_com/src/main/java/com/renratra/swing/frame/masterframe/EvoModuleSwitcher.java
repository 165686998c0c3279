/*
 * Keeps one toggle button per inner frame in a centered flow bar. It uses a ButtonGroup so that at
 * most one button is selected. Each button's mouse listener records, on press, whether its frame
 * was in front and visible. The action listener then uses that record to minimize or open the
 * frame through the master. The popup listener removes the highlight once the button's menu
 * closes.
 */
package com.renratra.swing.frame.masterframe;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The bar of inner frames' control buttons, centered at the bottom of the main window. At most one
 * button is selected: the frame in front. Clicking the selected button of a shown frame minimizes
 * it; clicking any other opens its frame. Pointing at a button highlights it and the right button
 * shows its menu.
 */
public class EvoModuleSwitcher extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Makes the selection exclusive across all registered buttons; unselectAll empties it when no
	 * frame should look active.
	 */
	private final ButtonGroup group = new ButtonGroup();

	public EvoModuleSwitcher() {
		super(new FlowLayout(FlowLayout.CENTER, 5, 2));
		setOpaque(false);
	}

	/**
	 * The button stays hidden until its frame is opened.
	 */
	public void register(
			final EvoFrameControlButton button,
			final EvoInnerFrame innerFrame,
			final EvoMasterFrame master) {
		
		button.setVisible(false);
		button.setFocusable(false);
		group.add(button);
		// Added to both the group and the bar; the flow layout leaves no space for a hidden button
		// until it is shown.
		add(button);
		
		// Read on press, before the click changes the button's selection.
		final boolean[] wasInFront = new boolean[] {false};
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The value is true only when the master reports this frame as selected and the
				// frame is shown, so a hidden frame's button always opens it.
				wasInFront[0] = master.amSelected(innerFrame) && innerFrame.isVisible();
				if(SwingUtilities.isRightMouseButton(e)) button.showPopup();
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				button.highlight(true);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// While the menu is showing, the highlight is kept; the popup listener clears it
				// when the menu closes.
				if(!button.isMenuShowing()) button.highlight(false);
			}
		});
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Example: clicking the button of the visible front frame minimizes it, while
				// clicking the button of a frame behind another one opens it.
				if(wasInFront[0]) master.minimize(innerFrame);
				else master.open(innerFrame);
			}
		});
		button.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				button.highlight(false);
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		// Without revalidate, the bar would not lay out the new button.
		revalidate();
	}

	public void unselectAll() {
		group.clearSelection();
	}
}
