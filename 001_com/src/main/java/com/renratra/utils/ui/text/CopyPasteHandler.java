/*
 * Builds one popup menu and attaches it to the given text component; the handler keeps no state,
 * so constructing it is all that is needed.
 */
package com.renratra.utils.ui.text;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Gives a text component a popup menu to cut, copy and paste through the clipboard.
 */
public class CopyPasteHandler {

	public CopyPasteHandler(JTextComponent text) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem cut = new JMenuItem("Cortar");
		JMenuItem copy = new JMenuItem("Copiar");
		JMenuItem paste = new JMenuItem("Colar");
		// Each item calls the component's own cut, copy or paste, which acts on its current
		// selection.
		cut.addActionListener(e -> text.cut());
		copy.addActionListener(e -> text.copy());
		paste.addActionListener(e -> text.paste());
		menu.add(cut);
		menu.add(copy);
		menu.add(paste);
		text.setComponentPopupMenu(menu);
	}
}
