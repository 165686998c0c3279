package com.renratra.utils.toolbar;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.swing.layout.SpringUtilities;
import com.renratra.utils.actions.UIAction;
import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.actions.UIActionGroup;
import com.renratra.utils.actions.UIActionSeparator;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/** Alternative implementation to the IconButtonToolbar.<br><br>
 *  - This class needs the SpringUtilities class from the swing package.
 */

public class ToolbarPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    // Actions to be executed:
    private UIActionGroup actions = null;

    /**
     * When false, names are hidden only on buttons whose action has an icon.
     */
    private final boolean showNames; // Whether to show the names of the
                                     // icons

    // Elements:
    private final JPanel panelButtons = new JPanel();
    private final List<JComponent> components = new Vector<>();

    // Layout related:
    private final int hGap, vGap;
    private final Insets margin;

    /**
     * This creates a toolbarPanel with the indicated gaps and button margin.
     * 
     * @param actions
     *            The group of actions that are contained in this panel.
     * @param showNames
     *            Whether to show or not the names of the actions.
     * @param horizontalGap
     *            The horizontal gap of the layout.
     * @param verticalGap
     *            The vertical gap of the layout.
     * @param margin
     *            The margin of the buttons.
     */
    public ToolbarPanel(UIActionGroup actions, boolean showNames, int horizontalGap, int verticalGap, Insets margin) {
        this.actions = actions;
        this.showNames = showNames;
        hGap = horizontalGap;
        vGap = verticalGap;
        this.margin = margin;

        // setupLayout must run first: placeComponents fills panelButtons and lays it out with
        // SpringUtilities, which expects the SpringLayout set there.
        this.setupLayout();
        this.setup();
    }

    /**
     * This creates a toolbarPanel with the indicated gaps and button margin,
     * showing the names of the actions.
     * 
     * @param actions
     *            The group of actions that are contained in this panel.
     * @param horizontalGap
     *            The horizontal gap of the layout.
     * @param verticalGap
     *            The vertical gap of the layout.
     * @param margin
     *            The margin of the buttons.
     */
    public ToolbarPanel(UIActionGroup actions, int horizontalGap, int verticalGap, Insets margin) {
        this(actions, true, horizontalGap, verticalGap, margin);
    }

    /**
     * This creates a toolbarPanel with actions.
     * 
     * @param actions
     *            The group of actions that are contained in this panel.
     */
    public ToolbarPanel(UIActionGroup actions) {
        this(actions, true, 0, 0, null);
    }

    /**
     * This method removes the components and places them again.
     */
    private void setup() {
        removeComponents();
        placeComponents();
    }

    /**
     * Set the layout used of the toolbar.
     */
    private void setupLayout() {
        // These gaps apply between the regions of the panel. Spacing between buttons is fixed at 5
        // by makeCompactGrid.
        this.setLayout(new BorderLayout(hGap, vGap));
        panelButtons.setLayout(new SpringLayout());

        // Buttons sit at the line start while the empty centre panel takes the extra width, so the
        // buttons keep their preferred size.
        this.add(panelButtons, BorderLayout.BEFORE_LINE_BEGINS);
        this.add(new JPanel(), BorderLayout.CENTER);
    }

    /**
     * This method removes the components of the toolbar.
     */
    private void removeComponents() {
        // Rebuilding from scratch keeps addAction from duplicating the buttons already shown.
        panelButtons.removeAll();
    }

    /**
     * This method places the elements from the list to the toolbar.
     */
    private void placeComponents() {
        if (actions != null) {
            // Each UIAction becomes a button. Any other action, including UIActionSeparator,
            // becomes a vertical separator.
            for (int i = 0; i < actions.getCount(); ++i) {
                JComponent component = null;
                Action actionComponent = actions.getAt(i);
                if (actionComponent instanceof UIAction) {
                    JButton button = new JButton(actionComponent);
                    // The single-argument constructor passes a null margin, which leaves the
                    // look-and-feel default margin in place.
                    button.setMargin(margin);
                    // Hide the name only when the action has an icon
                    if (!showNames) {
                        // An action without a small or large icon keeps its name, so the button
                        // never ends up empty.
                        if ((actionComponent.getValue(Action.SMALL_ICON) != null)
                                || (actionComponent.getValue(UIAction.LARGE_ICON_KEY) != null))
                            button.setText(null);
                    }
                    component = button;
                } else { // A separator
                    component = new JSeparator(SwingConstants.VERTICAL);
                }
                components.add(component);
                panelButtons.add(component);
            }
            // One row with a column per component, 5 pixels of initial offset and 5 pixels between
            // cells. The grid is skipped when the group is empty.
            if (actions.getCount() > 0) {
                SpringUtilities.makeCompactGrid(panelButtons, 1, actions.getCount(), 5, 5, 5, 5);
            }
        }
    }

    /**
     * This method adds the action to the actions and then places it in the
     * toolbar.
     * 
     * @param action
     *            The action to be added.
     */
    public void addAction(Action action) {
        // Null is ignored; anything else is appended to the group and the whole toolbar is
        // rebuilt.
        if (action != null) {
            actions.add(action);
            this.setup();
        }
    }

    /**
     * This method adds a separator to the toolbar.
     */
    public void addSeparator() {
        // UIActionSeparator is not a UIAction, so placeComponents turns it into a JSeparator.
        addAction(new UIActionSeparator());
    }

    /**
     * This method disables all the actions of the toolbar.
     */
    public void disableAllActions() {
        // Only UIAction entries are disabled; separators are skipped.
        for (int i = 0; i < actions.getCount(); ++i)
            if (actions.getAt(i) instanceof UIAction)
                ((UIAction) actions.getAt(i)).setEnabled(false);
    }

    /**
     * This method tests the ToolbarPanel displaying it in a frame window.
     */
    public static void main(String[] args) {
        final EvoFrame frame = new EvoFrame("Teste ToolbarPanel");
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        final int[] actions = new int[] { 0, 1, 2, 3, 4 };
        EditorManagerInterface m = DefaultEditorManagerFactory.getFactory().createEditorManager(null, actions,
                "Null Editor");
        ActionSet a = m.getActionSet();
        JPanel toolbarPanel = a.getToolbarPanel(true, UIActionConstants.ICON_SIZE.SMALL);
        frame.setLayout(new BorderLayout(5, 5));
        frame.add(toolbarPanel, BorderLayout.NORTH);
        frame.add(new JLabel("This is the center of the frame."), BorderLayout.CENTER);
        frame.packAndCenterLater();
        // The frame is shown later on the event dispatch thread, after packAndCenterLater.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                frame.setVisible(true);
            }
        });
    }
}
