/*
 * Wraps a Swing Action for use with a table and enables or disables it from the current row
 * selection according to an enable policy. A default table listener evaluates the policy each time
 * it is told the selection changed, and sets the wrapped action's enabled state. Swapping in
 * another listener disables the action and notifies the registered change listeners. Flags record
 * whether the action belongs in the context menu and the actions panel, and the container it is
 * shown in is stored for callers.
 */
package com.renratra.swing.table;

import com.renratra.ui.icon.EvoIcon;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class EvoTableAction<ROW_CLASS> {
    /**
     * In the shown code only the default table listener reads the policy; a listener set through
     * setTableListener does not consult it.
     */
    public static enum ENABLE_POLICY {
        /* enabled always */
        ALWAYS,
        /* enabled if selection is non-empty */
        SELECTED,
        /* enabled if there is one selected row */
        ONLY_ONE_SELECTED_ROW,
        /* enabled if there is more than one selected row */
        MORE_THAN_ONE_SELECTED_ROWS,
        /* enabled if there is nothing selected */
        UNSELECTED,
        /* never enabled */
        NEVER,
    }

    /**
     * Notified by fireActionChanged whenever the table listener is replaced, in registration
     * order; since the list is iterated directly, a listener must not register or remove listeners
     * from inside actionChanged.
     */
    private final List<EvoTableActionChangedListener<ROW_CLASS>> actionChangedListener = new LinkedList<EvoTableActionChangedListener<ROW_CLASS>>();

    private final EvoTableListener<ROW_CLASS> DEFAULT_TABLE_LISTENER = new EvoTableAdapter<ROW_CLASS>() {
            @Override
            public void selectionChanged(List<ROW_CLASS> selected) {
                // A null policy or a null selection leaves enable false, so the action ends up
                // disabled; e.g. ONLY_ONE_SELECTED_ROW with two rows selected also disables it.
                boolean enable = false;

                if (currentEnablePolicy != null && selected != null) {
                    switch (currentEnablePolicy) {
                    case ALWAYS:
                        enable = true;
                        break;
                    case SELECTED:
                        enable = !selected.isEmpty();
                        break;
                    case ONLY_ONE_SELECTED_ROW:
                        enable = selected.size() == 1;
                        break;
                    case MORE_THAN_ONE_SELECTED_ROWS:
                        enable = selected.size() > 1;
                        break;
                    case UNSELECTED:
                        enable = selected.isEmpty();
                        break;
                    case NEVER:
                        enable = false;
                        break;
                    default:
                        break;
                    }
                }

                // The enabled state goes straight to the wrapped action, so every button or menu
                // item built from that action follows it.
                if (action != null) {
                    action.setEnabled(enable);
                }
            }
        };

    /**
     * Using context menu.
     */
    private boolean isInContextMenu = true;

    /**
     * Showing in actions.
     */
    private boolean isInActionsPanel = true;

    /**
     * Wrapped action.
     */
    private final Action action;

    /**
     * Enabling policy.
     */
    private ENABLE_POLICY currentEnablePolicy = ENABLE_POLICY.ALWAYS;

    /**
     * Table listener.
     */
    private EvoTableListener<ROW_CLASS> tableListener = DEFAULT_TABLE_LISTENER;

    /**
     * Component in which is used.
     */
    private Component actionContainer;

    /**
     * Standard constructor.
     *
     * @param name
     *            The name.
     * @param icon
     *            The icon.
     * @param actionListener
     *            The action listener.
     */
    public EvoTableAction(String name, EvoIcon icon,
                          final ActionListener actionListener) {
        this(name, icon, EvoIcon.EvoIconSize.SMALL, actionListener);
    }

    /**
     * Standard constructor.
     *
     * @param name
     *            The name.
     * @param icon
     *            The icon.
     * @param size
     *            Size of the icon.
     * @param actionListener
     *            The action listener.
     */
    public EvoTableAction(String name, EvoIcon icon, EvoIcon.EvoIconSize size,
                          final ActionListener actionListener) {
        // A null icon gives an action with no icon; otherwise the icon is fetched at the requested
        // size, and each invocation is forwarded to the given listener.
        this(new AbstractAction(name, icon == null ? null : icon.getIcon(size)) {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    actionListener.actionPerformed(e);
                }
            });
    }

    /**
     * Constructor wrapping an existing action.
     *
     * @param action
     *            The wrapped action.
     */
    public EvoTableAction(Action action) {
        this.action = action;
        // Field initialisers have run by now, so tableListener is still the default: the action is
        // not disabled, and no change listener is registered yet to be notified.
        setTableListener(tableListener);
    }

    public Action getAction() {
        return action;
    }

    public void setTableListener(EvoTableListener<ROW_CLASS> tableListener) {
        // Any listener other than the default starts the action disabled, and nothing in this
        // class enables it again afterwards.
        if (!DEFAULT_TABLE_LISTENER.equals(tableListener)) {
            setEnabled(false);
        }

        this.tableListener = tableListener;
        fireActionChanged();
    }

    public EvoTableListener<ROW_CLASS> getTableListener() {
        return tableListener;
    }

    protected void registerChangeListener(EvoTableActionChangedListener<ROW_CLASS> listener) {
        this.actionChangedListener.add(listener);
    }

    protected void removeChangeListener(EvoTableActionChangedListener<ROW_CLASS> listener) {
        this.actionChangedListener.remove(listener);
    }

    private void fireActionChanged() {
        for (EvoTableActionChangedListener<ROW_CLASS> listener : actionChangedListener) {
            listener.actionChanged(this);
        }
    }

    public void setEnablePolicy(ENABLE_POLICY enablePolicy) {
        this.currentEnablePolicy = enablePolicy;
        // Every policy except ALWAYS disables the action at once, and it stays disabled until the
        // default listener sees the next selection change; a null policy leaves the current state
        // unchanged.
        if (enablePolicy != null && !ENABLE_POLICY.ALWAYS.equals(enablePolicy)) {
            setEnabled(false);
        }
    }

    public void setEnabled(boolean enabled) {
        this.action.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return this.action.isEnabled();
    }

    public void setToolTip(String text) {
        action.putValue(Action.SHORT_DESCRIPTION, text);
    }

    public void setInActionsPanel(boolean isInActionsPanel) {
        this.isInActionsPanel = isInActionsPanel;
    }

    public void setInContextMenu(boolean isInContextMenu) {
        this.isInContextMenu = isInContextMenu;
    }

    public boolean isInActionsPanel() {
        return isInActionsPanel;
    }

    public boolean isInContextMenu() {
        return isInContextMenu;
    }

    public Component getActionContainer() {
        return actionContainer;
    }

    public void setActionContainer(Component actionContainer) {
        this.actionContainer = actionContainer;
    }
}
