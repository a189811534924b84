/*
 * Places a TPDTable in a scroll pane at the centre and a TPDSummaryFooter in a second scroll pane
 * below it, and keeps the two scrolled together horizontally. The table's own horizontal scrollbar
 * is hidden, so the footer's scrollbar drives the table through an adjustment listener. The
 * overridden scroll() pushes the table's offset back to the footer, with a flag set so that
 * listener does not echo it. The footer shows a blank vertical scrollbar while the table's
 * vertical scrollbar is in the component tree, so both viewports have the same width. Summary
 * types are read from the data model at construction and again whenever a column is shown, and
 * most public methods simply forward to the table.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.export.TPDExportable;
import com.zennoro.inform.ui.swingx.panel.TPDGradientViewport;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.basic.BasicScrollBarUI;

import org.apache.log4j.Logger;

/**
 * Wraps a TPDTable in a scroll pane together with a scrollable summary row.
*/
public class TPDSummaryTable extends JPanel implements TPDExportable {

    static Logger m_logger = Logger.getLogger(TPDSummaryTable.class);

    private TPDTable m_table = null;
    private TPDSummaryFooter m_summaryRow = null;
    private TPDScrollPane m_tableScrollPane = null;
    private TPDScrollPane m_summaryScrollPane = null;

    /**
     * True only while the overridden scroll() copies the table's horizontal offset into the
     * footer, so the footer's adjustment listener does not write the same value back to the table.
     */
    private boolean m_columnMoved = false;

    public TPDSummaryTable(final TPDTableModel model) {
        setLayout(new BorderLayout());

        m_table = new TPDTable(model) {
            @Override
            public Rectangle scroll(Point cursorLocation) {
                // The table's horizontal scrollbar is allowed only for the call to super.scroll().
                // Its resulting value is then copied to the footer with m_columnMoved set, and the
                // bar is hidden again, so the footer keeps the only visible horizontal scrollbar.
                m_tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
                Rectangle r = super.scroll(cursorLocation);
                m_columnMoved = true;
                m_summaryScrollPane.getHorizontalScrollBar().setValue(m_tableScrollPane.getHorizontalScrollBar().getValue());
                m_tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                m_columnMoved = false;
                return r;
            }

            @Override
            protected void setColumnVisible(int columnIndex, boolean visible, boolean savePref) {
                super.setColumnVisible(columnIndex, visible, savePref);
                // Hiding a column needs no refresh, but showing one reapplies the model's summary
                // types so the newly visible column has its summary set.
                if (visible)
                    updateSummary();
            }

        };
        // This pane only scrolls vertically. Horizontal scrolling is left to the footer's pane
        // below.
        m_tableScrollPane = new TPDScrollPane(m_table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        add(m_tableScrollPane, BorderLayout.CENTER);

        m_summaryRow = new TPDSummaryFooter(m_table);
        m_summaryScrollPane = new TPDScrollPane(m_summaryRow,JScrollPane.VERTICAL_SCROLLBAR_NEVER ,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // This vertical scrollbar exists only to take up the same width as the table's bar. The
        // empty UI paints a gradient strip and installs no listeners.
        m_summaryScrollPane.getVerticalScrollBar().setUI(new EmptyScrollBarUI());
        m_summaryScrollPane.getVerticalScrollBar().setOpaque(false);
        // setViewport replaces the viewport that the constructor filled with m_summaryRow, so the
        // footer has to be set again as the view on the next line.
        m_summaryScrollPane.setViewport(new TPDGradientViewport(Color.lightGray, Color.white));

        m_summaryScrollPane.setViewportView(m_summaryRow);
        add(m_summaryScrollPane, BorderLayout.PAGE_END);

        // Show a (blank) vertical scrollbar in the summary whenever the table
        // shows one, so that the summary columns stay aligned with the table.

        final JScrollBar vsb = m_tableScrollPane.getVerticalScrollBar();
        vsb.addAncestorListener(new AncestorListener() {

            public void ancestorAdded(AncestorEvent event) {
                m_summaryScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
                // dispose() sets m_summaryScrollPane to null, so this guard stops a later removal
                // of the table's scrollbar from throwing.
                if (m_summaryScrollPane != null)
                    m_summaryScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            }
        });

        final JScrollBar hsb = m_summaryScrollPane.getHorizontalScrollBar();
        // Footer scrolling is mirrored into the table's hidden horizontal scrollbar, which keeps
        // the table columns lined up over the summary cells.
        hsb.addAdjustmentListener(new AdjustmentListener() {

            public void adjustmentValueChanged(AdjustmentEvent e) {
                if (!m_columnMoved) {
                    // Ignore changes triggered by a column move
                    m_tableScrollPane.getHorizontalScrollBar().setValue(hsb.getValue());
                }
            }
        });


        // A change in the footer viewport's size triggers a fresh layout of the whole panel, so
        // BorderLayout recomputes the heights given to the footer and the table.
        m_summaryScrollPane.getViewport().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                TPDSummaryTable.this.revalidate();
            }
        });

        updateSummary();
    }

    /**
     * Copies the data model's per-column summary types into the footer, with array index i
     * standing for column i. A null array sets nothing, and -1 leaves that column untouched. For
     * example, {0, -1, 2} sets columns 0 and 2 and skips column 1.
     */
    private void updateSummary() {
        TPDTableModel model = m_table.getModel();
        final int[] types = model.getDataModel().getSummaryTypes();
        if(types == null) {
            return;
        }
        for(int i = 0; i < types.length; ++i) {
            if(types[i] == -1) {
                continue;
            }
            m_summaryRow.setSummaryType(i, types[i]);
        }

    }

    /**
     * Disposes the table and footer and clears all four component fields. Nearly every other
     * method dereferences m_table or m_summaryRow, so the panel cannot be used after this call.
     */
    public void dispose() {
        m_table.dispose();
        m_table = null;
        m_summaryRow.dispose();
        m_summaryRow = null;
        m_tableScrollPane = null;
        m_summaryScrollPane = null;
    }

    public void setSummaryType(int columnIndex, int type) {
        m_summaryRow.setSummaryType(columnIndex, type);
    }

    /**
     * Applies one summary type to each listed column in turn. An empty array changes nothing.
     */
    public void setSummaryType(int[] columnIndices, int type) {
        for (int i = 0; i < columnIndices.length; i++) {
            m_summaryRow.setSummaryType(columnIndices[i], type);
        }
    }

    public void addAction(Action action) {
        m_table.addAction(action);
    }

    public void addAction(List<TPDAction> actions) {
        m_table.addAction(actions);
    }

    public TPDTable getTable() {
        return m_table;
    }

    public TPDSummaryFooter getFooter() {
        return m_summaryRow;
    }

    public TPDTableModel getModel() {
        return m_table.getModel();
    }

    public int getSelectedRow() {
        return m_table.getSelectedRow();
    }

    public int[] getSelectedRows() {
        return m_table.getSelectedRows();
    }

    public List<Object> getSelectedRowObjects() {
        return m_table.getSelectedRowObjects();
    }

    public Object getSelectedRowObject() {
        return m_table.getSelectedRowObject();
    }

    public String getCapacityUnitFormat() {
        return m_table.getCapacityUnitFormat(null);
    }

    public ListSelectionModel getSelectionModel() {
        return m_table.getSelectionModel();
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        return m_table.getValueAt(rowIndex,colIndex);
    }

    public void setColumnType(int colIndex, TPDColumnType type) {
        m_table.setColumnType(colIndex, type);
    }

    public void setInitialSortColumn(int colIndex) {
        m_table.setInitialSortColumn(colIndex);
    }

    public void setInitialSortColumns(int[] colIndices) {
        m_table.setInitialSortColumns(colIndices);
    }

    public void setDataModel(TPDDataModel dataModel) {
        m_table.setDataModel(dataModel);
    }

    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.swingx.export.TPDExportable#export(com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat)
     */
    public String export(TPDAbstractExportFormat formatter) {
        // Passes this whole panel, not just the table, to the formatter, which can then reach both
        // the table and the footer through getTable() and getFooter().
        return formatter.export(this);
    }

    /**
     * Draws the footer's vertical scrollbar as a light-gray-to-white gradient with a gray line on
     * its left edge, matching the gradient viewport. It paints no thumb, track, highlights or
     * arrows.
     */
    private class EmptyScrollBarUI extends BasicScrollBarUI {

        @Override
        protected void installListeners() {
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            Graphics2D g2d = (Graphics2D)g;
            // Only the width and height are used, because painting starts at 0,0 in the bar's own
            // coordinates.
            Rectangle b = c.getBounds();
            g2d.setPaint(new GradientPaint(0, 0, Color.lightGray, 0, b.height, Color.white));
            g2d.fillRect(0, 0, b.width, b.height);
            g2d.setColor(Color.gray);
            g2d.drawLine(0, 0, 0, b.height);
        }

        @Override
        protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        }

        @Override
        protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        }

        @Override
        protected void paintDecreaseHighlight(Graphics g) {
        }

        @Override
        protected void paintIncreaseHighlight(Graphics g) {
        }

        @Override
        protected JButton createDecreaseButton(int orientation) {
            // Both arrow buttons are disabled and paint nothing, so the strip stays blank.
            return new EmptyButton();
        }

        @Override
        protected JButton createIncreaseButton(int orientation) {
            return new EmptyButton();
        }

        /**
         * Every paint entry point is overridden to do nothing, so the button never draws itself.
         */
        private class EmptyButton extends JButton {

            public EmptyButton() {
                setEnabled(false);
            }

            @Override
            public void paint(Graphics g) {
            }

            @Override
            protected void paintBorder(Graphics g) {
            }

            @Override
            protected void paintComponent(Graphics g) {
            }

            @Override
            public void paintImmediately(int x, int y, int w, int h) {
            }

            @Override
            public void paintImmediately(Rectangle r) {
            }

            @Override
            protected void paintChildren(Graphics g) {
            }

            @Override
            public void paintAll(Graphics g) {
            }

            @Override
            public void paintComponents(Graphics g) {
            }
        }
    }

}
