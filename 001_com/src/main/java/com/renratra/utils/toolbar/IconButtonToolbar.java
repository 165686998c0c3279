package com.renratra.utils.toolbar;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/** This class is a JToolbar that is formed just by JButtons which actions have icons.<br><br>
 *  @see JToolBar
 *  @see JButton
 *  @see ToolbarIconAction
 */

public class IconButtonToolbar extends JToolBar {

	/**
	 * Any change to the serialized fields of this toolbar calls for a new serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/** Creates a non-floatable IconButtonToolbar.
	 *  @see ToolbarIconAction 
	 */
	public IconButtonToolbar(){
		super();
		this.setFloatable(false);
	}

	/** Adds a button to the toolbar with the indicated Action.
	 *  This repaints the button with the Action properties.<br><br>
	 *  @return The generated and added JButton .
	 *  @see Action
	 *  @see ToolbarIconAction
	 *  @see javax.swing.AbstractButton#setBorderPainted(boolean)
	 */
	public JButton add(Action a) {
		// Actions without ToolbarIconAction icon sets get the plain JToolBar button, untouched.
		if (!(a instanceof ToolbarIconAction)){
			// Not for me
			return super.add(a);
		}
		ToolbarIconAction tia = (ToolbarIconAction)a;
		JButton b = super.add(a);
		// Non-opaque, so the toolbar background shows around the icon.
		b.setOpaque(false);
		refreshButtonWithAction(b, tia);
		return(b);
	}
		
	/** Repaints the toolbar with every icons.<br><br> 
	 *  @see javax.swing.JComponent#repaint()
	 */
	public void repaint() {
		// Refresh the icons and tooltips of every button
		int nbutton = this.getComponentCount();
		// Each repaint re-reads icons and tooltip from the actions, so changes made to an action
		// after it was added appear here. Non-button components and buttons with other actions are
		// skipped.
		for (int i = 0 ; i < nbutton ; i++){
			Component c = this.getComponentAtIndex(i);
			if (!(c instanceof JButton)){
				continue;
			}
			JButton b = (JButton)c;
			
			Action a = b.getAction();
			if (!(a instanceof ToolbarIconAction)){
				continue;
			}
			ToolbarIconAction tia = (ToolbarIconAction)a;
			refreshButtonWithAction(b, tia);
		}
		super.repaint();
	}


    private static void refreshButtonWithAction(JButton b, ToolbarIconAction a){
    	Icon ic = a.getNormalIcon();
    	
		b.setIcon(ic);
		b.setRolloverIcon(a.getRolloverIcon());
		b.setPressedIcon(a.getPressedIcon());
		b.setDisabledIcon(a.getDisabledIcon());
		String ttext = a.getToolTipText(),
					text = null;
			// Without a normal icon the button shows the first tooltip character, e.g. "Save"
			// gives "S". A null or empty tooltip leaves it blank.
			if (ic == null && ttext != null && ttext.length() > 0){
				text = ttext.charAt(0) + "";
			}
		b.setText(text); 
		b.setBorderPainted(false);
		b.setRequestFocusEnabled(false);
		// Eliminates WHITE space around the icon
		b.setMargin(new Insets(0,0,0,0));
		// A null tooltip keeps whatever tooltip the button already had.
		if (ttext != null){
			b.setToolTipText(ttext);
		}
    }
}
