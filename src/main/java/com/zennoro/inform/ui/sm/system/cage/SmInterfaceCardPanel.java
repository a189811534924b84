/*
 * Shows a fixed-column table of interface-card data for the drive cage selected as the filter
 * object, and keeps it current as array-manager notifications arrive. Construction builds the
 * table from the subclass's row labels and data, then registers the panel as a component listener.
 * On each notification, loadData resolves the system and filter object again by UID, falling back
 * to the last disconnected ones. It then calls setFilterObject, which refills or blanks the shared
 * data array through getDCIfData and pushes it to the table. dispose unregisters the listener and
 * drops every reference.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.panel.TPDFixedColumnTablePanel;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.util.List;

public abstract class SmInterfaceCardPanel
    extends SmBasePanel
{
    /**
     * Table panel that pairs the fixed label column with the data grid; created in initComponents
     * and disposed in dispose.
     */
    protected TPDFixedColumnTablePanel m_fixedColumnTable;

    /**
     * Cell array shared with the table. It is sized once, rows by fixed-column rows and columns by
     * header count, and is refilled in place rather than reallocated.
     */
    protected Object[][]               m_interfaceCardTableData;

    protected TPDArrayManagerIfc       m_arrayManager;

    protected TPDStorageArray          m_system;

    /**
     * System held before it stopped resolving, kept so a later notification can find it again by
     * UID.
     */
    protected TPDStorageArray          m_disconnectedSystem;

    public SmInterfaceCardPanel(SmManagerPanel gui,
        TPDBaseObject filterObject,
        TPDStorageArray system)
    {
        super( gui, filterObject );
        setLayout( new BorderLayout() );
        m_system = system;

        // Runs before the array manager is fetched, so subclass data methods called from here must
        // not use m_arrayManager.
        initComponents();

        // ArrayManager
        m_arrayManager = m_gui.getArrayManager();
        // Registering makes this panel receive notifications until dispose removes it.
        m_arrayManager.addComponentListener( this );
    }

    @Override
    public void dispose()
    {
        if ( m_arrayManager != null )
        {
            m_arrayManager.removeComponentListener( this );
        }

        m_arrayManager = null;
        m_system = null;
        m_disconnectedSystem = null;
        if ( m_fixedColumnTable != null )
        {
            m_fixedColumnTable.dispose();
        }
        m_fixedColumnTable = null;
        m_interfaceCardTableData = null;

        super.dispose();
    }

    @Override
    public void loadData(TPDNotification notif)
    {
        if ( !m_inited )
        {
            return;
        }

        TPDStorageArray system = null;
        if ( m_system != null )
        {
            // The stored system may be stale, so the live copy is looked up again by UID; null
            // means the array manager no longer has it.
            system = (TPDStorageArray)m_arrayManager.getObject(
                m_system.getUID() );
        }

        // Fall back to the last known system if the current one has gone away
        if ( ( system == null ) && ( m_disconnectedSystem != null ) )
        {
            system = (TPDStorageArray)m_arrayManager.getObject(
                m_disconnectedSystem.getUID() );
        }

        // Remember the lost system only on the first miss; once m_system is null, later misses
        // leave m_disconnectedSystem pointing at the original.
        if ( ( system == null )
            && ( m_system != null ) )
        {
            m_disconnectedSystem = m_system;
        }
        m_system = system;

        TPDBaseObject filterObject = null;
        if ( system != null )
        {
            if ( m_filterObject != null )
            {
                filterObject = system.findComponent(
                    m_filterObject.getUID() );
            }

            // The same UID lookup with fallback is applied to the filter object, but within the
            // resolved system; with no system the filter becomes null and the table is blanked.
            if ( ( filterObject == null )
                && ( m_disconnectedFilterObject != null ) )
            {
                filterObject = system.findComponent(
                    m_disconnectedFilterObject.getUID() );
            }
        }
        setFilterObject( filterObject );
    }

    protected void initComponents()
    {
        // Row count comes from the fixed column, so with the two default headers and, say, four
        // fixed rows, the data array is 4 by 2.
        Object[][] fixedColumnData = getFixedColumnData();

        Object[] fixedHeaders = new Object[]{""};
        TPDTableModel fixedColumnTableModel = new TPDTableModel( fixedColumnData, fixedHeaders, new TPDColumnType[]
        {
            TPDColumnType.GRADIENT
        } );
        Object[] headers = getDataTableHeaders();
        m_interfaceCardTableData = new Object[fixedColumnData.length][headers.length];
        // Fills m_interfaceCardTableData before the model wraps it; implementations are invoked
        // during construction, before the subclass's own field initializers run.
        getDCIfData();
        TPDTableModel dataTableModel = new TPDTableModel( m_interfaceCardTableData, headers );
        TPDColumnType[][] cellTypes = getCellTypes();
        m_fixedColumnTable = new TPDFixedColumnTablePanel( fixedColumnTableModel, dataTableModel, cellTypes );

        TPDPanel panel = new TPDPanel( new BorderLayout() );
        panel.add( m_fixedColumnTable, BorderLayout.CENTER );

        add( panel, BorderLayout.CENTER );
    }

    @Override
    public void setFilterObject(TPDBaseObject filterObject)
    {
        super.setFilterObject( filterObject );

        // Every filter change, including a change to null, refreshes the table contents.
        updateData();
    }

    private void updateData()
    {
        // With nothing selected, every cell is set to an empty string instead of being removed, so
        // the table keeps its shape.
        if ( m_filterObject == null )
        {
            if ( m_interfaceCardTableData != null )
            {
                for ( int i = 0; i < m_interfaceCardTableData.length; i++ )
                {
                    for ( int j = 0; j < m_interfaceCardTableData[i].length; j++ )
                    {
                        m_interfaceCardTableData[i][j] = "";
                    }
                }
                m_fixedColumnTable.updateData( m_interfaceCardTableData );
            }
        }
        else
        {
            getDCIfData();
            m_fixedColumnTable.updateData( m_interfaceCardTableData );
        }
    }

    protected Object[] getDataTableHeaders()
    {
        return new Object[]
        {
            TPDI18N.getString("ifcard.label.cardA"),
            TPDI18N.getString("ifcard.label.cardB")
        };
    }

    /**
     * Null by default; subclasses may return per-cell types for the fixed-column panel.
     */
    protected TPDColumnType[][] getCellTypes()
    {
        return null;
    }

    protected void getDCIfData()
    {
        // Port data is gathered first so that each getFcAlData call for a card can use it; the
        // filter object must be a TPDDriveCage here.
        getCageFCALPorts();
        
        List<TPDBaseObject> ifCards = ((TPDDriveCage)m_filterObject).getInterfaceCards();
        for( TPDBaseObject obj : ifCards )
        {
            getFcAlData(obj);
        }
    }

    /**
     * Supplies the row labels; its length fixes the number of table rows.
     */
    protected abstract Object[][] getFixedColumnData();

    protected abstract void getFcAlData(TPDBaseObject interfaceCard);
    
    protected abstract void getCageFCALPorts();
}
