/*
 * Builds editor managers that switch between three states: none, selected and editing. Each
 * requested code becomes a toolbar action, and the ActionSet recomputes its enabled flag from the
 * state on every change. Pressing an action runs perform, which asks the interceptors and fires
 * the BEFORE listeners. perform then calls the matching EditorInterface method through run, and
 * only on success fires the AFTER listeners and postAction. The codes also index ACTIONS, so they
 * must stay 0 to 6 in this order.
 */
package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataedition.logic.actions.default_actions.AbstractEditionAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the editor managers that run the standard edition actions on an EditorInterface. The
 * action codes given to createEditorManager pick the actions and their toolbar order.
 */
public class DefaultEditorManagerFactory {
	/**
	 * Each code is also the row of ACTIONS that holds its label and icon name.
	 */
	public static final int NEW = 0;
	public static final int EDIT = 1;
	public static final int SAVE = 2;
	public static final int CANCEL = 3;
	public static final int DELETE = 4;
	public static final int SEARCH = 5;
	public static final int PRINT = 6;

	/**
	 * Label and icon name of each action, by code.
	 */
	private static final String[][] ACTIONS = { { "Novo", "new" }, { "Editar", "edit" }, { "Guardar", "save" }, { "Reverter", "undo" },
			{ "Remover", "delete" }, { "Procurar", "find" }, { "Imprimir", "print" } };

	private static final DefaultEditorManagerFactory FACTORY = new DefaultEditorManagerFactory();

	public static DefaultEditorManagerFactory getFactory() {
		return FACTORY;
	}

	/**
	 * The manager starts disabled, with nothing selected, and calls nothing on the editor until it
	 * is enabled.
	 */
	public EditorManagerInterface createEditorManager(EditorInterface editor, int[] actionCodes, String name) {
		return new Manager(editor, actionCodes, name);
	}

	private static class Manager implements EditorManagerInterface {
		private final EditorInterface editor;
		private final ActionSet actionSet;
		private final Map<Integer, List<ActionInterceptor>> interceptors = new HashMap<Integer, List<ActionInterceptor>>();
		private int state = ActionSet.STATE_NONE;
		/**
		 * Holds the state that EDIT or NEW started from, so CANCEL can return to selected or to
		 * none.
		 */
		private int stateBeforeEdit = ActionSet.STATE_NONE;
		/**
		 * False at first, so every action starts disabled whatever the state.
		 */
		private boolean enabled = false;

		Manager(EditorInterface editor, int[] actionCodes, String name) {
			this.editor = editor;
			actionSet = new ActionSet(name);
			for (final int code : actionCodes) {
				// The label serves as both name and description. The icon stays null here until
				// getToolbarPanel resolves ICON_NAME. code is a fresh final per loop pass, so each
				// action performs its own code.
				AbstractEditionAction action = new AbstractEditionAction(ACTIONS[code][0], ACTIONS[code][0], null) {
					private static final long serialVersionUID = 1L;

					@Override
					public void innerActionPerformed(ActionEvent e) {
						perform(code, e);
					}

					@Override
					public boolean isActiveInState(int editionState) {
						// Save and Revert exist only while editing, New and Search whenever not
						// editing, and the rest need a selected object. In STATE_NONE, for
						// example, only New and Search are enabled.
						switch (code) {
						case SAVE:
						case CANCEL:
							return editionState == ActionSet.STATE_EDITING;
						case NEW:
						case SEARCH:
							return editionState != ActionSet.STATE_EDITING;
						default:
							return editionState == ActionSet.STATE_SELECTED;
						}
					}
				};
				action.putValue(ActionSet.ICON_NAME, ACTIONS[code][1]);
				actionSet.addAction(action);
			}
		}

		@Override
		public ActionSet getActionSet() {
			return actionSet;
		}

		@Override
		public void enable(boolean enable) {
			enabled = enable;
			if (editor != null) {
				// Fields are editable only while the manager is both enabled and editing;
				// disabling during an edit locks them but keeps the editing state.
				editor.enableComponents(enable && isEditing());
			}
			actionSet.setState(state, enabled);
		}

		@Override
		public boolean isEditing() {
			return state == ActionSet.STATE_EDITING;
		}

		@Override
		public void registerActionInterceptor(int action, ActionInterceptor interceptor) {
			interceptors.computeIfAbsent(action, k -> new ArrayList<ActionInterceptor>()).add(interceptor);
		}

		@Override
		public void select(boolean selected) {
			// Ignored while editing, so an outside selection cannot drop the edit in progress.
			if (!isEditing()) {
				setState(selected ? ActionSet.STATE_SELECTED : ActionSet.STATE_NONE);
			}
		}

		private void setState(int newState) {
			state = newState;
			actionSet.setState(state, enabled);
		}

		/**
		 * Any interceptor may stop the action; the after listeners and postAction run only when the
		 * action went through.
		 */
		private void perform(int action, ActionEvent e) {
			List<ActionInterceptor> watchers = interceptors.getOrDefault(action, List.of());
			for (ActionInterceptor interceptor : watchers) {
				// The first interceptor that refuses ends the action before any listener or editor
				// call; the interceptors after it are not asked.
				if (!interceptor.preAction(action)) {
					return;
				}
			}
			actionSet.fireActionListeners(action, ActionSet.BEFORE, e);
			if (run(action)) {
				actionSet.fireActionListeners(action, ActionSet.AFTER, e);
				for (ActionInterceptor interceptor : watchers) {
					interceptor.postAction(action);
				}
			}
		}

		private boolean run(int action) {
			switch (action) {
			case NEW:
				// Clearing first puts a PersistentDataEditor into creating mode, so the following
				// save builds a new object.
				editor.clear();
				// and on as EDIT
			case EDIT:
				stateBeforeEdit = state;
				editor.enableComponents(true);
				setState(ActionSet.STATE_EDITING);
				return true;
			case SAVE:
				// A refused save keeps the editing state and the unlocked fields, so the user can
				// correct the input.
				if (!editor.save()) {
					return false;
				}
				editor.enableComponents(false);
				setState(ActionSet.STATE_SELECTED);
				return true;
			case CANCEL:
				editor.enableComponents(false);
				editor.reload();
				// After New from STATE_NONE, Revert goes back to none; after Edit, it goes back to
				// selected.
				setState(stateBeforeEdit);
				return true;
			case DELETE:
				if (!editor.delete()) {
					return false;
				}
				editor.clear();
				setState(ActionSet.STATE_NONE);
				return true;
			case SEARCH:
				if (!editor.search()) {
					return false;
				}
				setState(ActionSet.STATE_SELECTED);
				return true;
			default:
				// Any other code, in practice PRINT, prints and leaves the state as it is.
				editor.print();
				return true;
			}
		}
	}
}
