/*
 * Tree cell renderer that keeps the default label drawing and attaches the same long HTML tooltip
 * to every cell.
 */
package com.renratra.tests.swing.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class TreeRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;
	
	public TreeRenderer() {}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The superclass sets this renderer's text, icon and selection colours for the cell; it is
		// returned unchanged, so nodes look standard.
		Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		
		// JTree takes the tooltip for the cell under the mouse from its renderer's tooltip text,
		// so every node shows this text once the tree is registered with ToolTipManager. The
		// leading <HTML> makes Swing render the BR and HR tags. The text is far longer than a
		// plain tooltip can hold, which is what CustomToolTip's scrollable pane is for.
		setToolTipText("<HTML><BODY>"+
      "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nunc varius sodales tristique.<BR><HR>"+
      "Vestibulum et felis quis neque vulputate consequat et in leo. Suspendisse potenti. Cras ipsum dolor, aliquam ut ultricies id, dignissim in lectus.<BR><BR>"+
      "Etiam dui sapien, dapibus et luctus bibendum, hendrerit at leo."+
      
      "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nunc varius sodales tristique.<BR>"+
      			"Vestibulum et felis quis neque vulputate consequat et in leo. Suspendisse potenti. Cras ipsum dolor, aliquam ut ultricies id, dignissim in lectus.<BR><BR>"+
      			"Etiam dui sapien, dapibus et luctus bibendum, hendrerit at leo."+
      			
      			"Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nunc varius sodales tristique.<BR>"+
       		"Vestibulum et felis quis neque vulputate consequat et in leo. Suspendisse potenti. Cras ipsum dolor, aliquam ut ultricies id, dignissim in lectus.<BR><BR>"+
       		"Etiam dui sapien, dapibus et luctus bibendum, hendrerit at leo."+
       		"Etiam dui sapien, dapibus et luctus bibendum, hendrerit at leo."
        	+ 
      			"Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nunc varius sodales tristique.<BR>"+
      			"Vestibulum et felis quis neque vulputate consequat et in leo. Suspendisse potenti. Cras ipsum dolor, aliquam ut ultricies id, dignissim in lectus.<BR><BR>"+
      			"Etiam dui sapien, dapibus et luctus bibendum, hendrerit at leo."+
      			
      			"Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nunc varius sodales tristique.<BR>"+
		    			"Vestibulum et felis quis neque vulputate consequat et in leo. Suspendisse potenti. Cras ipsum dolor, aliquam ut ultricies id, dignissim in lectus.<BR><BR>"+
		    			"Etiam dui sapien, dapibus et luctus bibendum, hendrerit at leo."
		   						
      +"</BODY></HTML>");
		
		// Returning the superclass component keeps the default drawing, with this tooltip
		// attached.
		return comp;
	}
	
}
