/*
 * Shows a general name/value box for one position-set LD: system name and serial, domain, ID,
 * name, state, device type and speed, RAID, position in set and color. On loadData it refreshes
 * the filter object through updateChunklet, or marks it empty when it has no LD. It then
 * re-applies the object through setFilterObject, which rebuilds the box's values. When a
 * notification for the panel's array arrives, the array given at construction is replaced with the
 * array manager's current copy.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmLDPositionSetDetailsPanel extends SmLDPositionSetBasePanel
{
	private static Logger m_logger = Logger.getLogger(SmLDPositionSetDetailsPanel.class);

	private TPDInfoBoxPanel m_detailsPanel = null;
	/**
	 * Array from the constructor; loadData replaces it with the manager's current object when a
	 * matching notification arrives.
	 */
	private TPDStorageArray m_array = null;

	public SmLDPositionSetDetailsPanel(SmManagerPanel manager, TPDBaseObject obj, TPDStorageArray array)
	{
		super(manager, obj);

		this.m_array = array;
		// Declares domain and LD as the update classes for this panel.
		m_updateClasses = new Class[] { TPDDomain.class, TPDLd.class };

		initComponents();
	}

	protected void initComponents()
	{
		setLayout(new BorderLayout());

		// Registered here and removed again in dispose.
		m_provisioningManager.addComponentListener(this);

		// The box is built once from the current filter; later refreshes go through updateData in
		// setFilterObject.
		m_detailsPanel = new TPDInfoBoxPanel(getLDPositionData(), "common.label.general"); //$NON-NLS-1$

		TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_detailsPanel);
		add(new TPDScrollPane(panel), BorderLayout.CENTER);

		setConditionalActions();

		getManagerPanel().getIFrame().getToolBar().setExportVisible(true);

		addArrayNameChangedListener();
	}

	private List<TPDNameValuePair> getLDPositionData()
	{
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		if (m_filterObject instanceof SmPSetLdObject)
		{
			SmPSetLdObject filterObject = (SmPSetLdObject) m_filterObject;
			TPDLd ldObj = filterObject.getLd();

			String systemName = null;
			String systemSerial = null;
			// System name and serial are read only while the array manager still resolves the
			// array's UID; otherwise both show as INVALID.
			if (m_array != null && m_arrayManager.getObject(m_array.getUID()) != null)
			{

				try
				{
					systemName = m_array.getName();
					systemSerial = m_array.getSerialNumber();
				}
				catch (NullPointerException ne)
				{
					if (m_logger.isDebugEnabled())
					{
						m_logger.debug("ERROR: Etheir System is unvailable or LD has been removed"); //$NON-NLS-1$
						m_logger.debug(ne.getMessage());
					}
				}
			}

			// Each value falls back to INVALID when its source is missing. An SmPSetLdObject
			// filter therefore always yields eleven pairs, and any other filter yields an empty
			// list.
			nvps.add(new TPDNameValuePair("system.label.name", (systemName == null ? TPDI18N.INVALID : systemName))); //$NON-NLS-1$
			nvps.add(new TPDNameValuePair("system.label.serialNumber", systemSerial == null ? TPDI18N.INVALID //$NON-NLS-1$
					: systemSerial));
			nvps.add(new TPDNameValuePair("common.label.domain", ldObj != null && ldObj.getDomain() != null ? ldObj.getDomain() //$NON-NLS-1$
					: TPDI18N.INVALID));
			nvps.add(new TPDNameValuePair("common.label.id", ldObj == null ? TPDI18N.INVALID : String.valueOf(ldObj //$NON-NLS-1$
					.getID())));
			nvps.add(new TPDNameValuePair("pd.spare.label.ldName", ldObj == null ? TPDI18N.INVALID : ldObj.getName())); //$NON-NLS-1$
			nvps.add(new TPDNameValuePair("common.label.state", ldObj == null ? TPDI18N.INVALID : ldObj.getOverallState() //$NON-NLS-1$
					.toString()));
			nvps.add(new TPDNameValuePair("common.label.deviceType", ldObj == null ? TPDI18N.INVALID : ldObj //$NON-NLS-1$
					.getSettings().getDevType()));
			nvps.add(new TPDNameValuePair("common.label.deviceSpeed", ldObj == null ? TPDI18N.INVALID : String //$NON-NLS-1$
					.valueOf(ldObj.getSettings().getSpeed())));
			nvps.add(new TPDNameValuePair("common.label.raid", ldObj == null ? TPDI18N.INVALID : ldObj.getSettings() //$NON-NLS-1$
					.getRaid()));
			nvps.add(new TPDNameValuePair("layout.label.positionInSet", filterObject == null ? TPDI18N.INVALID //$NON-NLS-1$
					: (filterObject.getName() == null ? TPDI18N.INVALID : filterObject.getName())));
			if (filterObject == null)
			{
				nvps.add(new TPDNameValuePair("grid.label.color", TPDI18N.INVALID)); //$NON-NLS-1$
			}
			else
			{
				// The COLOR column type is passed so the box treats this value as a color, not as
				// text.
				nvps.add(new TPDNameValuePair("grid.label.color", filterObject.getColor(), TPDColumnType.COLOR)); //$NON-NLS-1$
			}
		}

		return nvps;
	}

	@Override
	public String getName()
	{
		return TPDI18N.getString("common.label.general"); //$NON-NLS-1$
	}

	@Override
	public void setFilterObject(TPDBaseObject filterObject)
	{
		super.setFilterObject(filterObject);
		// The box is refreshed only when the array manager resolves a storage array for the new
		// filter. A NullPointerException during the refresh is logged and otherwise ignored.
		if (filterObject != null)
		{
			try
			{
				TPDStorageArray array = (TPDStorageArray) m_arrayManager.getStorageArray(filterObject);
				if (array != null)
				{
					m_detailsPanel.updateData(getLDPositionData());
				}
			}
			catch (NullPointerException ne)
			{
				m_logger.error(ne.getMessage());
			}
		}
	}

	@Override
	public String getPanelBaseName()
	{
		// Empty when there is no filter. Otherwise it is the separator followed by the detailPair
		// format applied to the domain label and the LD name.
		return (m_filterObject == null) ? "" //$NON-NLS-1$
				: TPDI18N.getString("common.title.separator") //$NON-NLS-1$
						+ TPDI18N.format("formatter.detailPair", //$NON-NLS-1$
								TPDI18N.getString("common.label.domain"), ((SmPSetLdObject) m_filterObject).getLd().getName()); //$NON-NLS-1$
	}

	/**
	 * Refreshes the position set object from its current LD and re-applies it as the filter.
	 */
	private void loading()
	{

		// Assumes m_filterObject is an SmPSetLdObject; loadData only checks that it is non-null.
		SmPSetLdObject ldSetObj = (SmPSetLdObject) m_filterObject;
		TPDLd ld = ldSetObj.getLd();

		// Without an LD, the chunklet list is emptied and the domain is set to INVALID, so the box
		// shows placeholders.
		if (ld == null)
		{
			ldSetObj.setLd(ld);
			ldSetObj.setChunkLetMap(new ArrayList<TPDBaseObject>(0));
			ldSetObj.setDomain(TPDI18N.INVALID);
		}
		else
		{
			updateChunklet(ldSetObj, ld);
		}

		// Re-applying the same object runs setFilterObject, which pushes the refreshed values into
		// the box.
		setFilterObject(ldSetObj);
	}

	@Override
	public void loadData(TPDNotification notif)
	{
		// Export is made visible again on every load, even when no reload follows.
		getManagerPanel().getIFrame().getToolBar().setExportVisible(true);

		if (m_filterObject != null)
		{

			// With both a notification and an array, only a notification whose array UID matches
			// the array's current object triggers a reload. A notification for another array, or
			// an array the manager no longer knows, leaves the panel unchanged. Without a
			// notification or without an array, the panel always reloads.
			if (notif != null && m_array != null)
			{
				TPDStorageArray array = (TPDStorageArray) m_gui.getArrayManager().getObject(m_array.getUID());
				if (array != null && array.getUID().equals(notif.getArrayUID()))
				{
					m_array = array;

					loading();
				}
			}
			else
				loading();
		}
	}

	@Override
	public boolean isDataAvailable()
	{
		if (m_filterObject instanceof SmPSetLdObject)
		{
			SmPSetLdObject ldSetObj = (SmPSetLdObject) m_filterObject;
			TPDLd ld = ldSetObj.getLd();
			TPDBaseObject system = null;
			TPDBaseObject newld = null;

			if (ld == null)
			{
				return false;
			}

			// Stricter than the base check: the LD must still resolve by UID in the provisioning
			// manager, and its parent system must resolve in the array manager.
			newld = m_provisioningManager.getObject(ld.getUID());
			if (newld != null)
			{
				system = m_arrayManager.getObject(ldSetObj.getLd().getParentUID());
			}

			return system != null && newld != null;
		}
		return false;
	}

	@Override
	public void dispose()
	{
		// The details box is disposed and dropped before the listeners are removed and the base
		// cleanup runs.
		if (m_detailsPanel != null)
			m_detailsPanel.dispose();
		m_detailsPanel = null;
		
        if(m_provisioningManager != null)
        {
            m_provisioningManager.removeComponentListener(this);
        }
		
        if(m_arrayManager != null)
        {
            m_arrayManager.removeComponentListener(this);
        }
		
		super.dispose();
	}

}
