/*
 * Lists all storage arrays in a summary table. When details are requested for a row, it shows a
 * SmUserDomainPanel filtered to that array as a manager page. The panel registers as a component
 * listener on the array manager during construction and unregisters in dispose. Each loadData call
 * replaces the table's model with one built from a fresh getAllArrays result.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;

import java.awt.BorderLayout;
import java.util.List;

import org.apache.log4j.Logger;

public class SmUserBySystemPanel extends SmBasePanel {
	private static Logger m_logger = Logger.getLogger(SmUserBySystemManagerPanel.class);
	
	private TPDSummaryTable m_userDomainTable = null;
	private TPDArrayManagerIfc m_arrayManager = null;
	private SmUserDomainPanel m_userDomainPanel = null;
	
	public SmUserBySystemPanel(SmManagerPanel manager) {
        super(manager);
        initComponents();
	}

	private void initComponents() {
        setLayout(new BorderLayout());
        
        m_arrayManager = m_gui.getArrayManager();
    	m_arrayManager.addComponentListener(this);
        
        // m_arrayManager must be assigned above because getSystems reads it while this model is
        // built.
        m_userDomainTable =new TPDSummaryTable(new TPDTableModel(new SmUserDomainBySystemDataModel(getSystems())));
        
        add(new SmTableActionsPanel(m_userDomainTable),BorderLayout.CENTER);
        
        
		m_userDomainTable.getTable().addTableListener(new TPDTableAdapter()
		{
			public void showDetails(Object selectedObject) {
				// The detail panel is created once and reused; each request only changes its
				// filter object before it is added as a page again.
				if(m_userDomainPanel==null)
				{
					m_userDomainPanel = new SmUserDomainPanel(m_manager);
				}
				
					m_userDomainPanel.setFilterObject((TPDBaseObject)selectedObject);
					m_manager.addPage(m_userDomainPanel);
				
			}
		});

	}

	public void loadData(TPDNotification notif) {
        if (m_userDomainTable != null)
        {
                m_userDomainTable.getTable().setDataModel(
                                new SmUserDomainBySystemDataModel(getSystems()));
        }
	}

	public void unloadData() {
        if (m_userDomainTable != null)
        {
        	m_userDomainTable.getTable().unloadData();
        }
	}

	/**
	 * Detaches from the array manager, then disposes the detail panel and the table, nulling each
	 * so a second dispose does nothing.
	 */
	public void dispose() {
		if(m_arrayManager != null)
			m_arrayManager.removeComponentListener(this);
		m_arrayManager = null;
		
		if(m_userDomainPanel != null)
			m_userDomainPanel.dispose();
		m_userDomainPanel = null;
		
		if(m_userDomainTable != null)
			m_userDomainTable.dispose();
		m_userDomainTable = null;
	}
	
	/**
	 * On a TPDException the handler reports it under the host-by-system title and null is
	 * returned, so the data model receives null instead of a list.
	 */
	private List<TPDBaseObject> getSystems()
	{
		try {
			return m_arrayManager.getAllArrays();
		}catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, "smHostBySystemPanel.title");
		}
		return null;
	}

}
