/*
 * Paints a white-to-light-gray gradient under the standard table-header painting and replaces the
 * header's mouse handling for clicks. A double click near a column boundary calls
 * TPDTable.setPreferredWidth for the column on one side of that boundary. An odd-numbered left
 * click away from the resize cursor calls toggleSortOrder on the TPDTableRowSorter for that
 * column, passing whether Ctrl is held. The handler casts the header's table to TPDTable and its
 * sorter to TPDTableRowSorter.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.swingx.util.TPDSwingUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;

public class TPDTableHeaderUI extends BasicTableHeaderUI {
    private int m_selectedColumnIndex = 0;
    
    public TPDTableHeaderUI() {
        super();
    }
    
    @Override
    protected MouseInputListener createMouseInputListener() {
        return new TPDMouseInputHandler();
    }
    
    public class TPDMouseInputHandler extends MouseInputHandler 
    {
        public TPDMouseInputHandler () {
            super();
        }
        
        @Override
        public void mouseClicked(MouseEvent e) 
        {
            TPDTable table = (TPDTable)header.getTable();

            int columnIndex = header.columnAtPoint(e.getPoint());
            if(columnIndex == -1)
            {
                return;
            }
            
            if(TPDSwingUtil.isDoubleClickAction(e))
            {
                // A double click inside a column's body, rather than near its edges, yields -1 and
                // is ignored.
                columnIndex = getColumnToResize(e.getPoint(), columnIndex);
                if(columnIndex  != -1)
                    table.setPreferredWidth(columnIndex);
            }
            else 
            {
                // Try to see if this is being used to resize a column
                // instead of selecting a column
                Cursor cursor = header.getCursor ();
                // Returns when the header shows the east-resize cursor (the pointer is on a
                // boundary) or for any non-left button. It also returns on even click counts, so
                // the second click of a double click does not undo the first toggle.
                if(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR).equals (cursor)
                        ||(e.getClickCount () % 2) != 1
                        || !SwingUtilities.isLeftMouseButton (e))
                {
                    return ;
                }   
                RowSorter sorter = table.getRowSorter();
                if (sorter != null)
                {
                    // The sorter keys on model indices, so the view index is converted first. The
                    // two differ once columns have been reordered.
                    columnIndex = table.convertColumnIndexToModel(columnIndex);                    
                    int onmask = MouseEvent.CTRL_DOWN_MASK;
            		((TPDTableRowSorter)sorter).toggleSortOrder(columnIndex,
            				(e.getModifiersEx() & onmask) == onmask);
            		
                    // Validating and painting at once makes the new sort arrows appear without
                    // waiting for a queued repaint.
                    header.invalidate();
                    header.validate();
                    header.paintImmediately(header.getBounds()) ;
                }
            }
        }
        /**
         * Shrinks the column's header rectangle by 3 pixels on each side; a point still inside it
         * is a body click and gives -1. Otherwise the side of the midpoint picks the column. For a
         * 100-pixel column at x=200, the shrunk rectangle starts at 203 and is 94 wide, so the
         * midpoint is 250. In left-to-right order, a click at x=201 returns column-1 and a click
         * at x=298 returns column. Column 0 clicked at its left edge gives -1.
         */
        private int getColumnToResize(Point p, int column) 
        {
            if(column == -1)
                return -1;
            Rectangle r = header.getHeaderRect(column);
            r.grow(-3, 0);
            if(r.contains(p)) 
            {
                return -1;
            }
            int midPoint = r.x+r.width/2;
            
            int columnIndex = 0;
            
            if(header.getComponentOrientation().isLeftToRight())
                columnIndex = (p.x < midPoint) ? column - 1 : column;
            else
                columnIndex = (p.x < midPoint) ? column : column - 1;
            
            return columnIndex;
            
      }
    }
    
    
    @Override
    public void paint(Graphics g, JComponent c) {
        // The gradient is filled first and super.paint draws the header cells on top of it. The
        // header renderer's isOpaque lets the gradient show through wherever the colours match.
        Graphics2D g2d = (Graphics2D)g;
        Rectangle b = c.getBounds();
        g2d.setPaint(new GradientPaint(0, 0, Color.white, 0, b.height, Color.lightGray));
        g2d.fillRect(0, 0, b.width, b.height);
        super.paint(g, c);
    }    
}
