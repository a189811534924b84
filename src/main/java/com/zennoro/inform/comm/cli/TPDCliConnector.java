/*
 * Answers storage-array queries and operations by sending text commands through the inherited
 * quiet and loud send methods, then turning the list-shaped replies into TPDBaseObject models.
 * Each model gets a UID made from the array UID plus a type-specific suffix. Query methods send
 * one command, or several for paged alerts and events, and treat a response state of 0 as success;
 * on failure most return null, while a few return an empty list or throw. Write methods hand an
 * operation object to sendOperation under a fixed operation name. startEvents connects an XML
 * events connector whose callbacks feed EventsThread; that thread pings the array, watches the
 * heartbeat, folds data-change events into per-type notifications and starts up to three pollers
 * that compare users, ports and SCSI reservations against cached copies. disconnect sets the
 * shared m_disconnect flag before stopping those threads and the connector.
 */
package com.zennoro.inform.comm.cli;

import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.comm.TPDConnectorListener;
import com.zennoro.inform.comm.TPDEventsListener;
import com.zennoro.inform.comm.cli.event.TPDEventsXmlConnector;
import com.zennoro.inform.comm.cli.event.TPDEventsXmlListener;
import com.zennoro.inform.comm.cli.event.TPDRefreshEvent;
import com.zennoro.inform.comm.cli.event.TPDRefreshEventComponent;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.op.TPDLocateCage;
import com.zennoro.inform.data.array.op.TPDLocateCageMag;
import com.zennoro.inform.data.array.op.TPDLocateCagePort;
import com.zennoro.inform.data.array.op.TPDLocateSys;
import com.zennoro.inform.data.array.op.TPDSetBattery;
import com.zennoro.inform.data.array.op.TPDSetCage;
import com.zennoro.inform.data.array.op.TPDSetNode;
import com.zennoro.inform.data.array.op.TPDSetSys;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.op.TPDBaseOp;
import com.zennoro.inform.data.base.op.TPDRenameOp;
import com.zennoro.inform.data.capacity.TPDCapacity;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.event.TPDAlert;
import com.zennoro.inform.data.event.TPDEvent;
import com.zennoro.inform.data.event.TPDEventComponent;
import com.zennoro.inform.data.event.TPDEventContainer;
import com.zennoro.inform.data.event.TPDGuiEventCompType;
import com.zennoro.inform.data.event.op.TPDRemoveAlert;
import com.zennoro.inform.data.event.op.TPDSetAlert;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.exception.TPDOperationException;
import com.zennoro.inform.data.host.op.TPDAddPath;
import com.zennoro.inform.data.host.op.TPDCreateHost;
import com.zennoro.inform.data.host.op.TPDRemovePath;
import com.zennoro.inform.data.host.op.TPDSetHost;
import com.zennoro.inform.data.host.op.TPDSetHostChap;
import com.zennoro.inform.data.host.op.TPDSetHostChapClear;
import com.zennoro.inform.data.layout.TPDChunklet;
import com.zennoro.inform.data.layout.TPDLdChunklet;
import com.zennoro.inform.data.layout.TPDLdVolumeMap;
import com.zennoro.inform.data.layout.TPDVolumeChMap;
import com.zennoro.inform.data.layout.TPDVolumeLdMap;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.data.provisioning.TPDLdSettings;
import com.zennoro.inform.data.provisioning.TPDRegistration;
import com.zennoro.inform.data.provisioning.TPDReservation;
import com.zennoro.inform.data.provisioning.TPDReservationType;
import com.zennoro.inform.data.provisioning.TPDScsi2Reservation;
import com.zennoro.inform.data.provisioning.TPDScsi3Reservation;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateLd;
import com.zennoro.inform.data.provisioning.op.TPDCreatePCopy;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateLd;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateVCopy;
import com.zennoro.inform.data.provisioning.op.TPDCreateVCopyGroup;
import com.zennoro.inform.data.provisioning.op.TPDCreateVlun;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeFP;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDPromoteCopy;
import com.zennoro.inform.data.provisioning.op.TPDRemoveLd;
import com.zennoro.inform.data.provisioning.op.TPDRemoveVlun;
import com.zennoro.inform.data.provisioning.op.TPDResyncPCopy;
import com.zennoro.inform.data.provisioning.op.TPDSetCpg;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeFP;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDUnassignFromCpg;
import com.zennoro.inform.data.stats.TPDDiskStatsRecord;
import com.zennoro.inform.data.stats.TPDIscsiSessionStatsRecord;
import com.zennoro.inform.data.stats.TPDIscsiStatsRecord;
import com.zennoro.inform.data.stats.TPDLdStatsRecord;
import com.zennoro.inform.data.stats.TPDNodeCmpStatsRecord;
import com.zennoro.inform.data.stats.TPDNodeLinksStatsRecord;
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.data.stats.TPDPortStatsRecord;
import com.zennoro.inform.data.stats.TPDVlunFCStatsRecord;
import com.zennoro.inform.data.stats.TPDVlunISCSIStatsRecord;
import com.zennoro.inform.data.stats.TPDVlunStatsRecord;
import com.zennoro.inform.data.stats.TPDVolumeStatsRecord;
import com.zennoro.inform.data.stats.TPDVolumesCmpStatsRecord;
import com.zennoro.inform.data.stats.TPDXcbQueueStatsRecord;
import com.zennoro.inform.data.task.TPDArrayTask;
import com.zennoro.inform.data.user.TPDDomainPriv;
import com.zennoro.inform.data.user.TPDObjectsChangeDomain;
import com.zennoro.inform.data.user.TPDUserConnection;
import com.zennoro.inform.data.user.op.TPDCreateDomain;
import com.zennoro.inform.data.user.op.TPDCreateUser;
import com.zennoro.inform.data.user.op.TPDMoveToDomain;
import com.zennoro.inform.data.user.op.TPDRemoveUserConn;
import com.zennoro.inform.data.user.op.TPDSetDomain;
import com.zennoro.inform.data.user.op.TPDSetPassword;
import com.zennoro.inform.data.user.op.TPDSetUser;
import com.zennoro.inform.util.TPDArrayUtil;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.math.BigInteger;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Connector implementation for the CLI interface.
 */
public final class TPDCliConnector extends TPDCliDataTranslator implements TPDConnector, TPDEventsXmlListener
{
	/**
	 * List of listeners for this class.
	 */
	private List<TPDConnectorListener> m_connListeners = null;
	
	/**
	 * List of listeners, that will receive new events notification.
	 */
	private List<TPDEventsListener> m_eventsListeners = null;
	
	/**
	 * XML Events connector.
	 */
	private TPDEventsXmlConnector m_xmlEventsConnector = null;
	
	/**
	 * Events thread, that will monitor arrays connection (+ needed data refreshers),
	 * once it finds some new events, it will analyze them to find out which classes these
	 * new events are related, and it will send array UID + notification list to all
	 * subscribed listeners.
	 */
	private EventsThread m_eventsThread = null;
	
	/**
	 * Main constructor, requires @link(TPDCommInfo) object to extract connection
	 * information necessary to connect.
	 * 
	 * @param server @link(TPDCommInfo) object containing connection information.
	 */
	public TPDCliConnector(final TPDCommInfo server)
	{
		super(server);
		// Both listener lists are synchronized wrappers: they are read by EventsThread and the
		// DataChangesThread subclasses on their own threads, while addListener appends from the
		// caller's thread. Duplicates are not filtered, so a listener added twice receives each
		// notification twice.
		m_connListeners = Collections.synchronizedList(new ArrayList<TPDConnectorListener>());
		m_eventsListeners = Collections.synchronizedList(new ArrayList<TPDEventsListener>());
	}
	
	@Override
	public void disconnect()
	{
		// The flag is set before anything is stopped. startEvents reads it before opening the XML
		// connector and again before creating EventsThread, so a disconnect that lands between
		// those two steps keeps the thread from being started.
		m_disconnect = true;
		// finish only clears run flags and interrupts nothing. EventsThread leaves its loop after
		// its current sleep, which can last up to ten seconds while the array is unreachable; the
		// pollers leave theirs within four seconds.
		if (m_eventsThread != null) m_eventsThread.finish();
		if (m_xmlEventsConnector != null) m_xmlEventsConnector.disconnect();
		// The base connection is closed last, after the threads that send commands through it have
		// been told to stop.
		super.disconnect();
	}
	
	public TPDCommInfo getCommInfo()
	{
		return m_server;
	}
	
	public String getConnectionIP()
	{
		return m_server.getConnectionIP();
	}
	
	@Override
	public void startEvents()
	{
		if (!m_disconnect)
		{
			try
			{
				// A new connector is created on every call. This object registers itself so that
				// newEvents receives refresh events, but those events are dropped until
				// m_eventsThread is created further down.
				m_xmlEventsConnector = new TPDEventsXmlConnector();
				m_xmlEventsConnector.addListener(this);
				// Name-resolution and connect failures are caught below and only logged, so
				// EventsThread is still started even when the XML feed never connected.
				final InetAddress inet = InetAddress.getByName(m_server.getConnectionIP());
				m_xmlEventsConnector.connect(inet, m_server.getEventPort());
			}
			catch (final Exception ex)
			{
				m_logger.error(ex);
			}
		}
		
		if (!m_disconnect)
		{
			// true selects the no-polling mode: changes come from XML refresh events queued by
			// newEvents instead of periodic geteventlog calls.
			m_eventsThread = new EventsThread(true);
			m_eventsThread.start();
		}
	}
	
	@Override
	public void stopEvents()
	{
		// Unlike disconnect, this neither sets m_disconnect nor closes the base connection, so
		// commands keep working and startEvents can run again afterwards.
		if (m_eventsThread != null) m_eventsThread.finish();
		if (m_xmlEventsConnector != null) m_xmlEventsConnector.disconnect();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zennoro.inform.comm.TPDConnector#getArray()
	 */
	@Override
	public TPDBaseObject getArray() throws TPDException
	{
		TPDStorageArray array = null;
		
		// getsys is sent with -desc. The version and license commands are sent only when its state
		// is 0; otherwise the method returns null.
		final Object[] options = { "-desc" };
		final String command = formatCommand("getsys", options);
		final TPDCliResponse getsys = sendCommandQuiet(command);
		if (getsys != null)
		{
			if (getsys.getState() == 0)
			{
				// get firmware version
				final Object[] versopt = { "0" };
				final String verscmd = formatCommand("getversion", versopt);
				final TPDCliResponse getversion = sendCommandQuiet(verscmd);
				// A nonzero getversion state is logged, but its data list is still passed to
				// createStorageArray.
				if (getversion.getState() != 0) 
				{
					m_logger.error(getString(getversion.getDataList()));
				}
				
				// get licence
				boolean goldenLicense = false;
				ArrayList getlicenseList = null;
				// A nonzero getlic state is not always an error. When the response text begins
				// with "Golden", it is treated as a golden license and that same data list is
				// kept. Any other nonzero response is logged and leaves getlicenseList null.
				TPDCliResponse getlicense = sendCommandQuiet("getlic");
				if (getlicense.getState() != 0) 
				{
					final String temp = getString(getlicense.getDataList());
					if (!temp.startsWith("Golden"))
					{
						m_logger.error(temp);
					}
					else
					{
						goldenLicense = true;
						getlicenseList = getlicense.getDataList();
					}
				}
				else
				{
					getlicenseList = getlicense.getDataList();
				}
				
				ArrayList getlicrawList = null;
				// getlic_raw is queried only for non-golden licenses. For a golden license, or
				// after a failed raw query, getlicrawList stays null.
				if (!goldenLicense)
				{
					TPDCliResponse getlicenseraw = sendCommandQuiet("getlic_raw");
					if (getlicenseraw.getState() != 0) 
					{
						m_logger.error(getString(getlicenseraw.getDataList()));
					}
					else
					{
						getlicrawList = getlicenseraw.getDataList();
					}
				}
				
				// createStorageArray receives all four results; a null license list means the
				// query failed or was skipped.
				array = createStorageArray(getsys.getDataList(), 
						getversion.getDataList(), goldenLicense, getlicenseList, getlicrawList);
				if (array == null)
				{
					return null;
				}
			}
		}
		return array;
	}
	
	@Override
	public List<TPDBaseObject> getCages() throws TPDException
	{
		final String arrayUID = getArrayUID();
		final Object[] cageopt = { "-api" };
		final String cagecmd = formatCommand("getcage", cageopt);
		// getcage goes through the loud path with -api. On a null or failed response an empty
		// synchronized list is returned rather than null, as in getNodes and getDisks, unlike most
		// list getters further down.
		final TPDCliResponse getcage = sendCommandLoud(cagecmd);
		if (getcage != null)
		{
			if (getcage.getState() == 0)
			{
				return createCages(getcage.getDataList(), arrayUID);
			}
		}
		return Collections.synchronizedList(new ArrayList<TPDBaseObject>());
	}

	@Override
	public List<TPDBaseObject> getNodes() throws TPDException
	{
		// The public form includes components, environment and ports and logs the exchange.
		// PortChangesThread uses the private form with ports only and the quiet path.
		return getNodes(true, true, true, false);
	}
	
	/**
	 * Gets list of nodes.
	 * 
	 * @param includeComp if <code>true</code>, include node components.
	 * @param includeEnv if <code>true</code>, include node environment.
	 * @param includePort if <code>true</code>, include node ports.
	 * @param quiet if <code>true</code>, do not print command / response.
	 * @return list of nodes.
	 * @throws TPDException
	 */
	private List<TPDBaseObject> getNodes(final boolean includeComp, final boolean includeEnv, 
			final boolean includePort, final boolean quiet) throws TPDException
	{
		final String arrayUID = getArrayUID();
		TPDCliResponse getnode = null;
		// quiet picks sendCommandQuiet, else sendCommandLoud; in both cases a response state of 0
		// means success.
		if (quiet)
		{
			getnode = sendCommandQuiet("getnode");
		}
		else
		{
			getnode = sendCommandLoud("getnode");
		}
		if (getnode != null)
		{
			if (getnode.getState() == 0)
			{
				// On failure an empty list is returned, which PortChangesThread then reads as a
				// node list with no ports.
				return createNodes(getnode.getDataList(), arrayUID, includeComp, includeEnv, includePort);
			}
		}
		return Collections.synchronizedList(new ArrayList<TPDBaseObject>());
	}
	
	@Override
	public List<TPDBaseObject> getDisks() throws TPDException
	{
		final String arrayUID = getArrayUID();
		// Failure gives an empty list here too, never null.
		final TPDCliResponse getpd = sendCommandLoud("getpd");
		if (getpd != null)
		{
			if (getpd.getState() == 0)
			{
				return createSysDisks(getpd.getDataList(), arrayUID);
			}
		}
		return Collections.synchronizedList(new ArrayList<TPDBaseObject>());
	}
	
	@Override
	public List<TPDBaseObject> getCapacity() throws TPDException
	{
		// Builds up to three capacity records with three separate getsys calls: all devices, FC
		// and NL. A missing record is skipped, so the list holds between zero and three entries;
		// it is empty when the array UID is unknown.
		final List<TPDBaseObject> all = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return all;
		
		// The device type is set here rather than in the helper: -ALL maps to UNKNOWN, -FC to FC
		// and -NL to NL.
		final TPDCapacity allCapacity = getCapacity(arrayUID, "-ALL");
		if (allCapacity != null)
		{
			allCapacity.setDevType(TPDDevType.UNKNOWN);
			all.add(allCapacity);
		}
		
		final TPDCapacity fcCapacity = getCapacity(arrayUID, "-FC");
		if (fcCapacity != null)
		{
			fcCapacity.setDevType(TPDDevType.FC);
			all.add(fcCapacity);
		}
		
		final TPDCapacity nlCapacity = getCapacity(arrayUID, "-NL");
		if (nlCapacity != null)
		{
			nlCapacity.setDevType(TPDDevType.NL);
			all.add(nlCapacity);
		}
		
		return all;
	}
	
	/**
	 * Helper method, it gets @link(TPDCapacity) information for given parameter.
	 * 
	 * @param arrayUID array UID.
	 * @param param parameter, can be: -FC, -NL, -ALL
	 * @return array @link(TPDCapacity).
	 * @throws TPDException
	 */
	private TPDCapacity getCapacity(final String arrayUID, final String param) throws TPDException
	{
		TPDCapacity capacity = null;
		// false requests whole-array figures; getDomainCapacity passes true to get one entry per
		// domain.
		final ArrayList capList = getCapacityList(param, false); 
		if (capList != null)
		{
			capacity = (TPDCapacity) createObject(TPDCapacity.class, capList, arrayUID, false);
			// param keeps its leading dash, so array UID A with -FC gives A-capacity-FC.
			capacity.setUID(arrayUID + "-capacity" + param);
		}
		return capacity;
	}

	/**
	 * Given a @link(TPDCapacity)'s data list parameter, this method returns array of arrays.
	 * 
	 * @param param @link(TPDCapacity)'s data parameter: -FC, -NL, -ALL.
	 * @param bydomain is it a domain's parameter.
	 * @return two dimensional array of @link(TPDCapacity)'s data, array element is a list
	 * of data properties.
	 * @throws TPDException
	 */
	private ArrayList getCapacityList(String param, boolean bydomain) throws TPDException
	{
		// The command is getsys followed by param and, for domain figures, -bydomain; for example
		// getsys -NL -bydomain.
		List<Object> options = new ArrayList<Object>();
		options.add(param);
		if (bydomain) options.add("-bydomain");
		final String command = formatCommand("getsys", options);
		final TPDCliResponse getsys = sendCommandLoud(command);
		if (getsys != null)
		{
			if (getsys.getState() == 0)
			{
				final ArrayList sysList = getsys.getDataList();
				// Only the capacity section is returned, looked up by name through the getsysInd
				// index; null means the command failed or returned no response.
				return getArray(sysList, "getsysInd", "capacity");
			}
		}
		return null;
	}
	
	@Override
	public List<TPDBaseObject> getDomainCapacity() throws TPDException
	{
		final List<TPDBaseObject> all = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return all;
		
		// Same three passes as getCapacity, but each pass can add one record per domain; an empty
		// list from the helper adds nothing.
		final List<TPDCapacity> allCapacity = getDomainCapacity(arrayUID, "-ALL");
		if (allCapacity != null)
		{
			for (TPDCapacity cap : allCapacity)
			{
				cap.setDevType(TPDDevType.UNKNOWN);
			}
			all.addAll(allCapacity);
		}
		
		final List<TPDCapacity> fcCapacity = getDomainCapacity(arrayUID, "-FC");
		if (fcCapacity != null)
		{
			for (TPDCapacity cap : fcCapacity)
			{
				cap.setDevType(TPDDevType.FC);
			}
			all.addAll(fcCapacity);
		}
		
		final List<TPDCapacity> nlCapacity = getDomainCapacity(arrayUID, "-NL");
		if (nlCapacity != null)
		{
			for (TPDCapacity cap : nlCapacity)
			{
				cap.setDevType(TPDDevType.NL);
			}
			all.addAll(nlCapacity);
		}
		
		return all;
	}
	
	
	/**
	 * Helper method, it gets list of @link(TPDCapacity) information for given parameter.
	 * 
	 * @param arrayUID array UID.
	 * @param param parameter, can be: -FC, -NL, -ALL
	 * @return array of @link(TPDCapacity).
	 * @throws TPDException
	 */
	private List<TPDCapacity> getDomainCapacity(final String arrayUID, final String param) throws TPDException
	{
		// Each element of the by-domain reply is itself a list: index 0 holds the domain name and
		// index 1 that domain's capacity data.
		final List<TPDCapacity> all = new ArrayList<TPDCapacity>();
		final ArrayList capLists = getCapacityList(param, true); 
		if (capLists != null)
		{
			for (int i=0;i<capLists.size();i++)
			{
				ArrayList temp = (ArrayList) capLists.get(i);
				String domainName = getString(temp, 0);
				// A null name marks the whole-array row. It is given the localized Domain.ALL
				// label, which then also appears in the UID.
				if (domainName == null) domainName = TPDI18N.getString("API", "Domain.ALL");
	
				final ArrayList capList = getArray(temp, 1); 
				final TPDCapacity capacity = (TPDCapacity) createObject(TPDCapacity.class, capList, arrayUID, false);
				capacity.setDomain(domainName);
				capacity.setDomainCapacity(true);
				// Example: array A, param -FC and domain d1 give A-capacity-FC-d1. Every record
				// built here is flagged as domain capacity.
				capacity.setUID(arrayUID + "-capacity" + param + "-" + domainName);
				all.add(capacity);
			}
		}
		
		return all;
	}
	
	@Override
	public List<TPDBaseObject> getPortPersona() throws TPDException
	{
		final String arrayUID = getArrayUID();
		// From here on, most getters return null when the array UID is unknown, whereas
		// getCapacity and getDomainCapacity return an empty list.
		if (arrayUID == null) return null;
		// No command is sent directly here; the persona list is built by the inherited
		// createPortPersona from the array UID.
		return createPortPersona(arrayUID);
	}

	@Override
	public List<TPDBaseObject> getHosts() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		// -verbose is sent with gethost here and in getHost and getHostPaths, so all three parse
		// the same reply shape.
		final Object[] options = { "-verbose" };
		final String command = formatCommand("gethost", options);
		final TPDCliResponse gethost = sendCommandLoud(command);
		if (gethost != null)
		{
			if (gethost.getState() == 0)
			{
				objs = createHosts(gethost.getDataList(), arrayUID);
			}
		}
		return objs;
	}
	
	@Override
	public TPDBaseObject getHost(final String hostName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		// The host name follows -verbose. If the reply holds several hosts, only the first is
		// returned; an empty result gives null.
		final Object[] options = { "-verbose", hostName };
		final String command = formatCommand("gethost", options);
		final TPDCliResponse gethost = sendCommandLoud(command);
		if (gethost != null)
		{
			if (gethost.getState() == 0)
			{
				final List<TPDBaseObject> objs = createHosts(gethost.getDataList(), arrayUID);
				if (objs == null || objs.size() == 0) return null;
				return objs.get(0);
			}
		}
		return null;
	}

	@Override
	public List<TPDBaseObject> getHostPersona() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		return createHostPersona(arrayUID);
	}

	@Override
	public List<TPDBaseObject> getHostPaths() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		final Object[] options = { "-verbose" };
		final String command = formatCommand("gethost", options);
		final TPDCliResponse gethost = sendCommandLoud(command);
		if (gethost != null)
		{
			if (gethost.getState() == 0)
			{
				// Same gethost -verbose reply as getHosts, turned into path objects instead of
				// host objects.
				objs = createHostPaths(gethost.getDataList(), arrayUID);
			}
		}
		return objs;
	}
	
	@Override
	public List<TPDBaseObject> getVluns(final boolean active) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		String command = null;
		// active sends plain getvlun; otherwise -t is added. The same flag is passed on so
		// createVluns knows which form it is parsing.
		if (active)
		{
			command = "getvlun";
		}
		else
		{
			final Object[] options = { "-t" };
			command = formatCommand("getvlun", options);
		}
		
		final TPDCliResponse getvlun = sendCommandLoud(command);
		if (getvlun != null)
		{
			if (getvlun.getState() == 0)
			{
				objs = createVluns(getvlun.getDataList(), arrayUID, active);
			}
		}
		return objs;
	}
	
	@Override
	public List<TPDBaseObject> getCpgs() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		final TPDCliResponse getcpg = sendCommandLoud("getcpg");
		if (getcpg != null)
		{
			if (getcpg.getState() == 0)
			{
				objs = createCpgs(getcpg.getDataList(), arrayUID);
			}
		}
		return objs;
	}
	
	
	@Override
	public List<TPDBaseObject> getVolumes() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		final TPDCliResponse getvv = sendCommandLoud("getvv");
		if (getvv != null)
		{
			if (getvv.getState() == 0)
			{
				objs = createVolumes(getvv.getDataList(), arrayUID);
			}
		}
		return objs;
	}
	
	@Override
	public TPDBaseObject getVolume(final String volumeName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		// getvv with a name must yield exactly one volume; zero or several results give null.
		final Object[] options = { volumeName };
		final String command = formatCommand("getvv", options); 
		final TPDCliResponse getvv = sendCommandLoud(command);
		if (getvv != null)
		{
			if (getvv.getState() == 0)
			{
				objs = createVolumes(getvv.getDataList(), arrayUID);
			}
		}
		if (objs != null && objs.size() == 1) return objs.get(0);
		return null;
	}
	
	@Override
	public List<TPDBaseObject> getLds() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		final TPDCliResponse getld = sendCommandLoud("getld");
		if (getld != null)
		{
			if (getld.getState() == 0)
			{
				objs = createLds(getld.getDataList(), arrayUID);
			}
		}
		return objs;
	}
	
	
	@Override
	public TPDBaseObject getLd(final String ldName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		final Object[] options = { ldName };
		final String command = formatCommand("getld", options); 
		// Unlike getLds, this uses the quiet path and returns the first parsed LD when any are
		// present.
		final TPDCliResponse getld = sendCommandQuiet(command);
		if (getld != null)
		{
			if (getld.getState() == 0)
			{
				objs = createLds(getld.getDataList(), arrayUID);
				if (objs != null && objs.size() > 0)
				{
					return objs.get(0);
				}
			}
		}
		return null;
	}
	
	@Override
	public Object getLdSettings() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		Object settings = null;
		final TPDCliResponse getldsettings = sendCommandQuiet("getldsettings");
		if (getldsettings != null)
		{
			// On a nonzero state this getter throws a TPDException carrying the response text and
			// state, instead of returning null. A null response still returns null.
			if (getldsettings.getState() != 0)
			{
				throw new TPDException(getString(getldsettings.getDataList()), getldsettings.getState());
			}
			// The parent UID passed is null, and this class sets no UID on the settings object.
			settings = createObject(TPDLdSettings.class, getldsettings.getDataList(), null, false);
		}
		
		return settings;
	}
	
	@Override
	public List<TPDBaseObject> getSpareChunklets() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		final TPDCliResponse getch = sendCommandLoud("getspare");
		if (getch != null)
		{
			if (getch.getState() == 0)
			{
				// Each spare chunklet gets its UID from setUID(TPDChunklet) right after parsing.
				objs = createTPDObjects(TPDChunklet.class, getch.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : objs)
				{
					setUID((TPDChunklet) obj);
				}
			}
		}
		return objs;
	}
	
	/**
	 * Set @link(TPDChunklet) UID.
	 * UID format: parent-ch-DiskID:Ch
	 * 
	 * @param ch chunklet to set UID for.
	 */
	private void setUID(final TPDChunklet ch)
	{
		// Example: parent A, disk 12 and chunklet 5 give A-ch-12:5. The parent UID seeds the
		// builder, so it must already be set when this runs.
		final StringBuilder buf = new StringBuilder(ch.getParentUID());
		buf.append("-ch-");
		buf.append(ch.getDiskID());
		buf.append(":");
		buf.append(ch.getDiskCh());
		ch.setUID(buf.toString());
	}
	
	@Override
	public List<TPDBaseObject> getLdChunklets(final String ldName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		final Object[] options = { ldName };
		final String command = formatCommand("getldch", options);
		final TPDCliResponse getch = sendCommandQuiet(command);
		if (getch != null)
		{
			if (getch.getState() == 0)
			{
				// LD chunklets reuse the spare chunklet UID scheme, so the same disk and chunklet
				// position produce the same UID in both lists.
				objs = createTPDObjects(TPDLdChunklet.class, getch.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : objs)
				{
					setUID((TPDChunklet)obj);
				}
			}
		}
		return objs;
	}
	
	@Override
	public List<TPDBaseObject> getTemplates() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		final TPDCliResponse gettempl = sendCommandQuiet("gettempl");
		if (gettempl != null)
		{
			if (gettempl.getState() == 0)
			{
				objs = createTPDObjects(TPDTemplate.class, gettempl.getDataList(), arrayUID, true);
				for (TPDBaseObject obj : objs)
				{
					// Template UIDs are built from the name, such as A-templ-<name>, so templates
					// with the same name share a UID.
					obj.setUID(arrayUID + "-templ-" + obj.getName());
				}
			}
		}
		return objs;
	}
	
	@Override
	public TPDBaseObject getVvLdMap(final String vvName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDBaseObject obj = null;
		final Object[] options = { vvName };
		final String command = formatCommand("getvvmap", options);
		final TPDCliResponse getvvmap = sendCommandQuiet(command);
		if (getvvmap != null)
		{
			if (getvvmap.getState() == 0)
			{
				obj = (TPDBaseObject) createObject(TPDVolumeLdMap.class, getvvmap.getDataList(), arrayUID, false);
				// The UID does not include the volume name, so maps fetched for different volumes
				// all get A-map-vvld.
				obj.setUID(arrayUID + "-map-vvld");
			}
		}
		return obj;
	}
	
	@Override
	public TPDBaseObject getVvChMap(final String vvName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDBaseObject obj = null;
		final Object[] options = { vvName };
		final String command = formatCommand("getvvchpos", options);
		final TPDCliResponse getvvmap = sendCommandQuiet(command);
		if (getvvmap != null)
		{
			if (getvvmap.getState() == 0)
			{
				// getvvchpos data sits one level deeper than getvvmap data, so only the first
				// element of the reply list is parsed.
				final ArrayList dataList = (ArrayList) getvvmap.getDataList().get(0);
				obj = (TPDBaseObject) createObject(TPDVolumeChMap.class, dataList, arrayUID, false);
				obj.setUID(arrayUID + "-map-vvch");
			}
		}
		return obj;
	}
	
	@Override
	public TPDBaseObject getLdVvMap(final String ldName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDBaseObject obj = null;
		final Object[] options = { ldName };
		final String command = formatCommand("getldmap", options);
		final TPDCliResponse getldmap = sendCommandQuiet(command);
		if (getldmap != null)
		{
			if (getldmap.getState() == 0)
			{
				obj = (TPDBaseObject) createObject(TPDLdVolumeMap.class, getldmap.getDataList(), arrayUID, false);
				obj.setUID(arrayUID + "-map-ldvv");
			}
		}
		return obj;
	}
	
	@Override
	public List<Integer> getCpgVvMap(final String cpgName) throws TPDException
	{
		// Does not need the array UID and returns an empty list on failure. The id column of each
		// getcpvv row is read through the getvvInd index, and rows whose id reads as -1 are
		// skipped.
		final List<Integer> all = Collections.synchronizedList(new ArrayList<Integer>());
		
		final Object[] options = { cpgName };
		final String command = formatCommand("getcpvv", options);
		final TPDCliResponse getcpvv = sendCommandQuiet(command);
		if (getcpvv != null)
		{
			if (getcpvv.getState() == 0)
			{
				final ArrayList dataList = getcpvv.getDataList();
				if (!TPDArrayUtil.nullOrEmpty(dataList))
				{
					for (int i=0;i<dataList.size();i++)
					{
						final ArrayList list = (ArrayList) dataList.get(i);
						final int id = getInteger(list, "getvvInd", "id");
						if (id != -1) all.add(id);
					}
				}
			}
		}
		
		return all;
	}
	
	@Override
	public List<Integer> getCpgLdMap(final String cpgName) throws TPDException
	{
		final List<Integer> all = Collections.synchronizedList(new ArrayList<Integer>());
		
		final Object[] options = { cpgName };
		final String command = formatCommand("getcpld", options);
		final TPDCliResponse getcpld = sendCommandQuiet(command);
		if (getcpld != null)
		{
			if (getcpld.getState() == 0)
			{
				final ArrayList dataList = getcpld.getDataList();
				if (!TPDArrayUtil.nullOrEmpty(dataList))
				{
					// LD IDs come from two named sections of the getcpld reply. IDs from saldlist
					// are added before those from sdldlist, and a missing section is skipped.
					final ArrayList saldlist = getArray(dataList, "getcpldInd", "saldlist");
					if (saldlist != null) all.addAll(getLdIDs(saldlist));
					
					final ArrayList sdldlist = getArray(dataList, "getcpldInd", "sdldlist");
					if (sdldlist != null) all.addAll(getLdIDs(sdldlist));
				}
			}
		}
		
		return all;
	}
	
	/**
	 * Get LD IDs from a list.
	 * 
	 * @param datalist list containing LD IDs.
	 * @return list of IDs.
	 */
	private List<Integer> getLdIDs(final ArrayList datalist)
	{
		final List<Integer> all = Collections.synchronizedList(new ArrayList<Integer>());
		
		for (int i=0;i<datalist.size();i++)
		{
			final ArrayList list = (ArrayList) datalist.get(i);
			// Each row's id is read through the getldInd index; entries that read as -1 are
			// dropped.
			final int id = getInteger(list, "getldInd", "id");
			if (id != -1) all.add(id);
		}
		return all;
	}

	@Override
	public List<TPDBaseObject> getScsiReservations() throws TPDException
	{
		// The public form logs its commands. ScsiRsvChangesThread calls the private form with loud
		// set to false every four seconds.
		return getScsiReservations(true);
	}
	
	/**
	 * Get list of SCSI2 / SCSI3 reservations.
	 * 
	 * @param loud if <code>true</code>, print command / response.
	 * @return list of SCSI2 / SCSI3 reservations.
	 * @throws TPDException 
	 */
	private List<TPDBaseObject> getScsiReservations(boolean loud) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		
		final Object[] scsi2options = { "scsi2" };
		final String scsi2command = formatCommand("getrsv", scsi2options);
		TPDCliResponse scsi2 = null;
		if (loud)
		{
			scsi2 = sendCommandLoud(scsi2command);
		}
		else
		{
			scsi2 = sendCommandQuiet(scsi2command);
		}
		if (scsi2 != null)
		{
			if (scsi2.getState() == 0)
			{
				// SCSI2 results are typed and given UIDs immediately; the SCSI3 pass below relies
				// on that type to tell them apart.
				objs = createTPDObjects(TPDScsi2Reservation.class, scsi2.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : objs)
				{
					final TPDReservation rsv = (TPDReservation) obj;
					rsv.setRsvType(TPDReservationType.SCSI2);
					setUID(rsv);
				}
			}
		}
		
		
		final Object[] scsi3options = { "scsi3" };
		final String scsi3command = formatCommand("getrsv", scsi3options);
		TPDCliResponse scsi3 = null;
		if (loud)
		{
			scsi3 = sendCommandLoud(scsi3command);
		}
		else
		{
			scsi3 = sendCommandQuiet(scsi3command);
		}
		if (scsi3 != null)
		{
			if (scsi3.getState() == 0)
			{
				// If the SCSI2 query failed, objs is still null and the SCSI3 list becomes the
				// result. If both queries fail, null is returned.
				if (objs == null)
				{
					objs = createTPDObjects(TPDScsi3Reservation.class, scsi3.getDataList(), arrayUID, false);
				}
				else
				{
					objs.addAll(createTPDObjects(TPDScsi3Reservation.class, scsi3.getDataList(), arrayUID, false));
				}
				
				for (TPDBaseObject obj : objs)
				{
					final TPDReservation rsv = (TPDReservation) obj;
					// Entries from the first pass already carry SCSI2, so this check skips them.
					// Only entries still UNKNOWN are typed SCSI3, given UIDs and have their
					// registrations numbered.
					if (rsv.getRsvType() == TPDReservationType.UNKNOWN)
					{
						rsv.setRsvType(TPDReservationType.SCSI3);
						setUID(rsv);
						final List<TPDBaseObject> regs = ((TPDScsi3Reservation)rsv).getRegistrations();
						// Registrations are numbered by position: reservation UID R gives R-reg-0,
						// R-reg-1 and so on. A registration therefore changes UID if the array
						// lists the registrations in another order.
						int index = 0;
						for (TPDBaseObject reg : regs)
						{
							reg.setParentUID(rsv.getUID());
							setUID((TPDRegistration)reg, index);
							index++;
						}
					}
				}
			}
		}
		
		return objs;
	}
	
	/**
	 * Set UID for a SCSI2 / SCSI3 reservation,
	 * UID format: array-scsi2 (or scsi3)-<volume UID>-<host UID>
	 * 
	 * @param rsv reservation object.
	 * @throws TPDException 
	 */
	private void setUID(final TPDReservation rsv) throws TPDException
	{
		final StringBuilder buf = new StringBuilder(rsv.getParentUID());
		if (rsv.getRsvType() == TPDReservationType.SCSI2)
		{
			buf.append("-scsi2-");
		}
		else
		{
			buf.append("-scsi3-");
		}
		// getVolumeUID and getHostUID resolve names to UIDs and may throw TPDException, which
		// aborts the whole getScsiReservations call. Example: parent A, SCSI2, volume UID V and
		// host UID H give A-scsi2-V-H.
		buf.append(getVolumeUID(rsv.getVolumeName()));
		buf.append("-");
		buf.append(getHostUID(rsv.getHostName()));
		rsv.setUID(buf.toString());
	}
	
	/**
	 * Set UID for a SCSI3 reservation registration,
	 * UID format: array-reservation-reg-index
	 * 
	 * @param reg registration object.
	 * @param index registration index.
	 */
	private void setUID(final TPDRegistration reg, final int index)
	{
		final StringBuilder buf = new StringBuilder(reg.getParentUID());
		buf.append("-reg-");
		buf.append(index);	
		reg.setUID(buf.toString());
	}
	
	@Override
	public List<TPDBaseObject> getDomains() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		// getdomain goes through the loud path; null comes back on a failed or missing response.
		final TPDCliResponse getdom = sendCommandLoud("getdomain");
		if (getdom != null)
		{
			if (getdom.getState() == 0)
			{
				objs = createDomains(getdom.getDataList(), arrayUID);
			}
		}
		return objs;
	}
	
	@Override
	public TPDBaseObject getDomain(final String name) throws TPDException
	{
		// Fetches the full domain list with a logged getdomain and compares names exactly, case
		// included. Returns null when no domain matches or the query fails.
		final List<TPDBaseObject> all = getDomains();
		if (all == null) return null;
		for (TPDBaseObject obj : all)
		{
			if (obj.getName().equals(name)) return obj;
		}
		return null;
	}
	
	@Override
	public List<TPDBaseObject> getUsers() throws TPDException
	{
		return getUsers(false);
	}
	
	/**
	 * Get list of users.
	 * 
	 * @param quiet if <code>true</code>, do not print command / response.
	 * @return list of users.
	 * @throws TPDException
	 */
	private List<TPDBaseObject> getUsers(boolean quiet) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		TPDCliResponse getuser = null;
		// quiet is true only when called from UserChangesThread, which polls every four seconds
		// without logging.
		if (quiet)
		{
			getuser = sendCommandQuiet("getuser");
		}
		else
		{
			getuser = sendCommandLoud("getuser");
		}
		if (getuser != null)
		{
			if (getuser.getState() == 0)
			{
				objs = createUsers(getuser.getDataList(), arrayUID);
			}
		}
		return objs;
	}
	
	@Override
	public TPDBaseObject getUser(final String name) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		// getuser with a name must yield exactly one user; otherwise null is returned.
		final Object[] options = { name };
		final String command = formatCommand("getuser", options);
		final TPDCliResponse getuser = sendCommandQuiet(command);
		if (getuser != null)
		{
			if (getuser.getState() == 0)
			{
				objs = createUsers(getuser.getDataList(), arrayUID);
			}
		}
		
		if (objs != null && objs.size() == 1) return objs.get(0);
		return null;
	}
	
	@Override
	public List<TPDBaseObject> getUserConnections() throws TPDException
	{
		return getUserConnections(false);
	}
	
	/**
	 * Get list of user connections.
	 * 
	 * @param quiet if <code>true</code>, do not print command / response.
	 * @return list of user connections.
	 * @throws TPDException
	 */
	public List<TPDBaseObject> getUserConnections(final boolean quiet) throws TPDException
	{
		// This overload is public, while getUsers(boolean) is private; UserChangesThread calls it
		// with quiet set to true.
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> objs = null;
		TPDCliResponse getuser = null;
		if (quiet)
		{
			getuser = sendCommandQuiet("getuserconn");
		}
		else
		{
			getuser = sendCommandLoud("getuserconn");
		}
		if (getuser != null)
		{
			if (getuser.getState() == 0)
			{
				objs = createTPDObjects(TPDUserConnection.class, getuser.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : objs)
				{
					final TPDUserConnection uconn = (TPDUserConnection) obj;
					// The connection UID is the array UID plus -userconn- plus the process ID, for
					// example A-userconn-4711. Each domain privilege is parented to it before its
					// own UID is set.
					final StringBuilder uconnUID = new StringBuilder(arrayUID); 
					uconnUID.append("-userconn-");
					uconnUID.append(uconn.getPid());
					uconn.setUID(uconnUID.toString());
					
					final List<TPDBaseObject> privs = uconn.getDomainPriv();
					if (privs != null)
					{
						for (TPDBaseObject tempp : privs)
						{
							final TPDDomainPriv priv = (TPDDomainPriv) tempp;
							priv.setParentUID(uconnUID.toString());
							setUID(priv);
						}
					}
				}
			}
		}
		return objs;
	}
	
	@Override
	public List<TPDBaseObject> getAlerts() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		// Alerts are read in pages with getalert -all -tok <token>, starting from token 0. Each
		// successful reply carries the token for the next page, which overwrites the last option.
		// A returned token of 0 ends the loop, and so does a null or failed reply; pages already
		// read are kept.
		final List<TPDBaseObject> all = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		int token = 0;
		final Object[] options = { "-all", "-tok", token };
		while (true)
		{
			final String command = formatCommand("getalert", options);
			final TPDCliResponse getalert = sendCommandLoud(command);
			if (getalert == null) break;
			if (getalert.getState() == 0)
			{
				token = getInteger(getalert.getDataList(), "getalerttopInd", "token");
				final ArrayList alertsList = getArrays(getalert.getDataList(), "getalerttopInd", "alerts");
				// The alerts section is read as a list of lists, and only its first element is
				// parsed.
				final List<TPDBaseObject> objs = createTPDObjects(TPDAlert.class, (ArrayList) alertsList.get(0), arrayUID, false);
				for (TPDBaseObject obj : objs)
				{
					final TPDAlert alert = (TPDAlert) obj;
					// The alert UID is A-alert-<id>. The alert's event, and its fix event when
					// present, are parented to it so their UIDs nest under the alert UID.
					obj.setUID(arrayUID + "-alert-" + alert.getID());
					final TPDEvent event = alert.getEvent();
					event.setParentUID(alert.getUID());
					setUIDs(event);
					final TPDEvent fixEvent = alert.getFixEvent();
					if (fixEvent != null)
					{
						fixEvent.setParentUID(alert.getUID());
						setUIDs(fixEvent);
					}
				}
				all.addAll(objs);
				
				if (token == 0) break;
				options[options.length-1] = token;
			}
			else
			{
				break;
			}
		}
		return all;
	}

	@Override
	public List<TPDBaseObject> getLastEvents(final int seconds) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		final Object[] options = { "-sec", seconds };
		// Covers the last seconds seconds and stops collecting once 1000 events have been reached.
		return getEvents(arrayUID, options, 1000);
	}

	@Override
	public List<TPDBaseObject> getEvents(final Calendar start, final Calendar end, final int max) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		// Calendars are converted to whole epoch seconds by integer division, so 90500 ms becomes
		// 90. A null end leaves out -endt; start must not be null.
		final long startTime = (start.getTimeInMillis() / 1000);
		final long endTime = (end == null ? -1 : end.getTimeInMillis() / 1000);
		Object[] options = null;
		if (end == null)
		{
			options = new Object[] { "-startt", startTime };
		}
		else
		{
			options = new Object[] { "-startt", startTime, "-endt", endTime };
		}
		return getEvents(arrayUID, options, max);
	}
	
	/**
	 * Get list of event info.
	 * 
	 * @param arrayUID array UID.
	 * @param options options to send in the command.
	 * @param max max number of elements to return in the list.
	 * @return list of event info.
	 */
	private synchronized List<TPDBaseObject> getEvents(final String arrayUID, Object[] options, int max)
	{
		// The method is synchronized on this connector, so concurrent callers page through
		// geteventlog one at a time and never mix their paging state.
		final List<TPDBaseObject> events = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		boolean nomore = false;
		int token = 0;
		// token, fnum, prstate and prnode all start at 0 and are replaced each round from the
		// previous reply, so each request continues where the last one stopped.
		int prstate = 0;
		int prnode = 0;
		int fnum = 0;
		
		do
		{
			// The caller's options are copied into a new list each round and the four paging
			// options are appended; the first round of getLastEvents(30) is geteventlog -sec 30
			// -tok 0 -fnum 0 -prstate 0 -prnode 0.
			List<Object> listOptions = new ArrayList<Object>();
			for (Object option : options)
			{
				listOptions.add(option);
			}
			
			Object[] tempOptions = { "-tok", token, "-fnum", fnum, "-prstate", prstate, "-prnode", prnode };
			for (Object option : tempOptions)
			{
				listOptions.add(option);
			}
			
			final String command = formatCommand("geteventlog", listOptions);
			final TPDCliResponse geteventlog = sendCommandQuiet(command);
			if (geteventlog == null) break;
			if (geteventlog.getState() == 0)
			{
				final ArrayList dataList = geteventlog.getDataList();
				
				final ArrayList eventsList = getArrays(dataList, "geteventlogtopInd", "evlist");
				final List<TPDBaseObject> temp = createTPDObjects(TPDEvent.class, (ArrayList) eventsList.get(0), arrayUID, false);
				// max is checked before a batch is added, not per event, so the list can exceed
				// max by up to one batch. Once max is reached, later batches are still fetched but
				// discarded.
				if (events.size() < max)
				{
					for (TPDBaseObject obj : temp)
					{
						final TPDEvent ev = (TPDEvent) obj;
						setUIDs(ev);
						// Square brackets in descriptions become braces, so [abc] is stored as
						// {abc}.
						String t = ev.getDescription().replace('[', '{');
						t = t.replace(']', '}');
						ev.setDescription(t);
					}
					events.addAll(temp);
				}
				
				// check if no more events
				nomore = getBoolean(dataList, "geteventlogtopInd", "nomoreevents");
				// Paging stops when the reply sets nomoreevents or returns token 0. An error state
				// or null reply also stops it, keeping the events read so far.
				fnum = getInteger(dataList, "geteventlogtopInd", "fnum");
				token = getInteger(dataList, "geteventlogtopInd", "token");
				prstate = getInteger(dataList, "geteventlogtopInd", "prstate");
				prnode = getInteger(dataList, "geteventlogtopInd", "prnode");
			}
			else
			{
				// error, stop iterating through list of events
				break;
			}
		}
		while (!(nomore || token == 0));
		return events;
	}
	
	/**
	 * Set UID for @link(TPDEvent) and all it's components and containers.
	 * 
	 * @param event event object.
	 */
	private void setUIDs(final TPDEvent event)
	{
		// Example: parent A-alert-7, node 1, sequence 42 and a first time of 1000 ms give
		// A-alert-7-event-1-42-1000. The first time must be set, because its milliseconds form
		// part of the UID.
		final StringBuilder buf = new StringBuilder(event.getParentUID());
		buf.append("-event-");
		buf.append(event.getNodeID());
		buf.append("-");
		buf.append(event.getSequence());
		buf.append("-");
		buf.append(event.getFirstTime().getTimeInMillis());
		final String eventUID = buf.toString();
		event.setUID(eventUID);
		
		final List<TPDBaseObject> comps = event.getComponents();
		if (comps != null)
		{
			for (TPDBaseObject temp : comps)
			{
				final TPDEventComponent comp = (TPDEventComponent) temp;
				// Components take the event UID as parent. Containers are also keyed on the event
				// UID rather than the component UID, so a container's UID depends only on the
				// event and the container type.
				setUID(eventUID, comp);
				
				final List<TPDBaseObject> conts = comp.getContainers();
				if (conts != null)
				{
					for (TPDBaseObject tempc : conts)
					{
						final TPDEventContainer cont = (TPDEventContainer) tempc;
						setUID(eventUID, cont);
					}
				}
			}
		}
	}
	
	/**
	 * Set @link(TPDEventContainer) UID. UID format: event-container_type
	 * 
	 * @param parentUID event UID.
	 * @param cont container object.
	 */
	private void setUID(final String parentUID, final TPDEventContainer cont)
	{
		cont.setParentUID(parentUID);
		// Example: event UID E and container type T give E-T.
		final StringBuilder buf = new StringBuilder(parentUID);
		buf.append("-");
		buf.append(cont.getType());
		cont.setUID(buf.toString());
	}
	
	@Override
	public List<TPDBaseObject> getPortsStats() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		final TPDCliResponse response = sendCommandQuiet("getstatport");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				// Each parsed record is keyed by its LPID through setUID(TPDPortStatsRecord).
				list = createTPDObjects(TPDPortStatsRecord.class, response.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDPortStatsRecord) obj);
				}
			}
		}
		return list;
	}
	
	@Override
	public TPDBaseObject getPortStats(final TPDLpid lpid) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDBaseObject obj = null;

		// The three masks are derived from lpid by inherited helpers to narrow getstatport to that
		// port. Only the first parsed record is kept, and an empty result gives null.
		final Object[] options = { "-nmask", getNodesMask(lpid), 
				"-smask",  getSlotsMask(lpid), 
				"-pmask", getPortsMask(lpid) };
		final String command = formatCommand("getstatport", options);
		final TPDCliResponse response = sendCommandQuiet(command);
		if (response != null)
		{
			if (response.getState() == 0)
			{
				final List<TPDBaseObject> list = createTPDObjects(TPDPortStatsRecord.class, response.getDataList(), arrayUID, false);
				if (list == null || list.size() == 0) return null;
				obj = list.get(0);
				setUID((TPDPortStatsRecord) obj);
			}
		}
		return obj;
	}
	
	/**
	 * Set @link(TPDPortStatsRecord) UID.
	 * UID format: array-stats-port-<LPID>
	 * 
	 * @param record stats object.
	 */
	private void setUID(final TPDPortStatsRecord record)
	{
		final StringBuilder UID = new StringBuilder(record.getParentUID());
		UID.append("-stats-port-");
		// Example: parent A and an LPID whose toString is L give A-stats-port-L.
		UID.append(record.getLpid().toString());
		record.setUID(UID.toString());
	}

	@Override
	public List<TPDBaseObject> getDisksStats() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		final TPDCliResponse response = sendCommandQuiet("getstatpd");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				list = createTPDObjects(TPDDiskStatsRecord.class, response.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDDiskStatsRecord) obj);
				}
			}
		}
		return list;
	}
	
	@Override
	public TPDBaseObject getDiskStats(final int diskID) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDBaseObject obj = null;

		// -i selects a single disk by ID. Only the first record is used, and null comes back when
		// none is parsed.
		final Object[] options = { "-i", diskID};
		final String command = formatCommand("getstatpd", options);
		final TPDCliResponse response = sendCommandQuiet(command);
		if (response != null)
		{
			if (response.getState() == 0)
			{
				final List<TPDBaseObject> list = createTPDObjects(TPDDiskStatsRecord.class, response.getDataList(), arrayUID, false);
				if (list == null || list.size() == 0) return null;
				obj = list.get(0);
				setUID((TPDDiskStatsRecord) obj);
			}
		}
		return obj;
	}
	
	/**
	 * Set @link(TPDDiskStatsRecord) UID.
	 * UID format: array-stats-disk-<disk system_id>
	 * 
	 * @param record stats object.
	 */
	private void setUID(final TPDDiskStatsRecord record)
	{
		final StringBuilder UID = new StringBuilder(record.getParentUID());
		UID.append("-stats-disk-");
		UID.append(record.getSystemID());
		record.setUID(UID.toString());
	}
	
	@Override
	public List<TPDBaseObject> getVolumesStats() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		final TPDCliResponse response = sendCommandQuiet("getstatvvc");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				// Each volume stats UID resolves the volume name to its volume UID, which may
				// throw TPDException and end the call.
				list = createTPDObjects(TPDVolumeStatsRecord.class, response.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDVolumeStatsRecord) obj);
				}
			}
		}
		return list;
	}

	@Override
	public TPDBaseObject getVolumeStats(final String volName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDBaseObject obj = null;

		final Object[] options = { volName};
		final String command = formatCommand("getstatvvc", options);
		final TPDCliResponse response = sendCommandQuiet(command);
		if (response != null)
		{
			if (response.getState() == 0)
			{
				final List<TPDBaseObject> list = createTPDObjects(TPDVolumeStatsRecord.class, response.getDataList(), arrayUID, false);
				if (list == null || list.size() == 0) return null;
				obj = list.get(0);
				setUID((TPDVolumeStatsRecord) obj);
			}
		}
		return obj;
	}
	
	/**
	 * Set @link(TPDVolumeStatsRecord) UID.
	 * UID format: array-stats-vv-<volume UID>
	 * 
	 * @param record stats object.
	 * @throws TPDException 
	 */
	private void setUID(final TPDVolumeStatsRecord record) throws TPDException
	{
		final StringBuilder UID = new StringBuilder(record.getParentUID());
		UID.append("-stats-vv-");
		// Keyed on the resolved volume UID rather than on the name.
		UID.append(getVolumeUID(record.getVolumeName()));
		record.setUID(UID.toString());
	}
	
	@Override
	public List<TPDBaseObject> getLdsStats() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		final TPDCliResponse response = sendCommandQuiet("getstatld");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				list = createTPDObjects(TPDLdStatsRecord.class, response.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDLdStatsRecord) obj);
				}
			}
		}
		return list;
	}
	
	@Override
	public TPDBaseObject getLdStats(final String ldName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDBaseObject obj = null;

		final Object[] options = { ldName};
		final String command = formatCommand("getstatld", options);
		final TPDCliResponse response = sendCommandQuiet(command);
		if (response != null)
		{
			if (response.getState() == 0)
			{
				final List<TPDBaseObject> list = createTPDObjects(TPDLdStatsRecord.class, response.getDataList(), arrayUID, false);
				if (list == null || list.size() == 0) return null;
				obj = list.get(0);
				setUID((TPDLdStatsRecord) obj);
			}
		}
		return obj;
	}
	
	/**
	 * Set @link(TPDLdStatsRecord) UID.
	 * UID format: array-stats-ld-<LD name>
	 * 
	 * @param record stats object.
	 */
	private void setUID(final TPDLdStatsRecord record)
	{
		final StringBuilder UID = new StringBuilder(record.getParentUID());
		UID.append("-stats-ld-");
		UID.append(record.getLdName());
		record.setUID(UID.toString());
	}
	
	@Override
	public List<TPDBaseObject> getVlunsStats() throws TPDException 
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		// null is passed to each mask helper, whereas getVlunStats passes a specific LPID.
		final Object[] options = { "-nmask", getNodesMask(null), 
				"-smask",  getSlotsMask(null), 
				"-pmask", getPortsMask(null) };
		final String cmd = formatCommand("getstatvlun", options);
		final TPDCliResponse response = sendCommandQuiet(cmd);
		if (response != null)
		{
			if (response.getState() == 0)
			{
				list = createTPDObjects(TPDVlunStatsRecord.class, response.getDataList(), arrayUID, true);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDVlunStatsRecord) obj);
				}
			}
		}
		return list;
	}
	
	@Override
	public TPDBaseObject getVlunStats(final TPDLpid lpid) throws TPDException 
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDBaseObject obj = null;
		final Object[] options = { "-nmask", getNodesMask(lpid), 
				"-smask",  getSlotsMask(lpid), 
				"-pmask", getPortsMask(lpid) };
		final String cmd = formatCommand("getstatvlun", options);
		final TPDCliResponse response = sendCommandQuiet(cmd);
		if (response != null)
		{
			if (response.getState() == 0)
			{
				final List<TPDBaseObject> list = createTPDObjects(TPDVlunStatsRecord.class, response.getDataList(), arrayUID, true);
				if (list == null || list.size() == 0) return null;
				obj = list.get(0);
				setUID((TPDVlunStatsRecord) obj);
			}
		}
		return obj;
	}
	
	/**
	 * Set @link(TPDVlunStatsRecord) UID.
	 * UID format: array-stats-vlun-<ID>-<volume UID>[-<host UID>][-<LPID>][-<WWN or iSCSI name>]
	 * 
	 * @param record stats object.
	 * @throws TPDException 
	 */
	private void setUID(final TPDVlunStatsRecord record) throws TPDException
	{
		final StringBuilder UID = new StringBuilder(record.getParentUID());
		UID.append("-stats-vlun-");
		UID.append(record.getID());
		UID.append("-");
		UID.append(getVolumeUID(record.getVolumeName()));
		// The host, LPID and initiator parts are appended only when present, so records can differ
		// in how many segments their UID has. With every part present: A-stats-vlun-3-V-H-L-W.
		if (record.getHostName() != null)
		{
			UID.append("-");
			UID.append(getHostUID(record.getHostName()));
		}
		if (record.getLpid() != null)
		{
			UID.append("-");
			UID.append(record.getLpid().toString());
		}
		if (record.getPortType() == TPDPortType.FC)
		{
			// The casts rely on FC records being TPDVlunFCStatsRecord and iSCSI records being
			// TPDVlunISCSIStatsRecord. The WWN is added only when it is non-null and not the
			// INVALID_BIGINT marker.
			final TPDVlunFCStatsRecord fc = (TPDVlunFCStatsRecord) record;
			final BigInteger wwn = fc.getWWN();
			if (wwn != null && wwn != TPDStringUtil.INVALID_BIGINT)
			{
				UID.append("-");
				UID.append(TPDStringUtil.getWWNString(wwn));
			}
		}
		else if (record.getPortType() == TPDPortType.ISCSI)
		{
			final TPDVlunISCSIStatsRecord iscsi = (TPDVlunISCSIStatsRecord) record;
			if (iscsi.getISCSIName() != null)
			{
				UID.append("-");
				UID.append(iscsi.getISCSIName());
			}
		}
		record.setUID(UID.toString());
	}
	
	@Override
	public List<TPDBaseObject> getNodesLinksStats() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		final TPDCliResponse response = sendCommandQuiet("getstatlink");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				list = createTPDObjects(TPDNodeLinksStatsRecord.class, response.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDNodeLinksStatsRecord) obj);
				}
			}
		}
		return list;
	}
	
	/**
	 * Set @link(TPDNodeLinksStatsRecord) UID.
	 * UID format: array-stats-link-<Node ID>
	 * 
	 * @param record stats object.
	 */
	private void setUID(final TPDNodeLinksStatsRecord record)
	{
		final StringBuilder UID = new StringBuilder(record.getParentUID());
		UID.append("-stats-link-");
		UID.append(record.getNodeID());
		record.setUID(UID.toString());
	}

	@Override
	public List<TPDNodeXcbQueue> getXcbQueue(final short nodeID) throws TPDException
	{
		final List<TPDNodeXcbQueue> list = Collections.synchronizedList(new ArrayList<TPDNodeXcbQueue>());
		// Reuses getNodesLinksStats, so a full getstatlink runs even for one node. The first
		// record whose node ID matches supplies the queues and ends the search; no match, or a
		// failed query, gives an empty list.
		final List<TPDBaseObject> stats = getNodesLinksStats();
		if (stats == null) return list;
		for (TPDBaseObject obj : stats)
		{
			final TPDNodeLinksStatsRecord stat = (TPDNodeLinksStatsRecord) obj;
			if (stat.getNodeID() != nodeID) continue;
			final List<TPDXcbQueueStatsRecord> queues = stat.getQueueStats();
			for (TPDXcbQueueStatsRecord queue : queues)
			{
				// Each queue entry becomes a TPDNodeXcbQueue carrying the requested node ID, the
				// queue and the linked node ID.
				TPDNodeXcbQueue temp = new TPDNodeXcbQueue();
				temp.setNodeID(nodeID);
				temp.setQueue(queue.getQueue());
				temp.setLinkToNodeID(queue.getLinkToNodeID());
				list.add(temp);
			}
			break;
		}
		return list;
	}
	
	@Override
	public List<TPDBaseObject> getVolumesCmpStats() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		// getstatcmp with -v is parsed into TPDVolumesCmpStatsRecord; without it, in
		// getNodesCmpStats, it is parsed into TPDNodeCmpStatsRecord. Both kinds are keyed on node
		// ID.
		final Object[] options = { "-v" };
		final String cmd = formatCommand("getstatcmp", options);
		final TPDCliResponse response = sendCommandQuiet(cmd);
		if (response != null)
		{
			if (response.getState() == 0)
			{
				list = createTPDObjects(TPDVolumesCmpStatsRecord.class, response.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDVolumesCmpStatsRecord) obj);
				}
			}
		}
		return list;
	}

	@Override
	public TPDBaseObject getVolumeCmpStats(final String volName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDBaseObject obj = null;
		// The volume name follows -n. Only the first record is used, and an empty result gives
		// null.
		final Object[] options = { "-v", "-n", volName };
		final String cmd = formatCommand("getstatcmp", options);
		final TPDCliResponse response = sendCommandQuiet(cmd);
		if (response != null)
		{
			if (response.getState() == 0)
			{
				final List<TPDBaseObject> list = createTPDObjects(TPDVolumesCmpStatsRecord.class, response.getDataList(), arrayUID, false);
				if (list == null || list.size() == 0) return null;
				obj = list.get(0);
				setUID((TPDVolumesCmpStatsRecord) obj);
			}
		}
		return obj;
	}
	
	
	/**
	 * Set @link(TPDVolumesCmpStatsRecord) UID.
	 * UID format: array-stats-cmp-vv-<Node ID>
	 * 
	 * @param record stats object.
	 */
	private void setUID(final TPDVolumesCmpStatsRecord record)
	{
		final StringBuilder UID = new StringBuilder(record.getParentUID());
		UID.append("-stats-cmp-vv-");
		// Keyed on node ID alone, so two records from the same node would get the same UID.
		UID.append(record.getNodeID());
		record.setUID(UID.toString());
	}

	@Override
	public List<TPDBaseObject> getNodesCmpStats() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		final TPDCliResponse response = sendCommandQuiet("getstatcmp");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				list = createTPDObjects(TPDNodeCmpStatsRecord.class, response.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDNodeCmpStatsRecord) obj);
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Set @link(TPDNodeCmpStatsRecord) UID.
	 * UID format: array-stats-cmp-node-<Node ID>
	 * 
	 * @param record stats object.
	 */
	private void setUID(final TPDNodeCmpStatsRecord record)
	{
		final StringBuilder UID = new StringBuilder(record.getParentUID());
		UID.append("-stats-cmp-node-");
		UID.append(record.getNodeID());
		record.setUID(UID.toString());
	}
	
	@Override
	public List<TPDBaseObject> getTasks() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		// The full task list is fetched through the loud path; the overload below sends -t hours
		// through the quiet path.
		final TPDCliResponse response = sendCommandLoud("gettask");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				list = createTPDObjects(TPDArrayTask.class, response.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDArrayTask) obj);
				}
			}
		}
		return list;
	}
	
	@Override
	public List<TPDBaseObject> getTasks(final long hours) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		final Object[] options = { "-t", hours };
		final String cmd = formatCommand("gettask", options);
		final TPDCliResponse response = sendCommandQuiet(cmd);
		if (response != null)
		{
			if (response.getState() == 0)
			{
				list = createTPDObjects(TPDArrayTask.class, response.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDArrayTask) obj);
				}
			}
		}
		return list;
	}
	
	/**
	 * Set @link(TPDArrayTask) UID.
	 * UID format: array-task-ID
	 * 
	 * @param task array task.
	 */
	private void setUID(final TPDArrayTask task)
	{
		final StringBuilder UID = new StringBuilder(task.getParentUID());
		UID.append("-task-");
		// Example: parent A and task 15 give A-task-15.
		UID.append(task.getID());
		task.setUID(UID.toString());
	}
	
	@Override
	public List<TPDBaseObject> getIscsiStats() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		final TPDCliResponse response = sendCommandQuiet("getstatiscsi");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				list = createTPDObjects(TPDIscsiStatsRecord.class, response.getDataList(), arrayUID, false);
				for (TPDBaseObject obj : list)
				{
					setUID((TPDIscsiStatsRecord) obj);
				}
			}
		}
		return list;
	}
	
	@Override
	public TPDBaseObject getIscsiStats(final TPDLpid lpid) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDIscsiStatsRecord obj = null;
		// No filter option is sent: every iSCSI record is fetched and the first whose LPID equals
		// lpid is returned. obj is reset after each miss, so null comes back when nothing matches;
		// an empty reply also gives null.
		final TPDCliResponse response =  sendCommandQuiet("getstatiscsi");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				final ArrayList dataList = response.getDataList();
				final List<TPDBaseObject> list = createTPDObjects(TPDIscsiStatsRecord.class, dataList, arrayUID, false);
				if (list == null || list.size() == 0) return null;

				for (TPDBaseObject temp : list)
				{
					obj = (TPDIscsiStatsRecord) temp;
					if (obj.getLpid().equals(lpid))
					{
						setUID(obj);
						break;
					}
					obj = null;
				}
			}
		}
		return obj;
	}
	
	/**
	 * Set @link(TPDIscsiStatsRecord) UID.
	 * UID format: array-stats-iscsi-<LPID>
	 * 
	 * @param record stats object.
	 */
	private void setUID(final TPDIscsiStatsRecord record)
	{
		final StringBuilder buf = new StringBuilder(record.getParentUID());
		buf.append("-stats-iscsi-");
		buf.append(record.getLpid().toString());
		record.setUID(buf.toString());
	}
	
	@Override
	public List<TPDBaseObject> getIscsiSessionStats() throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		List<TPDBaseObject> list = null;
		final TPDCliResponse response = sendCommandQuiet("getstatisession");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				list = createTPDObjects(TPDIscsiSessionStatsRecord.class, response.getDataList(), arrayUID, false);
				// An empty result returns null here rather than an empty list.
				if (list == null || list.size() == 0) return null;
				for (TPDBaseObject obj : list)
				{
					setUID((TPDIscsiSessionStatsRecord) obj);
				}
			}
		}
		return list;
	}
	
	@Override
	public List<TPDBaseObject> getIscsiSessionStats(final TPDLpid lpid) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		// Starts as an empty list, so when records exist but none match lpid the result is empty.
		// When no records are parsed at all, null is returned instead.
		List<TPDBaseObject> list = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		final TPDCliResponse response = sendCommandQuiet("getstatisession");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				final List<TPDBaseObject> all = createTPDObjects(TPDIscsiSessionStatsRecord.class, response.getDataList(), arrayUID, false);
				if (all == null || all.size() == 0) return null;
				for (TPDBaseObject temp : all)
				{
					final TPDIscsiSessionStatsRecord obj = (TPDIscsiSessionStatsRecord) temp;
					if (obj.getLpid().equals(lpid))
					{
						setUID(obj);
						list.add(obj);
					}
				}
			}
		}
		return list;
	}
	
	@Override
	public TPDBaseObject getIscsiSessionStats(final TPDLpid lpid, final String iscsiName) throws TPDException
	{
		final String arrayUID = getArrayUID();
		if (arrayUID == null) return null;
		
		TPDIscsiSessionStatsRecord obj = null;
		final TPDCliResponse response = sendCommandQuiet("getstatisession");
		if (response != null)
		{
			if (response.getState() == 0)
			{
				final ArrayList dataList = response.getDataList();
				final List<TPDBaseObject> list = createTPDObjects(TPDIscsiSessionStatsRecord.class, dataList, arrayUID, false);
				if (list == null || list.size() == 0) return null;

				for (TPDBaseObject temp : list)
				{
					obj = (TPDIscsiSessionStatsRecord) temp;
					// Both the iSCSI name and the LPID must match; the first such record gets its
					// UID and is returned.
					if (obj.getIscsiName().equals(iscsiName) && 
							obj.getLpid().equals(lpid))
					{
						setUID(obj);
						break;
					}
					obj = null;
				}
			}
		}
		return obj;
	}
	
	/**
	 * Set @link(TPDIscsiSessionStatsRecord) UID.
	 * UID format: array-stats-session-<LPID>-<TSIH>-<ISCSI Name>
	 * 
	 * @param record stats object.
	 */
	public void setUID(final TPDIscsiSessionStatsRecord record)
	{
		// Example: parent A, LPID string L, TSIH 9 and name N give A-stats-session-L-9-N. This
		// setter is public, unlike the other stats UID setters.
		final StringBuilder buf = new StringBuilder(record.getParentUID());
		buf.append("-stats-session-");
		buf.append(record.getLpid().toString());
		buf.append("-");
		buf.append(record.getTsih());
		buf.append("-");
		buf.append(record.getIscsiName());
		record.setUID(buf.toString());
	}
	
	@Override
	public void locateArray(final TPDLocateSys locate) throws TPDOperationException
	{
		// Operations are handed to the inherited sendOperation under a fixed name; that method
		// decides which command each name becomes.
		sendOperation("LocateSys", locate);
	}
	
	@Override
	public void setSystem(final TPDSetSys setsys) throws TPDOperationException
	{
		// run setsys only if there is a change
		if (setsys.getDescriptors() != null)
		{
			// Descriptors and name are two separate operations sent from the same op object,
			// descriptors first. If both are null nothing is sent; if the first throws, the second
			// is not sent.
			sendOperation("SetSysDescr", setsys);
		}
		if (setsys.getNewName() != null)
		{
			sendOperation("SetSysName", setsys);
		}
	}
	
	@Override
	public Calendar getCurrentDate() throws TPDOperationException
	{
		final TPDCliResponse getdate = sendCommandQuiet("getdate");
		if (getdate != null)
		{
			if (getdate.getState() == 0)
			{
				// The first entry of getdate is a list whose element 1 holds the date tokens. They
				// are joined with single spaces so the string can match the pattern below.
				final ArrayList nodeList = (ArrayList) getdate.getDataList().get(0);
				final ArrayList timeList = (ArrayList) nodeList.get(1);
				final StringBuilder strTime = new StringBuilder();
				for (int i=0;i<timeList.size();i++)
				{
					strTime.append(i == 0 ? "" : " ");
					strTime.append(timeList.get(i).toString());
				}
				
				try 
				{
				  String pattern = "EEE MMM d HH:mm:ss z yyyy";
				  // Day and month names are read in English, whatever the JVM default locale. A parse
				  // failure surfaces as TPDOperationException with the parse message.
				  SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
				  Date date = format.parse(strTime.toString());
				  final Calendar calendar = new GregorianCalendar();
				  calendar.setTime(date);
				  return calendar;
				}
				catch (Exception ex)
				{
					throw new TPDOperationException(ex.getMessage());
				}
			}
		}
		// Null when the command fails or returns no response; a parse error is thrown instead.
		return null;
	}
	
	@Override
	public void locateCage(final TPDLocateCage locatecage) throws TPDOperationException
	{
		// TPDLocateCagePort is tested before TPDLocateCageMag, so an op that is both is sent as
		// LocateCagePort. Any other TPDLocateCage falls back to LocateCage.
		if (locatecage instanceof TPDLocateCagePort)
		{
			sendOperation("LocateCagePort", locatecage);
		}
		else if (locatecage instanceof TPDLocateCageMag)
		{
			sendOperation("LocateCageMag", locatecage);
		}
		else
		{
			sendOperation("LocateCage", locatecage);
		}
	}
	
	@Override
	public void setCage(final TPDSetCage setcage) throws TPDOperationException
	{
		// Location and power-supply model are independent operations; either, both or neither may
		// be sent.
		if (setcage.getCageLocation() != null)
		{
			sendOperation("SetCageLoc", setcage);
		}
		if (setcage.getPsModel() != null)
		{
			sendOperation("SetCagePsModel", setcage);
		}
	}

	@Override
	public void setNode(final TPDSetNode setnode) throws TPDOperationException
	{
		sendOperation("SetNodePsSerial", setnode);
	}
	
	@Override
	public void setBattery(final TPDSetBattery setbat) throws TPDOperationException
	{
		// Up to three operations, always in this order: recharge, log reset, then expiry date and
		// serial number together when either is set. If one throws, the later ones are skipped.
		if (setbat.isRecharge())
		{
			sendOperation("SetBatteryRecharge", setbat);
		}
		if (setbat.isResetLog())
		{
			sendOperation("SetBatteryResetLog", setbat);
		}
		if (setbat.getExpDate() != null || setbat.getSerialNumber() != null)
		{
			sendOperation("SetBattery", setbat);
		}
	}
	
	@Override
	public void createHost(final TPDCreateHost createhost) throws TPDOperationException
	{
		// The host is created first; paths and CHAP are sent only if CreateHost returns normally.
		sendOperation("CreateHost", createhost);
		
		// iSCSI paths are added in a separate AddPath step, and only when the host was not created
		// with iSCSI and paths were supplied.
		if (!createhost.isCreateWithISCSI() && createhost.getISCSIPaths() != null)
		{
			addPath(createhost.getISCSIPaths());
		}
		
		// add CHAP
		TPDSetHostChap setchap = createhost.getInitiatorChap(); 
		// Initiator CHAP is set before target CHAP, each only when supplied; setCHAP picks the
		// operation name from isInitiator.
		if (setchap != null) setCHAP(setchap);
		setchap = createhost.getTargetChap();
		if (setchap != null) setCHAP(setchap);
	}
	
	@Override
	public void addPath(final TPDAddPath addpath) throws TPDOperationException
	{
		sendOperation("AddPath", addpath);
	}
	
	@Override
	public void removePath(final TPDRemovePath rempath) throws TPDOperationException
	{
		sendOperation("RemovePath", rempath);
	}

	@Override
	public void modifyHost(final TPDSetHost sethost) throws TPDOperationException
	{
		sendOperation("SetHost", sethost);
	}
	
	@Override
	public void deleteHost(final TPDBaseOp removehost) throws TPDOperationException
	{
		sendOperation("RemoveHost", removehost);
	}
	
	@Override
	public void setCHAP(final TPDSetHostChap sethostchap) throws TPDOperationException
	{
		if (sethostchap.isInitiator())
		{
			sendOperation("SetHostCHAPInit", sethostchap);
		}
		else
		{
			sendOperation("SetHostCHAPTrgt", sethostchap);
		}
	}
	
	@Override
	public void clearCHAP(final TPDSetHostChapClear sethostchap) throws TPDOperationException
	{
		sendOperation("SetHostCHAPClear", sethostchap);
	}
	
	@Override
	public void createDomain(final TPDCreateDomain createDomain) throws TPDException
	{
		sendOperation("CreateDomain", createDomain);
	}
	
	@Override
	public void removeDomain(final TPDBaseOp removeDomain) throws TPDException
	{
		sendOperation("RemoveDomain", removeDomain);
	}
	
	@Override
	public void updateDomain(final TPDSetDomain setDomain) throws TPDException
	{
		sendOperation("UpdateDomain", setDomain);
	}
	
	@Override
	public void moveToDomain(final TPDMoveToDomain moveToDomain) throws TPDException
	{
		sendOperation("MoveToDomain", moveToDomain);
	}
	
	@Override
	public  TPDObjectsChangeDomain checkMoveToDomain(final TPDMoveToDomain moveToDomain) throws TPDException
	{
		// Sends the same MoveToDomain operation as moveToDomain and removeFromDomain, then reads
		// five named lists of changed objects from the reply through the movetodomainInd index.
		final TPDCliResponse resp = sendOperation("MoveToDomain", moveToDomain);
		final TPDObjectsChangeDomain change = new TPDObjectsChangeDomain();
		final ArrayList data = resp.getDataList();
		change.setVolumeNames(getStringList(data, "movetodomainInd", "modified_vvs"));
		change.setLdNames(getStringList(data, "movetodomainInd", "modified_lds"));
		change.setCpgNames(getStringList(data, "movetodomainInd", "modified_cpgs"));
		change.setRCGroupNames(getStringList(data, "movetodomainInd", "modified_rmgroups"));
		change.setHostNames(getStringList(data, "movetodomainInd", "modified_hosts"));
		return change;
	}
	
	@Override
	public void removeFromDomain(final TPDMoveToDomain moveToDomain) throws TPDException
	{
		// Uses the same MoveToDomain operation name as moveToDomain.
		sendOperation("MoveToDomain", moveToDomain);
	}
	
	@Override
	public void createUser(final TPDCreateUser createUser) throws TPDException
	{
		sendOperation("CreateUser", createUser);
	}
	
	@Override
	public void setPassword(final TPDSetPassword setPassword) throws TPDException
	{
		sendOperation("SetPassword", setPassword);
		
		// updatePassword runs only after SetPassword returns normally, and receives the user name
		// and new password.
		updatePassword(setPassword.getName(), setPassword.getPassword());
	}
	
	@Override
	public void removeUser(final TPDBaseOp removeUser) throws TPDException
	{
		sendOperation("RemoveUser", removeUser);
	}
	
	@Override
	public void setUser(final TPDSetUser setUser) throws TPDException
	{
		sendOperation("SetUser", setUser);
	}
	
	@Override
	public void dropUserConnection(final TPDRemoveUserConn connection) throws TPDException
	{
		sendOperation("RemoveUserConn", connection);
	}
	
	@Override
	public void setAlerts(final TPDSetAlert setAlert) throws TPDException
	{
		sendOperation("SetAlert", setAlert);
	}
	
	@Override
	public void removeAlerts(final TPDRemoveAlert remAlert) throws TPDException
	{
		sendOperation("RemoveAlert", remAlert);
	}
	
	@Override
	public void createLd(final TPDCreateLd createLd) throws TPDException
	{
		// CreateLd passes true as a third sendOperation argument, as do CreateBaseVolume,
		// CreateCPVV and the Base and CPVV grow operations.
		sendOperation("CreateLd", createLd, true);
	}
	
	@Override
	public void removeLd(final TPDRemoveLd removeLd) throws TPDException
	{
		sendOperation("RemoveLd", removeLd);
	}
	
	@Override
	public void removeTemplate(final TPDBaseOp baseOp) throws TPDException
	{
		sendOperation("RemoveTemplate", baseOp);
	}
	
	@Override
	public void createTemplate(final TPDCreateSetTemplateLd createLdTemplate) throws TPDException
	{
		sendOperation("CreateSetLdTemplate", createLdTemplate);
	}

	@Override
	public void modifyTemplate(final TPDCreateSetTemplateLd setLdTemplate) throws TPDException
	{
		// Modify and create share the CreateSetLdTemplate operation. The modify flag is set on the
		// caller's op and stays set afterwards; the other modifyTemplate overloads do the same.
		setLdTemplate.setModify(true);
		sendOperation("CreateSetLdTemplate", setLdTemplate);
	}
	
	@Override
	public void createCpg(final TPDCreateCpg createCpg) throws TPDException
	{
		sendOperation("CreateCpg", createCpg);
	}
	
	@Override
	public void modifyCpg(final TPDSetCpg setCpg) throws TPDException
	{
		sendOperation("ModifyCpg", setCpg);
	}
	
	@Override
	public void removeCpg(final TPDBaseOp removeCpg) throws TPDException
	{
		sendOperation("RemoveCpg", removeCpg);
	}
	
	@Override
	public void unassignFromCpg(final TPDUnassignFromCpg unassignFromCpg) throws TPDException
	{
		sendOperation("UnassignFromCpg", unassignFromCpg);
	}
	
	@Override
	public void createTemplate(final TPDCreateSetTemplateCpg createCpgTemplate) throws TPDException
	{
		sendOperation("CreateSetCpgTemplate", createCpgTemplate);
	}
	
	@Override
	public void modifyTemplate(final TPDCreateSetTemplateCpg setCpgTemplate) throws TPDException
	{
		setCpgTemplate.setModify(true);
		sendOperation("CreateSetCpgTemplate", setCpgTemplate);
	}
	
	@Override
	public void createVolume(final TPDCreateVolumeBase createVolume) throws TPDException
	{
		sendOperation("CreateBaseVolume", createVolume,  true);
	}

	@Override
	public void createVolume(final TPDCreateVolumeCPVV createVolume) throws TPDException
	{
		sendOperation("CreateCPVV", createVolume, true);
	}

	@Override
	public void createVolume(final TPDCreateVolumeFP createVolume) throws TPDException
	{
		sendOperation("CreateFullyProvVolume", createVolume);
	}

	
	@Override
	public void createVolume(final TPDCreateVolumeTPVV createVolume) throws TPDException
	{
		// A count above 1 is split into single-volume operations named name.0 to name.<count-1>;
		// count 3 with name vv sends vv.0, vv.1 and vv.2. Afterwards the caller's op holds count 1
		// and the last name, and a failure stops the remaining volumes.
		final int count = createVolume.getCount();
		if (count > 1)
		{
			createVolume.setCount(1);
			final String name = createVolume.getName();
			for (int i=0;i<count;i++)
			{
				createVolume.setName(name + "." + i);
				sendOperation("CreateTPVV", createVolume);
			}
		}
		else
		{
			sendOperation("CreateTPVV", createVolume);
		}
	}

	@Override
	public void modifyVolume(final TPDSetVolumeBase setVolume) throws TPDException
	{
		sendOperation("SetVolumeBase", setVolume);
	}
	
	@Override
	public void modifyVolume(final TPDSetVolumeCPVV setVolume) throws TPDException
	{
		sendOperation("SetVolumeCPVV", setVolume);
	}
	
	@Override
	public void modifyVolume(final TPDSetVolumeFP setVolume) throws TPDException
	{
		sendOperation("SetVolumeFP", setVolume);
	}
	
	@Override
	public void modifyVolume(final TPDSetVolumeTPVV setVolume) throws TPDException
	{
		sendOperation("SetVolumeTPVV", setVolume);
	}
	
	
	@Override
	public void modifyVolume(final TPDRenameOp rename) throws TPDException
	{
		sendOperation("RenameVolume", rename);
	}
	
	@Override
	public void growVolume(final TPDSetVolumeBase setVolume) throws TPDException
	{
		sendOperation("GrowVolumeBase", setVolume, true);
	}
	
	@Override
	public void growVolume(final TPDSetVolumeCPVV setVolume) throws TPDException
	{
		sendOperation("GrowVolumeCPVV", setVolume, true);
	}

	@Override
	public void growVolume(final TPDSetVolumeFP setVolume) throws TPDException
	{
		sendOperation("GrowVolumeFP", setVolume);
	}

	@Override
	public void growVolume(final TPDSetVolumeTPVV setVolume) throws TPDException
	{
		sendOperation("GrowVolumeTPVV", setVolume);
	}

	@Override
	public void createTemplate(final TPDCreateSetTemplateVolumeBase createVolTemplate) throws TPDException
	{
		sendOperation("CreateSetVolTemplateBase", createVolTemplate);
	}
	
	@Override
	public void createTemplate(final TPDCreateSetTemplateVolumeCPVV createVolTemplate) throws TPDException
	{
		sendOperation("CreateSetVolTemplateCPVV", createVolTemplate);
	}
	
	@Override
	public void createTemplate(final TPDCreateSetTemplateVolumeTPVV createVolTemplate) throws TPDException
	{
		sendOperation("CreateSetVolTemplateTPVV", createVolTemplate);
	}

	@Override
	public void modifyTemplate(final TPDCreateSetTemplateVolumeBase setVolTemplate) throws TPDException
	{
		setVolTemplate.setModify(true);
		sendOperation("CreateSetVolTemplateBase", setVolTemplate);
	}
	
	@Override
	public void modifyTemplate(final TPDCreateSetTemplateVolumeCPVV setVolTemplate) throws TPDException
	{
		setVolTemplate.setModify(true);
		sendOperation("CreateSetVolTemplateCPVV", setVolTemplate);
	}
	
	@Override
	public void modifyTemplate(final TPDCreateSetTemplateVolumeTPVV setVolTemplate) throws TPDException
	{
		setVolTemplate.setModify(true);
		sendOperation("CreateSetVolTemplateTPVV", setVolTemplate);
	}
	
	@Override
	public void createCopy(final TPDCreateVCopy createVCopy) throws TPDException
	{
		sendOperation("CreateVCopy", createVCopy);
	}
	
	@Override
	public void createCopy(final TPDCreateVCopyGroup createVCopyGroup) throws TPDException
	{
		sendOperation("CreateVCopyGroup", createVCopyGroup);
	}
	
	@Override
	public void createCopy(final TPDCreatePCopy createPCopy) throws TPDException
	{
		sendOperation("CreatePCopy", createPCopy);
	}
	
	@Override
	public void resyncCopy(final TPDResyncPCopy resyncPCopy) throws TPDException
	{
		sendOperation("ResyncPCopy", resyncPCopy);
	}
	
	@Override
	public void promoteCopy(final TPDPromoteCopy promote) throws TPDException
	{
		// isPhysical picks PromotePCopy; otherwise PromoteVCopy is sent.
		if (promote.isPhysical())
		{
			sendOperation("PromotePCopy", promote);
		}
		else
		{
			sendOperation("PromoteVCopy", promote);
		}
	}
	
	@Override
	public void stopCopy(final TPDBaseOp stopCopy) throws TPDException
	{
		sendOperation("StopCopy", stopCopy);
	}
	
	@Override
	public void removeVolume(final TPDBaseOp removeVol) throws TPDException
	{
		sendOperation("RemoveVolume", removeVol);
	}
	
	@Override
	public void clearReservations(final TPDBaseOp clearRsrv) throws TPDException
	{
		sendOperation("ClearReservations", clearRsrv);
	}
	
	@Override
	public void createVLUN(final TPDCreateVlun createVlun) throws TPDException
	{
		sendOperation("CreateVlun", createVlun);
	}
	
	@Override
	public void removeVLUN(final TPDRemoveVlun removeVlun) throws TPDException
	{
		sendOperation("RemoveVlun", removeVlun);
	}
	
	@Override
	public void removeTask(final TPDBaseOp removeTask) throws TPDException
	{
		sendOperation("RemoveTask", removeTask);
	}
	
	@Override
	public void cancelTask(final TPDBaseOp cancelTask) throws TPDException
	{
		sendOperation("CancelTask", cancelTask);
	}
	
	@Override
	public void addListener(final TPDConnectorListener listener)
	{
		// Listeners are appended without a duplicate check, to a synchronized list read by
		// EventsThread.
		m_connListeners.add(listener);
	}
	
	@Override
	public void addListener(final TPDEventsListener listener)
	{
		m_eventsListeners.add(listener);
	}
	
	/**
	 * Events thread that will send data change notifications.
	 */
	private class EventsThread extends Thread
	{
		/**
		 * Default event interval, 2 seconds.
		 */
		private static final int MIN_INTERVAL = 2000;
		
		/**
		 * Maximum event interval, 10 seconds.
		 */
		private static final int MAX_INTERVAL = 10000;
		
		/**
		 * Connection dead timeout: 10 seconds.
		 */
		private static final int CONNECTION_DEAD_INTERVAL = 10000;
		
		/**
		 * Sleep in milliseconds between loop passes: MIN_INTERVAL while the array answers pings,
		 * CONNECTION_DEAD_INTERVAL while it does not.
		 */
		private int m_interval = MIN_INTERVAL;
		/**
		 * m_lastRun is read only in polling mode, which startEvents never selects.
		 */
		private long m_lastRun = -1;
		private boolean m_run = true;
		private boolean m_noPolling = false;
		/**
		 * Refresh events queued by newEvents; addEvents and filterEvents lock on this list itself.
		 */
		private List<TPDRefreshEvent> m_events = null;
		/**
		 * Last known ping result and last known heartbeat state; listeners are told only when one
		 * of them changes.
		 */
		private boolean m_connectionAlive = true;
		private boolean m_hbAlive = true;
		/**
		 * For each event type, the number of filter passes in which that type appeared since it
		 * was last reported.
		 */
		private Map<TPDGuiEventCompType, Integer> type2count = null;
		/**
		 * Milliseconds slept since the last ping; a ping runs once this reaches
		 * CONNECTION_DEAD_INTERVAL.
		 */
		private int m_intervalCount = 0;
		private String m_arrayUID = null;
		/**
		 * The user poller stays null unless the version check passes; start and finish skip it in
		 * that case.
		 */
		private UserChangesThread m_userChanges = null;
		private PortChangesThread m_portChanges = null;
		private ScsiRsvChangesThread m_scsiRsvChanges = null;
		
		/**
		 * Main constructor.
		 * 
		 * @param noPolling if <code>true</code>, there is no polling enabled, XML refresh events will
		 * be used to send data change notifications.
		 */
		public EventsThread(final boolean noPolling)
		{
			// The array UID is captured once here and used for every notification this thread
			// sends.
			m_arrayUID = getArrayUID();
			m_lastRun = new Date().getTime();
			m_noPolling = noPolling;
			m_events = Collections.synchronizedList(new ArrayList<TPDRefreshEvent>());
			type2count = Collections.synchronizedMap(new HashMap<TPDGuiEventCompType, Integer>());
			// Every enum value starts at 0. filterEvents depends on this, because it unboxes
			// type2count.get(type) without a null check.
			for (TPDGuiEventCompType type : TPDGuiEventCompType.values())
			{
				type2count.put(type, 0);
			}
			
			// The user poller is created only when compareBase returns 0 for that version string;
			// the port and SCSI reservation pollers are always created.
			if (m_curVersion.compareBase("2.2.3") == 0)
			{
				m_userChanges = new UserChangesThread();
			}
			m_portChanges = new PortChangesThread();
			m_scsiRsvChanges = new ScsiRsvChangesThread();
		}
		
		@Override
		public void start()
		{
			// This thread is started before its pollers, and finish stops them all together.
			super.start();
			
			if (m_userChanges != null)
			{
				m_userChanges.start();
			}
			
			if (m_portChanges != null)
			{
				m_portChanges.start();
			}
			
			if (m_scsiRsvChanges != null)
			{
				m_scsiRsvChanges.start();
			}
		}
		
		/**
		 * This is called to stop the thread.
		 */
		public void finish()
		{
			// Only flags are cleared; no thread is interrupted or joined, so each loop ends after
			// its current sleep.
			m_run = false;
			
			if (m_userChanges != null)
			{
				m_userChanges.finish();
			}
			
			if (m_portChanges != null)
			{
				m_portChanges.finish();
			}
			
			if (m_scsiRsvChanges != null)
			{
				m_scsiRsvChanges.finish();
			}
		}
		
		/**
		 * Queue new refresh events for processing.
		 * 
		 * @param events new refresh events.
		 */
		public void addEvents(final List<TPDRefreshEvent> events)
		{
			// Locks the same monitor that filterEvents holds while it copies and clears the queue,
			// so events added meanwhile land in either this batch or the next and are not cleared
			// unseen.
			synchronized (m_events)
			{
				m_events.addAll(events);
			}
		}
		
		/*
		 * (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		public void run()
		{
			while (m_run)
			{
				try
				{
					// Polling mode asks geteventlog for the seconds elapsed since the previous
					// pass.
					if (!m_noPolling)
					{
						final long nowTime = new Date().getTime();
						final int seconds = (int) ((nowTime - m_lastRun) / 1000);
						
						getLastEvents(seconds);
						m_lastRun = new Date().getTime();
					}
					else
					{
						// Each pass adds the sleep that follows it. At 2000 ms the count reads
						// 2000, 4000, 6000, 8000, 10000, so the fifth pass pings, about eight
						// seconds after start. While the array is dead the interval is 10000 and
						// every pass pings.
						m_intervalCount += m_interval;
						if (m_intervalCount >= TPDCliConnector.EventsThread.CONNECTION_DEAD_INTERVAL)
						{
							m_intervalCount = 0;
							// check connection
							final boolean connectionAlive = ping();
							// Listeners and the XML connector hear about a ping result only when
							// it differs from the previous one. A lost connection is reported with
							// m_pingErrorDescr; a restored one is reported without it.
							if (connectionAlive != m_connectionAlive)
							{
								m_connectionAlive = connectionAlive;
								if (m_logger.isDebugEnabled())
								{
									m_logger.debug(getIpAddress() + ":" + "m_connectionAlive=" + m_connectionAlive);
								}
								
								// send to xml connector
								m_xmlEventsConnector.setConnectionAlive(connectionAlive);	
								
								// inform listeners about connection change
								for(TPDConnectorListener listener : m_connListeners)
								{
									if (!m_connectionAlive)
									{
										listener.connectionChange(m_arrayUID, m_connectionAlive, m_pingErrorDescr);
									}
									else
									{
										listener.connectionChange(m_arrayUID, m_connectionAlive);
									}
								}
							}
						}
						
						
						// check heart-beat (xml connection)
						final boolean hbAlive = m_xmlEventsConnector.isHbAlive();
						if (hbAlive != m_hbAlive)
						{
							if (m_logger.isDebugEnabled())
							{
								m_logger.debug(getIpAddress() + ":" + "hbAlive=" + hbAlive);
							}
							
							m_hbAlive = hbAlive;
							// inform listeners about connection change
							for(TPDConnectorListener listener : m_connListeners)
							{
								listener.eventsConnectionChange(m_arrayUID, m_hbAlive);
							}
						}
						
						// send new events
						if (m_connectionAlive)
						{
							// Queued events are filtered only while pings succeed. While the array
							// is unreachable they stay queued and are handled together on the
							// first pass after it answers again.
							filterEvents(m_arrayUID, m_events);
						}
					}
					
					// The ping result also sets the sleep: ten seconds while dead, two while
					// alive.
					if (!m_connectionAlive)
					{
						m_interval = TPDCliConnector.EventsThread.CONNECTION_DEAD_INTERVAL;
					}
					else
					{
						m_interval = TPDCliConnector.EventsThread.MIN_INTERVAL;
					}
						
					try
					{
						// An interrupt during the sleep is ignored; only m_run ends the loop.
						Thread.sleep(m_interval);
					}
					catch (Exception ex)
					{
					}
				}
				catch (final TPDException ex)
				{
					// A TPDException skips the sleep for that pass, so the next pass starts at
					// once.
					m_logger.error(getIpAddress() + ":" + ex.getMessage(), ex);
				}
			}
		}
		
		/**
		 * Filter event types: a type is sent once it no longer occurs in the latest batch
		 * of events, or once it has been counted 10000 times.
		 * 
		 * @param arrayUID array UID.
		 * @param events queued refresh events.
		 */
		private synchronized void filterEvents(final String arrayUID, final List<TPDRefreshEvent> events)
		{
			// Trace for a type T: T appears in pass 1, so its count becomes 1 and, because T is in
			// this batch, it is held. In pass 2 no T event arrives, so a count above 0 with T
			// absent means T is sent and reset to 0. A type that changes on every pass is held
			// until its count reaches 10000.
			if (events != null)
			{
				final List<TPDRefreshEvent> datachgEvents;
				synchronized (m_events)
				{
					// The copy and the clear happen under the queue's lock, so nothing added by
					// addEvents slips in between them and gets cleared without being counted.
					datachgEvents = TPDCliConnector.this.getDataChangeEvents(events);
					m_events.clear();
				}
				final List<TPDGuiEventCompType> compTypes = getDistinctEventTypes(datachgEvents);
				
				for (TPDGuiEventCompType type : compTypes)
				{
					// Each distinct type in the batch adds 1, however many events mention it.
					final int last = type2count.get(type).intValue();
					type2count.put(type, last+1);
				}

				// now find out which events have to be sent out
				final List<TPDGuiEventCompType> notifTypes = Collections.synchronizedList(new ArrayList<TPDGuiEventCompType>());
				for (TPDGuiEventCompType type : type2count.keySet())
				{
					final int count = type2count.get(type).intValue();
					if (!compTypes.contains(type) && count > 0)
					{
						notifTypes.add(type);
					}
					else if (count >= 10000)
					{
						notifTypes.add(type);
					}
				}
				
				// Nothing is sent while every counted type is still active and below the limit.
				if (notifTypes.size() == 0) return;
				
				// clear types, that we will send out
				for (TPDGuiEventCompType type : notifTypes)
				{
					type2count.put(type, 0);
				}
				
				// finally notify listeners
				for (TPDEventsListener listener : m_eventsListeners)
				{
					// Every listener receives the same notifTypes list instance.
					listener.newEvents(arrayUID, notifTypes);
				}
			}
		}
	}
	
	@Override
	public void newEvents(final List<TPDRefreshEvent> events)
	{
		// Events that arrive before startEvents has created the thread are dropped.
		if (m_eventsThread != null)
		{
			m_eventsThread.addEvents(events);
		}
	}
	
	/**
	 * For given list of xml refresh events, get only list of data change events, 
	 * i.e. ones that change data on array.
	 * 
	 * @param all all events received from array.
	 * @return list of data change events.
	 */
	private List<TPDRefreshEvent> getDataChangeEvents(final List<TPDRefreshEvent> all)
	{
		final ArrayList<TPDRefreshEvent> datachgEvents = new ArrayList<TPDRefreshEvent>();
		for (TPDRefreshEvent event : all)
		{
			// Only events flagged as data changes are kept; the rest are dropped before type
			// counting.
			if (event.isDataChange())
			{
				datachgEvents.add(event);
			}
		}
		return datachgEvents;
	}
	
	/**
	 * From list of @link(TPDRefreshEvent), where for each event there is a list of UIDs related to
	 * this event (i.e. VVs, LDs, CPGs, nodes, etc.), get distinct list of events, 
	 * i.e. we know that last x events affected VVs:01-03, LDs:01-02, CPGs:01, so all VVs, CPGs and LDs 
	 * was affected, and these affected have IDs.
	 * 
	 * @param all list of xml refresh events.
	 * @return distinct list of events types.
	 */
	private List<TPDGuiEventCompType> getDistinctEventTypes(final List<TPDRefreshEvent> all)
	{
		final ArrayList<TPDGuiEventCompType> eventTypes = new ArrayList<TPDGuiEventCompType>();
		for (TPDRefreshEvent event : all)
		{
			// The action is chosen in the order add, remove, modify; an event with none of these
			// flags records its IDs and names under UNKNOWN.
			TPDGuiEventCompType.CompClassType type = TPDGuiEventCompType.CompClassType.UNKNOWN;
			if (event.isAdd())
			{
				type = TPDGuiEventCompType.CompClassType.ADD;
			}
			else if (event.isRemove())
			{
				type = TPDGuiEventCompType.CompClassType.REMOVE;
			}
			else if (event.isModify())
			{
				type = TPDGuiEventCompType.CompClassType.MODIFY;
			}
			
			final List<TPDRefreshEventComponent> comps = event.getComponents();
			for (TPDRefreshEventComponent comp : comps)
			{
				int index = -1;
				TPDGuiEventCompType compType = comp.getType();
				
				// eventTypes holds each enum constant once, and index locates that constant, so
				// IDs and names from all events in the batch accumulate on it.
				if (!eventTypes.contains(compType))
				{
					eventTypes.add(compType);
					index = eventTypes.size()-1;
				}
				else
				{
					index = eventTypes.indexOf(compType);
				}
				
				if (comp.getID() != null)
				{
					compType = eventTypes.get(index);
					// addID and addName are called on the enum constant itself, which the language
					// makes a single instance shared across the JVM, so whatever they record is
					// not limited to this connector or batch. The ID string must parse as a
					// decimal long.
					compType.addID(Long.parseLong(comp.getID()), type);
				}
				if (comp.getName() != null)
				{
					compType = eventTypes.get(index);
					compType.addName(comp.getName(), type);
				}
			}
		}
		
		return eventTypes;
	}
	
	private abstract class DataChangesThread extends Thread
	{
		/**
		 * Each poller sleeps four seconds between passes. Its first pass only fills its cache, so
		 * the earliest notification comes on the second pass.
		 */
		protected static final int INTERVAL = 4000;
		protected boolean m_run = true;
		protected String m_arrayUID = null;
		/**
		 * Cleared at the start of each pass and handed to listeners as is, so a listener that
		 * keeps the list will see it emptied on the next pass.
		 */
		protected List<TPDGuiEventCompType> m_notifTypes = null;
		
		public DataChangesThread()
		{
			m_arrayUID = getArrayUID();
			m_notifTypes = Collections.synchronizedList(new ArrayList<TPDGuiEventCompType>());
		}
		
		public void finish()
		{
			m_run = false;
		}
		
		public void sendEvents()
		{
			// Listeners are called only when the current pass found a change.
			if (!m_notifTypes.isEmpty())
			{
				for (TPDEventsListener listener : m_eventsListeners)
				{
					listener.newEvents(m_arrayUID, m_notifTypes);
				}
			}
		}
	}
	
	private class UserChangesThread extends DataChangesThread
	{
		/**
		 * Last user and connection lists seen; null until a pass stores a result.
		 */
		private List<TPDBaseObject> m_cachedUsers = null;
		private List<TPDBaseObject> m_cachedConnections = null;
		
		/*
		 * (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		public void run()
		{
			while (m_run)
			{
				try
				{
					m_notifTypes.clear();
					
					// get users
					final List<TPDBaseObject> users = getUsers(true);
					// A null cache, whether on the first pass or after a null result, simply
					// stores this result. After that, any difference found by TPDBaseUtil.equals
					// adds SW_USER and replaces the cache.
					if (m_cachedUsers == null)
					{
						m_cachedUsers = users;
					}
					else if (!TPDBaseUtil.equals(users, m_cachedUsers))
					{		
						m_notifTypes.add(TPDGuiEventCompType.SW_USER);
						m_cachedUsers = users;
					}
					
					// get user connections
					final List<TPDBaseObject> connections = getUserConnections(true);
					// Connections are compared against their own cache, so one pass can report
					// both SW_USER and SW_USER_CONN.
					if (m_cachedConnections == null)
					{
						m_cachedConnections = connections;
					}
					else if (!TPDBaseUtil.equals(connections, m_cachedConnections))
					{
						m_notifTypes.add(TPDGuiEventCompType.SW_USER_CONN);
						m_cachedConnections = connections;
					}
					
					sendEvents();
					
					try
					{
						Thread.sleep(INTERVAL);
					}
					catch (Exception ex)
					{
					}
				}
				catch (final TPDException ex)
				{
					// As in EventsThread, a TPDException skips the sleep and the next pass starts
					// at once.
					m_logger.error(getIpAddress() + ":" + ex.getMessage(), ex);
				}
			}
		}
	}
	
	private class PortChangesThread extends DataChangesThread
	{
		private List<TPDBaseObject> m_cachedRCIP = null;
		private List<TPDBaseObject> m_cachedISCSI = null;
		
		public void run()
		{
			while (m_run)
			{
				try
				{
					// Nodes are fetched quietly with ports only; their RCIP and iSCSI ports are
					// then compared against separate caches.
					m_notifTypes.clear();
					
					// get nodes
					final List<TPDBaseObject> nodes = getNodes(false, false, true, true);
					
					// RCIP
					final List<TPDBaseObject> rcip = getPortsRCIP(nodes);
					// A failed getnode returns an empty node list, so a non-empty cache then
					// compares unequal and a port change is reported.
					if (m_cachedRCIP == null)
					{
						m_cachedRCIP = rcip;
					}
					else if (!TPDBaseUtil.equals(rcip, m_cachedRCIP))
					{		
						m_notifTypes.add(TPDGuiEventCompType.SW_PORT);
						m_cachedRCIP = rcip;
					}
					
					// ISCSI
					final List<TPDBaseObject> iscsi = getPortsISCSI(nodes);
					if (m_cachedISCSI == null)
					{
						m_cachedISCSI = iscsi;
					}
					else if (!TPDBaseUtil.equals(iscsi, m_cachedISCSI))
					{		
						// If both port kinds changed, SW_PORT is added twice and listeners receive
						// it twice in the same list.
						m_notifTypes.add(TPDGuiEventCompType.SW_PORT);
						m_cachedISCSI = iscsi;
					}
					
					sendEvents();
					
					try
					{
						Thread.sleep(INTERVAL);
					}
					catch (Exception ex)
					{
					}
				}
				catch (final TPDException ex)
				{
					m_logger.error(getIpAddress() + ":" + ex.getMessage(), ex);
				}
			}
		}
		
		private List<TPDBaseObject> getPortsRCIP(final List<TPDBaseObject> nodes)
		{
			// Collects every node's RCIP ports into one list in node order, skipping nodes whose
			// list is null; each entry must be a TPDControllerNode.
			final List<TPDBaseObject> ports = new ArrayList<TPDBaseObject>();
			for (TPDBaseObject obj : nodes)
			{
				final TPDControllerNode node = (TPDControllerNode) obj;
				if (node.getRCIPPorts() != null)
				{
					ports.addAll(node.getRCIPPorts());
				}
			}
			return ports;
		}
		
		private List<TPDBaseObject> getPortsISCSI(final List<TPDBaseObject> nodes)
		{
			// Same gathering as getPortsRCIP, for iSCSI ports.
			final List<TPDBaseObject> ports = new ArrayList<TPDBaseObject>();
			for (TPDBaseObject obj : nodes)
			{
				final TPDControllerNode node = (TPDControllerNode) obj;
				if (node.getISCSIPorts() != null)
				{
					ports.addAll(node.getISCSIPorts());
				}
			}
			return ports;
		}
	}
	
	private class ScsiRsvChangesThread extends DataChangesThread
	{
		/**
		 * Last reservation list seen; null until a pass stores one.
		 */
		private List<TPDBaseObject> m_cachedRsv = null;
		
		public void run()
		{
			while (m_run)
			{
				try
				{
					m_notifTypes.clear();
					
					// get SCSI reservations
					final List<TPDBaseObject> rsv = getScsiReservations(false);
					// getScsiReservations(false) returns null when both queries fail or the array
					// UID is unknown; while the cache is null, each pass just stores its result
					// instead of comparing.
					if (m_cachedRsv == null)
					{
						m_cachedRsv = rsv;
					}
					else if (!TPDBaseUtil.equals(rsv, m_cachedRsv))
					{		
						// A difference found by TPDBaseUtil.equals adds SW_SCSI_RSV and makes this
						// result the new cache.
						m_notifTypes.add(TPDGuiEventCompType.SW_SCSI_RSV);
						m_cachedRsv = rsv;
					}
					
					sendEvents();
					
					try
					{
						Thread.sleep(INTERVAL);
					}
					catch (Exception ex)
					{
					}
				}
				catch (final TPDException ex)
				{
					m_logger.error(getIpAddress() + ":" + ex.getMessage(), ex);
				}
			}
		}
	}
}
