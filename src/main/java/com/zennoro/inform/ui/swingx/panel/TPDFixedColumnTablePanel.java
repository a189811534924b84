/*
 * Shows a table whose leading columns stay fixed in the scroll pane's row header while the data
 * columns scroll in the main viewport, with the two tables sharing row indexes. Each data cell is
 * drawn by the renderer of its entry in a row-by-column grid of column types, and that renderer
 * also keeps the row heights of both tables equal. The grid comes from the constructor or defaults
 * to text. Preference updates, display-type changes and data reloads rewrite it, and each rewrite
 * fires a cell update so the cell repaints. When the grid holds any formatted type, the panel
 * registers as a preferences listener; dispose unregisters it and releases both tables and models.
 */
package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.dialog.SmPreferencesDialog;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.export.TPDExportable;
import com.zennoro.inform.ui.swingx.table.TPDCapacityUnitCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDDefaultTableCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDDisplayUnitIfc;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDPreferencesListener;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A scroll pane with fixed columns in the row header and scrollable data columns in the viewport.
 */
public class TPDFixedColumnTablePanel extends TPDScrollPane implements TPDDisplayUnitIfc, TPDPreferencesListener,
        TPDExportable {

    private TPDTable m_fixedTable = null;
    private TPDTable m_dataTable = null;
    private TPDTableModel m_fixedTableModel = null;
    private TPDTableModel m_dataTableModel = null;

    /**
     * Column type for each data cell, indexed by row and by data model column; the renderer reads
     * it for every cell, so it must cover every row and column the data table shows.
     */
    private TPDColumnType[][] m_cellTypes = null;

    /**
     * When true, the fixed table's own header fills the upper-left corner; otherwise a gradient
     * panel fills it.
     */
    private boolean m_showFixedHeader = false;
    /**
     * When false, the data table resizes its last column and the viewport's preferred size is
     * pinned to the data table's full preferred size.
     */
    private boolean m_showExtendedHeader = true;

    /**
     * Uses a generated all-text cell grid, hides the fixed header and shows the extended header.
     */
    public TPDFixedColumnTablePanel(TPDTableModel fixedTableModel, TPDTableModel dataTableModel) {
        this(fixedTableModel, dataTableModel, null);
    }

    public TPDFixedColumnTablePanel(TPDTableModel fixedTableModel, TPDTableModel dataTableModel,
            TPDColumnType[][] cellTypes) {
        this(fixedTableModel, dataTableModel, cellTypes, false);
    }

    public TPDFixedColumnTablePanel(TPDTableModel fixedTableModel, TPDTableModel dataTableModel,
            TPDColumnType[][] cellTypes, boolean showFixedHeader) {
        this(fixedTableModel, dataTableModel, cellTypes, showFixedHeader, true);
    }

    /**
     * The models are assigned before the grid is built because initCellType reads their row and
     * column counts, and the tables are built before preferencesUpdated runs because it reads the
     * data table's model.
     */
    public TPDFixedColumnTablePanel(TPDTableModel fixedTableModel, TPDTableModel dataTableModel,
            TPDColumnType[][] cellTypes, boolean showFixedHeader, boolean showExtendedHeader) {
        this.m_fixedTableModel = fixedTableModel;
        this.m_dataTableModel = dataTableModel;
        this.m_showFixedHeader = showFixedHeader;
        this.m_showExtendedHeader = showExtendedHeader;

        // A null grid is replaced by an all-TEXT grid sized from the two models.
        if (cellTypes != null) {
            this.m_cellTypes = cellTypes;
        } else {
            initCellType();
        }

        initComponent();

        // associate the column header to the parent components popup menu
        setInheritsPopupMenu(true);

        // if display formats are present then subscribe to the preferences
        HashMap<String, Boolean> formats = getDisplayFormats();
        // The map is empty when no cell has a capacity type other than KB, or a WWN, date or
        // date-time type; in that case the cell types are never rewritten from preferences and the
        // panel never listens.
        if (!formats.isEmpty()) {
            // update the display & subscribe to updates
            preferencesUpdated();
            TPDPreferences.getInstance().addPreferencesListener(this);
        }
    }

    private void initComponent() {
        m_fixedTable = new TPDTable(m_fixedTableModel);
        m_fixedTable.setRowSorter(null); // prevent the user from sorting rows, do this in the model
        // With auto-resize off and row selection disabled, the fixed table keeps its preferred
        // column widths and acts only as a row label column.
        m_fixedTable.setAutoResizeMode(TPDTable.AUTO_RESIZE_OFF);
        m_fixedTable.setRowSelectionAllowed(false);
        m_fixedTable.setUseAlternateRowShading(false);

        m_dataTable = new TPDTable(m_dataTableModel);
        // Rows are not sorted in either table, so a view row index is also the model row index and
        // the grid's row index.
        m_dataTable.setRowSorter(null); // prevent the user from sorting rows, do this in the model
        m_dataTable.setColumnLeftAlignment(true);
        m_dataTable.setAlwaysShowCapcityUnit(true);

        // Create the viewport used for the row header
        JViewport viewport = new JViewport();
        viewport.setView(m_fixedTable);
        // The row header viewport starts at the fixed table's preferred size; updateTableSizes
        // later sets its height to match the data table.
        viewport.setPreferredSize(m_fixedTable.getPreferredSize());
        viewport.setBackground(SmGUI.PANEL_BACKGROUND);
        // A JScrollPane scrolls its row header vertically together with the main viewport, which
        // keeps fixed rows beside their data rows.
        setRowHeaderView(viewport);
        setViewportView(m_dataTable);

        // if we're only showing the normal header then we need to auto size the columns in the data table
        if (!m_showExtendedHeader) {
            m_dataTable.setAutoResizeMode(TPDTable.AUTO_RESIZE_LAST_COLUMN);
        }

        if (m_showFixedHeader) {
            JTableHeader header = m_fixedTable.getTableHeader();
            setCorner(JScrollPane.UPPER_LEFT_CORNER, header);
        } else {
            setCorner(JScrollPane.UPPER_LEFT_CORNER, new TPDGradientPanel(SmGUI.PANEL_BACKGROUND, SmGUI.LIGHT_GRAY));
        }

        TableColumnModel columnModel = m_dataTable.getColumnModel();

        // we can supply different cell renderers for columns
        updateCellRenderer(columnModel);

        // explicitely listen for changes to the column model
        columnModel.addColumnModelListener(new TableColumnModelListener() {
            @Override
            public void columnMarginChanged(ChangeEvent e) {
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnAdded(TableColumnModelEvent e) {
                // need to update the column renderers on the new columns
                updateCellRenderer(columnModel);
            }

            @Override
            public void columnRemoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        }

        );

        setBackground(SmGUI.PANEL_BACKGROUND);

        // Runs last, once both tables are in place, because it reads both preferred sizes.
        updateTableSizes();
    }

    /**
     * Gives the row header the fixed table's width and the data table's height so both scroll over
     * the same vertical range; for example, a 120x300 fixed table beside a 900x480 data table
     * gives a 120x480 row header.
     */
    public void updateTableSizes() {
        Dimension fixedPreferredSize = m_fixedTable.getPreferredSize();
        Dimension preferredSize = m_dataTable.getPreferredSize();

        getRowHeader().setPreferredSize(new Dimension(fixedPreferredSize.width, preferredSize.height));

        if (!m_showExtendedHeader) {
            getViewport().setPreferredSize(new Dimension(preferredSize.width, preferredSize.height));
        }
        
        validate();
    }

    /**
     * Removes the preferences listener even if it was never added, disposes both tables and drops
     * every reference; most other methods dereference these fields, so the panel is not usable
     * afterwards.
     */
    public void dispose() {
        TPDPreferences.getInstance().removePreferencesListener(this);

        if (m_fixedTable != null) {
            m_fixedTable.dispose();
        }
        m_fixedTable = null;

        m_fixedTable = null;

        if (m_dataTable != null) {
            m_dataTable.dispose();
        }
        m_dataTable = null;

        m_fixedTableModel = null;

        m_dataTableModel = null;

        m_cellTypes = null;
    }

    /**
     * Installs a new per-cell renderer on each column currently in the given model, both at
     * creation and whenever a column is added.
     */
    protected void updateCellRenderer(TableColumnModel columnModel) {
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            column.setCellRenderer(new TPDFixedColumnTableCellRenderer());
        }
    }

    /**
     * One grid row per fixed-model row and one grid column per data-model column, all TEXT; for
     * example, 3 fixed rows and 5 data columns give a 3x5 grid of TEXT.
     */
    protected void initCellType() {
        int rowCount = m_fixedTableModel.getRowCount();
        int columnCount = m_dataTableModel.getColumnCount();
        m_cellTypes = new TPDColumnType[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                m_cellTypes[i][j] = TPDColumnType.TEXT;
            }
        }
    }

    /**
     * Only the data model's rows change; the fixed model and the cell grid stay as they are, so
     * cell types keep their existing row and column positions.
     */
    public void updateData(Object[][] data) {
        m_dataTableModel.setData(data);
        validate();
    }

    /**
     * Replaces both models' data and the cell grid together, keeping rows and types aligned, then
     * queues the size update with invokeLater so it runs on the Swing event thread after the
     * current event.
     */
    public void updateAllData(final List<Object[]> dataValues, final List<Object[]> fixedDataValues,
            final TPDColumnType[][] cellTypes) {
        m_fixedTableModel.setData(fixedDataValues);
        m_dataTableModel.setData(dataValues);
        this.m_cellTypes = cellTypes;

        Runnable run = new Runnable() {
            @Override
            public void run() {
                updateTableSizes();
            }
        };

        SwingUtilities.invokeLater(run);
    }

    /**
     * Changes the cells whose type is one of the target types (except KB) to the new type.
     */
    @Override
    public void changeDisplayType(List<TPDColumnType> targetTypes, TPDColumnType newType) {
        // Grid indexes are passed straight to fireTableCellUpdated as model row and column, so
        // each changed cell repaints with its new renderer.
        TPDTableModel model = m_dataTable.getModel();

        for (int i = 0; i < m_cellTypes.length; i++) {
            TPDColumnType[] cellTypes = m_cellTypes[i];
            for (int j = 0; j < cellTypes.length; j++) {
                TPDColumnType type = cellTypes[j];

                // A KB cell stays KB even when KB is listed, and a cell that already has the new
                // type fires no update.
                if (targetTypes.contains(type) && !TPDColumnType.KB.equals(type) && !newType.equals(type)) {

                    m_cellTypes[i][j] = newType;
                    model.fireTableCellUpdated(i, j);
                }
            }
        }
    }

    @Override
    public HashMap<String, Boolean> getDisplayFormats() {
        // Each group's key maps to true once any cell falls in that group, and a group with no
        // cells has no key. Groups are tested in the order capacity, WWN, date, date-time, so a
        // type in several groups counts only for the first of them.
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();

        TPDColumnType type = null;
        if (m_cellTypes == null)
            return map;

        for (int i = 0; i < m_cellTypes.length; i++) {
            TPDColumnType[] cellTypes = m_cellTypes[i];
            for (int j = 0; j < cellTypes.length; j++) {
                type = cellTypes[j];

                if (TPDColumnType.CAPACITY_TYPES.contains(type) && !TPDColumnType.KB.equals(type))
                    map.put("capacityFormat", true);
                else if (TPDColumnType.WWN_TYPES.contains(type))
                    map.put("wwnFormat", true);
                else if (TPDColumnType.DATE_TYPES.contains(type))
                    map.put("dateFormat", true);
                else if (TPDColumnType.DATE_TIME_TYPES.contains(type))
                    map.put("dateTimeFormat", true);
            }
        }

        return map;
    }

    /**
     * Resets the cells whose type is one of the given types (except KB) to the preferred format for that type group.
     */
    @Override
    public void resetDisplayType(List<TPDColumnType> types) {
        // The group is recognised only when the whole list equals one of the four group lists, and
        // its preferred type is read from the preferences dialog. For any other list defaultType
        // stays null, and matching cells then fall back to the default renderer.
        TPDColumnType defaultType = null;
        HashMap<String, TPDColumnType> map = SmPreferencesDialog.getDataFormatPreferences();
        if (TPDColumnType.CAPACITY_TYPES.equals(types)) {
            defaultType = map.get("capacityFormat");
        } else if (TPDColumnType.WWN_TYPES.equals(types)) {
            defaultType = map.get("wwnFormat");
        } else if (TPDColumnType.DATE_TYPES.equals(types)) {
            defaultType = map.get("dateFormat");
        } else if (TPDColumnType.DATE_TIME_TYPES.equals(types)) {
            defaultType = map.get("dateTimeFormat");
        }

        TPDTableModel model = m_dataTable.getModel();

        for (int i = 0; i < m_cellTypes.length; i++) {
            TPDColumnType[] cellTypes = m_cellTypes[i];
            for (int j = 0; j < cellTypes.length; j++) {
                TPDColumnType type = cellTypes[j];

                // Unlike changeDisplayType, cells that already have the default type are still
                // reassigned and repainted.
                if (types.contains(type) && !TPDColumnType.KB.equals(type)) {

                    m_cellTypes[i][j] = defaultType;
                    model.fireTableCellUpdated(i, j);
                }
            }
        }
    }

    /**
     * If the popup menu changes then update the components that are interested.
     * 
     */
    @Override
    public void setComponentPopupMenu(JPopupMenu popup) {
        // Passes the same menu to the data table so right-clicks over data cells show it;
        // m_dataTable is null before initComponent runs and after dispose.
        super.setComponentPopupMenu(popup);
        if (m_dataTable != null)
            m_dataTable.setComponentPopupMenu(popup);
    }

    @Override
    public void preferencesUpdated() {
        // Each cell in a formatted group takes the user's preferred type for that group, for
        // example a date cell becomes whatever "dateFormat" maps to. The new type belongs to the
        // same group, so each later update maps it again. WWN is tested before capacity here, the
        // reverse of getDisplayFormats.
        HashMap<String, TPDColumnType> map = SmPreferencesDialog.getDataFormatPreferences();
        TPDTableModel model = m_dataTable.getModel();

        for (int i = 0; i < m_cellTypes.length; i++) {
            TPDColumnType[] cellTypes = m_cellTypes[i];
            for (int j = 0; j < cellTypes.length; j++) {
                TPDColumnType type = cellTypes[j];
                if (TPDColumnType.WWN_TYPES.contains(type)) {
                    m_cellTypes[i][j] = map.get("wwnFormat");
                    model.fireTableCellUpdated(i, j);
                } else if (TPDColumnType.CAPACITY_TYPES.contains(type) && !TPDColumnType.KB.equals(type)) {
                    m_cellTypes[i][j] = map.get("capacityFormat");
                    model.fireTableCellUpdated(i, j);
                } else if (TPDColumnType.DATE_TYPES.contains(type)) {
                    m_cellTypes[i][j] = map.get("dateFormat");
                    model.fireTableCellUpdated(i, j);
                } else if (TPDColumnType.DATE_TIME_TYPES.contains(type)) {
                    m_cellTypes[i][j] = map.get("dateTimeFormat");
                    model.fireTableCellUpdated(i, j);
                }
            }
        }
    }

    public TPDTable getFixedTable() {
        return m_fixedTable;
    }

    public TPDTable getDataTable() {
        return m_dataTable;
    }

    @Override
    public String export(TPDAbstractExportFormat format) {
        return format.export(this);
    }

    /**
     * Returns the capacity unit format of the first cell that uses a capacity unit renderer, or the capacity format
     * preference if there is none.
     * 
     * @return The capacity unit format.
     * 
     */
    public String getCapacityUnitFormat() {
        TPDCapacityUnitCellRenderer capacityCellRenderer;

        for (int i = 0; i < m_cellTypes.length; i++) {
            TPDColumnType[] columnTypes = m_cellTypes[i];
            for (int j = 0; j < columnTypes.length; j++) {
                TPDColumnType type = columnTypes[j];
                // Null cell types are skipped, and the grid is scanned row by row, so the first
                // capacity renderer in reading order decides the result.
                TableCellRenderer renderer = type != null ? type.getRenderer() : null;

                // we assume that a table contains one 'capacity log' type
                if (renderer instanceof TPDCapacityUnitCellRenderer) {
                    capacityCellRenderer = (TPDCapacityUnitCellRenderer) renderer;
                    return capacityCellRenderer.getFormat().getFormat();
                }
            }
        }

        // Reached when no cell uses a capacity unit renderer, including an empty grid.
        return TPDPreferences.getDataFormatPreferences().get("capacityFormat");
    }

    public void setPopupEnabled(boolean isEnabled) {
        // Applies the setting to both tables so their column popups behave the same.
        m_dataTable.setColumnsPopupEnabled(isEnabled);
        m_fixedTable.setColumnsPopupEnabled(isEnabled);
    }

    // --------------------------------------------------------------------------------------------
    // inner classes

    /**
     * A custom cell renderer for the fixed column table. We need to adjust the row heights of the fixed columns to
     * match the data columns.
     * 
     */
    private class TPDFixedColumnTableCellRenderer extends TPDDefaultTableCellRenderer {
        public TPDFixedColumnTableCellRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // The renderer is installed only on data table columns, so the view column is
            // converted with the data table; rows need no conversion because neither table sorts.
            int modelIndex = m_dataTable.convertColumnIndexToModel(column);

            TPDColumnType cellType = m_cellTypes[row][modelIndex];

            Component component = null;

            // A null cell type falls back to this class's default rendering.
            if (cellType != null) {
                component = cellType.getRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus,
                        row, column);
            } else {
                // TODO: remove this and ensure that a cell type is always specified
                component = super
                        .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }

            // do some resizing of the row heights
            int dataRowHeight = m_dataTable.getRowHeight(row);
            int fixedRowHeight = m_fixedTable.getRowHeight(row);

            // Each render sets both rows to the taller of the two heights; for example, a data row
            // of 24 and a fixed row of 16 sets the fixed row to 24, while a taller fixed row grows
            // the data row instead.
            if (dataRowHeight >= fixedRowHeight) {
                m_fixedTable.setRowHeight(row, dataRowHeight);
            } else {
                m_dataTable.setRowHeight(row, fixedRowHeight);
            }

            return component;
        }
    }
}
