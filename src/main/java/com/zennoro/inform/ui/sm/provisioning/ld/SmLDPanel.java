/*
 * Shows one LD (TPDLd) as three info boxes (general, LD settings and capacity) in a scrolling
 * grid, and runs the provisioning.ld actions against it. The three get...Data methods turn the
 * current m_filterObject into name/value rows. initComponents uses them to build the boxes, and
 * setFilterObject uses them again to refresh the boxes in place. Each action reads the LD from
 * m_filterObject when it fires.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningDetailBasePanel;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateSaveAs;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmLDPanel extends SmProvisioningDetailBasePanel
{
	private static Logger m_logger = Logger.getLogger(SmLDPanel.class);
	private TPDInfoBoxPanel m_generalPanel = null;
	private TPDInfoBoxPanel m_capacityPanel = null;
	private TPDInfoBoxPanel m_settingPanel = null;

	/**
	 * The get...Data methods read m_filterObject, so initComponents runs after the super call and
	 * after the actions are registered; action states are set only once the boxes exist, and
	 * m_inited is set last.
	 */
	public SmLDPanel(SmManagerPanel manager, TPDBaseObject ld)
	{
		super(manager,ld);
		m_updateClasses = new Class[] { TPDStorageArray.class, TPDLd.class };
		setActionsByGroupIDAndListener("provisioning.ld",this);  
		initComponents();
		setConditionalActions();
		m_inited = true;
	}

	protected void initComponents()
	{
		TPDPanel mainPanel = new TPDPanel(new GridBagLayout());
		m_generalPanel = new TPDInfoBoxPanel(getGeneralData(),"common.label.general");
		// Read in GridBagConstraints order, these place the general box at column 0 spanning two
		// rows, so settings (column 1, row 0) and capacity (column 1, row 1) stack beside it.
		mainPanel.add(m_generalPanel,TPDLayoutUtil.createGBC(0,0,1,2,0.5,0.0,
										   GridBagConstraints.FIRST_LINE_START,
										   GridBagConstraints.BOTH,
										   new Insets(5,5,0,10),0,0));
		m_settingPanel = new TPDInfoBoxPanel(getSettingData(),"common.label.ldSettings");
		mainPanel.add(m_settingPanel,TPDLayoutUtil.createGBC(1,0,1,1,0.5,0.0,
										   GridBagConstraints.FIRST_LINE_START,
										   GridBagConstraints.BOTH,
										   new Insets(5,0,10,0),0,0));
		
		m_capacityPanel = new TPDInfoBoxPanel(getCapacityData(),"common.label.capacity");
		m_capacityPanel.setColumnLeftAlignment(false);
		mainPanel.add(m_capacityPanel,TPDLayoutUtil.createGBC(1,1,1,1,0.5,0.0,
										   GridBagConstraints.FIRST_LINE_START,
										   GridBagConstraints.BOTH,
										   new Insets(0,0,0,0),0,0));		
		
		// A left-aligned FlowLayout keeps the grid at its preferred size rather than stretching it
		// across the scroll pane's viewport.
		TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(mainPanel);
		
		add(new TPDScrollPane(panel));
	}
	
	/**
	 * Starts from the inherited system rows and appends LD rows only when the filter object is a
	 * TPDLd; for any other object the list holds just the system rows. The configured-owner row is
	 * added only when QUAD_PORT is enabled for the LD's parent array.
	 */
	protected List<TPDNameValuePair> getGeneralData()
	{
		List<TPDNameValuePair> nvps = getSystemData();
		
		if(m_filterObject instanceof TPDLd)
		{
			TPDLd ld = (TPDLd)m_filterObject;	
						
			nvps.add(new TPDNameValuePair("ld.label.writeThrough",TPDStringUtil.getBooleanAsString(ld.getWriteThru())));
			nvps.add(new TPDNameValuePair("cpg.label.cpg",
										  SmProvisioningUtil.getCPG(ld.getParentUID(),
												  ld.getCpgID())));
			nvps.add(new TPDNameValuePair("common.label.usage",ld.getUsage().toString()));
			nvps.add(new TPDNameValuePair("system.label.owner", SmUtils.makeOwnerBackup(ld)));
			if (TPDFeature.QUAD_PORT.isEnabled(ld.getParentUID())) 
			{
				nvps.add(new TPDNameValuePair("system.label.ConfiguredOwner", SmUtils.makeTOCOwnerBackup(ld)));
			}	
			nvps.add(new TPDNameValuePair("vv.label.createdDate",ld.getCreateTime(),TPDColumnType.DEFAULT_DATE_TIME));
		}
		
		return nvps;
	}

	/**
	 * Empty unless the filter object is a TPDLd; otherwise it holds total, used and raw size, each
	 * typed as capacity.
	 */
	protected List<TPDNameValuePair> getCapacityData()
	{
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		
		if(m_filterObject instanceof TPDLd)
		{
			TPDLd ld = (TPDLd)m_filterObject;	
						
			nvps.add(new TPDNameValuePair("common.label.total",ld.getSize(),TPDColumnType.DEFAULT_CAPACITY));
			nvps.add(new TPDNameValuePair("common.label.used",ld.getUsedSize(),TPDColumnType.DEFAULT_CAPACITY));
			nvps.add(new TPDNameValuePair("common.label.raw",ld.getRawSize(),TPDColumnType.DEFAULT_CAPACITY));
		}
		
		return nvps;		
	}

	/**
	 * Delegates to the inherited overload with the LD's settings; a non-LD filter object gives an
	 * empty list.
	 */
	protected List<TPDNameValuePair> getSettingData()
	{
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		
		if(m_filterObject instanceof TPDLd)
		{
			TPDLd ld = (TPDLd)m_filterObject;
			
			nvps = getSettingData(ld.getSettings());		
		}
		
		return nvps;			
	}
	
	@Override
	public void setFilterObject(TPDBaseObject filterObject)
	{
		super.setFilterObject(filterObject);
		
		if(filterObject != null)
		{
			List<TPDNameValuePair> nvps = getGeneralData(); 
			
			// A box is refreshed only when its list is non-empty, so for a non-LD object the
			// capacity and settings boxes keep the previous LD's rows.
			if(nvps.size() > 0)
			{
				m_generalPanel.updateData(nvps);	
			}
			
			nvps = getCapacityData();
			
			if(nvps.size() > 0)
			{
				m_capacityPanel.updateData(nvps);	
			}
			
			nvps = getSettingData();
			
			if(nvps.size() > 0)
			{
				m_settingPanel.updateData(nvps);	
			}
		}
		
		// Runs even when the object is null, so the action states always follow the current
		// filter.
		setConditionalActions();
	}

	public void tpdActionPerformed(ActionEvent event)
	{		
		String action = event.getActionCommand();
		// The LD is whatever m_filterObject holds when the action fires, not what it held when the
		// panel was built.
		TPDLd ld = (TPDLd)m_filterObject;

		if("provisioning.ld.create".equals(action))
		{
			// Mode 0 opens the create wizard and mode 1 the create-similar wizard; both get the
			// capacity box's unit format so sizes appear in the same units as here.
			new SmLDConfigWizard(0,ld,
								 m_capacityPanel.getCapacityUnitFormat());					
		}
		else if("provisioning.ld.createSimilar".equals(action))
		{
			new SmLDSimilarConfigWizard(1,ld,
										m_capacityPanel.getCapacityUnitFormat());
		}
		else if("provisioning.ld.remove".equals(action))
		{
			List<Object[]> data = new ArrayList<Object[]>();
			data.add(new Object[] { ld.getName(),m_api.getArrayLongName(ld.getParentUID())});
			// removeLDs takes a list, so the single LD is wrapped in a one-element list.
			List<Object> ldList = new ArrayList<Object>();
			ldList.add(ld);			
			SmProvisioningUtil.removeLDs(ldList,getPanelName());
		}
		else if ("provisioning.ld.saveAsTemplate".equals(action)) 
		{
		    new SmTemplateSaveAs(ld, TPDTemplateType.LD);
		}
	}
		
	public void dispose()
	{
		// Each box is disposed and then nulled, so a second dispose call finds null fields and
		// skips them.
		super.dispose();
		
		if(m_generalPanel != null)
		{
			m_generalPanel.dispose();
		}
		m_generalPanel = null;
		
		if(m_capacityPanel != null)
		{
			m_capacityPanel.dispose();
		}
		m_capacityPanel = null;
		
		if(m_settingPanel != null)
		{
			m_settingPanel.dispose();
		}
		m_settingPanel = null;
	}
		
	
}
