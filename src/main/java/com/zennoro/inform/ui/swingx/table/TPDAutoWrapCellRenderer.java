package com.zennoro.inform.ui.swingx.table;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Text cell renderer with automatic word wrap to resize multi line column to fit the width of the text. This renderer is only useful for tables with variable row heights.
 */
public class TPDAutoWrapCellRenderer extends JTextArea implements TableCellRenderer {

    /**
     * Default renderer
     */
    private static TPDDefaultTableCellRenderer m_defaultRenderer = new TPDDefaultTableCellRenderer();

    /**
     * Constructs the renderer with line and word wrap enabled.
     */
    public TPDAutoWrapCellRenderer() {
        setLineWrap(true);
        setWrapStyleWord(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        // The shared default renderer is run only to work out the colors, border, font and text
        // for this cell. Those values are then copied onto this text area.
        m_defaultRenderer.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        setForeground(m_defaultRenderer.getForeground());
        setBackground(m_defaultRenderer.getBackground());
        setBorder(m_defaultRenderer.getBorder());
        setFont(m_defaultRenderer.getFont());
        setText(m_defaultRenderer.getText());

        //size to require minimum amount on height, maximum on width
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn tableColumn = columnModel.getColumn(column);
        // The width is fixed to the column width and the height is set large, so the text wraps at
        // the column edge. The preferred height then gives the height the wrapped lines need.
        setSize(tableColumn.getWidth(), 1000);
        Dimension dim = getPreferredSize();
        // Rows are only ever made taller here. A row that grew is not shrunk when its text later
        // becomes shorter.
        if (dim.height > table.getRowHeight(row)) {
            table.setRowHeight(row, dim.height);
        }
        return this;
    }
}
