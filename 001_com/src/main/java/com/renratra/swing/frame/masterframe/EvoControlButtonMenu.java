/*
 * Builds one popup per inner frame, and each item calls open, minimize or close on that frame.
 */
package com.renratra.swing.frame.masterframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The menu of an inner frame's control button: a heading with the description, then "Abrir",
 * "Minimizar" and "Fechar". It is sized up front so that its height is known before the first show.
 */
public class EvoControlButtonMenu extends JPopupMenu {
	private static final long serialVersionUID = 1L;

	public EvoControlButtonMenu(
			final EvoInnerFrame innerFrame,
			String description,
			Icon icon) {
		
		// A disabled item serves as a caption, followed by a separator, only when there is a
		// description or an icon.
		if(description != null || icon != null) {
			JMenuItem heading = new JMenuItem(description, icon);
			heading.setEnabled(false);
			add(heading);
			addSeparator();
		}
		JMenuItem itemOpen = new JMenuItem("Abrir");
		itemOpen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				innerFrame.open();
			}
		});
		JMenuItem itemMinimize = new JMenuItem("Minimizar");
		itemMinimize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				innerFrame.minimize();
			}
		});
		JMenuItem itemClose = new JMenuItem("Fechar");
		itemClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				innerFrame.close();
			}
		});
		add(itemOpen);
		add(itemMinimize);
		add(itemClose);
		// Setting the size to the preferred size now, with every item added, means getSize reports
		// the real height before the menu is first displayed.
		setSize(getPreferredSize());
	}

	public JPopupMenu getPopupMenu() {
		return this;
	}
}
