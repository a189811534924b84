/*
 * Turns the data collected by the host configuration wizard into host-manager calls on the storage
 * system chosen in the wizard. finish reads the "mode" entry: 0 sends one create operation
 * carrying the name, domain, persona, descriptors, paths and CHAP settings, while 2 applies
 * separate modify, path and CHAP calls to the existing host stored under "object". getPaths and
 * getChap convert wizard entries into the forms those operations take. A status message naming the
 * host and system follows, and the host's UID is returned when editing.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostDescriptors;
import com.zennoro.inform.data.host.TPDHostPersona;
import com.zennoro.inform.data.host.op.TPDAddPath;
import com.zennoro.inform.data.host.op.TPDCreateHost;
import com.zennoro.inform.data.host.op.TPDSetHost;
import com.zennoro.inform.data.host.op.TPDSetHostChap;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.WizardException;

/**
 * The result producer responsible for creating or editing a host
 * 
 */
public class SmHostConfigResultProducer extends SmAbstractWizardResultProducer
{
	private static Logger m_logger = Logger.getLogger(SmHostConfigResultProducer.class);

	/**
	 * The host manager
	 */
	private TPDHostManagerIfc m_hostManager = m_gui.getHostManager();

	@Override
	public Object finish(Map wizardData) throws WizardException
	{
		super.finish(wizardData);

		String hostUID = null;
		Integer mode = (Integer) wizardData.get("mode");
		TPDHost host = (TPDHost) wizardData.get("object");

		// Only edit mode reports a UID back; in create mode finish returns null.
		if (2 == mode.intValue())
		{
			hostUID = host.getUID();
		}

		String hostName = (String) wizardData.get("name");

		TPDHostDescriptors descriptors = new TPDHostDescriptors();
		descriptors.setLocation((String) wizardData.get("location"));
		descriptors.setIpAddress((String) wizardData.get("ipAddress"));
		descriptors.setOS((String) wizardData.get("os"));
		descriptors.setModel((String) wizardData.get("model"));
		descriptors.setContact((String) wizardData.get("contact"));
		descriptors.setComment((String) wizardData.get("comments"));

		String domain = (String) wizardData.get("domain");

		// The wizard's "none" domain choice is sent as a null domain.
		if (TPDI18N.NONE.equals(domain))
		{
			domain = null;
		}

		TPDHostPersona persona = (TPDHostPersona) wizardData.get("persona");

		TPDStorageArray array = (TPDStorageArray) wizardData.get("system");

		try
		{
			if (0 == mode.intValue())
			{
				String paths[] = getPaths((List) wizardData.get("addedWWNs"));

				// An empty list gives a null path operation rather than one with no paths; the
				// third argument is false for this WWN list and true for the iSCSI list below.
				TPDAddPath fcPaths = (paths.length > 0) ? new TPDAddPath(hostName, paths, false, true) : null;

				paths = getPaths((List) wizardData.get("addediSCSIs"));
				TPDAddPath iscsiPaths = (paths.length > 0) ? new TPDAddPath(hostName, paths, true, true) : null;

				TPDCreateHost createHost = new TPDCreateHost(hostName, domain, persona, descriptors, fcPaths,
						iscsiPaths, getChap(hostName, wizardData, false), getChap(hostName, wizardData, true));

				m_hostManager.createHost(array, createHost);
			}
			else if (2 == mode.intValue())
			{
				if (SmHostConfigWizard.hostModified(wizardData, false))
				{
					TPDSetHost setHost = new TPDSetHost(host.getName(), hostName, persona.getID(), descriptors);
					m_hostManager.modifyHost(host, setHost);

					// The host is fetched again by UID so the path steps below build their
					// operations from the name held after the modify call, not the name from
					// before it.
					host = (TPDHost) m_hostManager.getObject(host.getUID());
				}

				// Additions are sent before removals, each list only when it has entries.
				if (SmHostConfigWizard.pathModified(wizardData))
				{
					String paths[] = getPaths((List) wizardData.get("addedWWNs"));

					if (paths.length > 0)
					{
						m_hostManager.addFCPath(host, new TPDAddPath(host.getName(), paths, false, true));
					}

					paths = getPaths((List) wizardData.get("addediSCSIs"));

					if (paths.length > 0)
					{
						m_hostManager.addISCSIPath(host, new TPDAddPath(host.getName(), paths, true, true));
					}

					paths = getPaths((List) wizardData.get("removedWWNs"));

					if (paths.length > 0)
					{
						m_hostManager.removeFCPath(host, paths, true);
					}

					paths = getPaths((List) wizardData.get("removediSCSIs"));

					if (paths.length > 0)
					{
						m_hostManager.removeISCSIPath(host, paths, true);
					}
				}

				if (SmHostConfigWizard.chapModified(host, wizardData))
				{
					TPDSetHostChap initChap = getChap(hostName, wizardData, true);
					TPDSetHostChap targetChap = getChap(hostName, wizardData, false);

					// A secret still set to the dummy value is not sent to the array
					if ((null != initChap) && (!SmHostConfigWizard.DUMMY_SECRET.equals(initChap.getChapValue())))
					{
						m_hostManager.setInitiatorCHAP(host, initChap);
					}

					if ((null != targetChap) && (!SmHostConfigWizard.DUMMY_SECRET.equals(targetChap.getChapValue())))
					{
						m_hostManager.setTargetCHAP(host, targetChap);
					}

					// With no usable target CHAP setting, the host's CHAP is cleared, passing
					// whether an initiator setting was present.
					if (null == targetChap)
					{
						m_hostManager.clearCHAP(host, null != initChap);
					}
				}
			}
		}
		catch (TPDException e)
		{
			// Calls that succeeded before the failing one are not undone here.
			handleTPDException(m_logger, e, "smHostConfig.title", wizardData, getWizard().getCurrentStep());
		}

		m_gui.setStatusText(TPDI18N.format((0 == mode.intValue()) ? "common.created.status.message"
				: "common.edited.status.message", TPDI18N.getString("common.label.host"),
				(0 == mode.intValue()) ? hostName : host.getName(), array.getName()));

		return hostUID;
	}

	/**
	 * Each entry is an Object[] whose element 0 is the path identifier: a BigInteger is formatted
	 * as a WWN string, anything else is cast to String. A null list gives an empty array, so
	 * callers test length alone; a list of one BigInteger and one iSCSI name yields two strings in
	 * that order.
	 */
	private String[] getPaths(List<Object[]> paths)
	{
		if (null == paths)
		{
			return new String[0];
		}

		int size = paths.size();

		String[] ids = new String[size];

		for (int i = 0; i < size; ++i)
		{
			Object id = paths.get(i)[0];

			if (id instanceof BigInteger)
			{
				ids[i] = TPDStringUtil.getWWNString((BigInteger) id);
			}
			else
			{
				ids[i] = (String) id;
			}
		}

		return ids;
	}

	/**
	 * Returns an operation only when the enable flag is true and both name and secret are non-null
	 * and non-empty, otherwise null. A missing enable or hex flag counts as false, so an enabled
	 * target entry with an empty secret yields null.
	 */
	private TPDSetHostChap getChap(String hostName, Map map, boolean initiator)
	{
		Object val = map.get(initiator ? "initCHAP" : "targetCHAP");
		boolean chap = null != val ? ((Boolean) val).booleanValue() : false;

		String chapName = (String) map
				.get(initiator ? "initCHAPName" : "targetCHAPName");
		String chapSecret = (String) map
				.get(initiator ? "initCHAPSecret" : "targetCHAPSecret");
		val = map.get(initiator ? "initCHAPHex" : "targetCHAPHex");
		boolean hex = null != val ? ((Boolean) val).booleanValue() : false;

		TPDSetHostChap setHostChap = null;

		if (chap && (null != chapName) && (null != chapSecret) && (!chapName.isEmpty()) && (!chapSecret.isEmpty()))
		{
			setHostChap = new TPDSetHostChap(hostName, initiator, chapName, hex, chapSecret);
		}

		return setHostChap;
	}

	@Override
	public boolean cancel(Map settings)
	{
		return true;
	}
}
