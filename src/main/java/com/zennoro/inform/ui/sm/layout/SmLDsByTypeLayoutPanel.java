/*
 * Lists in a table the LDs tied to a filter object, which may be a virtual volume, a CPG, a
 * storage array or another object. Double-clicking a row opens a set layout panel for that LD. The
 * constructor keeps the filter and sets the grid set type for a storage array. It then builds the
 * table, names the panel from the filter's type and registers the page with the manager. getData
 * rebuilds a table model from the kept filter.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.util.TPDSwingUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * <code>SmLDsByTypeLayoutPanel</code> represents the SmLayoutPanel which is filtered to show only LDs that match VV and/or
 * policy: user filters with detailed LDs types.
 */
public class SmLDsByTypeLayoutPanel extends SmLayoutDetail
{
	private static Logger m_logger = Logger.getLogger(SmLDsByTypeLayoutPanel.class);
	/**
	 * Filter kept for getData; cleared in dispose.
	 */
	private TPDBaseObject m_filter = null;

	/**
	 * Construct an LDs panel showing LDs associated with the passed in filterObject.
	 * 
	 * @param manager
	 * @param filterObject
	 * @param system
	 * @param page
	 */
	public SmLDsByTypeLayoutPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system, SmPageIfc page)
	{
		super(manager, filterObject, system, page);
		m_filter = filterObject;
		
		
		if(filterObject instanceof TPDStorageArray){
			// Only a storage array filter makes this call, with grid set type 1; other filter
			// types skip it.
			this.setGridSetType((short) 1);
		}

		initComponents(filterObject);
		
	}

	@Override
	public void dispose()
	{
		super.dispose();
		m_filter=null;
	}

	protected void initComponents(TPDBaseObject baseObject)
	{

		// Naming depends on the filter type. A volume or a CPG gets the "LD by" text with its type
		// label and the object's name; anything else, including null, gets the plain LD tab label.
		if (baseObject instanceof TPDVolume)
		{
			setPanelName(TPDI18N.format("layout.label.LDby", TPDI18N.getString("common.label.virtualVolumes"), baseObject.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
			if (baseObject instanceof TPDCpg)
		{
			setPanelName(TPDI18N.format("layout.label.LDby", TPDI18N.getString("layout.tab.CPGs"), baseObject.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			setPanelName(TPDI18N.getString("layout.tab.LD")); //$NON-NLS-1$
		}
		// The table panel goes into the center of the top panel before the page is registered with
		// the manager.
		m_topPanel.add(getLDTablePanel(), BorderLayout.CENTER);

		m_manager.addPage(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc#getPanelName()
	 */
	@Override
	public String getPanelName()
	{
		// With a panel name, the title is the manager default name, system name, domain name,
		// separator and panel name in that order; without one, the base name is used.
		return m_panelName == null ? super.getPanelName() : (m_manager.getManagerDefaultName() + getPanelSystemName()
				+ getPanelDomainName() + TPDI18N.getString("common.title.separator") + m_panelName); //$NON-NLS-1$
	}

	protected JPanel getLDTablePanel()
	{
		// The first model comes from getObjectsByType() with no argument, whereas getData passes
		// the kept filter.
		m_table = new TPDTable(new TPDTableModel(new SmLayoutLdTableDataModel(getObjectsByType())));
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{

			/**
			 * Selection event handler.
			 * 
			 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
			 */
			public void valueChanged(ListSelectionEvent e)
			{

				selectionChanged();
			}
		});
		m_table.addMouseListener(new MouseAdapter()
		{

			@Override
			public void mouseClicked(MouseEvent e)
			{
				// A double-click opens the layout details for the selected object and then
				// refreshes the grid.
				if (TPDSwingUtil.isDoubleClickAction(e))
				{
					showLayoutDetails(getSelectedObject());
					updateGrid();
				}
			}
		});

		m_table.setBackground(SmGUI.PANEL_BACKGROUND);

		setTableListener();
		// Called once right after the table is built, so the dependent state matches the table's
		// starting selection.
		selectionChanged();

		SmTableActionsPanel panel = new SmTableActionsPanel(m_table);
		// The actions panel cannot shrink below the table's preferred size.
		panel.setMinimumSize(getTablePreferredSize());
		return panel;
	}

	@Override
	protected void showLayoutDetails(Object selectedObject)
	{
		// The selected object must be a TPDLd or null; any other type throws ClassCastException.
		TPDLd ldObj = (TPDLd) selectedObject;

		// The filter is set before the null check, so a null selection also sets a null filter and
		// then clears the allocated grid.
		setFilterObject(ldObj);
		if (ldObj == null)
		{
			m_allocatedGrid.clearGrid();
			return;
		}
		// displays selected LD in tab
		new SmLDsSetLayoutPanel(m_manager, ldObj, this.m_system, this.m_page);

	}

	@Override
	public TPDDataModel getData(){
		// Builds a fresh model on each call from the filter kept at construction.
		return new SmLayoutLdTableDataModel(getObjectsByType(this.m_filter));
	}

}
