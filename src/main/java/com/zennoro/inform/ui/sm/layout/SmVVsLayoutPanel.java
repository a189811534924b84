/*
 * Layout detail page that lists virtual volumes in a table in the top panel and shows the LD
 * layout of the volume picked. Table row changes call selectionChanged, and showLayoutDetails sets
 * the chosen volume as filter and either refilters the existing LD-by-type panel or builds a new
 * one. getData builds a fresh table model from the same object query used to fill the table.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDVolume;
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

public class SmVVsLayoutPanel extends SmLayoutDetail
{
	private static Logger m_logger = Logger.getLogger(SmVVsLayoutPanel.class);
	private SmLDsByTypeLayoutPanel m_ldByType = null;
	private TPDVolume m_prevVV = null;

	public SmVVsLayoutPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system, SmPageIfc page)
	{
		super(manager, filterObject, system, page);
		m_updateClasses = new Class[]{TPDStorageArray.class, TPDVolume.class};		
		if ( filterObject instanceof TPDStorageArray ) {
			// The grid set type is only changed when the page is filtered by a whole storage
			// array.
			setGridSetType((short) 0);
		}
		initComponents();
	}
	
	private void initComponents() {
	
		m_topPanel.add(getVVTablePanel(),  BorderLayout.CENTER);  // add vv table
	} 

	private JPanel getVVTablePanel() {
		// create data model
		m_table = new TPDTable(new TPDTableModel(new SmLayoutVVsTableDataModel(getAllObjects((short) 0)) ));			
		// create listener and add listener to the table
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
            public void valueChanged(ListSelectionEvent e)
            {
	            selectionChanged();
            }});
		
		// set table background 
		m_table.setBackground(SmGUI.PANEL_BACKGROUND);
		// set table listener
		setTableListener();
		// add table actions
		SmTableActionsPanel panel = new SmTableActionsPanel(m_table);
		// The table's preferred size becomes the minimum, so the table keeps that size when the
		// layout shrinks it.
		panel.setMinimumSize(getTablePreferredSize()); // small size
		moveColorColumn(); // move color column at the first position in table

		return panel;
	}
	
	@Override
	public void showLayoutDetails(Object selectedObject) {
		TPDVolume vv  = null;
		// The cast sits outside the try below, so a non-volume selection fails here and is not
		// caught there.
		vv = (TPDVolume)selectedObject;
		setFilterObject(vv);
		try {
			// The existing panel is reused only when a previous volume exists and the selection is
			// cleared or unchanged; any other selection builds a new panel for the volume.
			if (  ( m_prevVV  != null &&  ( vv == null || vv.equals(m_prevVV) ) ) ) {
				m_ldByType.setFilterObject(vv);
			} else {
				m_ldByType  = new SmLDsByTypeLayoutPanel(m_manager, vv, m_system, m_page);
			}
		} catch (NullPointerException ne) {
			if (m_logger.isDebugEnabled())
				m_logger.debug(ne.getMessage());
			m_ldByType  = new SmLDsByTypeLayoutPanel(m_manager, vv, m_system, m_page);
		}  catch (ClassCastException ce) {
			m_logger.error(ce.getMessage());
		}
	} 
		
	@Override 
	public String getName() {
		return TPDI18N.getString("common.label.virtualVolumes");
	}

	@Override
	public TPDDataModel getData()
	{
		// Returns a new model each call rather than the one the table already holds.
		return new SmLayoutVVsTableDataModel(getAllObjects((short) 0));
	}

}
