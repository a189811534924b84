/*
 * Concrete controller node panel whose General tab is a summary table of the storage array's
 * nodes. setFilterObject replaces the array, caches its nodes and pushes the new data into the
 * selected tab through updateTabData. A details request from the summary table resolves the
 * selected row to a TPDControllerNode, which may mean mapping a power supply row through its
 * primary node ID to the cached node list. It then shows that node in a single SmNodeDetailsPanel
 * that is reused for later requests. The constructor builds all tabs before marking the panel as
 * initialized.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel containing system controller node info (summary, power supplies,
 * batteries)
 * 
 */
public class SmControllerNodePanel extends SmControllerNodeBasePanel
{
    private static Logger m_logger = Logger.getLogger( SmControllerNodePanel.class );


    protected JPanel m_generalPanel = null;

    protected TPDTable m_generalTable = null;
    
    private SmNodeDetailsPanel m_nodeDetailsPanel = null;
    
    /**
     * A cache of the current array's nodes that getNodeById searches; it is refilled on every
     * setFilterObject call.
     */
    private List<TPDBaseObject> m_controllerNodes = new ArrayList<TPDBaseObject>();

    public SmControllerNodePanel( SmManagerPanel manager,
            TPDBaseObject filterObject )
    {
        super( manager, filterObject );
        // The base constructor has already set m_arrayManager before the tabs are built here;
        // m_inited is set only after every tab exists.
        initComponents();
        m_inited = true;
    }

    @Override
    public void dispose()
    {
        // The base cleanup runs first. m_controllerNodes ends up null, so setFilterObject cannot
        // be called after dispose.
        super.dispose();

        if ( m_generalTable != null )
        {
            m_generalTable.dispose();
        }
        m_generalTable = null;
        m_generalPanel = null;
        
        if ( m_nodeDetailsPanel != null)
        {
            m_nodeDetailsPanel.dispose();
        }
        m_nodeDetailsPanel = null;
        if ( m_controllerNodes != null )
        {
            m_controllerNodes.clear();
        }
        m_controllerNodes = null;
    }

    /**
     * Assigns the field directly. With a null filter object the node cache stays empty and no tab
     * is refreshed.
     */
    @Override
    public void setFilterObject( TPDBaseObject filterObject )
    {
        m_filterObject = filterObject;
        m_controllerNodes.clear();
        if ( m_filterObject != null )
        {
            m_controllerNodes.addAll(((TPDStorageArray)m_filterObject).getNodes());
            updateTabData();
        }
    }

 
    /**
     * A tab that implements SmPageIfc receives the filter object itself. Otherwise only the
     * General tab gets a new SmNodeGeneralTableModel built from the current array, and other tabs
     * are left as they are.
     */
    protected void updateTabData()
    {
        Component selectedComponent = getSelectedComponent();
        SmPageIfc selectedPage;

        // ///////////////////////////
        // Get SmPageIfc component
        // ///////////////////////////
        if ( selectedComponent instanceof SmPageIfc )
        {
            selectedPage = ( SmPageIfc ) selectedComponent;
            selectedPage.setFilterObject( m_filterObject );
        }

        // ///////////////////////////
        // Get Table component
        // ///////////////////////////
        else
        {
            int index = getSelectedIndex();
        
            if(GENERAL_TAB == index)
            {
                if ( m_generalTable != null )
                {                
                    m_generalTable
                            .setDataModel( new SmNodeGeneralTableModel(
                                    ( TPDStorageArray ) m_filterObject ) );            
                }
            }
        }
    }

    @Override
    protected void createGeneralTab()
    {
        // The table starts with a model built from a null array and is filled only when
        // updateTabData runs; it is first sorted on column 2.
        m_generalTable = new TPDTable( new TPDTableModel(
                new SmNodeGeneralTableModel( null ) ) );
        m_generalTable.setInitialSortColumn( 2 );

        m_generalPanel = new SmTableActionsPanel( m_generalTable );
        addTab( TPDI18N.getString( "common.label.summary" ), m_generalPanel );
        // The listener ignores the object it is given and reads the selection from the table
        // through getSelectedNode.
        m_generalTable.addTableListener(new TPDTableAdapter(){
            
            @Override
            public void showDetails( Object selectedObject )
            {
                showNodeDetails(m_generalTable , GENERAL_TAB);
            }
            
        });
    }
    /**
     * Converts the selected view row to a model row because sorting can reorder the rows. A power
     * supply row is mapped to its node through getPrimaryNodeID, so it depends on the cached node
     * list. No selection, or a row of another type, gives null.
     */
    public TPDControllerNode getSelectedNode(TPDTable table)
    {
        TPDControllerNode node = null;
        
        if ( table != null )
        {
            int selectedRow = table.getSelectedRow();

            if ( selectedRow > -1 )
            {
                int modelRow = table.convertRowIndexToModel( selectedRow );
                TPDBaseObject obj = (TPDBaseObject) table.getModel().getRowObject( modelRow );
                if(obj instanceof TPDControllerNode)
                {
                    node = (TPDControllerNode)obj;
                }
                else if(obj instanceof TPDNodePowerSupply)
                {
                    TPDNodePowerSupply ps = (TPDNodePowerSupply) obj;
                    node = getNodeById(ps.getPrimaryNodeID());
                }                    
            }
        }
        
        return node;
    }
    /**
     * Scans every cached node without stopping, so if several nodes share the position the last
     * one wins, and no match gives null. The cast assumes every cached entry is a
     * TPDControllerNode.
     */
    private TPDControllerNode getNodeById( int id )
    {
        TPDControllerNode node = null;
        for(TPDBaseObject temp:m_controllerNodes)
        {
            TPDControllerNode cNode = (TPDControllerNode)temp;
            if(cNode.getPosition() == id)
            {
                node = cNode;
            }
        }
        return node;
    }

    
    /**
     * Creates the details panel on first use and afterwards only swaps its node and array, so the
     * same page instance is added to the manager each time.
     */
    private void showNodeDetails( TPDTable table, int tabIndex )
    {
        
        TPDControllerNode node = getSelectedNode( table );     
           
        if(m_nodeDetailsPanel == null)
        {
            m_nodeDetailsPanel = new SmNodeDetailsPanel( m_manager, (TPDStorageArray)m_filterObject, node);
        }
        else
        {
            m_nodeDetailsPanel.setControllerNode( node, (TPDStorageArray)m_filterObject );
        }
        m_manager.addPage( m_nodeDetailsPanel );
    }


}
