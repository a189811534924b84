package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * One instance stamps every header cell, so all per-cell state is set again on each
 * getTableCellRendererComponent call.
 */
public class TPDTableHeaderCellRenderer extends JPanel implements TableCellRenderer {

    static Logger logger = Logger.getLogger(TPDTableHeaderCellRenderer.class);

    /**
     * A one-pixel gray line at the bottom and right separates header cells, with 2/3 pixels of
     * inner padding.
     */
    static final Border HEADER_BORDER = 
            BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.gray), 
            BorderFactory.createEmptyBorder(2, 3, 2, 3));

    JLabel headerText;

    JLabel sortArrow;

    public TPDTableHeaderCellRenderer() {
        super(new BorderLayout());
        headerText = new JLabel();
        sortArrow = new JLabel();
        setBorder(HEADER_BORDER);
        headerText.setHorizontalAlignment(JLabel.CENTER);
        headerText.setVerticalAlignment(JLabel.CENTER);
        add(headerText, BorderLayout.CENTER);
        add(sortArrow, BorderLayout.EAST);
    }

    /**
     * Set the sort icon for this column to the sort icon.
     * 
     * @param sortOrder
     */
    public void setSortIcon(SortOrder sortOrder) {
        ImageIcon icon = null;
        sortArrow.setText(null);
        // Any order other than ASCENDING, UNSORTED included, shows the DESCENDING icon.
        icon = (sortOrder == SortOrder.ASCENDING) ? SmAppIcons.ASCENDING : SmAppIcons.DESCENDING;
        setSortIcon(icon);
    }

    /**
     * Set the sort icon for this column to the sort icon. This call also
     * includes which index in a sequence of multicolumn sorted columns this is.
     * 
     * @param sortOrder
     * @param nthSortColumn
     */
    public void setSortIcon(SortOrder sortOrder, int nthSortColumn) {
        ImageIcon icon = null;
        // A value of zero or less shows no number. Callers pass -1 when only one sort key exists.
        sortArrow.setText(nthSortColumn > 0 ? Integer.toString(nthSortColumn) : "");
        icon = (sortOrder == SortOrder.ASCENDING) ? SmAppIcons.ASCENDING : SmAppIcons.DESCENDING;
        setSortIcon(icon);
    }

    private void setSortIcon(ImageIcon icon) {
        sortArrow.setIcon(icon);
        Insets headerInsets = HEADER_BORDER.getBorderInsets(this);
        // Left gap equals the header border's left inset (3), right gap is 2.
        final Insets arrowInsets = new Insets(0, headerInsets.left, 0, 2);
        sortArrow.setBorder( new EmptyBorder( arrowInsets ) );
    }

    /**
     * Remove the sort icon for this component.
     */
    public void unsetSortIcon() {
        sortArrow.setText(null);
        sortArrow.setIcon(null);
        // The border is removed too, so an unsorted column's arrow label takes no width.
        sortArrow.setBorder(null);
    }

    public Rectangle getLabelRectangle() {
        Rectangle r = new Rectangle();
        return headerText.getBounds(r);
    }

    public Dimension getLabelPreferredSize() {
        Dimension d = headerText.getPreferredSize();
        // Returns a copy, so changing it does not touch the label's own preferred size.
        return new Dimension(d);
    }

    public int getLabelAlignment() {
        return headerText.getHorizontalAlignment();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

        JTableHeader tableHeader = null;

        if (table != null) {
            tableHeader = table.getTableHeader();
            if (tableHeader != null) {
                /*
                 * Transfer Foreground and Background properties directly to the
                 * components. It is necessary to explicitly set all the
                 * components to the same color, across themes; otherwise what
                 * ends up happening is that since the renderer spans the entire
                 * column, you wind up with each component being a different
                 * color, resulting in weird rainbow effects
                 */
                Color background = tableHeader.getBackground();
                Color foreground = tableHeader.getForeground();
                Font font = tableHeader.getFont();
                setBackground(background);
                headerText.setBackground(background);
                sortArrow.setBackground(background);

                headerText.setForeground(foreground);
                headerText.setFont(font);

                // Overrides the CENTER alignment set in the constructor.
                headerText.setVerticalAlignment(SwingConstants.TOP);
                sortArrow.setVerticalAlignment(SwingConstants.TOP);
            }

            // if we are sorting this column
            // set the icon
            TPDTableRowSorter sorter = (TPDTableRowSorter)table.getRowSorter();
            // The cast above requires the row sorter to be a TPDTableRowSorter or null. With no
            // sorter, the arrow is left as the previous cell set it.
            if (sorter != null) {
                List<? extends RowSorter.SortKey> keys = sorter.getSortKeys();
                int index = 0;
                boolean matched = false;
                // Loop through the sort keys and set the header label to have an arrow and sort index
                for (RowSorter.SortKey key : keys) {
                    // One-based position in the key list, e.g. the second of three keys shows "2".
                    index++;
                    // set the sort icon
                    if (key.getColumn() == table.convertColumnIndexToModel(col)) {
                        setSortIcon(key.getSortOrder(), (keys.size() > 1) ? index : -1);
                        matched = true;
                        break;
                    }
                }
                // Otherwise clear the icon on this header
                if (!matched) {
                    unsetSortIcon();
                }
            }
        }

        String s = null;

        // A null value shows empty text. Other values go through the "formatter.html" message.
        s = value == null ? "" : TPDI18N.format("formatter.html", value.toString());
        headerText.setText(s);

        s = null;
        setToolTipText(s);

        // To view changes immediately
        if (tableHeader != null) {
            // Needed because this renderer's own revalidate does nothing.
            tableHeader.revalidate();
        }
        return this;
    }

    /**
     * Opaque only when the background differs from that of an opaque table
     * header.
     * 
     * @return
     */
    @Override
    public boolean isOpaque() {
        Color back = getBackground();
        Component p = getParent();
        if (p != null) {
            p = p.getParent();
        }

        // p should now be the JTableHeader.
        boolean colorMatch = (back != null && p != null && back.equals(p.getBackground()) && p.isOpaque());
        return !colorMatch && super.isOpaque();
    }

    /**
     * Revalidate and repaint are no-ops because the renderer is only stamped onto the header,
     * never shown as a live component.
     */
    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    /**
     * Every property change event is dropped except "text", which is matched by reference against
     * the literal.
     */
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Strings get interned...
        if (propertyName == "text") {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * Boolean property changes are not fired by this renderer.
     */
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }
}
