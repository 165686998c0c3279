/*
 * Renders table cells as labels and grows each row's height so multi-line text fits, estimating
 * line counts from text length, font size and column width. Lines are split on HTML break tags.
 * The row takes the largest count among its cells that are drawn by this renderer.
 */
package com.renratra.swing.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class MultipleLineCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public MultipleLineCellRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if(component instanceof JLabel){
            JLabel label = (JLabel) component;
            int fontSize=label.getFont().getSize();
            int columnWidth = table.getColumnModel().getColumn(column).getWidth();
            int defaultTableHeight = fontSize+3; //Default table height is fontSize+3 so strings don't contact themself while vertically(3 is roughly approximation).
            int lines = getLines(label.getText(), fontSize, columnWidth);
            // Of the row's cells drawn by this renderer, the one needing the most lines sets the row height.
            for (int c = 0; c < table.getColumnCount(); c++) {
                int width = table.getColumnModel().getColumn(c).getWidth();
                Object cellValue = table.getValueAt(row, c);
                if (c != column && width > 0 && cellValue != null && table.getCellRenderer(row, c) instanceof MultipleLineCellRenderer) {
                    lines = Math.max(lines, getLines(cellValue.toString(), fontSize, width));
                }
            }
            // Example: font size 12 gives a base of 15; text "abc<br>defgh" in a 40-pixel column
            // counts 1 line for each part (36/40 and 60/40 are both raised or rounded to 1), so
            // the row becomes 30 high. Empty text yields 0 lines and is raised to the base of 15.
            int newRowHeight = defaultTableHeight * lines;
            table.setRowHeight(row, newRowHeight < defaultTableHeight?defaultTableHeight:newRowHeight);

        }
        return component;
    }

    private int getLines ( String textHTML, int fontSize, int columnWidth ) {
        int lines = 0;
        String text = new String(textHTML);
        if ( text == null || "".equals(text.trim()) ) {
            return lines;
        }
        // Only the html wrapper tags are stripped; any other tags still count toward the length
        // estimate.
        text = text.replaceAll("</?html>", "");
        for (String part : text.split("<br\\s*/?>")) {
            int partLines = (part.length()*fontSize) / columnWidth ;
            lines+= ( partLines < 1 ) ? 1 : partLines;
        }
        return lines;
    }
}
