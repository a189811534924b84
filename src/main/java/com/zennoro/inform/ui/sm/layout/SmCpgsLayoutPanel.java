/*
 * Provides the CPGs tab of the layout view: a table of CPGs whose selection drives the layout
 * detail. The table is built lazily on the first handleFocus and placed in m_topPanel inside an
 * actions panel. Its selection changes call the inherited selectionChanged. Table data comes from
 * getAllObjects with grid set type 2, wrapped in a CPG table model. Showing a CPG makes it the
 * filter object and creates an LD-by-type layout panel for it.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDCpg;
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

/**
 * Layout panel with table of CPGs.
 *
 */
public class SmCpgsLayoutPanel extends SmLayoutDetail
	{
	private static Logger m_logger = Logger.getLogger( SmCpgsLayoutPanel.class);
	
	/**
	 * Create a new CPGs table panel.
	 * 
	 * @param manager - The SM manager panel.
	 * @param filterObject - The object to filter on (optional) - will show all objects if null.
	 * @param system - The current storage system.
	 */
	public SmCpgsLayoutPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system, SmPageIfc page) {
		super(manager, filterObject, system, page);
		m_updateClasses = new Class[] {TPDStorageArray.class,TPDCpg.class};
		// if we created this tab with a System object, default to launching 
		// grid panel in system
		if (filterObject instanceof TPDStorageArray) {
			// The same value of 2 that getData passes to getAllObjects.
			setGridSetType((short)2);
		}	
	}
	
	/**
	 * Initialise the components on this panel.
	 */
	private void initComponents()
		{
	    m_topPanel.add( getCpgTablePanel(), BorderLayout.CENTER);
		}

	/**
	 * Get the panel containing the layout table.
	 * @return the table panel
	 */
	private JPanel getCpgTablePanel()
		{
		// The table model starts from a null object list; getData supplies a model filled from
		// getAllObjects.
		m_table = new TPDTable(new TPDTableModel( new SmLayoutCpgTableDataModel( null)));
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		    // When the table selection changes, notify the layout panel.
		    public void valueChanged(ListSelectionEvent e) {
		        selectionChanged();
		    }
		});
		m_table.setBackground( SmGUI.PANEL_BACKGROUND);
		setTableListener();

		SmTableActionsPanel panel = new SmTableActionsPanel(m_table);
		panel.setMinimumSize( this.getTablePreferredSize());
		
		// Runs only after m_table exists, since it rearranges that table's columns.
		moveColorColumn();
		
		return panel;
		}


	/**
	 * Casts the selection to TPDCpg, so any other type throws ClassCastException. A null selection
	 * clears the filter and creates no LD panel. The new SmLDsByTypeLayoutPanel is not stored
	 * here.
	 */
	public void showLayoutDetails(Object selectedObject)
		{	
			TPDCpg object = (TPDCpg)selectedObject;
			setFilterObject(object);
		        if (object != null) new SmLDsByTypeLayoutPanel(m_manager, object, m_system, m_page);
	}
	
	/**
	 * Get the tab name.
	 */
	public String getName() {
		return TPDI18N.getString( "layout.tab.CPGs");
		}
	
	/**
	 * When this panel comes into focus.
	 */
	public void handleFocus(boolean focusReceived, boolean forceUnloadedData)
		{
		// A null m_table means the components have not been built yet, so they are created only on
		// the first focus and before the base class handles focus.
		if ( m_table == null)
			{
			initComponents();
			}
		super.handleFocus(focusReceived, forceUnloadedData);
		}

	public TPDDataModel getData() {
	    return new SmLayoutCpgTableDataModel( getAllObjects((short)2));
	}
	}
