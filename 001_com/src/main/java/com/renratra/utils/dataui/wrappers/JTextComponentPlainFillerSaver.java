/*
 * Reads a text component's contents as a plain string through StringPlainer. fill, clear and
 * setEnabled do nothing, so the component must be filled and enabled by other code while this
 * object only reads it. save throws a RuntimeException naming the document class when the document
 * is an IntegerDocument, FloatDocument or DoubleDocument. Such typed documents are converted to
 * numbers by JTextController.save, not turned into plain strings here.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.DoubleDocument;
import com.renratra.utils.documents.FloatDocument;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.strings.StringPlainer;

import javax.swing.text.JTextComponent;

public class JTextComponentPlainFillerSaver implements ControllableComponent<Object> {

    private final JTextComponent jtc;

    public JTextComponentPlainFillerSaver(JTextComponent jText) {
        this.jtc = jText;
    }

    @Override
    public void fill(Object value) {
    }

    @Override
    public Object save() {
        String text = jtc.getText();
        if (jtc.getDocument() instanceof IntegerDocument) {
            throw new RuntimeException("Wrong Document Format in JTextComponentPlainFillerSaver: " + jtc.getDocument().getClass());
        } else if (jtc.getDocument() instanceof FloatDocument) {
            throw new RuntimeException("Wrong Document Format in JTextComponentPlainFillerSaver: " + jtc.getDocument().getClass());
        } else if (jtc.getDocument() instanceof DoubleDocument) {
            throw new RuntimeException("Wrong Document Format in JTextComponentPlainFillerSaver: " + jtc.getDocument().getClass());
        }
        // The text is read before the document checks, but it is converted only after all three
        // have passed.
        return StringPlainer.convertString(text, false, false);
    }

    @Override
    public void clear() {
    }

    @Override
    public void setEnabled(boolean enable) {
    }
}
