/*
 * Starts move drags on a JTree. The constructor makes the tree its own drag gesture listener and
 * installs the drop target. dragGestureRecognized records the dragged path, which the drop side
 * reads through getDraggedPath. The path is held only from the start of a drag until its end, when
 * the drag source callback clears it.
 */
package com.renratra.swing.tree;

import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree whose nodes, other than the root, can be dragged onto other nodes of the same tree. The
 * drop target is made by setDropTarget(), which a subclass may override to use its own listener.
 */
public class EvoDraggableTree extends JTree implements DragGestureListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared with EvoTreeDnDListener. Null outside a drag, which makes the drop side refuse every
	 * drop.
	 */
	private TreePath draggedPath = null;

	public EvoDraggableTree(TreeModel model) {
		super(model);
		// Only the move action is recognized, so a copy gesture starts no drag.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
		// Called from the constructor, so an override runs before a subclass's own field
		// initializers.
		setDropTarget();
	}

	public void setDropTarget() {
		setDropTarget(new DropTarget(this, new EvoTreeDnDListener(this)));
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		Point origin = dge.getDragOrigin();
		TreePath path = getPathForLocation(origin.x, origin.y);
		// A null path means the press missed every row. A null parent path means the root, which
		// is never dragged.
		if (path != null && path.getParentPath() != null) {
			draggedPath = path;
			// The transferable carries only the node's text. The drop side works from draggedPath,
			// not from this data.
			dge.startDrag(DragSource.DefaultMoveDrop, new StringSelection(path.getLastPathComponent().toString()), new DragSourceAdapter() {
				@Override
				public void dragDropEnd(DragSourceDropEvent dsde) {
					// Runs on a drop and on a cancel alike, so a stale path never outlives the
					// drag.
					draggedPath = null;
				}
			});
		}
	}

	/**
	 * The path being dragged, or null when no node of this tree is being dragged.
	 */
	public TreePath getDraggedPath() {
		return draggedPath;
	}
}
