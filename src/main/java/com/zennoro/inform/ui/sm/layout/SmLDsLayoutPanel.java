/*
 * A tab panel that lists LD objects in a table and, when one is selected, opens a separate per-LD
 * position-in-set page for it. Its components are built lazily: handleFocus calls initComponents
 * only while m_table is still null, and initComponents places the table, with an empty starting
 * model, in m_topPanel. Row selection changes are forwarded to the inherited selectionChanged, and
 * rows are supplied later by getData. showLayoutDetails records the chosen object as the filter
 * and then either clears the allocated grid (for null) or constructs an SmLDsSetLayoutPanel.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SmLDsLayoutPanel extends SmLayoutDetail
{
    private static Logger  m_logger = Logger.getLogger(SmLDsLayoutPanel.class);

    
    public SmLDsLayoutPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system, SmPageIfc page)
    {
        super(manager, filterObject, system, page);
        m_updateClasses = new Class[] { TPDStorageArray.class, TPDLd.class };
        if (filterObject instanceof TPDStorageArray)
        {
            // When the filter is a whole storage array, the grid set type is switched to 1; any
            // other filter keeps the inherited default.
            setGridSetType((short)1);
        }
    }

    protected void initComponents()
    {
        m_topPanel.add(getLDTablePanel(), BorderLayout.CENTER);
    }

    protected JPanel getLDTablePanel()
    {
        // The model starts from null so the table exists before any data is loaded; real rows come
        // from getData.
        m_table = new TPDTable(new TPDTableModel(new SmLayoutLdTableDataModel(null)));
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                selectionChanged();
            }
        });
        m_table.setBackground(SmGUI.PANEL_BACKGROUND);
        
        setTableListener();
        SmTableActionsPanel panel = new SmTableActionsPanel(m_table);
        // The table's preferred size becomes the panel's minimum, so the layout cannot shrink the
        // table below it.
        panel.setMinimumSize(getTablePreferredSize());
        moveColorColumn();
        return panel;
    }

    protected void showLayoutDetails(Object selectedObject)
    {
        
        // Callers must pass a TPDLd or null; any other type throws ClassCastException here.
        TPDLd ldObj = (TPDLd)selectedObject;
        // The filter is updated before the null check, so clearing the selection also clears the
        // filter.
        setFilterObject(ldObj);
        if(ldObj == null)
        {
            m_allocatedGrid.clearGrid(); 
            return;
        }
        // The new page is not stored here; its own constructor builds it and registers it with the
        // manager through addPage.
        new SmLDsSetLayoutPanel(m_manager, ldObj, m_system, m_page);
    }
    
    @Override
    public String getName()
    {
        return TPDI18N.getString("layout.tab.LD");   
    }
    
    @Override
    public void handleFocus(boolean focusReceived, boolean forceUnloadedData)
    {
        if (m_table == null)
        {
            // Only the first focus event builds the components; later ones reuse the existing
            // table.
            initComponents();
        }
        super.handleFocus(focusReceived, forceUnloadedData);
    }

    @Override
    public TPDDataModel getData()
    {
        // Each call builds a fresh model from getAllObjects, using the same type code 1 that the
        // constructor uses for the grid set type.
        return new  SmLayoutLdTableDataModel(getAllObjects((short)1));
    }
    
    
}
