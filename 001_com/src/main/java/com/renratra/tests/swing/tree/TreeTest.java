/*
 * Draggable-tree test: main builds a root holding node_1 (with child node_1_1) and node_2,
 * installs TreeRenderer for HTML tooltips and shows the tree through EvoComponentTester.
 * createToolTip swaps in CustomToolTip, so those long tips appear in a scrollable pane.
 */
package com.renratra.tests.swing.tree;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.tree.EvoDraggableTree;

import java.awt.dnd.DropTarget;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class TreeTest extends EvoDraggableTree {

private static final long serialVersionUID = 1L;
	
	public TreeTest(TreeModel model) {
		super(model);
	}
	
	/**
	 * Routes drag-and-drop events on this tree to TreeDnDListener.
	 */
	public void setDropTarget() {
		setDropTarget(new DropTarget(this, new TreeDnDListener(this)));
	}
	
	public JToolTip createToolTip() {
		return new CustomToolTip();
	}
	
	public static void main(String[] args) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode node1 = new DefaultMutableTreeNode("node_1");
		DefaultMutableTreeNode node1_1 = new DefaultMutableTreeNode("node_1_1");
		node1.add(node1_1);
		DefaultMutableTreeNode node2 = new DefaultMutableTreeNode("node_2");
		root.add(node1);
		root.add(node2);
		
		DefaultTreeModel model = new DefaultTreeModel(root);
		TreeTest tree = new TreeTest(model);
		
		tree.setCellRenderer(new TreeRenderer());
		
		// Registration makes the shared manager ask the tree, and so its renderer, for tooltips.
		ToolTipManager.sharedInstance().registerComponent(tree);
		// Keeps each long tip open for 10000 ms (10 s) before it hides.
		ToolTipManager.sharedInstance().setDismissDelay(10000);
		
		EvoComponentTester.test(tree);
		
	}
	
}
