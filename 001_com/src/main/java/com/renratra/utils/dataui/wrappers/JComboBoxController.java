/*
 * Binds a JComboBox to a value in both directions: fill selects the item that matches a value, and
 * save turns the current selection back into a value. Yes/no values are shown as the fixed yes and
 * no texts and come back as "y"/"n" strings or as Booleans, depending on useBooleans. Integer
 * values are matched against item IDs, taken from an IDObject or from the first element of an
 * IntegerPrimaryKey. Null maps to the "not defined" text or to the first item. When fill is called
 * twice within 200 ms, both call stacks are logged at INFO level.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.dataui.TimedControllableInterface;
import com.renratra.utils.error.ErrorLogger;

import java.util.logging.Level;

import javax.swing.JComboBox;

public class JComboBoxController implements ControllableComponent<Object>, TimedControllableInterface {

    private String TEXT_NONE = "Não definido";
    private static final String TEXT_YES = "Sim";
    private static final String TEXT_NO = "Não";
    private final JComboBox combo;
    public boolean useBooleans;
    /**
     * When true, save returns null whenever index 0 is selected, so a placeholder first item reads
     * as no value.
     */
    public boolean firstElementHasNullValue = false;
    /**
     * The exception built by the previous fill and that call's time; together they let the next
     * fill log both call sites.
     */
    private Exception fillEx = null;
    private long fillTime = 0;

    public JComboBoxController(JComboBox combo) {
        this(combo, false);
    }

    public JComboBoxController(JComboBox combo, boolean useBooleans) {
        this.combo = combo;
        setUseBooleans(useBooleans);
    }

    public final void setUseBooleans(boolean useBooleans) {
        this.useBooleans = useBooleans;
    }

    public void setFirstElementHasNullValue(boolean firstElementHasNullValue) {
        this.firstElementHasNullValue = firstElementHasNullValue;
    }

    @Override
    public void fill(Object value) {
        long t = System.currentTimeMillis();
        // Built on every call but logged only if another fill follows within 200 ms; its stack
        // trace records where fill was called from.
        Exception ex = new Exception("repeated fill " + t + " value: " + value + " obj: " + this);
        // fillTime starts at 0, so the first call never logs; a second call 150 ms later logs the
        // previous and current exceptions.
        if ((t - fillTime) < 200) {
            ErrorLogger.logException(fillEx,Level.INFO);
            ErrorLogger.logException(ex,Level.INFO);
        }
        fillTime = t;
        fillEx = ex;

        if (value == null) {
            combo.setSelectedItem(TEXT_NONE);
            // On a non-editable combo with no "not defined" item, setSelectedItem leaves the
            // selection unchanged, so the first item is selected instead.
            if (combo.getItemCount() > 0 && !TEXT_NONE.equals(combo.getSelectedItem())) {
                combo.setSelectedIndex(0);
            }
        } else if (value instanceof String) {
            if (value.equals("y")) {
                combo.setSelectedItem(TEXT_YES);
            } else if (value.equals("n")) {
                combo.setSelectedItem(TEXT_NO);
            }
            // If the combo is not editable and has no item equal to the raw string, this call
            // leaves the yes/no selection made above in place.
            combo.setSelectedItem(value);
        } else if (value instanceof Boolean) {
            if (value.equals(Boolean.TRUE)) {
                combo.setSelectedItem(TEXT_YES);
            } else if (value.equals(Boolean.FALSE)) {
                combo.setSelectedItem(TEXT_NO);
            }
        } else if (value instanceof Integer) {
            // select the item whose ID matches the value
            int selectedIndex = -1;
            // Linear scan for the first item whose ID equals the value, e.g. value 7 with items of
            // IDs 3 and 7 gives index 1; with no match, index -1 clears the selection.
            for (int i = 0; i < combo.getItemCount(); i++) {
                Object item = combo.getItemAt(i);
                Integer id = null;
                if (item instanceof IDObject) {
                    id = ((IDObject) item).getID();
                } else if (item instanceof Persistent) {
                    Object pk = ((Persistent) item).getPrimaryKey();
                    if (pk instanceof IntegerPrimaryKey) {
                        Integer[] intIDs = ((IntegerPrimaryKey) pk).getArray();
                        if (intIDs != null && intIDs.length > 0) {
                            // Only the first key component is compared, so composite integer keys
                            // match on their first part.
                            id = intIDs[0];
                        }
                    }
                }

                if (id != null && id.equals(value)) {
                    selectedIndex = i;
                    break;
                }
            }

            combo.setSelectedIndex(selectedIndex);
        } else {
            combo.setSelectedItem(value);
        }
    }

    @Override
    public Object save() {
        Object result = combo.getSelectedItem();
        // An IDObject selection is always returned as its ID, whatever useBooleans says.
        if (result instanceof IDObject) {
            return ((IDObject) result).getID();
        } else if (result instanceof String) {
            if (result.equals(TEXT_YES)) {
                if (useBooleans) {
                    result = Boolean.valueOf(true);
                } else {
                    result = "y";
                }
            } else if (result.equals(TEXT_NO)) {
                if (useBooleans) {
                    result = Boolean.valueOf(false);
                } else {
                    result = "n";
                }
            } else if (result.equals(TEXT_NONE) || (firstElementHasNullValue && combo.getSelectedIndex() == 0)) {
                result = null;
            }
        }
        return result;
    }

    @Override
    public void clear() {
        // Clearing selects the first item rather than nothing; an empty combo is left untouched.
        if (combo.getItemCount() > 0) {
            combo.setSelectedIndex(0);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        combo.setEnabled(enable);
    }
}
