/*
 * A toggle button that stands for one inner frame and switches between two looks through
 * highlight: plain, with a medium icon, small margins and half-transparent painting, or
 * highlighted, with a large icon, wider margins and an HTML tooltip popup shown just above it. The
 * constructor builds the tooltip label and an EvoControlButtonMenu for the frame. showPopup opens
 * that menu above the button.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.ui.icon.EvoIcon;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class EvoFrameControlButton extends JToggleButton {
	private static final long serialVersionUID = 1L;
	/**
	 * Margin used while not highlighted; highlighting swaps it for the 7-pixel insets, so the
	 * button grows by 3 pixels on each side.
	 */
	private static final int MARGIN_MIN = 4; 
	private static final int MARGIN_MAX = 7; 
	private static final Insets INSETS_MIN = new Insets(MARGIN_MIN, MARGIN_MIN, MARGIN_MIN, MARGIN_MIN); 
	private static final Insets INSETS_MAX = new Insets(MARGIN_MAX, MARGIN_MAX, MARGIN_MAX, MARGIN_MAX); 
	
	private final EvoControlButtonMenu popupMenu;
	private final JPopupMenu tooltip = new JPopupMenu(); 
	private final JLabel label = new JLabel();
	private final EvoIcon icon;
	/**
	 * Highlight state set by highlight and read by paintComponent to choose full or half opacity.
	 */
	private boolean hl;
	
	public EvoFrameControlButton(
			EvoInnerFrame innerFrame,
			String name, 
			String description, 
			EvoIcon icon) {
		
		this.icon = icon;
		
		label.setFont(label.getFont().deriveFont(Font.PLAIN));
		// The label shows the name in bold, then a horizontal rule, then the description, all
		// inside the tooltip popup.
		label.setText("<html><b>" + name + "</b><br><hr>" + description + "</html>");
		
		// Runs before popupMenu is assigned; highlight uses only the icon, margins and tooltip, so
		// this sets the initial small margin and medium icon and queues a hide of the tooltip.
		highlight(false);
		
		this.popupMenu = new EvoControlButtonMenu(innerFrame, description, null);
		
		tooltip.removeAll();
		tooltip.setLayout(new BorderLayout());
		tooltip.add(label, BorderLayout.CENTER);
	}
	
	protected void showPopup() {
		showPopupMenu(
				this,
				0, 
				-popupMenu.getSize().height);		
	}

	protected void showPopupMenu(
			Component comp, 
			int x, int y) {
		
		popupMenu.show(comp, x, y);
	}
	
	protected void highlight(boolean hl) {
		this.hl = hl;
		setMargin(hl ? INSETS_MAX : INSETS_MIN);
		// A null EvoIcon leaves the button without an icon in both states; otherwise the size
		// follows the highlight flag.
		setIcon(icon == null ? null : hl ? icon.getIcon(EvoIcon.EvoIconSize.LARGE) : icon.getIcon(EvoIcon.EvoIconSize.MEDIUM));
		if(hl) {
			// Queued on the event thread so it runs after the current event is handled; the y of
			// minus the preferred height puts the tooltip directly above the button.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tooltip.show(EvoFrameControlButton.this, 0, -tooltip.getPreferredSize().height);
				}
			});
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tooltip.setVisible(false);
				}
			});
		}
	}
	
	protected boolean isMenuShowing() {
		return popupMenu.getPopupMenu().isShowing();
	}

	protected JPopupMenu getPopupMenu() {
		return popupMenu.getPopupMenu();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// Only the plain state is faded; the old composite is put back so that painting which
		// reuses this Graphics is not faded as well.
		if(!hl) {
			Graphics2D g2d = (Graphics2D)g;
			  
			Composite oldComp = g2d.getComposite();
			Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
			g2d.setComposite(alphaComp);
			
			super.paintComponent(g);
			
			g2d.setComposite(oldComp);
		}
		else super.paintComponent(g);
	}
}
