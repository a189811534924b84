/*
 * Base for position-set LD panels; it takes the array and provisioning manager references from the
 * API at construction. updateChunklet refreshes a position-set object from the provisioning
 * manager's current copy of its LD. isDataAvailable checks that the LD's parent system is still
 * known. dispose removes this panel as a listener from both managers, which subclasses may have
 * registered, and clears the references before the base cleanup.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <code>SmLDPositionSetBasePanel</code> base class for positions set LD panels.
 * 
 */
public class SmLDPositionSetBasePanel extends SmBasePanel
{
	private static Logger m_logger = Logger.getLogger(SmLDPositionSetBasePanel.class);

	protected TPDArrayManagerIfc m_arrayManager = null;
	protected TPDProvisioningManagerIfc m_provisioningManager = null;

	/**
	 * Creates an layout LD base panel.
	 * 
	 * @param manager
	 */
	public SmLDPositionSetBasePanel(SmManagerPanel manager)
	{
		// Delegates with a null filter object.
		this(manager, null);
	}

	/**
	 * Creates an layout LD base panel.
	 * 
	 * @param manager
	 * @param filterObject
	 */
	public SmLDPositionSetBasePanel(SmManagerPanel manager, TPDBaseObject filterObject)
	{
		super(manager, filterObject);

		m_arrayManager = m_api.getArrayManager();
		m_provisioningManager = m_api.getProvisioningManager();
	}

	/**
	 * Updates the LD object for the chunklets.
	 * 
	 * @param filterObject - filter for the chunklet
	 * @param ld - parent LD
	 * @return true if the LD object passed in still exists (for chunklet)
	 */
	protected synchronized boolean updateChunklet(SmPSetLdObject filterObject, TPDLd ld)
	{
		// Returns false without touching the filter object when the LD is null, or when the
		// provisioning manager no longer knows its UID.
		if (ld == null)
		{
			return false;
		}

		TPDLd newLd = (TPDLd) m_api.getProvisioningManager().getObject(ld.getUID());
		if (newLd == null)
		{
			return false;
		}

		// The refreshed LD is stored before the chunklet lookup, so the filter object holds the
		// current LD even if that lookup fails.
		filterObject.setLd(newLd);

		try
		{
			Map<String, List<TPDBaseObject>> objMap = m_gui.getProvisioningManager().getRaidSetChunklets(newLd);

			// Chunklet lists are keyed by position name. Only the entry whose key equals the
			// filter object's name is applied, so when no key matches, the previous chunklet map
			// is kept.
			if (objMap != null && !objMap.isEmpty())
			{
				for (Map.Entry<String, List<TPDBaseObject>> entry : objMap.entrySet())
				{
					if (entry.getKey().equals(filterObject.getName()))
					{
						filterObject.setChunkLetMap(entry.getValue());
					}
				}
			}
			// Domain and UID are copied from the refreshed LD only when the chunklet lookup
			// completes without an exception.
			filterObject.setDomain(newLd.getDomain());
			filterObject.setUID(newLd.getUID());

		}
		catch (TPDException te)
		{
			if (m_logger.isDebugEnabled())
			{
				m_logger.debug("ERROR: Can not get osition set for LD=" + (ld == null ? "NULL" : ld.getName())); //$NON-NLS-1$ //$NON-NLS-2$
				m_logger.debug(te.getMessage());

				return false;
			}
		}
		catch (NullPointerException ne)
		{
			// A NullPointerException during the refresh is logged and reported as false, with the
			// new LD already set on the filter object.
			m_logger.error("NullPointerException. Skip updating chunklet."); //$NON-NLS-1$
			m_logger.error(ne.getMessage()); // $codepro.audit.disable
			return false;
		}
		return true;

	}

	/**
	 * Does nothing here; subclasses that load data override it.
	 */
	@Override
	public void loadData(TPDNotification notif)
	{}

	@Override
	public boolean isDataAvailable()
	{
		// Only an SmPSetLdObject filter whose LD is set, and whose parent UID resolves in the
		// array manager, counts as available. Any other filter type gives false.
		if (m_filterObject instanceof SmPSetLdObject)
		{
			SmPSetLdObject ldSetObj = (SmPSetLdObject) m_filterObject;

			TPDLd ld = ldSetObj.getLd();
			TPDBaseObject system = null;

			if (ld == null)
			{
				return false;
			}

			system = m_api.getArrayManager().getObject(ldSetObj.getLd().getParentUID());
			return system != null;

		}
		return false;
	}

	@Override
	public void dispose()
	{
        // The null checks let dispose run again after the references have been cleared below.
        if(m_provisioningManager != null)
        {
            m_provisioningManager.removeComponentListener(this);
        }
		m_provisioningManager = null;
        if(m_arrayManager != null)
        {
            m_arrayManager.removeComponentListener(this);
        }
        m_arrayManager = null;
		
		super.dispose();
	}
}
