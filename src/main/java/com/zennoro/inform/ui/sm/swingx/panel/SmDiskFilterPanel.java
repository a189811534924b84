package com.zennoro.inform.ui.sm.swingx.panel;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.provisioning.SmPdFilterTableModel;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Shows a read-only CLI filter string above a PD filter table. The table listener keeps the string
 * in step with the criteria the user sets in the table.
 */
public class SmDiskFilterPanel extends JPanel {

    static Logger m_logger = Logger.getLogger(SmDiskFilterPanel.class);

    private TPDTable m_pdTable;
    private TPDStorageArray m_system;
    private JTextArea m_filterPattern;

    private SmTableActionsPanel m_actionPanel;
    private SmGUI m_gui;
    private SmExceptionHandler m_exHandler;

    public static final String FILTER_STRING = "filterString";

    /**
     * A panel for the display of PD filter information and corresponding filter
     * table. In this panel, the user can define a filter. This panel shows a
     * filter table in which users enter various criteria for filtering. At the
     * top of the panel, a text area displays the equivalent CLI filter string.
     */
    public SmDiskFilterPanel() {

        m_pdTable = null;
        m_system = null;
        m_filterPattern = null;
        m_actionPanel = null;
        m_gui = SmGUI.getInstance();
        m_exHandler = SmExceptionHandler.getInstance();

        this.setLayout(new BorderLayout());

        // The text displaying the CLI filter description
        m_filterPattern = new JTextArea();
        m_filterPattern.setName(FILTER_STRING);
        m_filterPattern.setOpaque(false);
        m_filterPattern.setEditable(false);
        m_filterPattern.setWrapStyleWord(true);
        m_filterPattern.setLineWrap(true);
        // Uses the font of a fresh JLabel so the read-only text area looks like a label rather
        // than an input field.
        m_filterPattern.setFont(new JLabel().getFont());

        JPanel topPanel = new TPDComponentPanel(new JComponent[][] {
            { new TPDComponentPanel(new JComponent[][] {
                { new JLabel(TPDI18N.getString("diskFilter.label.cliString")),
                    m_filterPattern } }) },
            { new JSeparator() } });

        // The table displaying the PD attributes used for filtering
        m_pdTable = new TPDTable(new TPDTableModel(new SmPdFilterTableModel(
            new ArrayList<>())));
        m_pdTable.setRowSelectionAllowed(false);
        m_pdTable.setPopupEnabled(false);

        // Set a TPDTableAdapter on the table in order to update the
        // corresponding CLI filter string when the user changes the
        // criteria for filtering in the filter table
        m_pdTable.addTableListener(new TPDTableAdapter() {
            
            @Override
            public void filterSet() {
                
                List<TPDFilterCriteria> criteriaList =  m_pdTable.getFilterCriteria();
                
                // An empty criteria list leaves the shown string unchanged. Emptying the string is
                // done only in filterCleared.
                if (criteriaList.isEmpty()){
                    return;
                }
                
                try {
                    String filterString = SmFilterUtil.getCliFilterString(criteriaList);
                    
                    // Sets the text only when it differs, so repeated filterSet calls with the
                    // same criteria cause no text update.
                    if (!m_filterPattern.getText().equals(filterString)){
                        m_filterPattern.setText(filterString);
                    }
                    
                    if (m_logger.isDebugEnabled()){
                        m_logger.debug("Set filter string: " + filterString);
                    }
                } catch (TPDException e) {
                    
                    // If the criteria cannot be converted, the previously shown string stays in
                    // place and the error goes to the shared handler.
                    m_exHandler.handleTPDException(m_logger,e);
                }
            }
            
            @Override
            public void filterCleared() {
                m_filterPattern.setText("");
                
                if (m_logger.isDebugEnabled()){
                    m_logger.debug("Set filter to empty");
                }
            }
        });

        // Add the PD CLI filter and table to this panel
        this.add(topPanel, BorderLayout.PAGE_START);

        // Add the table toolbar panel
        m_actionPanel = new SmTableActionsPanel(m_pdTable, true, null);
        this.add(m_actionPanel, BorderLayout.CENTER);
    }

    /**
     * Get data assigned to filter text
     */
    public String getFilter() {

        return m_filterPattern.getText();
    }

    /**
     * Sets the tpd array for this panel
     * 
     * @param system the tpd array
     */
    public void setSystem(TPDStorageArray system) {

        // Setting the same array again (by equals) does not rebuild the table model. A null
        // current system always continues, so repeated null calls rebuild an empty model each
        // time.
        if (m_system != null && m_system.equals(system)) {
            return;
        }
        
        m_system = system;
        
        m_actionPanel.setSystem(system);

        if (m_system == null) {
            // A null system gets an empty model, so the table always has a data model.
            m_pdTable.setDataModel(new SmPdFilterTableModel(new ArrayList<>()));
        }
        else {
            m_pdTable.setDataModel(new SmPdFilterTableModel(system.getDisks()));
        }
    }

    /**
     * Sets the filter criteria for this panel
     * 
     * @param critera filter criteria
     */
    public void setFilter(List<TPDFilterCriteria> critera) {

        // A null or empty list is treated as clearing the filter, not as a filter that matches
        // nothing.
        if (critera == null || critera.isEmpty()) {
            m_pdTable.clearFilter();
            return;
        }

        m_pdTable.setFilter(critera);
    }

    /**
     * Returns the associated filter table
     * 
     * @return filter table
     */
    public TPDTable getFilterTable() {

        return m_pdTable;
    }

    /**
     * Enable/disable the filter actions in menu and toolbar
     * 
     * @param enabled flag to enable/disable the filter actions
     */
    public void setEnabledFilters(boolean enabled) {

        m_actionPanel.setEnabledFilters(enabled);
    }

    /**
     * Disposes of this panel managed resources.
     */
    public void dispose() {

        // After dispose the table and text area are null, so getFilter, setFilter and setSystem
        // cannot be used again.
        if (m_pdTable != null) {
            m_pdTable.dispose();
        }
        m_pdTable = null;
        m_system = null;
        m_filterPattern = null;
        m_gui = null;
        m_exHandler = null;
    }
}
