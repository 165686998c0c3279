/*
 * Keeps a Vector of actions and recomputes each one's enabled flag from the state and the enabled
 * switch whenever either changes or an action is added. Listeners are stored under the pair of
 * action code and moment. Listeners for (SAVE, AFTER) are therefore kept apart from (SAVE, BEFORE)
 * and from every other code. They run only when the manager calls fireActionListeners.
 */
package com.renratra.utils.dataedition.logic.actions;

import com.renratra.utils.actions.UIAction;
import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.actions.UIActionGroup;
import com.renratra.utils.dataedition.logic.actions.default_actions.AbstractEditionAction;
import com.renratra.utils.toolbar.ToolbarPanel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * The actions of one editor manager, in toolbar order. The manager tells the set its edition state,
 * and the set enables each action that is active in that state. Listeners can follow the manager's
 * actions by their code, before or after they run.
 */
public class ActionSet {
	public static final int STATE_NONE = 0;
	public static final int STATE_EDITING = 1;
	public static final int STATE_SELECTED = 2;

	public static final int BEFORE = 0;
	public static final int AFTER = 1;

	/**
	 * Key of an action's icon name; the toolbar loads that icon in its own size.
	 */
	public static final String ICON_NAME = "ICON_NAME";

	private final String name;
	private final List<AbstractEditionAction> actions = new Vector<AbstractEditionAction>();
	/**
	 * Keys are List.of(code, moment); such lists are equal when their elements are, so a lookup
	 * finds what addActionListener stored.
	 */
	private final Map<List<Integer>, List<ActionListener>> listeners = new HashMap<List<Integer>, List<ActionListener>>();
	private int state = STATE_NONE;
	private boolean enabled = false;

	public ActionSet(String name) {
		this.name = name;
	}

	public void addAction(AbstractEditionAction action) {
		actions.add(action);
		// An action added after setState takes the current state at once, without waiting for the
		// next change.
		action.setEnabled(enabled && action.isActiveInState(state));
	}

	/**
	 * Disabled, no action can run whatever the state.
	 */
	public void setState(int state, boolean enabled) {
		this.state = state;
		this.enabled = enabled;
		for (AbstractEditionAction action : actions) {
			action.setEnabled(enabled && action.isActiveInState(state));
		}
	}

	/**
	 * @param action the code of a manager action.
	 * @param moment BEFORE or AFTER; after runs only when the action went through.
	 */
	public void addActionListener(ActionListener listener, int action, int moment) {
		listeners.computeIfAbsent(List.of(action, moment), k -> new ArrayList<ActionListener>()).add(listener);
	}

	public void fireActionListeners(int action, int moment, ActionEvent e) {
		// A pair with no listeners gives an empty list, and listeners run in the order they were
		// added.
		for (ActionListener listener : listeners.getOrDefault(List.of(action, moment), List.of())) {
			listener.actionPerformed(e);
		}
	}

	/**
	 * A toolbar with the actions' names and small icons.
	 */
	public JPanel getToolbarPanel() {
		return getToolbarPanel(true, UIActionConstants.ICON_SIZE.SMALL);
	}

	/**
	 * A new toolbar with a button per action added so far.
	 */
	public JPanel getToolbarPanel(boolean showNames, UIActionConstants.ICON_SIZE size) {
		// Icons are resolved at the requested size and written onto the action objects themselves,
		// so each call sets SMALL_ICON again on actions that earlier toolbars also use.
		for (AbstractEditionAction action : actions) {
			if (action.getValue(ICON_NAME) != null) {
				action.putValue(Action.SMALL_ICON, UIAction.getIcon((String) action.getValue(ICON_NAME), size));
			}
		}
		return new ToolbarPanel(new UIActionGroup(name, actions), showNames, 0, 0, new Insets(2, 4, 2, 4));
	}
}
