package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.sm.util.SmMenuUtil;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionSeparator;
import com.zennoro.inform.ui.swingx.dialog.TPDChooseColumnsDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.export.TPDExportable;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.ui.swingx.util.TPDMenuUtil;
import com.zennoro.inform.ui.swingx.util.TPDSwingUtil;
import com.zennoro.inform.util.TPDDataFormatPreferences;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDPreferencesListener;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * This class extends the JTable to provide extra formatting options for
 * displaying data and other helper functions.
 * 
 */
public class TPDTable extends JTable implements ActionListener, TPDPreferencesListener, TPDExportable
{
    /**
     * A simple fix to make the table rows easier to read.
     */
    public static final Color TABLE_ROW_ALTERNATE_COLOR = new Color(0xF0F8FF);

    static Logger m_logger = Logger.getLogger(TPDTable.class.getName());

    /**
     * Also marks the table as disposed once it is null.
     */
    private JTableHeader m_tableHeader;

    private JPopupMenu m_tablePopup = null;

    private List<Action> m_tableActions = new ArrayList<Action>();

    private AbstractAction m_showDetailsAction;

    /** The column popup menu */
    private JPopupMenu m_columnPopup = new JPopupMenu();

    /** The column menu */
    private JMenu m_showColumnMenu = null;

    /** The hide column action */
    private Action m_hideColumnAction = null;

    private boolean m_active = true;

    private boolean m_popupEnabled = true;

    /** Menu for viewing different capacity units */
    private JMenu m_displayUnitMenu = null;

    /** Menu for viewing different format for wwn */
    private JMenu m_wwnMenu = null;

    /** Menu for viewing different date format */
    private JMenu m_dateMenu = null;

    /** Menu for viewing different date and time format */
    private JMenu m_dateTimeMenu = null;

    // Default the alignment of the column to false (ie right aligned)
    private boolean m_columnLeftAlignment = false;

    /**
     * Only stored and returned by this class.
     */
    private boolean m_alwaysShowCapcityUnit = false;

    /**
     * If this is disabled then the columns popup will not be shown.
     */
    private boolean m_columnsPopupEnabled = true;

    /**
     * View index of the header column under the last header popup, or -1 if there was none.
     */
    private int m_lastPopupColumnIndex = -1;

    private boolean m_useAlternateRowShading = true;

    /**
     * UIDs of the selected TPDBaseObjects. These are kept across data reloads.
     */
    private List<String> m_selectedObjects = null;

    /**
     * Null means no filter is applied.
     */
    private List<TPDFilterCriteria> m_currentFilter = null;

    /**
     * Created when the first listener is added, and null until then.
     */
    private List<TPDTableListener> m_listeners = null;

    /** The actions panel of the table. */
    private SmTableActionsPanel m_actionsPanel = null;

    /**
     * Set once the first non-empty data has been sized.
     */
    private boolean m_columnWidthsSet = false;

    /**
     * Room added to each header word for the sort indicators when sizing columns.
     */
    private static final int EXTRA_WIDTH = 35;

    /**
     * Upper limit for the widths computed by setPreferredWidth.
     */
    public static final int MAX_COL_WIDTH = 800;

    /**
     * Constructs a <code>TPDTable</code> without initialising the table settings.
     */
    public TPDTable()
    {
        super(new TPDTableModel(new Object[0][0], new Object[0]));
    }

    /**
     * Constructs a <code>TPDTable</code> to display the values in the given data model.
     * 
     * @param model
     *            Data model for the table rows.
     */
    public TPDTable(TPDTableModel model)
    {
        super(model);
        initTable();
    }

    /**
     * Constructs a <code>TPDTable</code> to display the data and column headers.
     * 
     * @param data
     *            The data to be displayed in the table.
     * @param columnHeaders
     *            Array of column headers.
     */
    public TPDTable(Object[][] data, Object[] columnHeaders)
    {
        super(new TPDTableModel(data, columnHeaders));
        initTable();
    }

    /**
     * Constructs a <code>TPDTable</code> to display the data and column headers with the column type specified.
     * 
     * @param data
     *            The data to be displayed in the table.
     * @param columnHeaders
     *            Array of column headers.
     * @param columnType
     *            Sets the renderer and comparator for this table for the column.
     */
    public TPDTable(Object[][] data, Object[] columnHeaders, TPDColumnType[] columnType)
    {
        super(new TPDTableModel(data, columnHeaders, columnType));
        initTable();
    }

    /* (non-Javadoc)
     * @see javax.swing.JTable#getModel() */
    @Override
    public TPDTableModel getModel()
    {
        // The model must be a TPDTableModel, because every caller relies on this cast.
        return (TPDTableModel) super.getModel();
    }

    /**
     * Sets the data model for the table.
     * 
     * @param dataModel
     *            The data model that provides the column headers and types for the table data.
     */
    public void setDataModel(TPDDataModel dataModel)
    {
        TPDTableModel model = getModel();
        if (model != null)
        {
            model.setDataModel(dataModel);
            if (m_logger.isDebugEnabled())
            {
                if (dataModel != null)
                {
                    m_logger.debug(dataModel.getClass().getName() + " size = " + model.getRowCount());
                }
            }

            // An empty result still refreshes the actions panel's row count.
            if (model.getRowCount() == 0 && m_actionsPanel != null)
            {
                m_actionsPanel.updateRowCount();
            }
        }
    }

    /**
     * Initialise sort settings.
     */
    private void initTable()
    {
        TPDTableModel model = getModel();
        int columnCount = model.getColumnCount();
        TPDDataModel dataModel = model.getDataModel();
        List<Integer> initiallyHidden = (dataModel != null ? dataModel.getInitialHiddenColumns() : null);

        TPDTableRowSorter<TableModel> sorter = new TPDTableRowSorter<TableModel>(model);
        if (columnCount > 0)
        {
            // setting to maximum column count in case user wants to do a
            // repeated mutli sort: eg country, region, city
            sorter.setMaxSortKeys(columnCount);
        }
        setRowSorter(sorter);

        TableColumnModel columnModel = null;

        // check for a saved preference
        String name = model.getPreferenceName();
        TPDTablePreference prefs = TPDPreferences.getTablePreference(name);
        if (prefs != null)
        {
            if (prefs.getColumnPreferences() != null)
            {
                TPDColumnPreference[] columnPrefs = prefs.getColumnPreferences();
                List<TPDColumnPreference> columnsToDisplay = new ArrayList<TPDColumnPreference>();
                List<Object> orderedColumnNames = new ArrayList<Object>();

                // Only an exact positional name match keeps the saved column order and hidden
                // state. A different column count or any renamed column discards the preference
                // and falls back to the header order of the data model.
                int result = isDataModelChanged(columnPrefs);
                if (result == PREF_MODEL_IS_SAME)
                {
                    for (int prefIndex = 0; prefIndex < columnPrefs.length; prefIndex++)
                    {
                        // A saved view index of -1 marks a hidden column (see
                        // updatePreferencesFile). Those columns are left out, and the rest are
                        // ordered by their saved view position.
                        if (columnPrefs[prefIndex].getViewIndex() != -1)
                        {
                            columnsToDisplay.add(columnPrefs[prefIndex]);
                        }
                    }
                    Collections.sort(columnsToDisplay, new ColumnViewPreferenceComparator());
                    for (TPDColumnPreference pref : columnsToDisplay)
                    {
                        orderedColumnNames.add(pref.getColumnName());
                    }
                }
                else if (result == PREF_MODEL_HAS_LESS || result == PREF_MODEL_HAS_MORE || result == PREF_MODEL_IS_DIFFERENT)
                {
                    // dataModel is non-null here, because isDataModelChanged reports "same" when
                    // there is no data model.
                    orderedColumnNames = Arrays.asList(dataModel.getTableHeaders());
                    TPDPreferences.removeTablePreference(model.getPreferenceName());
                }

                columnModel = new DefaultTableColumnModel();
                for (Object columnName : orderedColumnNames)
                {
                    int modelIndex = model.getColumnIndex((String) columnName);
                    if (modelIndex >= 0 && modelIndex < model.getColumnCount())
                    {
                        // With a matching preference, or with no initially hidden list, every
                        // ordered column is shown. Otherwise the initially hidden columns are
                        // skipped, just as for a table with no preference.
                        if (result == PREF_MODEL_IS_SAME || (initiallyHidden == null))
                        {
                            columnModel.addColumn(newColumn(model, modelIndex, sorter));
                        }
                        else
                        {
                            if (initiallyHidden == null || initiallyHidden.contains(modelIndex))
                            {
                                continue;
                            }
                            columnModel.addColumn(newColumn(model, modelIndex, sorter));
                        }
                    }
                    else
                    {
                        m_logger.warn("Column in preference no longer exists in current table!");
                    }
                }

                setColumnModel(columnModel);
            }
            else
            {
                columnModel = new DefaultTableColumnModel();
                for (int modelIndex = 0; modelIndex < columnCount; modelIndex++)
                {
                    if (initiallyHidden == null || !initiallyHidden.contains(modelIndex))
                    {
                        columnModel.addColumn(newColumn(model, modelIndex, sorter));
                    }
                }
                setColumnModel(columnModel);
            }

            // Saved sort keys are restored even when no column preferences were stored.
            List<TPDSortKey> sortKeys = prefs.getSortKeys();
            if (sortKeys != null && !sortKeys.isEmpty())
            {
                setSortKeys(sortKeys);
            }
        }
        else
        {
            // initialise column types for previously uninitialised table
            if (initiallyHidden != null && !initiallyHidden.isEmpty())
            {
                columnModel = new DefaultTableColumnModel();
                for (int modelIndex = 0; modelIndex < columnCount; modelIndex++)
                {
                    if (!initiallyHidden.contains(modelIndex))
                    {
                        columnModel.addColumn(newColumn(model, modelIndex, sorter));
                    }
                }
                setColumnModel(columnModel);
            }
            else
            {
                // No preference and nothing initially hidden means the column model JTable built
                // from the model is kept. Its columns are in model order, so index i is both the
                // view index and the model index.
                columnModel = getColumnModel();

                for (int i = 0; i < columnCount; i++)
                {
                    TableColumn column = columnModel.getColumn(i);
                    // set a special renderer to display the header text wrapped
                    column.setHeaderRenderer(new TPDTableHeaderCellRenderer());

                    TPDColumnType type = model.getColumnType(i);
                    column.setCellRenderer(type.getRenderer());
                    updateColumnHeader(column);
                    sorter.setComparator(i, type.getComparator());
                }
            }
        }

        // install a specialised header UI to handle TPD column sorting
        m_tableHeader = new JTableHeader(columnModel)
        {
            @Override
            public String getToolTipText()
            {
                if (Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR).equals(getCursor()))
                {
                    return TPDI18N.getString("table.tooltip.resizeColumn");
                }
                else
                {
                    return TPDI18N.getString("table.tooltip.sortColumn");
                }
            }
        };

        m_tableHeader.setUI(new TPDTableHeaderUI());
        TableHeaderListener headerListener = new TableHeaderListener();
        m_tableHeader.setAutoscrolls(true);
        m_tableHeader.addMouseListener(headerListener);
        m_tableHeader.addMouseMotionListener(headerListener);

        setTableHeader(m_tableHeader);
        buildColumnsPopupMenu();
        TableListener listener = new TableListener();
        addMouseListener(listener);
        addMouseMotionListener(listener);

        // With auto-resize off, the widths from setPreferredWidths are kept as they are and wide
        // tables scroll horizontally instead of squeezing their columns.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setPreferredWidths();
        TPDPreferences.getInstance().addPreferencesListener(this);
        createDetailsAction();

        getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {

            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // The "show details" action works on one object, so it is only enabled when
                // exactly one row is selected.
                m_showDetailsAction.setEnabled(getSelectedRowCount() == 1);
            }
        });
    }

    private TableColumn newColumn(TPDTableModel model, int modelIndex, TableRowSorter sorter)
    {
        TableColumn column = new TableColumn();
        // set a special renderer to display the header text wrapped
        column.setHeaderRenderer(new TPDTableHeaderCellRenderer());

        TPDColumnType type = model.getColumnType(modelIndex);
        String name = model.getPreferenceName();
        TPDTablePreference prefs = TPDPreferences.getTablePreference(name);
        // A format saved for this table takes precedence over the global format for the same
        // family. If neither exists, the model's own column type is kept.
        TPDDataFormatPreferences localFormats = (prefs != null ? prefs.getDataFormatPreferences() : null);
        HashMap<String, String> globalFormats = TPDPreferences.getDataFormatPreferences();
        String format = null;
        if (TPDColumnType.CAPACITY_TYPES.contains(type))
        {
            if (localFormats != null)
            {
                format = localFormats.getCapacityFormat();
            }
            if (format == null)
            {
                format = globalFormats.get("capacityFormat");
            }
        }
        else if (TPDColumnType.WWN_TYPES.contains(type))
        {
            if (localFormats != null)
            {
                format = localFormats.getWWNFormat();
            }
            if (format == null)
            {
                format = globalFormats.get("wwnFormat");
            }
        }
        else if (TPDColumnType.DATE_TYPES.contains(type))
        {
            if (localFormats != null)
            {
                format = localFormats.getDateFormat();
            }
            if (format == null)
            {
                format = globalFormats.get("dateFormat");
            }
        }
        else if (TPDColumnType.DATE_TIME_TYPES.contains(type))
        {
            if (localFormats != null)
            {
                format = localFormats.getDateTimeFormat();
            }
            if (format == null)
            {
                format = globalFormats.get("dateTimeFormat");
            }
        }

        // The chosen format string selects a concrete column type, whose renderer and comparator
        // are then used for this column.
        if (format != null)
        {
            type = TPDColumnType.getColumnType(format);
        }
        // The renderer must be set before updateColumnHeader, because capacity headers read their
        // unit from it.
        column.setCellRenderer(type.getRenderer());
        if (sorter != null)
        {
            // Comparators are keyed by model index, so they stay correct after columns are moved
            // or hidden.
            sorter.setComparator(modelIndex, type.getComparator());
        }
        column.setModelIndex(modelIndex);
        updateColumnHeader(column);

        return column;
    }

    private static final int PREF_MODEL_HAS_MORE = -1;

    private static final int PREF_MODEL_HAS_LESS = 1;

    private static final int PREF_MODEL_IS_SAME = 0;

    private static final int PREF_MODEL_IS_DIFFERENT = 2;

    /**
     * Returns one of the PREF_MODEL_* codes. HAS_MORE means the preference lists more columns than
     * the data model's headers, and HAS_LESS means it lists fewer. A table without a data model
     * always counts as unchanged.
     */
    private int isDataModelChanged(TPDColumnPreference[] prefs)
    {
        TPDDataModel dataModel = getModel().getDataModel();
        if (dataModel == null)
        {
            return PREF_MODEL_IS_SAME;
        }

        Object[] tableHeaders = dataModel.getTableHeaders();
        if (tableHeaders.length < prefs.length)
        {
            return PREF_MODEL_HAS_MORE; // Preference has more column.
        }
        else if (tableHeaders.length > prefs.length)
        {
            return PREF_MODEL_HAS_LESS; // Headers has more column.
        }

        // Names are compared position by position. The same columns in a different order therefore
        // count as different.
        for (int i = 0; i < tableHeaders.length; i++)
        {
            if (!tableHeaders[i].equals(prefs[i].getColumnName()))
            {
                return PREF_MODEL_IS_DIFFERENT; // The column is different.
            }
        }
        return PREF_MODEL_IS_SAME;
    }

    public void setActionsPanel(SmTableActionsPanel actionsPanel)
    {
        m_actionsPanel = actionsPanel;
    }

    /**
     * call this when the view changes to select a different node.
     */
    public void unloadData()
    {
        if (m_logger.isDebugEnabled())
        {
            m_logger.debug("Unload Data from table..." + getModel().getDataModel().getClass().getName());
        }
        // Clearing the model goes through tableChanged and valueChanged, which would leave
        // m_selectedObjects empty. Putting the old list back lets the selection be matched again
        // by UID when new data is loaded.
        List<String> selectedObjects = m_selectedObjects; // keep selection
        TPDTableModel model = getModel();
        if (model != null)
        {
            model.setData(new ArrayList(0));
        }
        m_selectedObjects = selectedObjects;
    }

    /**
     * To be called when the panel is being removed to ensure all references are cleaned up.
     */
    public void dispose()
    {
        TPDTableModel tmodel = getModel();
        if (tmodel != null)
        {
            tmodel.dispose();
        }

        int columns = getColumnCount();
        DefaultTableColumnModel model = (DefaultTableColumnModel) getColumnModel();
        for (int i = 0; i < columns; i++)
        {
            TableColumn column = model.getColumn(i);
            column.setHeaderRenderer(null);
            column.setCellRenderer(null);
        }

        // The preferences registry would otherwise keep calling, and keeping reachable, a table
        // that is gone.
        TPDPreferences.getInstance().removePreferencesListener(this);

        m_tableHeader = null;
        m_tablePopup = null;

        // Fields are set to null below, so methods that use them, such as addAction, cannot run
        // after dispose().
        m_tableActions.clear();
        m_tableActions = null;

        m_columnPopup = null;
        m_showColumnMenu = null;
        m_hideColumnAction = null;

        if (m_selectedObjects != null)
        {
            m_selectedObjects.clear();
        }
        m_selectedObjects = null;

        if (m_currentFilter != null)
        {
            m_currentFilter.clear();
        }
        m_currentFilter = null;

        if (m_listeners != null)
        {
            m_listeners.clear();
        }
        m_listeners = null;

        if (m_actionsPanel != null)
        {
            m_actionsPanel.dispose();
        }
        m_actionsPanel = null;
    }

    public void setPopupEnabled(boolean popupEnabled)
    {
        m_popupEnabled = popupEnabled;
    }

    /**
     * Adds an action to the popup menu.
     * 
     * @param action
     *            Action to add to the popup menu.
     */
    public void addAction(Action action)
    {
        if (action == null)
        {
            return;
        }

        m_tableActions.add(action);
        if (action instanceof TPDAction && ((TPDAction) action).hasSubsequentActions())
        {
            ArrayList<String> actionList = new ArrayList<String>();
            actionList.add(action.getValue(Action.ACTION_COMMAND_KEY).toString());
            m_tablePopup = TPDMenuUtil.generateLongNameActionMenuItems(m_tablePopup, actionList, (short) 1);
        }
        else if (action instanceof TPDActionSeparator)
        {
            TPDActionSeparator clonedAction = ((TPDActionSeparator) action).cloneAction();
            // The last two popup components are the separator and the "show details" item added by
            // createDetailsAction. Inserting at count - 2 keeps them at the bottom, so
            // createDetailsAction has to have run first.
            m_tablePopup.insert(clonedAction.getSeparator(), m_tablePopup.getComponentCount() - 2);
        }
        else
        {
            JMenuItem item = new JMenuItem(action);
            boolean visible = true;
            if (action instanceof TPDAction)
            {
                item.setText(((TPDAction) action).getLongName());
                visible = ((TPDAction) action).isVisibleOnTableMenu();
            }
            if (visible)
            {
                // Actions whose isVisibleOnTableMenu() is false are still kept in m_tableActions
                // but get no menu item.
                m_tablePopup.insert(item, m_tablePopup.getComponentCount() - 2);
            }
        }
    }

    private void createDetailsAction()
    {
        // The popup is created here, so addAction can only insert items once this has run.
        if (m_tablePopup == null)
        {
            m_tablePopup = new JPopupMenu();
        }
        if (m_showDetailsAction != null)
        {
            return;
        }
        m_showDetailsAction = new AbstractAction()
        {
            {
                putValue(NAME, TPDI18N.getString("table.action.showDetails"));
                putValue(MNEMONIC_KEY, new Integer(TPDI18N.getMnemonic("table.action.showDetails")));
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                notifyShowDetails();
            }
        };
        m_tablePopup.add(new JSeparator());
        m_tablePopup.add(m_showDetailsAction);
    }

    /**
     * Adds actions to the popup menu.
     * 
     * @param actions
     *            List of actions to add to the popup menu.
     * @see TPDTable#addAction(Action)
     */
    public void addAction(List<TPDAction> actions)
    {
        if (actions == null)
        {
            return;
        }

        for (Iterator iterator = actions.iterator(); iterator.hasNext();)
        {
            Action action = (TPDAction) iterator.next();
            addAction(action);
        }
    }

    /**
     * Sets the list of TPDSortKeys for this table which consists of its column index and the sort order. The order in
     * which they appear in the list defines the order of the sort.
     * 
     * @param tpdSortKeys
     *            The list of TPDSortKey objects defining the order of the sort.
     */
    public void setSortKeys(List<TPDSortKey> tpdSortKeys)
    {
        // Null keys and keys outside the model's column range are dropped silently. For example,
        // with five columns a key for column 7 is ignored.
        List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
        int max = getModel().getColumnCount();
        for (TPDSortKey key : tpdSortKeys)
        {
            if (key != null && key.getColumn() >= 0 && key.getColumn() < max)
            {
                sortKeys.add(new RowSorter.SortKey(key.getColumn(), key.getSortOrder()));
            }
        }
        getRowSorter().setSortKeys(sortKeys);
    }

    /**
     * Sets the initially sorted column of the table. Use this to set the default sorted column.
     * 
     * @param colIndex
     *            The column index of the table.
     */
    public void setInitialSortColumn(int colIndex)
    {
        setInitialSortColumn(colIndex, true);
    }

    /**
     * Sets the initially sorted column of the table. Use this to set the default sorted column.
     * 
     * @param colIndex
     *            The column index of the table.
     * @param ascend
     *            if <code>true</code> then sort ascending. Otherwise, sort descending.
     */
    public void setInitialSortColumn(int colIndex, boolean ascend)
    {
        TPDTablePreference tablePrefs = TPDPreferences.getTablePreference(getModel().getPreferenceName());
        // Applies only when no sort keys were saved, so a sort the user chose is not overridden.
        // The first toggle sorts ascending and the second flips it to descending.
        if (tablePrefs == null || tablePrefs.getSortKeys() == null || tablePrefs.getSortKeys().isEmpty())
        {
            TableRowSorter sorter = (TableRowSorter) getRowSorter();
            sorter.toggleSortOrder(colIndex);
            if (!ascend)
            {
                // descend the sort
                sorter.toggleSortOrder(colIndex);
            }
        }
    }

    /**
     * Sets the initially sorted columns of the table. Use this to set the default sorted columns.
     * 
     * @param colIndices
     *            An array of the column indices of the table.
     */
    public void setInitialSortColumns(int[] colIndices)
    {
        TPDTablePreference tablePrefs = TPDPreferences.getTablePreference(getModel().getPreferenceName());
        // Skipped whenever a sort key list was saved, even an empty one.
        if (tablePrefs == null || tablePrefs.getSortKeys() == null)
        {
            TPDTableRowSorter sorter = (TPDTableRowSorter) getRowSorter();
            for (int colIndex : colIndices)
            {
                sorter.toggleSortOrder(colIndex, true);
            }
        }
    }

    /**
     * Sets the renderer and comparator for the specified column in the table model.
     * 
     * @param modelColIndex
     *            <code>int</code> The column index in the table model.
     * @param type
     *            <code>TPDColumnType</code> Sets the renderer and comparator for this table for the column.
     */
    public void setColumnType(int modelColIndex, TPDColumnType type)
    {
        // Get the column index in the table.
        int viewColIndex = convertColumnIndexToView(modelColIndex);
        // A hidden column is left completely unchanged, including the type stored in the model.
        if (viewColIndex == -1)
        {
            return;
        }

        // Set the cell renderer.
        TableColumn column = getColumnModel().getColumn(viewColIndex);
        column.setCellRenderer(type.getRenderer());

        // Set the comparator.
        TableRowSorter sorter = (TableRowSorter) getRowSorter();
        // The comparator is keyed by model index, while the renderer belongs to the view column.
        sorter.setComparator(modelColIndex, type.getComparator());

        // Store the type in the TPDTableModel.
        TPDTableModel model = getModel();
        model.setColumnType(modelColIndex, type);

        // Update the column header.
        updateColumnHeader(column);
        m_tableHeader.repaint();
    }

    /**
     * Enables/Disables the popup menu containing the column choices.
     * 
     * @param enabled
     *            if <code>true</code> then enable the pop menu.
     */
    public void setColumnsPopupEnabled(boolean enabled)
    {
        m_columnsPopupEnabled = enabled;
    }

    /**
     * Sets the preferred widths of the table.
     */
    public void setPreferredWidths()
    {
        int columns = getColumnCount();
        for (int i = 0; i < columns; i++)
        {
            setPreferredWidth(i);
        }
    }

    /**
     * Default renderer to shave hours trying to calculate the width of the cells.
     */
    private static final TPDDefaultTableCellRenderer DEFAULT_RENDERER = new TPDDefaultTableCellRenderer();

    /**
     * Default renderer to shave hours trying to calculate the width of the cells for Dates. Use arbitrary wide setting.
     */
    private static final TPDDateCellRenderer DEFAULT_DATE_RENDERER = new TPDDateCellRenderer(TPDI18N.DATE_TIME_LONG_FORMAT);

    /**
     * Measuring renderer for WWN cells. setPreferredWidth sets its format from each column before
     * use.
     */
    private static final TPDWWNCellRenderer DEFAULT_WWN_RENDERER = new TPDWWNCellRenderer("0F0F0F0F0F0F0F0F");

    /**
     * Provide a hook so we can override and use different render for size calculations.
     * 
     * @return the renderer used to calculate the column widths.
     */
    protected TPDDefaultTableCellRenderer getColumnWidthRenderer()
    {
        // Subclasses can return a different renderer for measuring non-date, non-WWN cells.
        return DEFAULT_RENDERER;
    }

    /**
     * Set the preferred column width based on the contents.
     * 
     * @param columnIndex
     *            The column index.
     */
    public void setPreferredWidth(int columnIndex)
    {
        // m_tableHeader is set to null by dispose(), so this doubles as the "table no longer in
        // use" check.
        if (m_tableHeader == null)
        {
            // table is no longer being used.
            return;
        }
        // Should be based on the view index
        int rowCount = getRowCount();
        // columnIndex is a view index. Each cell value is read through the view, so sorting or
        // filtering does not change the result.
        TableColumn column = getColumnModel().getColumn(columnIndex);

        TableCellRenderer headerRenderer = column.getHeaderRenderer();
        // Columns without a header renderer are not sized; dispose() clears the header renderers.
        if (headerRenderer == null)
        {
            return;
        }
        Component comp = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, 0, columnIndex);
        int maxRowWidth = 0;
        TPDTableModel model = getModel();

        TPDDefaultTableCellRenderer renderer = getColumnWidthRenderer();
        for (int j = 0; j < rowCount; j++)
        {
            Object value = getValueAt(j, columnIndex);
            TPDColumnType colType = model.getColumnType(convertColumnIndexToModel(columnIndex));
            if (TPDColumnType.DATE_TIME_TYPES.contains(colType) || TPDColumnType.DATE_TYPES.contains(colType))
            {
                // Date column type, set the format before using it
                DEFAULT_DATE_RENDERER.setDateFormat(((TPDDateCellRenderer) (colType.getRenderer())).getFormat());
                comp = DEFAULT_DATE_RENDERER.getTableCellRendererComponent(this, value, false, false, j, columnIndex);
            }
            else if (TPDColumnType.WWN_TYPES.contains(colType))
            {
                // WWN column type, set the format before using it
                DEFAULT_WWN_RENDERER.setFormat(TPDColumnType.getFormat(colType));
                comp = DEFAULT_WWN_RENDERER.getTableCellRendererComponent(this, value, false, false, j, columnIndex);
            }
            else if (TPDColumnType.PROGRESS.equals(colType))
            {
                TableCellRenderer cellRenderer = column.getCellRenderer();
                if (cellRenderer != null)
                {
                    // Get the column cell renderer if the cell renderer exist.
                    comp = cellRenderer.getTableCellRendererComponent(this, value, false, false, j, columnIndex);
                }
                else
                {
                    // Use the default renderer if there is no cell renderer.
                    comp = renderer.getTableCellRendererComponent(this, value, false, false, j, columnIndex);
                }
            }
            else
            {
                comp = renderer.getTableCellRendererComponent(this, value, false, false, j, columnIndex);
            }

            int cellWidth = comp.getPreferredSize().width;

            // String cells are measured from the raw text plus 10 pixels instead of the renderer's
            // preferred size.
            if (value instanceof String)
            {
                FontMetrics fm = comp.getFontMetrics(comp.getFont());
                cellWidth = fm.stringWidth((String) value) + 10;
            }

            // Once any cell reaches MAX_COL_WIDTH the scan stops, since the width is capped there
            // anyway.
            if (cellWidth > MAX_COL_WIDTH)
            {
                // Use the max width if the last one is more wide than the default.
                maxRowWidth = MAX_COL_WIDTH;
                break;
            }

            if (cellWidth > maxRowWidth)
            {
                maxRowWidth = cellWidth;
            }
        }

        // add an extra 4 pixels of padding for the cell just in case they
        // want to resize using the column edges
        maxRowWidth += 4;

        // comp is the component of the last measured cell, or the header component when there are
        // no rows. Its font is used to measure the header words.
        Font headerFont = comp.getFont();

        // need an extra 35 pixels for header. Suppose there will be 2
        // sort indicators + 1 space
        FontMetrics fm = comp.getFontMetrics(headerFont);
        int runningWidth = 0;
        String[] headerWords = getColumnName(columnIndex).split(" ");

        // Compare the length of the word breaker if the next word is too short
        // to compute its whole name. For example a string "aa bb cc" and
        // each word is too short to compute its whole string length because it
        // does allow to separate into multiple lines.
        for (int i = 0; i < headerWords.length; i++)
        {
            int width = fm.stringWidth(headerWords[i]);
            runningWidth += width;
            if ((width + EXTRA_WIDTH) > maxRowWidth)
            {
                maxRowWidth = width + EXTRA_WIDTH;
                break;
            }
            if ((runningWidth + EXTRA_WIDTH) > maxRowWidth)
            {
                maxRowWidth = runningWidth + EXTRA_WIDTH;
                break;
            }
        }

        // Compare each word length if it is longer than the computed length,
        // set it with the longer word.
        for (int i = 0; i < headerWords.length; i++)
        {
            int width = fm.stringWidth(headerWords[i]);
            if ((width + EXTRA_WIDTH) > maxRowWidth)
            {
                maxRowWidth = width + EXTRA_WIDTH;
            }
        }

        // The header words can push the width past the cell cap, so the cap is applied again here.
        if (maxRowWidth > MAX_COL_WIDTH)
        {
            maxRowWidth = MAX_COL_WIDTH;
        }

        column.setPreferredWidth(maxRowWidth);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JTable#getDefaultRenderer(java.lang.Class) override this to provide our own default renderer.
     */
    @Override
    public TableCellRenderer getDefaultRenderer(Class<?> columnClass)
    {
        // Every column class falls back to the same shared renderer.
        return DEFAULT_RENDERER;
    }

    /**
     * Returns the current filter criteria.
     * 
     * @return list of filter criteria.
     */
    public List<TPDFilterCriteria> getFilterCriteria()
    {
        return m_currentFilter;
    }

    /**
     * This is the method by which a filter can be applied to the table.
     * 
     * @param criteria
     *            the list of criteria used to filter the table data.
     */
    public void setFilter(List<TPDFilterCriteria> criteria)
    {
        m_currentFilter = criteria;
        RowFilter<TPDTableModel, Object> filter = SmFilterUtil.getFilter(m_currentFilter);

        // Listeners are told before the row filter is applied, whereas clearFilter tells them
        // afterwards.
        if (m_listeners != null)
        {
            for (TPDTableListener listener : m_listeners)
            {
                listener.filterSet();
            }
        }

        TableRowSorter sorter = (TableRowSorter) getRowSorter();
        if (sorter != null)
        {
            sorter.setRowFilter(filter);
        }
    }

    /**
     * Removes any applied filters from the table.
     */
    public void clearFilter()
    {
        m_currentFilter = null;
        TableRowSorter sorter = (TableRowSorter) getRowSorter();
        if (sorter != null)
        {
            sorter.setRowFilter(null);
        }
        if (m_listeners != null)
        {
            for (TPDTableListener listener : m_listeners)
            {
                listener.filterCleared();
            }
        }
    }

    /**
     * Adds a TPDTableListener to the table.
     * 
     * @param listener
     *            the listener
     */
    public void addTableListener(TPDTableListener listener)
    {
        if (m_listeners == null)
        {
            m_listeners = new ArrayList<TPDTableListener>();
        }
        // A listener that is already registered is not added again.
        if (!m_listeners.contains(listener))
        {
            m_listeners.add(listener);
        }
    }

    /**
     * Removes the TPDTableListener from the table.
     * 
     * @param listener
     *            the listener
     */
    public void removeTableListener(TPDTableListener listener)
    {
        if (m_listeners == null || m_listeners.isEmpty())
        {
            return;
        }
        if (m_listeners.remove(listener))
        {
        }
    }

    /**
     * Removes all the selected objects in this table.
     */
    public void removeSelectedRows()
    {
        getModel().removeRows(getSelectedRows());
    }

    /**
     * Method which will add this item to the table model.
     * 
     * @param rowObject
     */
    public void addRow(Object[] rowObject)
    {
        getModel().addRow(rowObject);
    }

    /**
     * Removes the row at the given row index.
     * 
     * @param rowIndex
     *            The row index of an object in the table.
     */
    public void removeRow(int rowIndex)
    {
        getModel().removeRow(rowIndex);
    }

    /**
     * Partial implementation of method to add/remove column. This is called when the user controls the display columns
     * in the popup or from the popup.
     * 
     * @param columnIdentifier
     * @param visible
     */
    public void setColumnVisible(Object columnIdentifier, boolean visible)
    {
        setColumnVisible(columnIdentifier, visible, false);
    }

    /**
     * Shows/Hides the column that matches the <code>columnIdentifier</code> column identifier.
     * 
     * @param columnIdentifier
     *            The column identifier in the popup menu corresponding to the column to be shown/hidden.
     * @param visible
     *            if <code>true</code> then display the column. Hide it otherwise.
     * @param ignorePref
     *            if <code>true</code> then ignore the preference setting.
     */
    public void setColumnVisible(Object columnIdentifier, boolean visible, boolean ignorePref)
    {
        int columnIndex = -1;

        TPDTableModel model = getModel();

        boolean visibleInPref = false;

        TPDTablePreference prefs = TPDPreferences.getTablePreference(model.getPreferenceName());
        // Unless ignorePref is set, a column listed in the saved preference cannot be hidden from
        // here. A column missing from the preference cannot be shown.
        if (prefs != null && prefs.getColumnPreferences() != null)
        {
            TPDColumnPreference[] columnPrefs = prefs.getColumnPreferences();
            // need to find the column index that corresponds to
            // columnIdentifier
            for (int viewIndex = 0; viewIndex < columnPrefs.length; viewIndex++)
            {
                int modelIndex = columnPrefs[viewIndex].getModelIndex();
                // The preference's model index is resolved to the current model column name, and
                // matching is done by name.
                if (TPDStringUtil.nullOrEmptyEquals(model.getColumnName(modelIndex), (String) columnIdentifier))
                {
                    if (!ignorePref && !visible)
                    {
                        return;
                    }
                    visibleInPref = true;
                    break;
                }
            }
        }

        if (!ignorePref && visible && !visibleInPref)
        {
            // the column is not in the saved preference
            return;
        }

        // When showing, columnIndex becomes the model index of the column whose name matches, and
        // an already visible column is left alone. When hiding, it becomes the view index, which
        // is -1 if the column is not displayed. An IllegalArgumentException from these lookups
        // leaves it at -1.
        try
        {
            if (visible)
            {
                for (int i = 0; i < model.getColumnCount(); i++)
                {
                    if (columnIdentifier.equals(model.getColumnName(i)))
                    {
                        columnIndex = i;
                        // check that column does not already exist in table
                        int viewIndex = convertColumnIndexToView(columnIndex);
                        if (viewIndex != -1)
                        {
                            return;
                        }
                        break;
                    }
                }
            }
            else
            {
                columnIndex = convertColumnIndexToView(model.getColumnIndex((String) columnIdentifier));
            }
        }
        catch (IllegalArgumentException ie)
        {
        }

        setColumnVisible(columnIndex, visible, ignorePref);
    }

    /**
     * columnIndex means two different things. When showing it is a model index; when hiding it is
     * a view index. The preferences are saved after either change.
     */
    protected void setColumnVisible(int columnIndex, boolean visible, boolean savePref)
    {
        if (visible)
        {
            TableColumn column = newColumn(getModel(), columnIndex, (TPDTableRowSorter) getRowSorter());
            // addColumn always appends, so the new column first lands at the last view position.
            // It is then moved to the view position equal to its model index. For example, showing
            // model column 2 with five columns visible afterwards appends it at view 4 and moves
            // it to view 2.
            addColumn(column);

            // Column is added to end of table, so get its current index
            int fromIndex = convertColumnIndexToView(columnIndex);

            // move the column to its model position, so that the view order
            // is in accordance with popup
            if (columnIndex < (getColumnCount() - 1))
            {
                moveColumn(fromIndex, columnIndex);
                setPreferredWidth(columnIndex);
            }
            updateColumnsPopupMenu(column, true);
            setPreferredWidth(fromIndex);
            updateColumnHeader(column);
        }
        else
        {
            TPDTableRowSorter rowSorter = (TPDTableRowSorter) getRowSorter();
            int modelIndex = convertColumnIndexToModel(columnIndex);
            if (rowSorter != null)
            {
                // Remove the sort key that match the column
                rowSorter.removeSortKey(modelIndex);
            }
            if (columnIndex < 0)
            {
                // Column index is < 0 so column not installed, just return.
                return;
            }
            TableColumn column = getColumnModel().getColumn(columnIndex);
            updateColumnsPopupMenu(column, false);
            removeColumn(column);
        }

        updatePreferencesFile(false);
    }

    /**
     * Creates the columns popup menu
     */
    private void buildColumnsPopupMenu()
    {
        // Add auto resize table action
        Action action = new AbstractAction(TPDI18N.getString("table.action.autoResize"))
        {
            {
                putValue(SHORT_DESCRIPTION, TPDI18N.getString("table.action.tooltip.autoResize"));
                putValue(MNEMONIC_KEY, new Integer(TPDI18N.getMnemonic("table.action.autoResize")));
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                setPreferredWidths();
            }
        };

        m_columnPopup.add(action);

        // Add choose column action
        action = new AbstractAction(TPDI18N.getString("table.action.chooseColumn"))
        {
            {
                putValue(SHORT_DESCRIPTION, TPDI18N.getString("table.action.tooltip.chooseColumn"));
                putValue(MNEMONIC_KEY, new Integer(TPDI18N.getMnemonic("table.action.chooseColumn")));
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                TPDChooseColumnsDialog dialog = new TPDChooseColumnsDialog(TPDTable.this);
                TPDDialog.showDialog(dialog);

                List<Object[]> columnsToHide = dialog.getColumnsToHide();
                List<Object[]> columnsToShow = dialog.getColumnsToShow();

                if (columnsToHide == null && columnsToShow == null)
                {
                    // Do nothing. User presses Cancel.
                    return;
                }

                // Both lists null means the dialog was cancelled. Showing nothing while hiding at
                // least as many columns as are visible would leave an empty table, so it is
                // refused.
                if (columnsToShow.size() < 1 && columnsToHide.size() >= TPDTable.this.getColumnCount())
                {
                    // Message that this is not allowed to hide all of the
                    // columns
                    TPDMessageDialog chooseColumnError = new TPDMessageDialog(TPDTable.this.getTopLevelAncestor(),
                            "tpdChooseColumnsDialog.cantHideAll", "tpdChooseColumnsDialog.title");
                    chooseColumnError.showErrorDialog();
                    return;
                }

                // Hide specified columns
                for (Object[] column : columnsToHide)
                {
                    TPDTable.this.setColumnVisible(column[0], false, true);
                }

                // Show specified columns
                for (Object[] column : columnsToShow)
                {
                    TPDTable.this.setColumnVisible(column[0], true, true);
                }

                // Move the columns to their correct viewing positions
                TPDTableModel model = TPDTable.this.getModel();
                // Shown columns are placed at view positions 0, 1, 2 and so on in the order the
                // dialog lists them. For example, showing "B" then "A" puts B first and A second,
                // ahead of the columns that stayed visible.
                for (int i = 0; i < columnsToShow.size(); i++)
                {
                    int fromIndex = TPDTable.this.convertColumnIndexToView(model.getColumnIndex((String) columnsToShow.get(i)[0]));
                    TPDTable.this.moveColumn(fromIndex, i);
                }
            }
        };

        m_columnPopup.add(action);

        // Add the "Hide Column" action
        m_hideColumnAction = action = new AbstractAction(TPDI18N.getString("table.action.hideColumn"))
        {
            {
                putValue(SHORT_DESCRIPTION, TPDI18N.getString("table.action.tooltip.hideColumn"));
                putValue(MNEMONIC_KEY, new Integer(TPDI18N.getMnemonic("table.action.hideColumn")));
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // m_lastPopupColumnIndex is the view index recorded when the header popup opened.
                // The action is only enabled while more than one column is visible.
                TableColumn column = getColumnModel().getColumn(m_lastPopupColumnIndex);
                updateColumnsPopupMenu(column, false);
                setColumnVisible(m_lastPopupColumnIndex, false, true);
            }
        };

        m_columnPopup.add(action);

        m_showColumnMenu = new JMenu(TPDI18N.getString("table.menu.showColumn"));
        m_columnPopup.add(m_showColumnMenu);
        TPDTableModel model = getModel();
        int columnCount = model.getColumnCount();

        // create all items in the column popup menu
        for (int i = 0; i < columnCount; i++)
        {
            String columnName = model.getColumnName(i);
            if (columnName == null || columnName.equals(""))
            {
                continue;
            }

            // Replace the <br> with spaces as it is easier to read.
            String menuText = columnName.replace("<br>", " ");
            // The menu label shows <br> as a space, while the action command keeps the raw name.
            action = new AbstractAction(menuText)
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    String columnName = e.getActionCommand();
                    boolean selected = ((JCheckBoxMenuItem) e.getSource()).isSelected();

                    // The check box has already toggled by the time this runs. Unchecking the only
                    // visible column is therefore undone by hand before the error is shown.
                    if (getColumnCount() == 1 && !selected)
                    {
                        // Do not allow to hide all of the columns
                        ((JCheckBoxMenuItem) e.getSource()).setSelected(!selected);
                        TPDMessageDialog hideAllError = new TPDMessageDialog(TPDTable.this.getTopLevelAncestor(),
                                "tpdChooseColumnsDialog.cantHideAll", "smGUI.title");
                        hideAllError.showErrorDialog();
                        return;
                    }

                    setColumnVisible(columnName, selected, true);
                }
            };
            // The action command keeps the raw model column name, including any <br>.
            // updateColumnsPopupMenu and setColumnVisible match on that exact name, so it must not
            // be replaced by the display text.
            action.putValue(Action.ACTION_COMMAND_KEY, columnName);
            JCheckBoxMenuItem showColumnItem = new JCheckBoxMenuItem();
            showColumnItem.setSelected((convertColumnIndexToView(i) != -1));
            showColumnItem.setAction(action);
            m_showColumnMenu.add(showColumnItem);
        }

        m_columnPopup.add(new JSeparator());

        // check for a capacity type column, to add the capacity unit menu
        if (model.containsColumnTypes(TPDColumnType.CAPACITY_TYPES))
        {
            m_displayUnitMenu = SmMenuUtil.createCapacityUnitMenu(this);
            m_columnPopup.add(m_displayUnitMenu);
        }

        // check for a wwn type column, to add the wwn format menu
        if (model.containsColumnTypes(TPDColumnType.WWN_TYPES))
        {
            m_wwnMenu = SmMenuUtil.createWWNMenu(this);
            m_columnPopup.add(m_wwnMenu);
        }

        if (model.containsColumnTypes(TPDColumnType.DATE_TYPES))
        {
            m_dateMenu = SmMenuUtil.createDateMenu(this);
            m_columnPopup.add(m_dateMenu);
        }

        if (model.containsColumnTypes(TPDColumnType.DATE_TIME_TYPES))
        {
            m_dateTimeMenu = SmMenuUtil.createDateAndTimeMenu(this);
            m_columnPopup.add(m_dateTimeMenu);
        }
    }

    private void updateColumnsPopupMenu(TableColumn column, boolean state)
    {
        TPDTableModel model = getModel();
        MenuElement[] items = m_showColumnMenu.getPopupMenu().getSubElements();

        for (MenuElement item : items)
        {
            // Every item under the "show column" menu is a JCheckBoxMenuItem whose action command
            // is a model column name. The first item that matches is updated.
            JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) item.getComponent();
            if (menuItem.getActionCommand().equals(model.getColumnName(column.getModelIndex())))
            {
                menuItem.setSelected(state);
                break;
            }
        }
    }

    /**
     * Keeps track of the selections, even when the table loses focus.
     */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        super.valueChanged(e);
        int[] selectedRows = getSelectedRows();
        // Only rows holding a TPDBaseObject are remembered, by UID. Other row objects cannot be
        // reselected after a reload.
        m_selectedObjects = new ArrayList<String>();
        for (int row : selectedRows)
        {
            Object obj = getRowObject(row);
            if (obj != null && obj instanceof TPDBaseObject)
            {
                m_selectedObjects.add(((TPDBaseObject) obj).getUID());
            }
        }
    }

    /**
     * After the model is updated, it restores the selection based on matching to unique identifiers on objects.
     */
    @Override
    public synchronized void tableChanged(TableModelEvent e)
    {
        // super.tableChanged clears the selection, and that fires valueChanged, which rebuilds
        // m_selectedObjects from the now empty selection. The UIDs are therefore copied first, so
        // they can be matched against the new rows afterwards.
        List<String> selectedOjbects = null;
        if (m_selectedObjects != null)
        {
            selectedOjbects = new ArrayList<String>(m_selectedObjects);
        }
        super.tableChanged(e);
        int rowCount = getRowCount();

        // Widths are computed automatically only once, for the first non-empty data. Later reloads
        // keep the widths the user has.
        if (rowCount > 0 && m_columnWidthsSet == false)
        {
            setPreferredWidths();
            m_columnWidthsSet = true;
        }

        if (rowCount == 0 && m_actionsPanel != null)
        {
            m_actionsPanel.updateRowCount();
        }

        if (selectedOjbects != null && !selectedOjbects.isEmpty())
        {
            ListSelectionModel selectionModel = getSelectionModel();
            int count = getRowCount();

            // Listeners see the restore as one update bracketed by startUpdateTable and
            // endUpdateTable with trigger 0. Each matching row is added with addSelectionInterval,
            // so several selected objects can all be reselected.
            fireTableUpdating(0);
            for (int row = 0; row < count; row++)
            {
                TPDBaseObject obj = (TPDBaseObject) getRowObject(row);
                if (obj == null)
                {
                    continue;
                }
                if (selectedOjbects.contains(obj.getUID()))
                {
                    selectionModel.addSelectionInterval(row, row);
                }
            }
            fireTableUpdated(0);
        }
    }

    @Override
    public void columnMoved(TableColumnModelEvent e)
    {
        super.columnMoved(e);
        // A single header drag can produce several move events, and each one writes the
        // preferences.
        updatePreferencesFile(false);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        // Out-of-range rows give null instead of an exception, because renderers and width
        // measuring may ask for rows while the data is changing.
        if (row < 0 || row >= getRowCount())
        {
            return null;
        }
        else
        {
            return super.getValueAt(row, column);
        }
    }

    /**
     * Only columns that are currently visible are retyped, and each is matched on its model column
     * type. Returns newType if at least one column changed and null otherwise. A null result means
     * no preference is written.
     */
    private TPDColumnType changeDisplayType(List<TPDColumnType> targetTypes, TPDColumnType newType)
    {
        if (targetTypes == null || targetTypes.isEmpty() || newType == null)
        {
            return null;
        }

        boolean updated = false;
        TPDTableModel model = getModel();
        int count = getColumnModel().getColumnCount();
        for (int viewIndex = 0; viewIndex < count; viewIndex++)
        {
            int modelIndex = convertColumnIndexToModel(viewIndex);
            TPDColumnType type = model.getColumnType(modelIndex);
            if (targetTypes.contains(type))
            {
                setColumnType(modelIndex, newType);

                updated = true;
            }
        }

        return updated ? newType : null;
    }

    @Override
    public void preferencesUpdated()
    {
        TPDTableModel model = getModel();

        TPDTablePreference prefs = TPDPreferences.getTablePreference(model.getPreferenceName());
        // If the table has a preference but no data formats, every format family present is reset
        // to its default without writing to the file, and the "default" menu items are ticked.
        // Otherwise the formats the model reports are applied.
        if (prefs != null && prefs.getDataFormatPreferences() == null)
        {
            if (model.containsColumnTypes(TPDColumnType.CAPACITY_TYPES))
            {
                resetPreference(TPDColumnType.CAPACITY_TYPES, false);
                resetFormatMenu(m_displayUnitMenu, "common.action.capacityUnit.default");
            }

            if (model.containsColumnTypes(TPDColumnType.WWN_TYPES))
            {
                resetPreference(TPDColumnType.WWN_TYPES, false);
                resetFormatMenu(m_wwnMenu, "common.action.wwnFormat.default");
            }

            if (model.containsColumnTypes(TPDColumnType.DATE_TYPES))
            {
                resetPreference(TPDColumnType.DATE_TYPES, false);
                resetFormatMenu(m_dateMenu, "common.action.date.default");
            }

            if (model.containsColumnTypes(TPDColumnType.DATE_TIME_TYPES))
            {
                resetPreference(TPDColumnType.DATE_TIME_TYPES, false);
                resetFormatMenu(m_dateTimeMenu, "common.action.dateTime.default");
            }
        }
        else
        {
            HashMap<String, TPDColumnType> formats = model.getDataFormatPreferences();
            changeDisplayType(TPDColumnType.CAPACITY_TYPES, formats.get("capacityFormat"));
            changeDisplayType(TPDColumnType.WWN_TYPES, formats.get("wwnFormat"));
            changeDisplayType(TPDColumnType.DATE_TYPES, formats.get("dateFormat"));
            changeDisplayType(TPDColumnType.DATE_TIME_TYPES, formats.get("dateTimeFormat"));
        }

        // Headers are refreshed after any retyping, because a capacity unit suffix depends on the
        // new renderer.
        Enumeration<TableColumn> columns = getColumnModel().getColumns();
        while (columns.hasMoreElements())
        {
            TableColumn column = columns.nextElement();
            updateColumnHeader(column);
        }

        // A full data change makes every cell repaint with the renderers that may just have
        // changed.
        model.fireTableDataChanged();
        getTableHeader().repaint();
    }

    private void resetFormatMenu(JMenu menu, String defaultKey)
    {
        JPopupMenu popup = menu.getPopupMenu();
        int count = popup.getComponentCount();

        for (int i = 0; i < count; i++)
        {
            // Every component of a format submenu is expected to be a JMenuItem. Only the item
            // carrying the default key is selected here.
            JMenuItem item = (JMenuItem) popup.getComponent(i);
            if (item.getActionCommand().equals(defaultKey))
            {
                item.setSelected(true);
            }
        }
    }

    /**
     * Set the column header with or without the format suffix depending on the setting in UIPreference.
     * 
     * @param column
     */
    private void updateColumnHeader(TableColumn column)
    {
        TPDTableModel model = getModel();
        int modelIndex = column.getModelIndex();
        TPDColumnType type = model.getColumnType(modelIndex);
        // When the UI preference is on, a capacity header reads "name" paired with the unit taken
        // from the renderer's format applied to an empty string. This requires the column's
        // renderer to be a TPDCapacityUnitCellRenderer, and that renderer must be set first.
        if (TPDColumnType.CAPACITY_TYPES.contains(type))
        {
            TPDCapacityUnitCellRenderer renderer = (TPDCapacityUnitCellRenderer) column.getCellRenderer();
            column.setHeaderValue(TPDPreferences.getUIPreferences().getCapacityOnHeader() ? TPDI18N.format("formatter.detailPair",
                    model.getColumnName(modelIndex), TPDI18N.format(renderer.getFormat().getFormat(), "").trim()) : model
                    .getColumnName(modelIndex));
        }
        else
        {
            column.setHeaderValue(model.getColumnName(modelIndex));
        }
    }

    /**
     * Listen to the preferences change from the popup menu.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();

        TPDColumnType type = null;

        // Detect any menu events that change the TPDColumnType of table
        // columns.

        if ("common.action.capacityUnit.MB".equals(command))
        {
            type = changeDisplayType(TPDColumnType.CAPACITY_TYPES, TPDColumnType.MB);
        }
        else if ("common.action.capacityUnit.GB".equals(command))
        {
            type = changeDisplayType(TPDColumnType.CAPACITY_TYPES, TPDColumnType.GB);
        }
        else if ("common.action.capacityUnit.TB".equals(command))
        {
            type = changeDisplayType(TPDColumnType.CAPACITY_TYPES, TPDColumnType.TB);
        }
        else if ("common.action.capacityUnit.default".equals(command))
        {
            resetPreference(TPDColumnType.CAPACITY_TYPES, true);
        }
        else if ("0F0F0F0F0F0F0F0F".equals(command))
        {
            type = changeDisplayType(TPDColumnType.WWN_TYPES, TPDColumnType.WWN_UPPER);
        }
        else if ("0f0f0f0f0f0f0f0f".equals(command))
        {
            type = changeDisplayType(TPDColumnType.WWN_TYPES, TPDColumnType.WWN_LOWER);
        }
        else if ("0f:0f:0f:0f:0f:0f:0f:0f".equals(command))
        {
            type = changeDisplayType(TPDColumnType.WWN_TYPES, TPDColumnType.WWN_COLON);
        }
        else if ("0f0f0f0f 0f0f0f0f".equals(command))
        {
            type = changeDisplayType(TPDColumnType.WWN_TYPES, TPDColumnType.WWN_BREAK);
        }
        else if ("common.action.wwnFormat.default".equals(command))
        {
            resetPreference(TPDColumnType.WWN_TYPES, true);
        }
        else if (TPDI18N.DATE_SHORT.equals(command))
        {
            type = changeDisplayType(TPDColumnType.DATE_TYPES, TPDColumnType.SHORT_DATE);
        }
        else if (TPDI18N.DATE_LONG.equals(command))
        {
            type = changeDisplayType(TPDColumnType.DATE_TYPES, TPDColumnType.LONG_DATE);
        }
        else if ("common.action.date.default".equals(command))
        {
            resetPreference(TPDColumnType.DATE_TYPES, true);
        }
        else if (TPDI18N.DATE_TIME_SHORT.equals(command))
        {
            type = changeDisplayType(TPDColumnType.DATE_TIME_TYPES, TPDColumnType.SHORT_DATE_TIME);
        }
        else if (TPDI18N.DATE_TIME_LONG.equals(command))
        {
            type = changeDisplayType(TPDColumnType.DATE_TIME_TYPES, TPDColumnType.LONG_DATE_TIME);
        }
        else if ("common.action.dateTime.default".equals(command))
        {
            resetPreference(TPDColumnType.DATE_TIME_TYPES, true);
        }

        // Update the preference file so that the column type is initialised
        // correctly next time.
        if (type != null)
        {
            updatePreferencesFile(true);
        }
    }

    /**
     * Returns the format for the capacity columns.
     * 
     * @param defaultFormat
     * @return String The format to use.
     */
    public String getCapacityUnitFormat(String defaultFormat)
    {
        return getFormat(TPDColumnType.CAPACITY_TYPES, defaultFormat);
    }

    /**
     * Returns the format for the wwn columns.
     * 
     * @param defaultFormat
     * @return String The format to use.
     */
    public String getWWNFormat(String defaultFormat)
    {
        return getFormat(TPDColumnType.WWN_TYPES, defaultFormat);
    }

    /**
     * Returns the format for the date columns.
     * 
     * @param defaultFormat
     * @return String The format to use.
     */
    public String getDateFormat(String defaultFormat)
    {
        return getFormat(TPDColumnType.DATE_TYPES, defaultFormat);
    }

    /**
     * Returns the format for the date and time columns.
     * 
     * @param defaultFormat
     * @return String The format to use.
     */
    public String getDateTimeFormat(String defaultFormat)
    {
        return getFormat(TPDColumnType.DATE_TIME_TYPES, defaultFormat);
    }

    /**
     * The first visible column of the given family decides the format. defaultFormat is returned
     * when no column of the family is visible, so with null the saved format for that family
     * becomes null.
     */
    private String getFormat(List<TPDColumnType> types, String defaultFormat)
    {
        TableColumnModel colModel = getColumnModel();
        int count = colModel.getColumnCount();
        for (int viewIndex = 0; viewIndex < count; viewIndex++)
        {
            int modelIndex = convertColumnIndexToModel(viewIndex);
            TPDColumnType type = getModel().getColumnType(modelIndex);
            if (types.contains(type))
            {
                return TPDColumnType.getFormat(type);
            }
        }

        return defaultFormat;
    }

    /**
     * Get the date format used by the table model. If TPDColumnType.LONG_DATE is being used then returns the TPDI18N
     * DATE_LONG else by default returns SHORT_DATE.
     * 
     * @return String date format String
     */
    public String getDateFormatString()
    {
        String dateFormat = TPDI18N.getString(TPDI18N.DATE_SHORT);
        // check the registered column types for this table.
        TPDColumnType[] colTypes = getModel().getColumnTypes();
        for (int i = 0; i < colTypes.length; i++)
        {
            TPDColumnType type = colTypes[i];
            // Any column of the model counts, including hidden ones. The check is identity against
            // LONG_DATE.
            if (type == TPDColumnType.LONG_DATE)
            {
                dateFormat = TPDI18N.getString(TPDI18N.DATE_LONG);
                break;
            }
        }

        return dateFormat;
    }

    /**
     * Returns the data formats from the preferences file.
     * @return the data format preferences of this table, or <code>null</code> if none are saved.
     */
    public TPDDataFormatPreferences getDataFormatsFromFile()
    {
        String name = getModel().getPreferenceName();

        TPDTablePreference prefs = TPDPreferences.getTablePreference(name);
        if (prefs != null)
        {
            return prefs.getDataFormatPreferences();
        }

        return null;
    }

    /**
     * Update the user preferences file.
     * @param updateDataFormat - <code>true</code> if update data format.
     */
    private void updatePreferencesFile(boolean updateDataFormat)
    {
        TPDTableModel model = getModel();
        String name = model.getPreferenceName();

        // Get the table format preferences from the preferences file.
        TPDTablePreference prefs = TPDPreferences.getTablePreference(name);
        TPDDataFormatPreferences dataFormats = null;
        if (prefs == null)
        {
            prefs = new TPDTablePreference(name);
        }

        if (updateDataFormat)
        {
            dataFormats = prefs.getDataFormatPreferences();
            // Update the format.
            if (dataFormats == null)
            {
                dataFormats = new TPDDataFormatPreferences();
                prefs.setDataFormatPreferences(dataFormats);
            }

            dataFormats.setCapacityFormat(getCapacityUnitFormat(null));
            dataFormats.setWWNFormat(getWWNFormat(null));
            dataFormats.setDateFormat(getDateFormat(null));
            dataFormats.setDateTimeFormat(getDateTimeFormat(null));
        }

        // The column preference array is rebuilt from scratch with one entry per model column.
        // Hidden columns get view index -1, which initTable reads back as hidden. Saved sort keys
        // are not changed here.
        int columnCount = model.getColumnCount();
        TPDColumnPreference[] columns = new TPDColumnPreference[columnCount];
        prefs.setColumnPreferences(columns);

        for (int modelIndex = 0; modelIndex < columnCount; modelIndex++)
        {
            int viewIndex = convertColumnIndexToView(modelIndex);
            columns[modelIndex] = new TPDColumnPreference(modelIndex, viewIndex, model.getColumnName(modelIndex));
        }

        // Update the data format preferences file
        TPDPreferences.setTablePreference(name, prefs);
    }

    /**
     * Clear the preference and reset it to the default setting. The preference is only stored when specified by the
     * updatePref flag.
     * @param type
     * @param updatePref flag to set the preference.
     */
    private void resetPreference(List<TPDColumnType> type, boolean updatePref)
    {
        TPDTableModel model = getModel();
        String name = model.getPreferenceName();

        TPDTablePreference prefs = TPDPreferences.getTablePreference(name);
        // Only the stored format of the given family is cleared, and the file is written only when
        // updatePref is set and the preference already holds data formats.
        if (prefs != null)
        {
            TPDDataFormatPreferences dataFormats = prefs.getDataFormatPreferences();
            if (dataFormats != null)
            {
                if (TPDColumnType.CAPACITY_TYPES.equals(type))
                {
                    dataFormats.setCapacityFormat(null);
                }
                else if (TPDColumnType.WWN_TYPES.equals(type))
                {
                    dataFormats.setWWNFormat(null);
                }
                else if (TPDColumnType.DATE_TYPES.equals(type))
                {
                    dataFormats.setDateFormat(null);
                }
                else if (TPDColumnType.DATE_TIME_TYPES.equals(type))
                {
                    dataFormats.setDateTimeFormat(null);
                }

                if (updatePref)
                {
                    // Update the data format preferences file
                    TPDPreferences.setTablePreference(name, prefs);
                }
            }
        }

        HashMap<String, TPDColumnType> formats = model.getDataFormatPreferences();
        TPDColumnType colType = null;
        if (TPDColumnType.CAPACITY_TYPES.equals(type))
        {
            colType = formats.get("capacityFormat");
        }
        else if (TPDColumnType.WWN_TYPES.equals(type))
        {
            colType = formats.get("wwnFormat");
        }
        else if (TPDColumnType.DATE_TYPES.equals(type))
        {
            colType = formats.get("dateFormat");
        }
        else if (TPDColumnType.DATE_TIME_TYPES.equals(type))
        {
            colType = formats.get("dateTimeFormat");
        }

        // The model's default type for the family is reapplied. A missing default leaves the
        // columns as they are, because changeDisplayType ignores null.
        changeDisplayType(type, colType);
    }

    /**
     * This class handles events that occur on the table header
     * <p>
     * It shows the column popup menu and autoscrolls while the header is dragged.
     */
    private class TableHeaderListener extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            // Whether a press or a release is the popup trigger depends on the platform, so both
            // are checked.
            maybeShowPopup(e);
        }

        /**
         * Handle events which occur when the mouse is released. A popup menu is shown allowing the user to customise
         * the displayed columns if the event is a popup trigger.
         */
        @Override
        public void mouseReleased(MouseEvent e)
        {
            Point point = e.getPoint();
            TableColumnModel model = getColumnModel();
            int col = model.getColumnIndexAtX(point.x);
            if (col == -1)
            {
                if (point.x < 0)
                {
                    col = 0;
                }
                else
                {
                    col = model.getColumnCount() - 1;
                }
            }

            TableColumn column = model.getColumn(col);
            point.x += column.getWidth();

            maybeShowPopup(e);
        }

        /**
         * Shows the popup menu for the header if the event is a popup menu trigger.
         * 
         * @param e
         *            the mouse event object.
         */
        public void maybeShowPopup(MouseEvent e)
        {
            if (!m_columnsPopupEnabled)
            {
                return;
            }
            if (e.isPopupTrigger())
            {
                // The column under the pointer is remembered for the "hide column" action. A click
                // on empty header space opens no popup.
                m_lastPopupColumnIndex = getColumnModel().getColumnIndexAtX(e.getX());
                m_hideColumnAction.setEnabled(getColumnCount() > 1);
                if (m_lastPopupColumnIndex != -1)
                {
                    m_columnPopup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }

        /**
         * Handles mouseDragged events on this TableHeader. mouseDragged occurs if the user drags the mouseDrag with the
         * mouse button held down From TableHeaderUI to assist moving the scrollbar when columns are resized.
         * 
         * @param e
         *            the mouse event object
         */
        @Override
        public void mouseDragged(MouseEvent e)
        {
            // If the user is trying to order columns, we want to autoscroll
            scroll(e.getPoint());
        }
    }

    /**
     * An autoscroll band 20 px wide inside each edge of the visible area.
     */
    private Insets autoscrollInsets = new Insets(20, 20, 20, 20);

    /**
     * Process the autoscroll request. <br>
     * Autoscroll is called as the mouse is dragged using the forwarded events. Note that the only time this could be
     * called is if an item is being dragged, which is only enabled when the user is attempting to order columns.
     * 
     * @param cursorLocation
     *            the location in the viewport of the JTable for which the feedback is desired. <br>
     * @return Rectangle which describes the newly scrolled to location.
     */
    public Rectangle scroll(Point cursorLocation)
    {
        // In the case of resizing, we don't want to autoscroll.
        if (m_tableHeader.getResizingColumn() != null)
        {
            // Scrolling during a column resize would move the edge being dragged, so it is
            // skipped.
            return null;
        }

        Rectangle outer = getVisibleRect();
        Rectangle inner = new Rectangle(outer.x + autoscrollInsets.left, outer.y + autoscrollInsets.top, outer.width
                - (autoscrollInsets.left + autoscrollInsets.right), outer.height - (autoscrollInsets.top + autoscrollInsets.bottom));

        // Scrolling happens only while the cursor is within 20 px of an edge of the visible area.
        // For example, with a visible area of (0,0,500,300) the inner area is (20,20,460,260). A
        // cursor at x=490 scrolls to a 40 x 40 rectangle starting at x=470.
        if (!inner.contains(cursorLocation))
        {
            Rectangle scrollRect = new Rectangle(cursorLocation.x - autoscrollInsets.left, cursorLocation.y
                    - autoscrollInsets.top, autoscrollInsets.left + autoscrollInsets.right, autoscrollInsets.top
                    + autoscrollInsets.bottom);

            scrollRectToVisible(scrollRect);
            return scrollRect;
        }

        return null;
    }

    /**
     * Method which handles processing mouse events for the table
     * <p>
     * This class shows a popup window with the action menu allowing the user to perform actions on a selected object
     */
    private class TableListener extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            if (TPDSwingUtil.isDoubleClickAction(e))
            {
                notifyShowDetails();
            }
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // Whether a press or a release is the popup trigger depends on the platform, so both
            // are checked.
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            maybeShowPopup(e);
        }

        /**
         * Shows the popup menu for the rows if the event is a popup menu trigger. Sets the selected row to that of the
         * row clicked if it has not already been selected.
         * 
         * @param e
         *            the mouse event object
         */
        public void maybeShowPopup(MouseEvent e)
        {
            if (!m_popupEnabled)
            {
                return;
            }
            if (e.isPopupTrigger())
            {
                // Right-clicking an unselected row selects only that row. Right-clicking inside an
                // existing multi-row selection keeps the selection, so the actions apply to all of
                // it. No popup opens below the last row.
                int rowClicked = rowAtPoint(e.getPoint());
                if (rowClicked == -1)
                {
                    return;
                }
                int[] selectedRows = getSelectedRows();
                boolean alreadySelected = false;
                for (int i = 0; i < selectedRows.length; i++)
                {
                    if (rowClicked == selectedRows[i])
                    {
                        alreadySelected = true;
                        break;
                    }
                }
                if (!alreadySelected)
                {
                    setRowSelectionInterval(rowClicked, rowClicked);
                }
                m_tablePopup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Sets the active status of this table.
     * 
     * @param active
     *            <code>true</code> if the table is active, <code>false</code> if not.
     */
    public void setActive(boolean active)
    {
        // Only changes the colour of selected cells.
        m_active = active;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (m_actionsPanel != null)
        {
            // The actions panel's row count is refreshed on every repaint, so it follows filtering
            // and reloads.
            m_actionsPanel.updateRowCount();
        }
    }

    /**
     * Prepares the renderer for the cell, applying alternate row shading and using a SystemColor which simulates the
     * inactive highlight colour for selected cells when the table is not active.
     * 
     * @param renderer
     *            the TableCellRenderer which will be used to render the cell
     * @param row
     *            the row index in the view of the table.
     * @param col
     *            the column index in the view of the table.
     * @return the Component which will be drawn for the current cell.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int col)
    {
        JComponent c = null;
        try
        {
            // If the model changes while a cell renders, the exception is swallowed and null is
            // returned for that cell.
            c = (JComponent) super.prepareRenderer(renderer, row, col);
        }
        catch (Exception e)
        {
            // Sometimes when the underlying data model is changed while a
            // renderer attempts to access the data, an exception my be thrown.
            // this is not a problem as the next attempt will do the correct
            // thing.
            return c;
        }
        // Progress bars keep their own colours, and shading can be switched off per table.
        if (!m_useAlternateRowShading || (c instanceof JProgressBar))
        {
            return c;
        }

        if (isCellSelected(row, col))
        {
            c.setForeground(UIManager.getColor("Table.selectionForeground"));
            if (m_active)
            {
                c.setBackground(UIManager.getColor("Table.selectionBackground"));
            }
            else
            {
                // A table that is not active still shows its selection, but in the inactive
                // caption colour.
                c.setBackground(SystemColor.inactiveCaption);
            }
        }
        else
        {
            // row is a view index, so the alternation stays even after sorting and filtering.
            if (row % 2 == 0)
            {
                c.setBackground(UIManager.getColor("Table.background"));
            }
            else if (UIManager.getColor("Table.alternateBackground") != null)
            {
                c.setBackground(UIManager.getColor("Table.alternateBackground"));
            }
            else
            {
                c.setBackground(TABLE_ROW_ALTERNATE_COLOR);
            }
            c.setForeground(getForeground());
        }
        return c;
    }

    /**
     * Set whether the table is drawn using alternating shading patterns for the rows.
     * 
     * @param alternateRowShading
     *            if <code>true</code> then use alternate row shading.
     */
    public void setUseAlternateRowShading(boolean alternateRowShading)
    {
        m_useAlternateRowShading = alternateRowShading;
    }

    /**
     * Returns the underlying data object for the selected row.
     * 
     * @see TPDTableModel#getRowObject(int)
     * @return the underlying data object for the selected row in the model of the table.
     * 
     */
    public Object getSelectedRowObject()
    {
        int selectedRow = getSelectedRow();
        return getRowObject(selectedRow);
    }

    /**
     * Returns a List of the underlying objects for the selected rows in order desribed by the current ListSelectionModel
     * 
     * @return List of Object in selected row order
     */
    public List<Object> getSelectedRowObjects()
    {
        List<Object> selectedRowObjects = new ArrayList<Object>();
        int[] selectedRows = getSelectedRows();
        if (selectedRows == null || selectedRows.length == 0)
        {
            return selectedRowObjects;
        }
        for (int i = 0; i < selectedRows.length; i++)
        {
            Object selectedObject = getRowObject(selectedRows[i]);
            // Rows without an object are skipped, so the list can be shorter than the selection.
            if (selectedObject != null)
            {
                selectedRowObjects.add(selectedObject);
            }
        }
        return selectedRowObjects;
    }

    /**
     * Get the underlying data object for the row at viewIndex in the table.
     * 
     * @param row
     *            the view index of the row.
     * @return the underlying data object for the row in the model of the table.
     * @see TPDTableModel#getRowObject(int)
     */
    public Object getRowObject(int row)
    {

        // Negative view rows, such as -1 from getSelectedRow with nothing selected, give null.
        if (row > -1)
        {
            try
            {
                // convert to model use before getting the object
                int modelRow = convertRowIndexToModel(row);
                return getModel().getRowObject(modelRow);
            }
            catch (ArrayIndexOutOfBoundsException ae)
            {
                // can be thrown while table is being disposed.
                return null;
            }
        }
        return null;
    }

    public void fireTableUpdating(int trigger)
    {
        if (m_listeners != null)
        {
            for (TPDTableListener listener : m_listeners)
            {
                listener.startUpdateTable(trigger);
            }
        }
    }

    public void fireTableUpdated(int trigger)
    {
        if (m_listeners != null)
        {
            for (TPDTableListener listener : m_listeners)
            {
                listener.endUpdateTable(trigger);
            }
        }
    }

    /**
     * State the displayed in the columns are left or right aligned.
     * @return <code>true</code> if the columns are aligned on the left side.
     */
    public boolean isColumnLeftAlignment()
    {
        return m_columnLeftAlignment;
    }

    /**
     * Set the alignment of the columns display.
     * @param leftAlignment <code>true</code> if the columns should align on the left side.
     */
    public void setColumnLeftAlignment(boolean leftAlignment)
    {
        m_columnLeftAlignment = leftAlignment;
    }

    /**
     * Always show the capacity unit. Default is false.
     * @return <code>true</code> if it is always showing the units.
     */
    public boolean isAlwaysShowCapcityUnit()
    {
        return m_alwaysShowCapcityUnit;
    }

    /**
     * Set to display capacity unit always.
     * @param showCapcityUnit - if it should display the capacity unit.
     */
    public void setAlwaysShowCapcityUnit(boolean showCapcityUnit)
    {
        m_alwaysShowCapcityUnit = showCapcityUnit;
    }

    @Override
    public String export(TPDAbstractExportFormat format)
    {
        return format.export(this);
    }

    /**
     * Notify about showing details an item from the table.
     */
    private void notifyShowDetails()
    {
        if (m_listeners != null)
        {
            for (TPDTableListener listener : m_listeners)
            {
                // Every listener receives the object of the first selected row. A double click
                // sends it whatever the number of selected rows.
                listener.showDetails(getSelectedRowObject());
            }
        }
    }

    /**
     * Comparator class comparing TPDColumnPreference objects by their view index. Returns 0 if the view indices are
     * equal, -1 if the first has the smaller view index and 1 if it has the greater one.
     * 
     * @see TPDColumnPreference
     */
    private class ColumnViewPreferenceComparator implements Comparator<TPDColumnPreference>
    {
        @Override
        public int compare(TPDColumnPreference o1, TPDColumnPreference o2)
        {
            // Sorts by ascending view index. Collections.sort is stable, so equal indices keep
            // their saved order.
            int i1 = o1.getViewIndex();
            int i2 = o2.getViewIndex();
            if (i1 < i2)
            {
                return -1;
            }
            else if (i1 > i2)
            {
                return 1;
            }
            return 0;
        }
    }
}
