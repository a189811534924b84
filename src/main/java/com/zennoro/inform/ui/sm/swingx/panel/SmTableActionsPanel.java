/*
 * Wraps a table in a panel with a toolbar showing the row count, a Filter button that opens a
 * dialog, and a Clear button. Outside disk-filter mode it adds a quick-search panel: a text field
 * and a popup of per-column checkboxes that install a RowFilter on the table's row sorter,
 * matching the text each cell renderer displays. Table listener callbacks keep the two filters
 * exclusive: setting a dialog filter empties and hides the quick search, and clearing it shows the
 * quick search again. The panel's context menu toggles the quick search and stores the choice in
 * the table preference keyed by the model's preference name.
 */
package com.zennoro.inform.ui.sm.swingx.panel;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.dialog.SmDiskFilterDialog;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.TPDSettings;
import com.zennoro.inform.ui.swingx.button.TPDUnderlineButton;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDTableFilterDialog;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDDefaultTableCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.table.TPDTablePreference;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.RowFilter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class SmTableActionsPanel extends TPDPanel {
    private TPDTable              m_table                  = null;
    private TPDUnderlineButton    m_clearFilterButton      = null;
    private TPDUnderlineButton    m_filterButton           = null;
    private JLabel                m_rowCountLabel          = null;
    /**
     * Stays null in disk-filter mode; every use of it sits behind an m_isDiskFilter check or
     * inside a listener only registered outside that mode.
     */
    private TPDPanel              m_simplefilterPanel      = null;
    private JLabel                m_filterLabel            = new JLabel();
    /**
     * Starts with the same text updateFilterLabel produces for an empty column selection.
     */
    private JLabel                m_simpleFilterLabel      = new JLabel(TPDI18N.format("formatter.spacedPair", TPDI18N.getString("table.label.anyColumn"), TPDI18N.getString("table.label.contains")));
    private JButton               m_simplePopupButton      = null;
    private TPDTextField          m_simpleFilterText       = new TPDTextField(TPDRegexDocumentFilter.ANY_32);
    private TPDUnderlineButton    m_simpleFilterClearButton = null;
    /**
     * Holds one JCheckBoxMenuItem per model column; updateFilterColumns and clearSimpleFilter cast
     * every component to that type, so adding any other kind of item would make them throw.
     */
    private JPopupMenu            m_simpleFilterPopup      = null;
    private JCheckBoxMenuItem     m_showFilterMI           = null;
    /**
     * Raw model column names (an action command keeps any "<br>"), in the order they were checked;
     * empty means the quick search looks at every visible column.
     */
    private List<String>          m_filterColumns          = new ArrayList<String>();
    private boolean               m_isDiskFilter           = false;
    /**
     * Passed to SmDiskFilterDialog when the Filter button is clicked, so it has to be set through
     * setSystem before then or the dialog receives null.
     */
    private TPDStorageArray       m_system                 = null;
    private Color                 m_background             = null;

    public SmTableActionsPanel(TPDTable table) {
        this(table, false, SmGUI.PANEL_BACKGROUND);
    }
    
    public SmTableActionsPanel(TPDSummaryTable table) {
        this(table, false, SmGUI.PANEL_BACKGROUND);
    }
    
    /**
     * The table must be a TPDTable or TPDSummaryTable; for any other component m_table stays null
     * and the constructor fails on the preference lookup below.
     */
    public SmTableActionsPanel(Component table, boolean diskFilter, Color background) {
        super();
        
        m_background = background;
        // The overridden setBackground only recolours child components, and there are none yet, so
        // this call only whitens the text field.
        setBackground(m_background);
        
        setLayout(new BorderLayout());
        
        setFont(TPDSettings.labelFont);
        
        if (table instanceof TPDTable) {
            m_table = (TPDTable)table;
        }
        else if (table instanceof TPDSummaryTable) {
            m_table = ((TPDSummaryTable)table).getTable();
        }
        
        m_isDiskFilter = diskFilter;
        
        // Must run after m_table is assigned, because it reads the row count and registers the
        // table listener on it.
        TPDPanel actionsPanel = createActionsPanel(m_table);

        TPDPanel topPanel = new TPDPanel(new BorderLayout());
        topPanel.setBackground(m_background);
        
        actionsPanel.setBackground(m_background);
        topPanel.add(actionsPanel, BorderLayout.BEFORE_LINE_BEGINS);
        
        String name = m_table.getModel().getPreferenceName();
        
        if (m_isDiskFilter == false) {
            m_simplefilterPanel = createSimpleFilterPanel();
            m_simplefilterPanel.setBackground(m_background);
            
            // With no stored preference the quick search starts visible.
            boolean showFilterPanel = true;
            
            TPDTablePreference prefs = TPDPreferences.getTablePreference(name);
            if (prefs != null) {
                showFilterPanel = prefs.getShowFilter();
            }
            
            topPanel.add(m_simplefilterPanel, BorderLayout.AFTER_LINE_ENDS);
            m_simplefilterPanel.setVisible(showFilterPanel);
            
            JPopupMenu popup = new JPopupMenu();
    
            m_showFilterMI = new JCheckBoxMenuItem(TPDI18N.getString("table.label.showFilter"));
            m_showFilterMI.setSelected(showFilterPanel);
            // The listener runs on any change to the item's button model, including the
            // setSelected calls in filterSet and filterCleared. Those programmatic changes are
            // therefore also written to the stored preference.
            m_showFilterMI.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    boolean selected = m_showFilterMI.isSelected();
                    
                    String name = m_table.getModel().getPreferenceName();
                    
                    TPDTablePreference prefs = TPDPreferences.getTablePreference(name);
                    if (prefs == null) {
                        prefs = new TPDTablePreference(name);
                    }
                    prefs.setShowFilter(selected);
                    TPDPreferences.setTablePreference(name, prefs);
                    
                    m_simplefilterPanel.setVisible(selected);
                }
            });
            popup.add(m_showFilterMI);
            
            // The toggle is only reachable by right-clicking this panel; disk-filter mode gets no
            // context menu.
            this.setComponentPopupMenu(popup);
        }
        
        add(topPanel, BorderLayout.NORTH);
        // A TPDTable is wrapped in a scroll pane, while a summary table is added as it is.
        if (table instanceof TPDTable) {
            add(new TPDScrollPane(table), BorderLayout.CENTER);
        }
        else if (table instanceof TPDSummaryTable){
            add(table, BorderLayout.CENTER);
        }
        m_table.setActionsPanel(this);
    }

    /**
     * When enabling, Clear only becomes active if the table currently has filter criteria. With no
     * criteria, Filter turns on and Clear stays off.
     */
    public void setEnabledFilters(boolean enabled) {
        if (enabled == false) {
            m_filterButton.setEnabled(enabled);
            m_clearFilterButton.setEnabled(enabled);
        }
        else {
            m_filterButton.setEnabled(enabled);
            m_clearFilterButton.setEnabled(m_table.getFilterCriteria() != null);
        }
    }

    public void setSystem(TPDStorageArray system) {
        m_system = system;
    }
    
    /**
     * Recolours the children rather than calling the superclass, so the panel's own background is
     * left unchanged.
     */
    @Override
    public void setBackground(Color bg) {
        setBackgroundColor(this, bg);
    }
    
    /**
     * Recurses only into JPanel children, so components nested in other container types keep their
     * colour. Afterwards the quick-search text field is forced back to white. The null check
     * covers calls made before field initializers run, such as one from a superclass constructor,
     * and calls made after dispose.
     */
    private void setBackgroundColor(JPanel panel, Color color) {
        int count = panel.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component comp = panel.getComponent(i);
            comp.setBackground(color);
            if (comp instanceof JPanel) {
                setBackgroundColor((JPanel)comp, color);
            }
        }
        
        if (m_simpleFilterText != null) {
            m_simpleFilterText.setBackground(Color.white);
        }
    }
    
    /**
     * Drops references to the table and the widgets. Only unloadTableData checks for null, so the
     * other public methods cannot be used after this.
     */
    public void dispose() {
        m_table = null;
        m_clearFilterButton = null;
        m_rowCountLabel = null;
        m_simplefilterPanel = null;
        m_simpleFilterLabel = null;
        m_simplePopupButton = null;
        m_simpleFilterText = null;
        m_simpleFilterClearButton = null;
        m_filterButton = null;
        
        if (m_filterColumns != null) {
            m_filterColumns.clear();
        }
        m_filterColumns = null;
    
        m_background = null;
    }
    
    /**
     * Picks the singular label only for exactly one row. For example, 1 gives the "rowCount" key,
     * while 0 or 7 give "multipleRowCount". The count is formatted in front of the label.
     */
    public void updateRowCount() {
        int rowCount = m_table.getRowCount();
        String text = TPDI18N.format("formatter.spacedPair",
                                     rowCount,
                                     TPDI18N.getString(rowCount == 1 ? "table.label.rowCount" : "table.label.multipleRowCount"));
        
        m_rowCountLabel.setText(text);
    }
    
    public void unloadTableData() {
        if (m_table != null) {
            m_table.unloadData();
        }
    }
    
    private TPDPanel createActionsPanel(final TPDTable table) {
        TPDPanel toolbar = new TPDPanel(new FlowLayout(FlowLayout.LEADING));
        toolbar.setBorder(BorderFactory.createEmptyBorder(0, 5, 2, 5));
        
        m_rowCountLabel = new JLabel();
        // m_rowCountLabel must exist before updateRowCount, which writes into it.
        updateRowCount();
        toolbar.add(m_rowCountLabel);
        
        m_filterButton = new TPDUnderlineButton();
        // The dialog type, m_table and m_system are read at click time, so calling setSystem after
        // construction still takes effect.
        m_filterButton.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (m_isDiskFilter) {
                    TPDDialog.showDialog(new SmDiskFilterDialog(m_table, m_system));
                }
                else {
                    TPDDialog.showDialog(new TPDTableFilterDialog(m_table));
                }
            }
        });
        m_filterButton.setIcon(SmAppIcons.FILTER);
        m_filterButton.setText(TPDI18N.getString("table.action.filter"));
        toolbar.add(m_filterButton);
        
        m_clearFilterButton = new TPDUnderlineButton();
        m_clearFilterButton.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                m_table.clearFilter();
            }
        });
        m_clearFilterButton.setIcon(SmAppIcons.CLEAR_FILTER);
        m_clearFilterButton.setText(TPDI18N.getString("common.button.clear"));
        // Starts disabled; the filterSet callback or setEnabledFilters turns it on.
        m_clearFilterButton.setEnabled(false);
        toolbar.add(m_clearFilterButton);
        
        toolbar.add(m_filterLabel);
        
        // Called by the table when dialog filter criteria are set or cleared. In disk-filter mode
        // only the Clear button is updated.
        m_table.addTableListener(new TPDTableAdapter() {
            @Override
            public void filterCleared() {
                m_clearFilterButton.setEnabled(false);
                
                if (m_isDiskFilter == false) {
                    m_filterLabel.setText("");
                    m_filterLabel.setToolTipText("");
                
                    // Showing the quick search on clear ignores the stored preference. Selecting
                    // the item also stores true through the item's change listener.
                    m_simplefilterPanel.setVisible(true);
                    m_showFilterMI.setEnabled(true);
                    m_showFilterMI.setSelected(true);
                }
            }
            
            @Override
            public void filterSet() {
                m_clearFilterButton.setEnabled(true);
                
                if (m_isDiskFilter == false) {
                    // The toolbar label and its tooltip repeat the dialog filter as text, because
                    // a long filter may be cut off in the label.
                    String filterString = SmFilterUtil.getFilterString(m_table.getFilterCriteria());
                    m_filterLabel.setText(filterString);
                    m_filterLabel.setToolTipText(filterString);
                
                    m_simplefilterPanel.setVisible(false);
                    m_showFilterMI.setEnabled(false);
                    m_showFilterMI.setSelected(false);
                
                    // If the field held text, emptying it fires the document listener and so runs
                    // processFilter once more.
                    clearSimpleFilter();
                }
            }
        });
        
        return toolbar;
    }
    
    /**
     * Builds one checkbox per model column, hidden ones included. Items for columns that are not
     * in the view are disabled until the column appears.
     */
    private TPDPanel createSimpleFilterPanel() {
        TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.RIGHT));
        
        m_simpleFilterPopup = new JPopupMenu();
        
        TPDTableModel model = m_table.getModel();
        int columnCount = model.getColumnCount();
        for (int modelIndex = 0; modelIndex < columnCount; modelIndex++) {
            String columnName = model.getColumnName(modelIndex);
            // Line breaks in header names become spaces only for the menu text. The action command
            // keeps the raw name, because getColumnIndex looks columns up by it.
            String menuText = columnName.replace("<br>", " ");
            
            Action action = new AbstractAction(menuText) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // By the time the action runs, the checkbox has already toggled, so isSelected
                    // gives the new state.
                    String columnName = e.getActionCommand();
                    boolean selected = ((JCheckBoxMenuItem)e.getSource()).isSelected();
                    
                    if (selected) {
                        m_filterColumns.add(columnName);
                    }
                    else {
                        m_filterColumns.remove(columnName);
                    }
                    
                    updateFilterColumns();
                    
                    processFilter();
                }
            };
            // convertColumnIndexToView returns -1 when the model column is not shown.
            action.setEnabled(m_table.convertColumnIndexToView(modelIndex) != -1);
            action.putValue(Action.ACTION_COMMAND_KEY, columnName);
            // A listener is added on every loop pass, so with N columns each column add or remove
            // runs updateFilterColumns N times. Every run gives the same result.
            m_table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
                @Override
                public void columnAdded(TableColumnModelEvent e) {
                    updateFilterColumns();
                }

                @Override
                public void columnRemoved(TableColumnModelEvent e) {
                    updateFilterColumns();
                }

                @Override
                public void columnMoved(TableColumnModelEvent e) {
                }

                @Override
                public void columnMarginChanged(ChangeEvent e) {
                }

                @Override
                public void columnSelectionChanged(ListSelectionEvent e) {
                }
                
            });
            
            JCheckBoxMenuItem columnItem = new JCheckBoxMenuItem();
            columnItem.setSelected(false);
            columnItem.setAction(action);
    
            m_simpleFilterPopup.add(columnItem);
        }
        
        m_simplePopupButton = new TPDUnderlineButton();
        m_simplePopupButton.setIcon(SmAppIcons.DROP_DOWN);
        // The isEnabled check keeps the popup from opening on a disabled button. The popup opens
        // at the click position.
        m_simplePopupButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (m_simplePopupButton.isEnabled()) {
                    m_simpleFilterPopup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });        

        panel.add(m_simpleFilterLabel);
        panel.add(m_simplePopupButton);

        // Every insert or removal reapplies the filter at once. changedUpdate only reports
        // attribute changes, which cannot change the text.
        m_simpleFilterText.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                processFilter();
                m_table.fireTableUpdated(1);
            }            
            @Override
            public void removeUpdate(DocumentEvent e) {
                processFilter();
                m_table.fireTableUpdated(1);
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        panel.add(m_simpleFilterText);
        
        m_simpleFilterClearButton = new TPDUnderlineButton();
        // Resets both the text and the column choice, not just the text field.
        m_simpleFilterClearButton.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clearSimpleFilter();
            }
        });
        m_simpleFilterClearButton.setText(TPDI18N.getString("common.button.clear"));
        panel.add(m_simpleFilterClearButton);
        
        return panel;
    }
    
    /**
     * Collects the model names of the columns currently in the view and enables only the items
     * whose column is among them. A checked item whose column was hidden is unchecked and dropped.
     * For example, checking "Size" and then hiding that column leaves the list empty, so the label
     * returns to "any column".
     */
    private void updateFilterColumns() {
        Component[] comps = m_simpleFilterPopup.getComponents();
        List<Object> list = new ArrayList<Object>();
        TableColumnModel cm = m_table.getColumnModel();
        Enumeration<TableColumn> cols = cm.getColumns();
        while (cols.hasMoreElements()) {
            list.add(m_table.getModel().getColumnName(cols.nextElement().getModelIndex()));
        }
        
        for (Component comp : comps) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem)comp;
            String id = (String)item.getAction().getValue(Action.ACTION_COMMAND_KEY);
            item.setEnabled(list.contains(id));
            
            if (item.isSelected() && !list.contains(id)) {
                item.setSelected(false);
                m_filterColumns.remove(id);
            }
        }
        
        updateFilterLabel();
    }

    /**
     * Columns are emptied before the text, so the processFilter run triggered by the text change
     * searches all visible columns. setSelected fires no ActionEvent, so unchecking the items does
     * not refilter again.
     */
    private void clearSimpleFilter() {
        m_filterColumns.clear();
        m_simpleFilterText.setText("");
        Component[] comps = m_simpleFilterPopup.getComponents();
        for (Component comp : comps) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem)comp;
            item.setSelected(false);
        }
        updateFilterLabel();
    }

    /**
     * With columns ["Name", "Size"] the label shows their CSV string followed by the "contains"
     * label; with none it shows the any-column label instead.
     */
    private void updateFilterLabel() {
        String filterColumns = TPDStringUtil.getCSVString(m_filterColumns);
        String text = TPDI18N.format("formatter.spacedPair",
                                     filterColumns.isEmpty() ? TPDI18N.getString("table.label.anyColumn") : filterColumns,
                                     TPDI18N.getString("table.label.contains"));
        m_simpleFilterLabel.setText(text);
        m_simpleFilterLabel.setToolTipText(text);
    }

    /**
     * The filter reads m_filterColumns and the field text on every row it tests, not when it is
     * built. The fallback list of visible columns is also rebuilt for each row.
     */
    private void processFilter() {
        RowFilter<TPDTableModel, Object> filter = null;
        
        filter = new RowFilter<TPDTableModel, Object>() {
            @Override
            public boolean include(Entry<? extends TPDTableModel, ? extends Object> entry) {
                TPDTableModel model = entry.getModel();
                List<String> filters = null;
                if (m_filterColumns.isEmpty() == false) {
                    filters = new ArrayList<String>(m_filterColumns);
                }
                else {
                    filters = new ArrayList<String>();
                    TableColumnModel cm = m_table.getColumnModel();
                    Enumeration<TableColumn> cols = cm.getColumns();
                    while (cols.hasMoreElements()) {
                        filters.add(m_table.getModel().getColumnName(cols.nextElement().getModelIndex()));
                    }
                }
                
                for (String colName : filters) {
                    // Columns not currently in the view are skipped, even if they were checked.
                    int viewCol = m_table.convertColumnIndexToView(model.getColumnIndex(colName));
                    if (viewCol == -1) continue;
                    
                    TableColumn column = m_table.getColumnModel().getColumn(viewCol);
                    
                    // TableRowSorter identifies each entry by its Integer model row index, so row
                    // and col below are model indices, not view indices.
                    int row = (Integer) entry.getIdentifier();
                    int col = column.getModelIndex();
                    
                    Object value = model.getValueAt(row, col);
                    // Matching uses the text the renderer would display rather than the raw value.
                    // A number shown with a unit therefore matches its formatted text. Every
                    // column renderer must be a TPDDefaultTableCellRenderer, or this cast throws.
                    TPDDefaultTableCellRenderer renderer = (TPDDefaultTableCellRenderer)column.getCellRenderer();
                    Component comp = renderer.getTableCellRendererComponent(m_table, value, false, false, row, col);
                    String text = null;
                    // For list renderers, the row matches if any String element contains the
                    // search text. Other element types are ignored, and the search moves on to the
                    // next column.
                    if (comp instanceof JList) {
                        DefaultListModel xmodel = (DefaultListModel)((JList)comp).getModel();
                        if (xmodel == null) {
                            continue;
                        }
                        
                        int size = xmodel.getSize();
                        for (int i=0; i<size; i++) {
                            Object obj = xmodel.get(i);
                            if (obj instanceof String) {
                                text = (String)obj;
                                if (text.contains(m_simpleFilterText.getText())) return true;
                            }
                        }
                        
                        continue;
                    }
                    else {
                        // Only progress bars and labels supply text. Any other renderer component
                        // leaves the text null, so that column never matches.
                        if (comp instanceof JProgressBar) {
                            text = ((JProgressBar)comp).getString();
                        }
                        else if (comp instanceof JLabel) {
                            text = ((JLabel)comp).getText();
                        }
                        
                        // contains is case-sensitive, and an empty search text matches any
                        // non-null cell text.
                        if (text != null && text.contains(m_simpleFilterText.getText())) return true;
                    }
                }
                
                // Reached only when no searched column matched, which hides the row.
                return false;
            }
        };

        // With no row sorter installed, the simple filter has no effect. The count is updated here,
        // since a table filtered down to no rows is not repainted.
        TableRowSorter sorter = (TableRowSorter)m_table.getRowSorter();
        if (sorter != null) {
            sorter.setRowFilter(filter);
            updateRowCount();
        }
    }
}
