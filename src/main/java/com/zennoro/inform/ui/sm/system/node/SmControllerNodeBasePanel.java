/*
 * Abstract tabbed panel for a controller node view that puts a subclass-supplied General tab
 * first, then Power Supplies and Batteries. initComponents must run first, from the subclass
 * constructor after super returns. It builds the power-supply edit action and then calls
 * createTabs, so the tab indices 0, 1 and 2 hold only while createGeneralTab adds exactly one tab.
 * loadData refreshes the shown storage array from the array manager by UID. updateTabActions
 * publishes the edit action only while the Power Supplies tab is selected. dispose detaches
 * listeners and disposes the child panels.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

public abstract class SmControllerNodeBasePanel extends SmTabbedBasePanel
{
    /**
     * Declared for this class but not written to anywhere in the code shown.
     */
    private static Logger m_logger = Logger
    .getLogger( SmControllerNodeBasePanel.class );

    /**
     * These indices assume the tab order fixed by createTabs; reordering those calls would make
     * them point at the wrong tabs.
     */
    protected static final int GENERAL_TAB = 0;

    protected static final int POWER_SUPPLIES_TAB = 1;

    protected static final int BATTERIES_TAB = 2;

    protected TPDAction m_psEditAction = null;

    protected TPDArrayManagerIfc m_arrayManager = null;

    protected SmPowerSuppliesPanel m_powerSuppliesPanel = null;

    protected SmBatteriesPanel m_batteriesPanel;

    public SmControllerNodeBasePanel( SmManagerPanel manager,
            TPDBaseObject filterObject )
    {
        super( manager, filterObject );
        // The array manager is read from m_gui once here, and loadData and dispose rely on it.
        m_arrayManager = m_gui.getArrayManager();
    }

    /**
     * Initialize all GUI components
     */
    protected void initComponents()
    {
        SmActionFactory factory = SmActionFactory.getInstance();

        m_actions = new ArrayList<TPDAction>();
        // Takes the first action of the "action.powerSupply" group as the edit action; an empty
        // group makes get(0) throw IndexOutOfBoundsException.
        m_psEditAction = factory.createActionsFromActionGroup( "action.powerSupply",
                this ).get(0);

        // create tabs
        createTabs();
    }

    /**
     * The call order sets the tab positions: General is added first (0), then Power Supplies (1),
     * then Batteries (2).
     */
    protected void createTabs()
    {
        // General Tab
        createGeneralTab();

        // Power Supply Tab
        createPowerSuppliesTab();
        
        // Battery tab
        createBatteriesTab();

    }

    protected void createBatteriesTab()
    {
        m_batteriesPanel = new SmBatteriesPanel( m_manager, m_filterObject );
        addTab( m_batteriesPanel.getName(), m_batteriesPanel );        
    }

    protected void createPowerSuppliesTab()
    {
        m_powerSuppliesPanel = new SmPowerSuppliesPanel( m_manager, m_filterObject );
        addTab( m_powerSuppliesPanel.getName(), m_powerSuppliesPanel );
    }

    /**
     * Returns an empty string instead of null when no storage array is set, and getSystemUid below
     * does the same.
     */
    protected String getSystemName()
    {
        TPDStorageArray system = getSelectedSystem();
        if ( system == null )
        {
            return "";
        }
        return system.getName();
    }

    protected String getSystemUid()
    {
        TPDStorageArray system = getSelectedSystem();
        if ( system == null )
        {
            return "";
        }
        return system.getUID();
    }

    /**
     * Protected so subclasses with a different tab layout can override it; updateTabActions
     * compares the selected index against this value instead of the constant.
     */
    protected int getPowerSuppliesTabIndex()
    {
        return POWER_SUPPLIES_TAB;
    }

    protected int getBatteriesTabIndex()
    {
        return BATTERIES_TAB;
    }

    /**
     * Clears m_arrayManager, so loadData must not be called after dispose. The action and the
     * child panels are released only after super.dispose, and each field is nulled so a second
     * call is a no-op for them.
     */
    @Override
    public void dispose()
    {
        if ( m_arrayManager != null )
        {
            m_arrayManager.removeComponentListener( this );
        }
        m_arrayManager = null;
        super.dispose();

        if ( m_psEditAction != null )
        {
            m_psEditAction.removeTPDActionListener( this );
            m_psEditAction.setEnabled( false );
        }
        m_psEditAction = null;
        if ( m_batteriesPanel != null )
        {
            m_batteriesPanel.dispose();
        }
        m_batteriesPanel = null;
        if ( m_powerSuppliesPanel != null )
        {
            m_powerSuppliesPanel.dispose();
        }
        m_powerSuppliesPanel = null;
    }

    /**
     * The cast assumes the filter object is a TPDStorageArray; other types throw
     * ClassCastException.
     */
    protected TPDStorageArray getSelectedSystem()
    {
        return ( TPDStorageArray ) m_filterObject;
    }    

    protected abstract void createGeneralTab();

   

    /**
     * Looks up a fresh copy of the current array by UID and installs it through setFilterObject.
     * When there is no live filter object it falls back to the disconnected one, and when both are
     * null nothing changes.
     */
    public void loadData( TPDNotification notif )
    {
        if ( m_filterObject != null )
        {
            this.setFilterObject( ( TPDStorageArray ) m_arrayManager
                    .getObject( m_filterObject.getUID() ) );
        }
        else if ( m_disconnectedFilterObject != null )
        {
            this.setFilterObject( ( TPDStorageArray ) m_arrayManager
                    .getObject( m_disconnectedFilterObject.getUID() ) );
        }
    }

   

    /**
     * Rebuilds the action list on every call, so leaving the Power Supplies tab hands an empty
     * list to the manager and main menu. For example, with tab 1 selected the list holds only
     * m_psEditAction, and with tab 0 it is empty.
     */
    public void updateTabActions()
    {
        m_actions = new ArrayList<TPDAction>();
        if ( getPowerSuppliesTabIndex() == getSelectedIndex() )
        {
            m_actions.addAll( Arrays.asList( new TPDAction[]
            { m_psEditAction } ) );
        }

        m_manager.addAction( m_actions );
        m_gui.updateMainMenuActions( m_actions );
    }

    /**
     * Unloads table data from the tab that was previously shown, and only when that tab is an
     * SmTableActionsPanel.
     */
    public void unloadData()
    {
        Component comp = this.getComponentAt( m_prevTabIndex );
        if ( comp != null && comp instanceof SmTableActionsPanel )
        {
            ( ( SmTableActionsPanel ) comp ).unloadTableData();
        }
    }

}
