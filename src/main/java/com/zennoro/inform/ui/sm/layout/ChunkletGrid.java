/*
 * Shows a chunklet color grid in a scroll pane, with a row header of disk labels and a column
 * header of chunklet index labels that line up with it. The constructor wraps the model in a
 * ColorGrid and launch builds the label strips and viewports around it. Nearly every setter then
 * sends the same change to the grid and to whichever label strip shares that axis, so cell size,
 * gaps, fonts and selection mode stay aligned. Zooming trades the gap against cell size: at one
 * pixel the gap is saved and removed, and the next zoom in restores it. A color change event
 * recolors matching cells on a worker thread and then repaints on the event thread.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.ui.swingx.grid.ColorGrid;
import com.zennoro.inform.ui.swingx.grid.ColorGridModel;
import com.zennoro.inform.ui.swingx.grid.GridColorChangeEvent;
import com.zennoro.inform.ui.swingx.grid.GridColorChangeListener;
import com.zennoro.inform.ui.swingx.grid.GridColorTable;
import com.zennoro.inform.ui.swingx.grid.GridColumnLabels;
import com.zennoro.inform.ui.swingx.grid.GridColumnLabelsModel;
import com.zennoro.inform.ui.swingx.grid.GridLabels;
import com.zennoro.inform.ui.swingx.grid.GridLabelsModel;
import com.zennoro.inform.ui.swingx.grid.GridRowLabels;
import com.zennoro.inform.ui.swingx.grid.GridRowLabelsModel;
import com.zennoro.inform.ui.swingx.grid.GridSelectionEvent;
import com.zennoro.inform.ui.swingx.grid.GridSelectionListener;
import com.zennoro.inform.ui.swingx.grid.ObjectToolTipIfc;
import com.zennoro.inform.ui.swingx.layout.IntDisplayMap;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Chunklet grid view: a scrollable color grid of chunklets with disk row labels
 * and chunklet column labels.
 */
public class ChunkletGrid extends JScrollPane implements GridSelectionListener, GridColorChangeListener {
	static Logger m_logger = Logger.getLogger(ChunkletGrid.class.getName());

    /**
    *  Number of rows
    */
    private int m_rows;
    
    /**
    *  Number of columns
    */
    private int m_cols;
    
    
    /**
     * Both label strips are built against this grid, and it holds the model whose rows and columns
     * they label.
     */
    private ColorGrid m_colorgrid;
    private GridLabels m_diskLabels;
    private GridLabels m_chunkletLabels;
    
    /**
     * Created in setViewports and returned by the getters below; they become the scroll pane's
     * main view, row header and column header.
     */
    protected JViewport m_gridview;
    protected JViewport m_rowview;
    protected JViewport m_colview;
    
    /**
     * An index into GridColorTable rather than a Color, starting at 1. setSelectionColor changes
     * it only when the color is found in the table.
     */
    protected short m_selectionColorIndex=1;
    
    
    /**
     * The grid's gap, stored by setZoom when the gap is removed. It is valid only while m_gapSaved
     * is true, and the next zoom that asks for the gap restores it and clears the flag.
     */
    protected int m_savedGapWidth;
    protected int m_savedGapHeight;
    protected boolean m_gapSaved;
    
    /**
     * Supplies the row label text and is handed back through getRowValueMap, for example to the
     * row tooltip supplier.
     */
    protected IntDisplayMap m_rowValueMap;
    protected TPDSystemDisk[] m_diskArrays;
    
   /**
    * Minimum and maximum cell pixel size for zooming.
    */
    public static final int MAX_ZOOM_OUT_PIXEL=1;
    /**
     * setZoom ignores sizes outside 1..32, zoomIn stops growing cells at 32, and at 1 zoomOut
     * removes the gap instead of shrinking.
     */
    public static final int MAX_ZOOM_IN_PIXEL=32;

    

    
    /**
    * Constructor with given grid model.
    * @param grid model object
    * @param rowIndexer map supplying the row label values
    */
    public ChunkletGrid(ColorGridModel grid, IntDisplayMap rowIndexer) {
        super();
        
        // Read before launch because the label strips are sized from m_rows and m_cols.
        m_rows=grid.getRows();
        m_cols=grid.getCols();
        m_colorgrid=new ColorGrid(grid);
        launch(rowIndexer);
    }

  
    
   
    /**
     * Finishes construction. It stores the row map, registers this object for grid selection
     * events, builds the row labels left-aligned and vertically centered, and builds the column
     * labels drawn vertically and bottom-aligned, all on black. It then installs the viewports and
     * sets the scroll steps.
     */
    private final void launch(IntDisplayMap rowIndexer) {
        m_rowValueMap = rowIndexer;
        m_colorgrid.setGapColor(Color.black);
        m_colorgrid.addGridSelectionListener(this);
        
        m_diskLabels = new GridRowLabels(m_rows, m_colorgrid);
        setRowLabelsText((GridLabelsModel)m_diskLabels.getModel(), rowIndexer);
        m_diskLabels.setBackground(Color.black);
        m_diskLabels.setHorizontalAlignment(SwingConstants.LEFT);
        m_diskLabels.setHorizontalMargin(1);
        m_diskLabels.setVerticalAlignment(SwingConstants.CENTER);
        
        m_chunkletLabels = new GridColumnLabels(m_cols, m_colorgrid);
        setColumnLabelsText((GridLabelsModel)m_chunkletLabels.getModel());
        m_chunkletLabels.setBackground(Color.black);
        m_chunkletLabels.setLabelAxis(SwingConstants.VERTICAL);
        m_chunkletLabels.setHorizontalAlignment(SwingConstants.CENTER);
        m_chunkletLabels.setVerticalMargin(1);
        m_chunkletLabels.setVerticalAlignment(SwingConstants.BOTTOM);

        // Must run after both label strips exist, because the headers it installs show them.
        setViewports();
        
//        modify scroll bar behavior
        JScrollBar hsb = getHorizontalScrollBar();
        // Each scroll-bar unit step moves 10 pixels on either axis.
        hsb.setUnitIncrement(10);
        setHorizontalScrollBar(hsb);
        
        JScrollBar vsb = getVerticalScrollBar();
        vsb.setUnitIncrement(10);
        setVerticalScrollBar(vsb);
    }
    
    /**
     * Labels row i with rowIndexer's display value for i. With a null rowIndexer no text is set,
     * and the labels keep whatever the new model holds.
     */
    private final void setRowLabelsText(GridLabelsModel model, IntDisplayMap rowIndexer) {
    		int id = -1;
        for (int i=0; i<m_rows; i++){
        		if (rowIndexer != null) model.setText(i, rowIndexer.getDisplayValue(i));
        }
    }
    
    /**
     * Only every tenth column gets text, its tens digit. Column 0 reads "0", 10 reads "1", 25
     * reads "" and 30 reads "3".
     */
    private final void setColumnLabelsText(GridLabelsModel model) {
        for (int i=0; i<m_cols; i++) model.setText(i, (i % 10 == 0) ? Integer.toString(i/10) : "");
    }
    
    /**
     * Giving each part its own viewport lets JScrollPane scroll the row header vertically and the
     * column header horizontally in step with the grid.
     */
    private final void setViewports() {
//        link viewports to grid and labels
        m_gridview = new JViewport();
        m_gridview.setView(m_colorgrid);
        setViewport(m_gridview);
        
        m_rowview = new JViewport();
        m_rowview.setView(m_diskLabels);
        setRowHeader(m_rowview);
        
        m_colview = new JViewport();
        m_colview.setView(m_chunkletLabels);
        setColumnHeader(m_colview);
    }
    
    
    
    /**
     * Puts a black panel with a border in the given color into the upper-left corner.
     * setCornerColor also replaces that corner, so whichever runs last decides it.
     */
    public void setConnerColor(Color color) {
    		JPanel connerPanel = new JPanel();
    		Border border = BorderFactory.createLineBorder(color);
    		connerPanel.setBorder(border);
    		connerPanel.setBackground(Color.black);
    		setCorner(UPPER_LEFT_CORNER, connerPanel);
    }
    
    /**
     * For a grid with no rows and no columns the corner is a blank panel. Otherwise it is a
     * button, created disabled, that releases the sticky selection on the grid and both label
     * strips.
     */
    private final void setReleaseControl() {
        // Both dimensions must be zero or less; a grid with rows but no columns still gets the
        // button.
        if (m_colorgrid.getRows()<=0 && m_colorgrid.getCols()<=0) {
            setCorner(UPPER_LEFT_CORNER, new JPanel());
        }
        else {
            JButton releaseButton = new JButton();
            releaseButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                    	m_colorgrid.releaseSelection();
                        m_diskLabels.releaseSelection();
                        m_chunkletLabels.releaseSelection();
                    }
            });
            releaseButton.setToolTipText("Release Sticky Selection");
            releaseButton.setEnabled(false);
            setCorner(UPPER_LEFT_CORNER, releaseButton);   
        }
    }
    
    /**
     * Sets the same mode on the grid and both label strips so all three behave alike.
     */
    public void setStickySelection(boolean b) {
        m_colorgrid.setStickySelection(b);
        m_diskLabels.setStickySelection(b);
        m_chunkletLabels.setStickySelection(b);
    }
    
    public void setMouseSensitive(boolean b) {
        m_colorgrid.setMouseSensitive(b);
        m_diskLabels.setMouseSensitive(b);
        m_chunkletLabels.setMouseSensitive(b);
    }
    
   /**
    * Initialize grid cell selection. 
    */
    public void initializeGridSelection() {
        m_colorgrid.initializeGridSelection();
        m_diskLabels.initializeGridSelection();
        m_chunkletLabels.initializeGridSelection();
    }
    
   /**
    *  Clears the grid and its labels.
    */
    public void clear() {
        // Clears all three parts together so the labels never outlive the grid content.
        m_colorgrid.clear();
        m_diskLabels.clear();
        m_chunkletLabels.clear();
    }
    
   /**
    * Set grid gap and square size at the same time.
    * @param cellSquare size in cell pixels
    * @param cellGap true to restore the saved gap, otherwise no gap
    */
    
    public void setZoom(int cellSquare, boolean cellGap) {
        if (cellGap && m_gapSaved) {
            m_colorgrid.setGapWidth(m_savedGapWidth);
            m_diskLabels.setGapWidth(m_savedGapWidth);
            m_chunkletLabels.setGapWidth(m_savedGapWidth);
        
            m_colorgrid.setGapHeight(m_savedGapHeight);
            m_diskLabels.setGapHeight(m_savedGapHeight);
            m_chunkletLabels.setGapHeight(m_savedGapHeight);
            m_gapSaved = false;
        }
        else if (!cellGap && !m_gapSaved) {        
            // Only the grid's gap is read; on restore the label strips receive the grid's values.
            m_savedGapWidth = m_colorgrid.getGapWidth();
            m_savedGapHeight = m_colorgrid.getGapHeight();
            m_gapSaved = true;
            m_colorgrid.setGap(0);
            m_diskLabels.setGap(0);
            m_chunkletLabels.setGap(0);
        }
        // A size of 0 or above 32 leaves cells unchanged while the gap change above still applies.
        if (cellSquare > 0 && cellSquare <= MAX_ZOOM_IN_PIXEL)
            setCellSquare(cellSquare);
    }
    
   /**
    * Zooms in by one pixel step, restoring the gap first when zoomed fully out.
    * @return new cell size (square)
    */
    public int zoomIn() {
        int w = m_colorgrid.getCellWidth();
        if (w < MAX_ZOOM_IN_PIXEL) {
            // At the smallest size the first zoom in restores the gap rather than enlarging cells.
            if (w ==MAX_ZOOM_OUT_PIXEL && m_gapSaved) 
                setZoom(MAX_ZOOM_OUT_PIXEL, true);
            else
                setCellSquare(w+1);
        }
        return w+1;
    }
    
   /**
    * Zooms out by one pixel step, removing the gap when at the smallest cell size.
    * @return new cell size (square)
    */
    public int zoomOut() {
        int w = m_colorgrid.getCellWidth();
        if (w > MAX_ZOOM_OUT_PIXEL)
            setCellSquare(w-1);
        else if (w == MAX_ZOOM_OUT_PIXEL && !m_gapSaved) 
            setZoom(MAX_ZOOM_OUT_PIXEL, false);
        return w-1;
    }
    
    /**
     * Gets current grid cell square size at runtime.
     * @return cell width in pixels
     */
    public int getCurrentCellWidth() {
    	return m_colorgrid.getCellWidth();
    }
    
   /**
    * Requests focus for grid cell selection.
    */
    public void requestFocus() {
        // Focus is sent to the grid rather than the scroll pane, so cell selection receives
        // keyboard input.
        m_colorgrid.requestFocusInWindow();
    }
    
   /**
    * Requests focus for grid cell selection.
    * @return true if request succeeds
    */
    public boolean requestFocusInWindow() {
        return m_colorgrid.requestFocusInWindow();
    }
    
   /**
    * Gets chunklets grid model.
    * @return the grid model
    */
    public ColorGridModel getGridModel() {
        return (ColorGridModel)m_colorgrid.getModel();
    }
    
    /**
     * Label models are rebuilt only when the shape changes, meaning a different row count or any
     * row whose column count differs. Otherwise only the grid model is swapped, and the existing
     * row label text, taken from the earlier row map, stays even though m_rowValueMap now holds
     * the new one.
     */
    public void setGridModel(ColorGridModel grid, IntDisplayMap rowIndexer) {
        m_rowValueMap = rowIndexer;
        boolean gridSizeChanged = false;
        if (m_rows != grid.getRows()) {
            gridSizeChanged = true;
        }
        else {
            // Compares the column count row by row, so grids with uneven rows are caught too.
            for (int i=0;i<m_rows;i++)
                if (m_colorgrid.getCols(i)!=grid.getCols(i))
                    gridSizeChanged = true;
        }
        if (gridSizeChanged) {
            m_rows = grid.getRows();
            // The column label strip is sized from the model's overall getCols().
            m_cols = grid.getCols();
            m_diskLabels.setModel(new GridRowLabelsModel(m_rows));
            setRowLabelsText((GridLabelsModel)m_diskLabels.getModel(), rowIndexer);
            m_diskLabels.updateGridSize();
            
            m_chunkletLabels.setModel(new GridColumnLabelsModel(m_cols));
            setColumnLabelsText((GridLabelsModel)m_chunkletLabels.getModel());
            m_chunkletLabels.updateGridSize();
            
            // zoom factor and gap properties not changed
        }
        // Cell size and gap settings carry over; only the model changes.
        m_colorgrid.setModel(grid);
    }
    
    public IntDisplayMap getRowValueMap() {
        return m_rowValueMap;
    }
    
   /**
    * Sets chunklet square size.
    * @param s square size in pixels
    */
    public void setCellSquare(int s) {
        m_colorgrid.setCellSquare(s);
        m_chunkletLabels.setCellWidth(s);
        m_diskLabels.setCellHeight(s);
    }
    
    public void setCellWidth(int w) {
        m_colorgrid.setCellWidth(w);
        m_chunkletLabels.setCellWidth(w);
    }
    
    public void setCellHeight(int h) {
        m_colorgrid.setCellHeight(h);
        m_diskLabels.setCellHeight(h);
    }
    
   /**
    * Sets chunklet label font.
    * @param f new font
    */
    public void setLabelFont(Font f) {
        m_diskLabels.setLabelFont(f);
        m_chunkletLabels.setLabelFont(f);
    }
    
   /**
    * Sets gap color.
    * @param c new color
    */
    public void setGapColor(Color c) {
        m_colorgrid.setGapColor(c);
        m_diskLabels.setGapColor(c);
        m_chunkletLabels.setGapColor(c);
    }
    
    /**
     * The grid is untouched; only the label strips take this color, through setCellColor.
     */
    public void setTextColor(Color c) {
        m_diskLabels.setCellColor(c);
        m_chunkletLabels.setCellColor(c);
    }
    
   /**
    * Sets corner color.
    * @param c new color
    */
    public void setCornerColor(Color c) {
        JPanel panel = new JPanel();
        panel.setBackground(c);
        setCorner(UPPER_LEFT_CORNER, panel);

        panel = new JPanel();
        panel.setBackground(c);
        setCorner(LOWER_LEFT_CORNER, panel);

        panel = new JPanel();
        panel.setBackground(c);
        setCorner(UPPER_RIGHT_CORNER, panel);
        
        panel = new JPanel();
        panel.setBackground(c);
        setCorner(LOWER_RIGHT_CORNER, panel);
    }
    
    public short getSelectionColorIndex() {
        return m_selectionColorIndex;
    }
    
    public void setSelectionColorIndex(short c) {
        m_selectionColorIndex = c;
    }
    
   /**
    * Sets grid cell selection color.
    * @param c new color
    */
    public void setSelectionColor(Color c) {
    // An unknown color makes getIndex return -1, and then the current index is kept.
    int i = GridColorTable.getIndex(c);
        if (i==-1) return;
        m_selectionColorIndex = (short)i;
    }
    
    public Color getSelectionColor() {
        return GridColorTable.getColor(m_selectionColorIndex);
    }
    
   /**
    * Sets grid gap width.
    * @param w gap width in pixels
    */
    public void setGapWidth(int w) {
        // Only the column labels follow the gap width, and only the row labels follow the gap
        // height below, matching the axis each one spans.
        m_colorgrid.setGapWidth(w);
        m_chunkletLabels.setGapWidth(w);
    }
    
    public void setGapHeight(int h) {
        m_colorgrid.setGapHeight(h);
        m_diskLabels.setGapHeight(h);
    }
    
   /**
    * Gets grid sub-object.
    * @return chunklet grid
    */
    public ColorGrid getGrid() {
        return m_colorgrid;
    }
    
   /**
    * Gets disk labels sub-object.
    * @return disk row labels
    */
    public GridRowLabels getGridRowLabels() {
        // The casts hold because launch creates these fields as GridRowLabels and
        // GridColumnLabels.
        return (GridRowLabels)m_diskLabels;
    }
    
   /**
    * Gets chunklet labels sub-object.
    * @return chunklet column labels
    */
    public GridColumnLabels getGridColumnLabels() {
        return (GridColumnLabels)m_chunkletLabels;
    }
    
    
    public JViewport getGridview() {
        return m_gridview;
    }
    
    public JViewport getRowview() {
        return m_rowview;
    }
    
    public JViewport getColview() {
        return m_colview;
    }
    
    /**
     * Set an object-specific tooltip supplier from the client program.
     */
     
    public void setRowLabelToolTipTextSupplier(ObjectToolTipIfc t) {
        m_diskLabels.setToolTipTextSupplier(t);
    }
    
    public void setColumnLabelToolTipTextSupplier(ObjectToolTipIfc t) {
        m_chunkletLabels.setToolTipTextSupplier(t);
    }
    
    public void setGridCellToolTipTextSupplier(ObjectToolTipIfc t) {
        m_colorgrid.setToolTipTextSupplier(t);
    }
            
    public void addGridSelectionListener(GridSelectionListener listener) {
        m_colorgrid.addGridSelectionListener(listener);
    }
    
    public void removeGridSelectionListener(GridSelectionListener listener) {
        m_colorgrid.removeGridSelectionListener(listener);
    }
    
    /**
     * Selection events from the grid arrive here but cause no action in this class; other
     * listeners attach through addGridSelectionListener.
     */
    public void stopSelecting(GridSelectionEvent e) {
    }
    
    public void selectionChanged(GridSelectionEvent e) {
    }
    
    /**
     * Recolors every cell whose color is the event's old color to the table index of the new
     * color. ix is -1 when the new color is not in GridColorTable, and that value is passed on to
     * setColor as is. Colors are compared with ==, so a cell matches only when getColor returns
     * the same Color instance.
     */
    public void valueChanged(GridColorChangeEvent e) {
    	final Color oldColor = e.getOldColor();
    	Color newColor = e.getNewColor();
    	
    	final ColorGridModel model = (ColorGridModel)m_colorgrid.getModel();
        final int ix = GridColorTable.getIndex(newColor);
        // recolor matching cells on a background thread
        Runnable colorChange = new Runnable() {
            public void run() {
                for (int i=0; i<m_rows; i++) {
                    for (int j=0; j<model.getCols(i); j++) {
                        if (model.getColor(i, j) == oldColor)
                            model.setColor(i, j, ix);
                    }
                }
                // once finished, paint the whole grid once
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        m_colorgrid.repaint();
                    }
                });
            }
        };
        // Each event starts a new thread for the scan, and the repaint inside it is posted back to
        // the event dispatch thread once, after all cells are updated.
        Thread t = new Thread(colorChange);
        t.start();
    }
    
}
