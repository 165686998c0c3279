/*
 * Binds a JTextComponent to a value, converting according to the component's document type. fill
 * writes display text: gender letters become full words for a SexoDocument, a Date becomes an age
 * in years for an IdadeDocument, other Dates get the short Portuguese date format, and anything
 * else uses toString. save reads the text back; it returns null for text a ValidatorDocument
 * rejects, and it parses numeric documents into Integer, Long, Float or Double. A document
 * listener attached in the constructor reports every edit, including those made by fill, clear and
 * save, to the listeners kept by EvoAbstractFieldController. Fills repeated within 200 ms are
 * logged at INFO level.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.AgeCalculator;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataui.TimedControllableInterface;
import com.renratra.utils.documents.AsTextDocument;
import com.renratra.utils.documents.DoubleDocument;
import com.renratra.utils.documents.FloatDocument;
import com.renratra.utils.documents.IdadeDocument;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.documents.LongDocument;
import com.renratra.utils.documents.SexoDocument;
import com.renratra.utils.documents.ValidatorDocument;
import com.renratra.utils.error.ErrorLogger;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.JFormattedTextField;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class JTextController extends EvoAbstractFieldController<Object> implements TimedControllableInterface {

    protected final JTextComponent jtc;
    /**
     * One formatter is shared by all instances.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT, new Locale("pt", "PT"));
    private Exception fillEx = null;
    private long fillTime = 0;

    public JTextController(JTextComponent jText) {
        if (jText == null) {
            throw new RuntimeException("JTextComponent can't be null.");
        }
        this.jtc = jText;
        setupListeners();
    }

    private void setupListeners() {
        // Only the document present at construction is observed; a document set on the component
        // later does not notify listeners.
        if (jtc.getDocument() != null) {
            jtc.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void removeUpdate(DocumentEvent e) {
                    fireDataChanged();
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    // setText removes and then inserts text, so a single fill can notify listeners
                    // twice.
                    fireDataChanged();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    fireDataChanged();
                }
            });
        }
    }

    @Override
    public void fill(Object value) {
        // Values for a JTextArea must be Strings, since the cast fails for any other type; the
        // same holds for a SexoDocument below.
        if (jtc instanceof JTextArea && value != null) {
            // text areas show the value without leading or trailing whitespace
            value = ((String) value).trim();
        }
        if (jtc.getDocument() instanceof SexoDocument) {
            if (value == null) {
                jtc.setText("");
            } else if (((String) value).length() != 1) {
                jtc.setText((String) value);
            } else {
                //convert letter to more readable Gender
                switch (((String) value).charAt(0)) {
                    case 'F':
                    case 'f':
                        jtc.setText("Feminino");
                        break;
                    case 'M':
                    case 'm':
                        jtc.setText("Masculino");
                        break;
                    default:
                        jtc.setText((String) value);
                        break;
                }
            }
        } else if (jtc.getDocument() instanceof IdadeDocument) {
            // The reference date comes from the "TODAY" singleton when it is registered, otherwise
            // from the current time; the value itself must be a Date.
            Date today = (Date) Singleton.getInstance("TODAY");
            if (today == null) {
                today = new Date();
            }

            jtc.setText(value == null ? "" : (AgeCalculator.computeAge((Date) value, today) + ""));
        } else if (value != null && value instanceof Date) {
            jtc.setText(DATE_FORMAT.format((Date) value));
        } else {
            jtc.setText(value == null ? "" : value.toString());
        }

        // Unlike the combo controller, the timing check runs after the text has been set; the
        // exception created here is logged only if another fill follows within 200 ms.
        long t = System.currentTimeMillis();
        Exception ex = new Exception("repeated fill " + t + " Value=" + value + " Obj: " + this);
        if ((t - fillTime) < 200) {
            ErrorLogger.logException(fillEx, Level.INFO);
            ErrorLogger.logException(ex, Level.INFO);
        }
        fillTime = t;
        fillEx = ex;

    }

    @Override
    public Object save() {
        String text = jtc.getText();
        Object returnValue = text;
        if (jtc.getDocument() instanceof ValidatorDocument) {

            ValidatorDocument doc = (ValidatorDocument) jtc.getDocument();
            // Rejected text becomes null, which skips all conversion below and empties the field
            // in the else branch.
            returnValue = (doc.isValid(text) ? text : null);

        }
        if (returnValue != null) {
            if (jtc.getDocument() instanceof IntegerDocument) {
                // Empty text gives null and "42" gives Integer 42; text that does not parse as a
                // number throws NumberFormatException, and the same applies to the Long, Float and
                // Double branches.
                returnValue = text.equals("") ? null : new Integer(text);
            } else if (jtc.getDocument() instanceof LongDocument) {
                returnValue = text.equals("") ? null : new Long(text);
            } else if (jtc.getDocument() instanceof FloatDocument) {
                returnValue = text.equals("") ? null : new Float(text);
            } else if (jtc.getDocument() instanceof DoubleDocument) {
                returnValue = text.equals("") ? null : new Double(text);
            } else if (jtc.getDocument() instanceof AsTextDocument) {
                // Empty text becomes null only when the document asks for it; otherwise the empty
                // string is returned.
                returnValue = text.equals("") ? (((AsTextDocument) jtc.getDocument()).isEmptyStringNull() ? null : text) : text;
            } else if (jtc instanceof JFormattedTextField) {
                JFormattedTextField formatted = (JFormattedTextField) jtc;
                try {
                    // commitEdit parses the text into the field's value; on failure the text is
                    // emptied, and getValue returns the last value that was committed.
                    formatted.commitEdit();
                } catch (Exception ex) {
                    ErrorLogger.logException(ex);
                    formatted.setText("");
                }
                returnValue = formatted.getValue();
            }
        } else {
            // Reached only when a ValidatorDocument rejected the text; clearing it also notifies
            // the change listeners.
            jtc.setText("");
        }
        return returnValue;
    }

    @Override
    public void clear() {
        // The document listener reports this clearing as a data change.
        jtc.setText("");
    }

    @Override
    public void setEnabled(boolean enable) {
        jtc.setEnabled(enable);
    }
}
