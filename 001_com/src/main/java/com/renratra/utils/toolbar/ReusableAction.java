package com.renratra.utils.toolbar;

import com.renratra.utils.ui.DialogException;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JFrame;

/**
 * This class extends ToolbarIconAction, and handles the actions associated to a
 * JComponent.<br>
 * <br>
 * This class allows to instantiate actions in a superclass, assigning and
 * executing them in a subclass. It could be useful in i.e. Toolbars.<br>
 * <br>
 * It gets the Method by it's name and invokes it, or delegates the execution
 * to an Actionable window.
 */

public class ReusableAction extends ToolbarIconAction {

    private static final long serialVersionUID = 1L;

    private String iTooltipText;

    private String iActionMethod;

    private JFrame iWindow;

    private Actionable aWindow;

    /**
     * -1 selects the method-name mode. Any other value routes execution and tooltips through the
     * Actionable window.
     */
    private int actionIndex = -1;

    /**
     * A window can work as Actionable - This constructor may be used when the
     * component and its action are associated to the same window. The name and
     * the icon prefix are taken from the Actionable window.
     * 
     * @param window
     *            The Actionable window that executes the action.
     * @param actionIndex
     *            The index of the action in the Actionable window.
     */
    public ReusableAction(Actionable window, int actionIndex) throws Exception {
        // Name and icon prefix both come from the Actionable at this index, so the index must be
        // valid before the superclass loads icons.
        super(window.getActionName(actionIndex), window.getActionIcon(actionIndex));
        this.aWindow = window;
        this.actionIndex = actionIndex;
    }

    /**
     * A window can work as Actionable - This constructor may be used when the
     * component and its action are associated to the same window. The name is
     * taken from the Actionable window.
     * 
     * @param window
     *            The Actionable window that executes the action.
     * @param actionIndex
     *            The index of the action in the Actionable window.
     * @param iconPrefix
     *            The icon prefix of the icons used by the action.
     */
    public ReusableAction(Actionable window, int actionIndex, String iconPrefix) throws Exception {
        // Only the name comes from the Actionable; the icons follow the given prefix in the
        // default folder.
        super(window.getActionName(actionIndex), iconPrefix);
        this.aWindow = window;
        this.actionIndex = actionIndex;
    }

    /**
     * This version of the constructor assumes that the icons to be used would be
     * under the buttons folder
     * 
     * @param iActionName
     *            The name of the action.
     * @param iIconName
     *            The icon prefix of the icons used by the action. The
     *            effective names will be: \<iconName\>_normal,
     *            \<iconName\>_rollover, \<iconName\>_pressed and
     *            \<iconName\>_disabled
     * @param owner
     *            The encapsulating JFrame, used to Grab the executing method.
     * @param iTooltipText
     *            The tooltip text of the action.
     * @param iActionMethod
     *            The method that will be executed when the action is activated.
     */
    public ReusableAction(String iActionName, String iIconName, JFrame owner, String iTooltipText, String iActionMethod)
            throws Exception {
        // Icons are looked up under the default "buttons" folder.
        super(iActionName, iIconName);
        this.iTooltipText = iTooltipText;
        this.iActionMethod = iActionMethod;
        this.iWindow = owner;
    }

    /**
     * Same as above, but the icons are looked up in the given folder.
     */
    public ReusableAction(String iActionName, String iIconName, String folder, JFrame owner, String iTooltipText,
            String iActionMethod) throws Exception {
        super(iActionName, iIconName, folder);
        this.iTooltipText = iTooltipText;
        this.iActionMethod = iActionMethod;
        this.iWindow = owner;
    }

    /**
     * Auxiliary function that returns ReusableAction[] array from an Actionable
     * window
     * 
     * @param window
     *            The Actionable object to be used
     * @return The derived ReusableAction array
     * @throws Exception
     */
    static public ReusableAction[] getActions(Actionable window) throws Exception {
        // One action per index from 0 to getNumberOfActions()-1. Zero actions give an empty array.
        ReusableAction[] actions = new ReusableAction[window.getNumberOfActions()];
        for (int i = 0; i < actions.length; i++)
            actions[i] = new ReusableAction(window, i);
        return actions;
    }

    /**
     * Executes the action through the Actionable window or by invoking the
     * named method of the owner window.
     */
    public void actionPerformed(ActionEvent e) {
        // if actionIndex != -1 then we use the checkings of the Actionable
        // window
        if (actionIndex != -1) {
            // The Actionable decides what the index does; no reflective lookup happens in this
            // mode.
            aWindow.executeAction(actionIndex);
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included. A null parameter list
            // means a no-argument method, invoked with no arguments. Lookup and invocation
            // failures are shown in a dialog instead of being thrown; for
            // InvocationTargetException the dialog receives the wrapper, not the method's own
            // exception.
            Method m = iWindow.getClass().getMethod(iActionMethod, null);
            m.invoke(iWindow, null);
        } catch (NoSuchMethodException nse) {
            DialogException.showException(nse);
        } catch (SecurityException se) {
            DialogException.showException(se);
        } catch (IllegalAccessException iae) {
            DialogException.showException(iae);
        } catch (IllegalArgumentException iare) {
            DialogException.showException(iare);
        } catch (InvocationTargetException ite) {
            DialogException.showException(ite);
        }
    }

    public String getToolTipText() {
        // The tooltip follows the same two modes as actionPerformed.
        if (actionIndex != -1)
            return aWindow.getActionTooltipText(actionIndex);
        else
            return iTooltipText;
    }
}
