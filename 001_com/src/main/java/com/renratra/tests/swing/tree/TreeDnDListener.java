/*
 * Drop-target listener for TreeTest that keeps only the inherited dragOver handling; dragEnter and
 * drop have empty bodies, so drops do nothing.
 */
package com.renratra.tests.swing.tree;

import com.renratra.swing.tree.EvoTreeDnDListener;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

class TreeDnDListener extends EvoTreeDnDListener {

	public TreeDnDListener(TreeTest tree) {
		super(tree);
	}

	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
		super.dragOver(dtde);
	}

	public void drop(DropTargetDropEvent dde) {
	}
}
