/*
 * Drop listener that works from the path its EvoDraggableTree records when a drag starts. Each
 * drag-over checks the node under the pointer, then selects it and accepts a move or rejects it.
 * drop repeats the check and moves the node through the DefaultTreeModel, which notifies the
 * tree's views.
 */
package com.renratra.swing.tree;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Drop side of an EvoDraggableTree: the dragged node may go onto any node that is not itself or
 * below it, and a drop moves it there as the last child.
 */
public class EvoTreeDnDListener implements DropTargetListener {
	protected final EvoDraggableTree tree;

	public EvoTreeDnDListener(EvoDraggableTree tree) {
		this.tree = tree;
	}

	/**
	 * The node under the point when the dragged node may be dropped on it, or null.
	 */
	protected TreePath getTargetPath(Point location) {
		TreePath dragged = tree.getDraggedPath();
		TreePath target = tree.getPathForLocation(location.x, location.y);
		// isDescendant is also true for the dragged path itself, so a node can be dropped neither
		// on itself nor below itself. Dropping it on its own parent passes and moves it to the end
		// of its siblings.
		return dragged == null || target == null || dragged.isDescendant(target) ? null : target;
	}

	public void dragEnter(DropTargetDragEvent dtde) {
		// Entering is handled like moving, so the first position already gets accepted or
		// rejected.
		dragOver(dtde);
	}

	public void dragOver(DropTargetDragEvent dtde) {
		TreePath target = getTargetPath(dtde.getLocation());
		if (target != null) {
			// Selecting the target shows the user where the node would land.
			tree.setSelectionPath(target);
			dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		} else {
			dtde.rejectDrag();
		}
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void drop(DropTargetDropEvent dtde) {
		TreePath target = getTargetPath(dtde.getLocation());
		// The casts below need a DefaultTreeModel and a mutable target node. Any other model or
		// node rejects the drop.
		if (target != null && tree.getModel() instanceof DefaultTreeModel && target.getLastPathComponent() instanceof MutableTreeNode) {
			dtde.acceptDrop(DnDConstants.ACTION_MOVE);
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			MutableTreeNode node = (MutableTreeNode) tree.getDraggedPath().getLastPathComponent();
			MutableTreeNode parent = (MutableTreeNode) target.getLastPathComponent();
			// Removing first means that when the node is dropped on its own parent, the child
			// count no longer includes it. For example, with 3 children the count becomes 2 and
			// the node is inserted at index 2, the last place.
			model.removeNodeFromParent(node);
			model.insertNodeInto(node, parent, parent.getChildCount());
			// Selects the moved node in its new place under the target.
			tree.setSelectionPath(target.pathByAddingChild(node));
			dtde.dropComplete(true);
		} else {
			dtde.rejectDrop();
		}
	}
}
