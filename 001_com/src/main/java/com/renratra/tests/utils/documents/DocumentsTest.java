/*
 * Builds a test window with four text fields, each given a custom document from the library, and a
 * Save button that prints what the fields hold. Every field is stored in comps under a string key,
 * and clear() and save() pass the same key list to ComponentController, so a key renamed in
 * putComponent must also be renamed in both arrays. save() collects the values into a map and
 * prints each key with its value and the value's runtime class. fill() does nothing, so the frame
 * cannot be populated through the controllable interface.
 */
package com.renratra.tests.utils.documents;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.AsTextDocument;
import com.renratra.utils.documents.DoubleDocument;
import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.documents.LongDocument;
import com.renratra.utils.documents.NumberAsStringDocument;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DocumentsTest extends EvoFrame implements ControllableComponent<Object>{

    private static final long serialVersionUID = 1L;

    /**
     * Maps each key to its text field; this is the only link between the on-screen fields and the
     * key arrays in clear() and save().
     */
    private ComponentsHashtable comps = new ComponentsHashtable();

    public DocumentsTest() {
        super();

        this.setSize(480, 320);
        this.setTitle("Test");
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JButton buttonSave = new JButton("Save");

        // The listener ignores save()'s return value, which is always null here.
        buttonSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });

        JTextField textNumber = new JTextField();
        NumberAsStringDocument doc = new NumberAsStringDocument(
                9,
                3,
                false,
                textNumber);
        // The document replaces the field's default one; the field itself was also passed to the
        // document's constructor.
        textNumber.setDocument(doc);

        JTextField textTelefone = new JTextField();
        IntegerDocument doc1 = new IntegerDocument(
                9,
                9,
                false,
                textTelefone);
        textTelefone.setDocument(doc1);

        JTextField textDouble = new JTextField();
        DoubleDocument doc2 = new DoubleDocument(9, 3, 2, false, textDouble);
        textDouble.setDocument(doc2);

        JTextField textAsText = new JTextField();
        // Unlike the other three documents, this one wraps a LongDocument and is given null where
        // the others receive their text field.
        AsTextDocument doc3 = new AsTextDocument(new LongDocument(5, 5, false), true, null);
        textAsText.setDocument(doc3);

        // These four keys must match, one for one, the arrays in clear() and save().
        comps.putComponent("MaxMinNumberAsString", textNumber);
        comps.putComponent("IntegerDoc", textTelefone);
        comps.putComponent("DoubleDocument", textDouble);
        comps.putComponent("TextAsText", textAsText);

        // This gives two minimum-width columns, one
        // filling column, and five minimum-height rows.
        TableLayout layout = new TableLayout(
                new double[]{TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.FILL},
                new double[]{TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.MINIMUM,TableLayout.MINIMUM}
        );

        this.setLayout(layout);

        // Constraints are (column1, row1, column2, row2), so each label sits in column 0 and each
        // field spans columns 1 to 2 of the same row, stretching with the filling column.
        this.add(new JLabel("NumberAsStringDocument : "), new TableLayoutConstraints(0,0,0,0));
        this.add(textNumber, new TableLayoutConstraints(1,0,2,0));

        this.add(new JLabel("IntegerDocument : "), new TableLayoutConstraints(0,1,0,1));
        this.add(textTelefone, new TableLayoutConstraints(1,1,2,1));

        this.add(new JLabel("DoubleDocument : "), new TableLayoutConstraints(0,2,0,2));
        this.add(textDouble, new TableLayoutConstraints(1,2,2,2));

        this.add(new JLabel("TextAsText : "), new TableLayoutConstraints(0,3,0,3));
        this.add(textAsText, new TableLayoutConstraints(1,3,2,3));

        // The button takes only column 1 of the last row, so it keeps its minimum width instead of
        // stretching.
        this.add(buttonSave, new TableLayoutConstraints(1,4,1,4));
        centerLater();
    }

    public static void main(String[] args) {
        DocumentsTest f = new DocumentsTest();
        f.setVisible(true);
    }

    @Override
    public void clear() {
        ComponentController.clear(
                new String[]{"MaxMinNumberAsString","IntegerDoc", "DoubleDocument", "TextAsText"},
                comps);        
    }

    @Override
    public void fill(Object value) {
    }

    @Override
    public Object save() {
        Map<String, Object> toData = new HashMap<String, Object>();
        ComponentController.save(
                new String[]{"MaxMinNumberAsString","IntegerDoc", "DoubleDocument", "TextAsText"},
                toData,
                comps);
        // HashMap iteration order is unspecified, so the printed lines need not follow the field
        // order on screen.
        Iterator<String> it = toData.keySet().iterator();

        while(it.hasNext()){
            String k = it.next();
            Object value = toData.get(k);
            // A null value prints the word null in place of a class name, because getClass()
            // cannot be called on it.
            System.out.println(k + " => " + value + " ( " + (value != null ? value.getClass() : "null") + " )" );
        }
        return null;
    }

}
