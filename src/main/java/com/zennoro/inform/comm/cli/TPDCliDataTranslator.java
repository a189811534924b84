package com.zennoro.inform.comm.cli;

import com.zennoro.inform.data.array.TPDLicense;
import com.zennoro.inform.data.array.TPDLicenseFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDiskPosition;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.cage.TPDCageInterfaceCard;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPort;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPortDC2;
import com.zennoro.inform.data.cage.TPDCageType;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.env.TPDBatteryLog;
import com.zennoro.inform.data.env.TPDCagePowerSupply;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.env.TPDSystemFan;
import com.zennoro.inform.data.exception.TPDOperationException;
import com.zennoro.inform.data.host.TPDFCHostPath;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.host.TPDHostPersona;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.data.node.TPDControllerCPU;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.node.TPDInternalDrive;
import com.zennoro.inform.data.node.TPDPCICard;
import com.zennoro.inform.data.node.TPDPhysicalMemory;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.port.TPDISCSISession;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDPortPersona;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.data.port.TPDRCFCData;
import com.zennoro.inform.data.port.TPDRCIPPort;
import com.zennoro.inform.data.port.TPDSFPMonitor;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDProvisioningObject;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateValue;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVlunFC;
import com.zennoro.inform.data.provisioning.TPDVlunISCSI;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDDomainPriv;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * This class translates raw CLI data to TPDObject(s).
 */
public abstract class TPDCliDataTranslator extends TPDCliObjectTranslator
{
    //xml reader used to look up data class definitions
    private TPDTclMappingXMLReader m_xmlDataReader;
    /**
     * The name-to-UID caches are filled by createVolumes and createHosts. Nothing here removes
     * entries, so a name keeps its last recorded UID.
     */
    private TPDTclOperationsXMLReader m_xmlOpReader;
    private Map<String, String> m_volNameUID;
    private Map<String, String> m_hostNameUID;

    /**
    * Constructor.
    *
    * @param server TPDCommInfo to send CLI commands to.
    */
    public TPDCliDataTranslator(TPDCommInfo server)
    {
        super(server);
        m_xmlDataReader = TPDTclMappingXMLReader.getInstance();
        m_xmlOpReader = TPDTclOperationsXMLReader.getInstance();
        // Synchronized maps because lookups and refills may come from different threads.
        m_volNameUID = Collections.synchronizedMap(new HashMap<String, String>());
        m_hostNameUID = Collections.synchronizedMap(new HashMap<String, String>());
    }

    /**
     * Looks up the UID for the volume with the given name.
     *
     * @param volName The volume name.
     * @return The corresponding UID for the volume.
     */
    public String getVolumeUID(final String volName)
    {
        // Lazy cache: a miss runs getvv once and caches every volume it returns. A name still
        // unknown afterwards returns null, and each later lookup of it runs getvv again. Two
        // threads missing at the same time may both send the command.
        if (!m_volNameUID.containsKey(volName))
        {
            String arrayUID = getArrayUID();
            // No array UID or a failed command leaves the cache unchanged and returns null without
            // an error.
            if (arrayUID != null)
            {
                TPDCliResponse getvv = sendCommandQuiet("getvv");
                if (getvv != null && getvv.getState() == 0)
                    createVolumes(getvv.getDataList(), arrayUID);
            }
        }
        return m_volNameUID.get(volName);
    }

    /**
     * Looks up the UID for the host with the given name.
     *
     * @param hostName The host name.
     * @return The corresponding UID for the host.
     */
    public String getHostUID(final String hostName)
    {
        // Same lazy rule as getVolumeUID, using "gethost -verbose" to fill the cache.
        if (!m_hostNameUID.containsKey(hostName))
        {
            String arrayUID = getArrayUID();
            if (arrayUID != null)
            {
                Object[] options = new Object[] { "-verbose" };
                String command = formatCommand("gethost", options);

                TPDCliResponse gethost = sendCommandQuiet(command);
                if (gethost != null && gethost.getState() == 0)
                    createHosts(gethost.getDataList(), arrayUID);
            }
        }
        return m_hostNameUID.get(hostName);
    }

    /**
     * Creates a TPDStorageArray object using the given data, including its system fans,
     * version and license information.
     *
     * @param getsysList System data.
     * @param getverList Version data.
     * @param goldenLicense True if all licensed features should be treated as enabled, false otherwise.
     * @param getlicList License data.
     * @param getlicrawList Raw license data.
     * @return A TPDStorageArray object.
     */
    protected TPDStorageArray createStorageArray(ArrayList getsysList, ArrayList getverList, boolean goldenLicense,
            ArrayList getlicList, ArrayList getlicrawList)
    {
        //make array info
        TPDStorageArray array = (TPDStorageArray) createObject(TPDStorageArray.class, getsysList, null, false);
        // The array's own UID is required; without it no array is built.
        String arrayUID = (array == null) ? null : array.getUID();
        if (arrayUID == null)
            return null;

        array.setIpAddress(getIpAddress());
        array.setManufacturer("3PAR");
        // The array is recorded as its own parent.
        array.setParentUID(arrayUID);

        //make system fan info
        array.setSystemFans(createSystemFans(getsysList, arrayUID)); //uses getsys data

        if (getverList != null)
        {
            //make version info
            array.setVersion(getVersion((ArrayList) getverList.get(0), true));

            //make component version info
            List<TPDBaseObject> temp = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
            for (int i = 1; i < getverList.size(); i++)
                temp.add(getVersion((ArrayList) getverList.get(i), false));
            array.setCompVersions(temp);
        }

        if (getlicList != null)
        {
            //make license info
            TPDLicense license = null;
            // The golden license marks all features enabled and stores the getlic text as raw,
            // without using getlicrawList.
            if (goldenLicense)
            {
                license = new TPDLicense();
                license.setParentUID(arrayUID);
                license.setRaw(getString(getlicList));
                license.setDomainsEnabled(true);
                license.setRemoteCopyEnabled(true);
                license.setThinProvEnabled(true);
                license.setVirtCopyEnabled(true);
            }
            else
            {
                license = (TPDLicense) createObject(TPDLicense.class, getlicList, arrayUID, false);
                license.setRaw(getString(getlicrawList));
            }
            String licenseUID = arrayUID  + "-license";
            license.setUID(licenseUID);

            List<TPDBaseObject> features = license.getFeatures();
            if (features == null)
            {
                features = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
                license.setFeatures(features);
            }
            // The suite feature is always appended, so the list holds it even when the data listed
            // no features.
            TPDLicenseFeature suite = new TPDLicenseFeature();
            suite.setName(TPDI18N.getString("API", "License.SUITE"));
            features.add(suite);
            if (features != null)
            {
                for (TPDBaseObject feature : features)
                {
                    feature.setParentUID(licenseUID);
                    // Example: license UID "A-license" and feature name N give "A-license-N".
                    feature.setUID(licenseUID + "-" + feature.getName());
                }
            }
            array.setLicense(license);
        }

        return array;
    }

    /**
     * Creates a list of TPDControllerNode objects using the given data.
     *
     * @param nodesList Node data.
     * @param arrayUID UID of the array these nodes are associated with.
     * @param includeComp true if component (PCI card, CPU, memory, drive) info is to
     *          be included; false otherwise.
     * @param includeEnv true if environmental (power supply, battery) info is to be
     *          included; false otherwise.
     * @param includePort true if port (iSCSI port, RCIP port, FC port) info is to be
     *          included; false otherwise.
     * @return A list of TPDControllerNode objects.
     */
    protected List<TPDBaseObject> createNodes(ArrayList nodesList, String arrayUID, boolean includeComp, boolean includeEnv, boolean includePort)
    {
        // Port and battery data are fetched once for the whole system and then filtered per node.
        // A failed command leaves its list null, and the filter methods then return empty lists.
        List<TPDBaseObject> fcPorts = null; //will be used to filter
        List<Object> rcfc = null;
        List<TPDBaseObject> iscsiPorts = null;
        List<TPDBaseObject> iscsiSessions = null;
        List<TPDBaseObject> rcipPorts = null;
        if (includePort)
        {
            TPDCliResponse getfc = sendCommandQuiet("getport");
            if (getfc != null && getfc.getState() == 0)
                fcPorts = createTPDObjects(TPDPort.class, getfc.getDataList(), null, true);

            TPDCliResponse getrcfc = sendCommandQuiet("getrcfc");
            if (getrcfc != null && getrcfc.getState() == 0)
                rcfc = createObjects(TPDRCFCData.class, getrcfc.getDataList(), false);

            TPDCliResponse getiscsi = sendCommandQuiet("getiscsiport");
            if (getiscsi != null && getiscsi.getState() == 0)
                iscsiPorts = createTPDObjects(TPDPort.class, getiscsi.getDataList(), null, true);

            TPDCliResponse getiscsisess = sendCommandQuiet("getiscsisession");
            if (getiscsisess != null && getiscsisess.getState() == 0)
                iscsiSessions = createTPDObjects(TPDISCSISession.class, getiscsisess.getDataList(), null, false);

            TPDCliResponse getrcip = sendCommandQuiet("getrcport");
            if (getrcip != null && getrcip.getState() == 0)
                rcipPorts = createTPDObjects(TPDPort.class, getrcip.getDataList(), null, true);
        }

        List<TPDBaseObject> bats = null; //will be used to filter
        List<TPDBaseObject> batLogs = null;
        if (includeEnv)
        {
            TPDCliResponse getbat = sendCommandQuiet("getbattery");
            if (getbat != null && getbat.getState() == 0)
                bats = createTPDObjects(TPDBattery.class, getbat.getDataList(), null, false);

            TPDCliResponse getbatlog = sendCommandQuiet("{getbattery -log}");
            if (getbatlog != null && getbatlog.getState() == 0)
                batLogs = createTPDObjects(TPDBatteryLog.class, getbatlog.getDataList(), null, false);
        }

        //next loop through and make nodes
        List<TPDBaseObject> nodes = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        for (int i = 0; i < nodesList.size(); i++)
        {
            ArrayList nodeList = (ArrayList) nodesList.get(i);
            if (nodeList == null || nodeList.size() == 0)
                continue;

            TPDControllerNode node = createNode(nodeList, arrayUID);
            if (node != null)
            {
                // m_disconnect is checked per node, so after a disconnect later nodes are still
                // added, but without component, environment or port details.
                if (includeComp && !m_disconnect)
                {
                    node.setPCICards(createTPDObjects(TPDPCICard.class, nodeList, null, false));
                    node.setCPUs(createTPDObjects(TPDControllerCPU.class, nodeList, null, false));
                    node.setPhysicalMems(createTPDObjects(TPDPhysicalMemory.class, nodeList, null, false));
                    node.setIDEDrives(createTPDObjects(TPDInternalDrive.class, nodeList, null, false));
                }

                if (includeEnv && !m_disconnect)
                {
                    //mark batteries, power supplies to nodes
                    node.setPowerSupplies(createNodePowerSupplies(nodeList, bats, batLogs, node.getPosition()));
                }

                if (includePort && !m_disconnect)
                {
                    //filter out ports
                    node.setISCSIPorts(filterISCSIPorts(iscsiPorts, iscsiSessions, node.getUID(), node.getPosition()));
                    node.setRCIPPorts(filterRCIPPorts(rcipPorts, node.getUID(), node.getPosition()));
                    node.setFCPorts(filterFCPorts(fcPorts, rcfc, node.getUID(), node.getPosition()));
                }

                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Formats a list of TPDPortPersona objects.
     *
     * @param arrayUID The array the data came from.
     * @return A list of TPDPortPersona.
     */
    protected List<TPDBaseObject> createPortPersona(String arrayUID)
    {
        // clear is false because m_personas is used directly as the data list (no list-name
        // lookup), and clearing it would leave later calls with nothing.
        return createTPDObjects(TPDPortPersona.class, m_personas, arrayUID, false, false);
    }

    /**
     * Creates a TPDControllerNode object using the given data.
     *
     * @param nodeList Node data.
     * @param arrayUID UID of the array this node is associated with.
     * @return A TPDControllerNode object.
     */
    private TPDControllerNode createNode(ArrayList nodeList, String arrayUID)
    {
        //make controller node info
        ArrayList nodeInfo = getArray(nodeList, "getnodeInd", "nodeList");
        // Only the first entry under getnodeInd/nodeList describes the node.
        if (nodeInfo == null || nodeInfo.size() == 0)
            return null;

        TPDControllerNode node = (TPDControllerNode) createObject(TPDControllerNode.class, (ArrayList) nodeInfo.get(0),
                arrayUID, false);
        if (node.getUID() == null)
            return null;

        return node;
    }

    /**
     * Creates a list of TPDSystemFan objects.
     *
     * @param sysList System data.
     * @param sysUID UID of the system these fans are associated with.
     * @return A list of TPDSystemFan objects.
     */
    private List<TPDBaseObject> createSystemFans(ArrayList sysList, String sysUID)
    {
        List<TPDBaseObject> objects = createTPDObjects(TPDSystemFan.class, sysList, sysUID, false);
        for (TPDBaseObject temp : objects)
        {
            TPDSystemFan obj = (TPDSystemFan) temp;
            short id = obj.getPosition();
            // A position of -1 keeps whatever UID the data gave. Otherwise, for example, system
            // "A", node 0 and fan 2 give UID "A-sysfan-0:2" and name "System Fan 2".
            if (id != -1)
            {
                int nodeid = obj.getPrimaryNodeID();
                obj.setUID(sysUID + "-sysfan-" + nodeid + ":" + id);
                obj.setName("System Fan " + id);
            }
        }
        return objects;
    }

    /**
     * Creates power supplies for a node.  All batteries and power supplies for the system must be given.  Only those with a nodeIndex that
     * matches that of the given node will be matched.
     *
     * @param nodeList The node data.
     * @param allBats Data returned by "getbattery".
     * @param allBatLogs Data returned by "getbattery -log".
     * @param nodeIndex The index of the node these power supplies belong to.
     * @return A list of TPDNodePowerSupply objects.
     */
    private List<TPDBaseObject> createNodePowerSupplies(ArrayList nodeList, List<TPDBaseObject> allBats, List<TPDBaseObject> allBatLogs,
            short nodeIndex)
    {
        List<TPDBaseObject> list = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> objects = createTPDObjects(TPDNodePowerSupply.class, nodeList, null, false);
        for (TPDBaseObject obj : objects)
        {
            TPDNodePowerSupply ps = (TPDNodePowerSupply) obj;
            // A supply with no primary node is dropped. Otherwise it belongs to this node when
            // either its primary or secondary node matches.
            if (ps.getPrimaryNodeID() == -1 || (ps.getPrimaryNodeID() != nodeIndex && ps.getSecondaryNodeID() != nodeIndex))
                continue; //doesn't match; skip it

            //get battery
            if (allBats != null)
            for (TPDBaseObject obj1 : allBats)
            {
                TPDBattery bat = (TPDBattery) obj1;
                // The battery must share a node with this node and sit on this supply's position.
                // Only the first match is attached.
                if ((bat.getPrimaryNodeID() == nodeIndex || bat.getSecondaryNodeID() == nodeIndex) &&
                        ps.getPosition() == bat.getPowerSupplyID())
                {
                    //get battery logs
                    List<TPDBaseObject> batLogs = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
                    if (allBatLogs != null)
                    for (TPDBaseObject obj2 : allBatLogs)
                    {
                        TPDBatteryLog batLog = (TPDBatteryLog) obj2;
                        // Logs are matched by the same node and supply-position rule as the
                        // battery.
                        if ((batLog.getPrimaryNodeID() == nodeIndex || batLog.getSecondaryNodeID() == nodeIndex) &&
                                ps.getPosition() == batLog.getPowerSupplyID())
                        {
                            batLogs.add(batLog);
                        }
                    }
                    // The same battery object can be attached under both nodes it names, so its
                    // log list is replaced each time it matches.
                    bat.setLogs(batLogs);
                    ps.setBattery(bat);
                    break;
                }
            }
            list.add(ps);
        }
        return list;
    }

    /**
     * Filters out the iSCSI ports that belong to a particular node.
     *
     * @param portsList Data returned by "getiscsiport".
     * @param sessionsList Data returned by "getiscsisession".
     * @param nodeUID UID of the node whose ports should be returned.
     * @param nodeIndex The index of the node whose ports should be returned.
     *
     * @return A List of TPDISCSIPort objects.
     */
    private List<TPDBaseObject> filterISCSIPorts(List<TPDBaseObject> portsList, List<TPDBaseObject> sessionsList, String nodeUID, int nodeIndex)
    {
        List<TPDBaseObject> ports = Collections.synchronizedList(new ArrayList<TPDBaseObject>());

        if (portsList == null)
            return ports;

        for (TPDBaseObject obj : portsList)
        {
            TPDISCSIPort port = (TPDISCSIPort) obj;

            // Ports are assigned to a node only by the node part of their LPID.
            if (port.getLpid().getNode() != nodeIndex)
                continue; //not this node; moving on

            port.setParentUID(nodeUID);
            port.setType(TPDPortType.ISCSI);

            List<TPDBaseObject> sessions = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
            if (sessionsList != null)
            for (TPDBaseObject temp : sessionsList)
            {
                TPDISCSISession session = (TPDISCSISession) temp;
                // A session belongs to a port only when the whole LPID is equal, not just the
                // node.
                if (port.getLpid().equals(session.getLpid()))
                {
                    setUID(session, port.getUID());
                    sessions.add(session);
                }
            }
            port.setSessions(sessions);
            ports.add(port);
        }
        return ports;
    }

    private void setUID(TPDISCSISession session, String parentUID)
    {
        // Example: port UID "P", IP I, tpgt T and tsih S give "P-session-I-" followed by T and S
        // directly, with no separator between T and S.
        StringBuilder uid = new StringBuilder(parentUID);
        uid.append("-session-");
        uid.append(session.getIpAddress());
        uid.append("-");
        uid.append(session.getTpgt());
        uid.append(session.getTsih());

        session.setUID(uid.toString());
        session.setParentUID(parentUID);
    }

    /**
     * Filters out the RCIP ports that belong to a particular node.
     *
     * @param portsList Data returned by "getrcport".
     * @param nodeUID UID of the node whose ports should be returned.
     * @param nodeIndex The index of the node whose ports should be returned.
     *
     * @return A List of TPDRCIPPort objects.
     */
    private List<TPDBaseObject> filterRCIPPorts(List<TPDBaseObject> portsList, String nodeUID, int nodeIndex)
    {
        List<TPDBaseObject> ports = Collections.synchronizedList(new ArrayList<TPDBaseObject>());

        if (portsList == null)
            return ports;

        for (TPDBaseObject obj : portsList)
        {
            TPDRCIPPort port = (TPDRCIPPort) obj;

            if (port.getLpid().getNode() != nodeIndex)
                continue; //not this node; moving on

            port.setParentUID(nodeUID);
            port.setType(TPDPortType.RCIP);
            ports.add(port);
        }
        return ports;
    }

    /**
     * Filters out the FC ports that belong to a particular node.
     *
     * @param portsList Data returned by "getport".
     * @param rcfcList Data returned by "getrcfc".
     * @param nodeUID UID of the node whose ports should be returned.
     * @param nodeIndex The index of the node whose ports should be returned.
     *
     * @return A List of TPDFCPort objects.
     */
    private List<TPDBaseObject> filterFCPorts(List<TPDBaseObject> portsList, List<Object> rcfcList, String nodeUID, int nodeIndex)
    {
        List<TPDBaseObject> ports = Collections.synchronizedList(new ArrayList<TPDBaseObject>());

        if (portsList == null)
            return ports;

        for (TPDBaseObject obj : portsList)
        {
            TPDFCPort port = (TPDFCPort) obj;

            if (port.getLpid().getNode() != nodeIndex)
                continue; //not this node; moving on

            port.setParentUID(nodeUID);
            port.setType(TPDPortType.FC);

            if (rcfcList != null)
            {
                for (Object temp : rcfcList)
                {
                    TPDRCFCData rcfc = (TPDRCFCData) temp;
                    // An FC port with a matching RCFC entry becomes type RCFC. Only the first
                    // matching entry is used.
                    if (rcfc.getLpid().equals(port.getLpid()))
                    {
                        port.setRCFC(rcfc);
                        port.setType(TPDPortType.RCFC);
                        break;
                    }
                }
            }

            setUIDs(port.getSFP(), port.getUID());
            ports.add(port);
        }
        return ports;
    }

    private void setUIDs(TPDFCPortSFP sfp, String parentUID)
    {
        if (sfp != null)
        {
            sfp.setParentUID(parentUID);
            // Example: parent "P" gives SFP UID "P-sfp" and monitor UIDs "P-sfp-ddm" followed by
            // the monitor type's ID.
            sfp.setUID(parentUID + "-sfp");

            List<TPDBaseObject> monitors = sfp.getMonitors();
            if (monitors == null)
                return;

            for (TPDBaseObject temp : monitors)
            {
                TPDSFPMonitor monitor = (TPDSFPMonitor) temp;
                monitor.setUID(sfp.getUID() + "-ddm" + monitor.getType().getID());
                monitor.setParentUID(sfp.getUID());
            }
        }
    }

    /**
     * Creates a list of TPDDriveCage objects using the given data.
     *
     * @param cagesList Cage data.
     * @param arrayUID UID of the array these cages are associated with.
     * @return A list of TPDDriveCage objects.
     */
    protected List<TPDBaseObject> createCages(ArrayList cagesList, String arrayUID)
    {
        List<TPDBaseObject> cages = Collections.synchronizedList(new ArrayList<TPDBaseObject>());

        //loop through cages list
        for (int i = 0; i < cagesList.size(); i++)
        {
            ArrayList cageInfo = (ArrayList) cagesList.get(i);
            if (cageInfo == null || cageInfo.size() == 0)
                continue;

            // A cage entry without getcageapiInd/cageList data is skipped entirely.
            ArrayList cageList = getArray(cageInfo, "getcageapiInd", "cageList");
            if (cageList == null || cageList.size() == 0)
                continue;

            TPDDriveCage cage = createCage(cageList, arrayUID);
            if (cage != null)
            {
                //create interface card data
                ArrayList cardsList = getArray(cageInfo, "getcageapiInd", "ifcList");
                if (cardsList != null)
                    cage.setInterfaceCards(createIFCCards(cardsList));

                cage.setMagazines(createTPDObjects(TPDMagazine.class, cageInfo, null, true));
                cage.setDisks(createTPDObjects(TPDCageDisk.class, cageInfo, null, true));

                //power supplies
                cage.setPowerSupplies(createTPDObjects(TPDCagePowerSupply.class, cageInfo, null, false));

                cages.add(cage);
            }
        }
        return cages;
    }

    /**
     * Creates a TPDDriveCage object.
     *
     * @param cageInfo Cage data.
     * @param arrayUID UID of the array this cage is associated with.
     * @return A TPDDriveCage object.
     */
    private TPDDriveCage createCage(ArrayList cageInfo, String arrayUID)
    {
        // Cage definitions are multi, so the data chooses the concrete cage class.
        TPDDriveCage cage = (TPDDriveCage) createObject(TPDDriveCage.class, cageInfo, arrayUID, true);
        cage.setParentUID(arrayUID);
        return cage;
    }

    /**
     * Creates a list of TPDCageInterfaceCard objects.
     *
     * @param cardsList Interface card data of a cage.
     * @return A list of TPDCageInterfaceCard objects.
     */
    private List<TPDBaseObject> createIFCCards(ArrayList cardsList)
    {
        List<TPDBaseObject> cards = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        for (int i = 0; i < cardsList.size(); i++)
        {
            ArrayList cardInfo = (ArrayList) cardsList.get(i);
            if (cardInfo == null)
                continue;

            //make card object
            TPDCageInterfaceCard card = (TPDCageInterfaceCard) createObject(TPDCageInterfaceCard.class, cardInfo, null, true);
            card.setPorts(createTPDObjects(TPDCageInterfaceCardPort.class, cardInfo, null, true));
            // Only DC2 and DC4 cards get SFP UIDs. Their ports must be TPDCageInterfaceCardPortDC2
            // instances, or the cast below fails.
            if (card.getCageType() == TPDCageType.DC2 || card.getCageType() == TPDCageType.DC4)
            {
                List<TPDBaseObject> ports = card.getPorts();
                for (TPDBaseObject obj : ports)
                {
                    TPDCageInterfaceCardPortDC2 port = (TPDCageInterfaceCardPortDC2) obj;
                    setUIDs(port.getSFP(), port.getUID());
                }
            }

            cards.add(card);
        }
        return cards;
    }

    /**
     * Creates a List of TPDSystemDisk objects for each disk in the system.
     *
     * @param pdsList Physical disk data.
     * @param arrayUID UID of the array these physical disks are associated with.
     *
     * @return A List of TPDSystemDisk objects.
     */
    protected List<TPDBaseObject> createSysDisks(ArrayList pdsList, String arrayUID)
    {
        List<TPDBaseObject> objects = createTPDObjects(TPDSystemDisk.class, pdsList, arrayUID, false);
        for (TPDBaseObject temp : objects)
        {
            TPDSystemDisk disk = (TPDSystemDisk) temp;

            //get position; if it is invalid, also check last position
            TPDDiskPosition pos = disk.getPosition();
            // An unusable current position is cleared and the last position is tried instead; that
            // one is cleared too if it is also unusable.
            if (!checkDiskPosition(pos))
            {
                disk.setPosition(null);
                pos = disk.getLastPosition();
                if (!checkDiskPosition(pos))
                    disk.setLastPosition(null);
            }

            // Example: array "A", system ID 5 and position P give "A-disk-5-" followed by P's
            // text, or "A-disk-5-unknown" when there is no position.
            disk.setUID(arrayUID + "-disk-" + disk.getSystemID() + "-" + ((pos != null) ? pos.toString() : "unknown"));

            TPDOverallState overall = TPDOverallState.NORMAL;
            // Failed takes precedence over degraded. Any non-null state list, even an empty one,
            // counts.
            if (disk.getFailedStates() != null)
                overall = TPDOverallState.FAILED;
            else if (disk.getDegradedStates() != null)
                overall = TPDOverallState.DEGRADED;
            disk.setOverallState(overall);

            disk.setQuadPort(isQuadPort());
        }
        return objects;
    }

    /**
     * Creates TPDHost objects and records their UIDs by name.
     *
     * @param hostsList Host data returned by "gethost".
     * @param arrayUID UID of the array these correspond to.
     * @return A List of TPDHost objects.
     */
    protected List<TPDBaseObject> createHosts(ArrayList hostsList, String arrayUID)
    {
        List<TPDBaseObject> objects = createTPDObjects(TPDHost.class, hostsList, arrayUID, false);
        Iterator it = objects.listIterator();
        while (it.hasNext())
        {
            TPDHost obj = (TPDHost) it.next();
            // Hosts without a name or with ID -1 are removed from the result and never cached. A
            // later host with the same name overwrites the cached UID.
            if ((obj.getName() == null) || (obj.getID() == -1))
                it.remove();
            else
            {
                obj.setUID(makeHostUID(arrayUID, obj.getID()));
                m_hostNameUID.put(obj.getName(), obj.getUID());
            }

        }
        return objects;
    }

    private String makeHostUID(String arrayUID, long id)
    {
        // Example: array "A" and ID 7 give "A-host-7".
        return arrayUID + "-host-" + id;
    }

    /**
     * Formats a list of TPDHostPersona objects.
     *
     * @param arrayUID The array the data came from.
     * @return A list of TPDHostPersona.
     */
    protected List<TPDBaseObject> createHostPersona(String arrayUID)
    {
        // clear is false for the same reason as createPortPersona: m_personas must survive this
        // call.
        return createTPDObjects(TPDHostPersona.class, m_personas, arrayUID, false, false);
    }

    //host paths are built per host; each path UID is made from its WWN or iSCSI name and its port LPID
    protected List<TPDBaseObject> createHostPaths(ArrayList hostsList, String arrayUID)
    {
        List<TPDBaseObject> paths = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        if (hostsList == null)
            return paths;

        for (int i = 0; i < hostsList.size(); i++)
        {
            ArrayList hostList = (ArrayList) hostsList.get(i);

            //need to get ID for UID
            String hostUID = null;
            long id = getHostID(hostList, "gethostInd", "id");
            String name = getString(hostList, "gethostInd", "name");
            // Uses the same name and ID rule as createHosts, so a path's host UID matches the UID
            // of a kept host, or is null.
            if (name != null && id != -1L)
                hostUID = makeHostUID(arrayUID, id);

            ArrayList pathLists = getArrays(hostList, "gethostInd", "pstart");
            List<TPDBaseObject> objects = createTPDObjects(TPDHostPath.class, pathLists, arrayUID, true);
            for (TPDBaseObject temp : objects)
            {
                TPDHostPath path = (TPDHostPath) temp;

                //get LPID for UID
                TPDLpid port = path.getPort();
                // A path without a port uses "F:F:F" in its UID.
                String lpid = (port == null) ? "F:F:F" : port.toString();

                StringBuilder uidBuf = new StringBuilder(arrayUID);

                if (path instanceof TPDFCHostPath)
                {
                    path.setType(TPDPortType.FC);
                    String wwn = TPDStringUtil.getWWNString(((TPDFCHostPath) path).getHostWWN());
                    uidBuf.append("-fc-");
                    uidBuf.append(wwn);
                }
                else if (path instanceof TPDISCSIHostPath)
                {
                    path.setType(TPDPortType.ISCSI);
                    String iqn = ((TPDISCSIHostPath) path).getISCSIName();
                    uidBuf.append("-iscsi-");
                    uidBuf.append(iqn);
                }

                // Example: "A-fc-" followed by the WWN string, then "-" and the LPID. A path that
                // is neither FC nor iSCSI gets "A-" and the LPID, and keeps its type.
                uidBuf.append("-");
                uidBuf.append(lpid);

                path.setUID(uidBuf.toString());
                path.setHostUID(hostUID);

                paths.add(path);
            }

        }
        return paths;
    }

    /**
     * Creates a list of TPDVlun objects using the given active or template data.
     *
     * @param vlunsList VLUN data.
     * @param arrayUID The array the data came from.
     * @param active True if these exported volumes are active, false otherwise.
     * @return A list of TPDVlun objects.
     */
    protected List<TPDBaseObject> createVluns(ArrayList vlunsList, String arrayUID, boolean active)
    {
        List<TPDBaseObject> objects = createTPDObjects(TPDVlun.class, vlunsList, arrayUID, active);
        for (TPDBaseObject temp : objects)
        {
            TPDVlun obj = (TPDVlun) temp;
            obj.setActive(active);

            String uid = null;
            // The active/template prefix keeps an active VLUN and a template with the same details
            // from sharing a UID.
            if (active)
                uid = arrayUID + "-active-" + makeUniqueID(obj);
            else
                uid = arrayUID + "-template-" + makeUniqueID(obj);

            obj.setUID(uid);
        }
        return objects;
    }

    private String makeUniqueID(TPDVlun vlun)
    {
        StringBuilder buf = new StringBuilder();
        // Example: ID 3, volume UID "A-volume-12", host UID "A-host-7" and LPID text L give
        // "3-A-volume-12-A-host-7-" followed by L, then the WWN or iSCSI name when present.
        buf.append(vlun.getID());
        buf.append("-");
        // The volume and host lookups may send getvv or gethost on a cache miss, so building VLUNs
        // can issue commands. A name that is not found appends the text "null".
        buf.append(getVolumeUID(vlun.getVVName()));

        if (vlun.getHostName() != null)
        {
            buf.append("-");
            buf.append(getHostUID(vlun.getHostName()));
        }

        if (vlun.getLpid() != null)
        {
            buf.append("-");
            buf.append(vlun.getLpid().toString());
        }

        if (vlun.getPortType() == TPDPortType.FC)
        {
            TPDVlunFC fcVlun = (TPDVlunFC) vlun;
            BigInteger wwn = fcVlun.getWWN();
            if (wwn != null && wwn != TPDStringUtil.INVALID_BIGINT)
            {
                buf.append("-");
                buf.append(TPDStringUtil.getWWNString(wwn));
            }
        }
        else if (vlun.getPortType() == TPDPortType.ISCSI)
        {
            TPDVlunISCSI fcVlun = (TPDVlunISCSI) vlun;
            if (fcVlun.getISCSIName() != null)
            {
                buf.append("-");
                buf.append(fcVlun.getISCSIName());
            }
        }
        return buf.toString();
    }

    /**
     * Creates a list of TPDCpg objects using the given data.
     *
     * @param cpgsList CPG data.
     * @param arrayUID The array the data came from.
     * @return A list of TPDCpg objects.
     */
    protected List<TPDBaseObject> createCpgs(ArrayList cpgsList, String arrayUID)
    {
        List<TPDBaseObject> objects = createTPDObjects(TPDCpg.class, cpgsList, arrayUID, false);
        for (TPDBaseObject temp : objects)
        {
            TPDProvisioningObject obj = (TPDProvisioningObject) temp;
            // Example: array "A" and ID 4 give "A-cpg-4".
            obj.setUID(arrayUID + "-cpg-" + obj.getID());
        }
        return objects;
    }

    /**
     * Creates a list of TPDVolume objects using the given data.
     *
     * @param volsList Data returned by "getvv".
     * @param arrayUID The array the data came from.
     * @return A list of TPDVolume objects.
     */
    protected List<TPDBaseObject> createVolumes(ArrayList volsList, String arrayUID)
    {
        List<TPDBaseObject> objects = createTPDObjects(TPDVolume.class, volsList, arrayUID, false);
        // 2SD support is decided once per call, from whether the getvvInd interface defines
        // awarn2, and applied to every volume.
        boolean supports2sd = isIfcHasProperty("getvvInd", "awarn2");
        for (TPDBaseObject temp : objects)
        {
            TPDVolume obj = (TPDVolume) temp;
            obj.setUID(arrayUID + "-volume-" + obj.getID());

            //fill in data we didn't get
            obj.setSupports2SD(supports2sd);

            // de-confuse userCPG and copyCPG for TPVV volumes if they do NOT support 2SD (for API purposes)
            if (obj.getTpType() == TPDTpType.TPVV && !supports2sd)
            {
                // For TPVV volumes without 2SD support, the values of getCpgID and getUserCpgID
                // are swapped.
                int userID = obj.getCpgID();
                int copyID = obj.getUserCpgID();
                obj.setUserCpgID(userID);
                obj.setCpgID(copyID);
            }

            // Records the name for getVolumeUID. This runs even when called from getVolumeUID
            // itself, which is how that cache is filled.
            m_volNameUID.put(obj.getName(), obj.getUID());
        }
        return objects;
    }

    /**
     * Creates a list of TPDLd objects using the given data.
     *
     * @param ldsList LD data.
     * @param arrayUID The array the data came from.
     * @return A list of TPDLd objects.
     */
    protected List<TPDBaseObject> createLds(ArrayList ldsList, String arrayUID)
    {
        List<TPDBaseObject> objects = createTPDObjects(TPDLd.class, ldsList, arrayUID, false);
        for (TPDBaseObject temp : objects)
        {
            TPDProvisioningObject obj = (TPDProvisioningObject) temp;
            obj.setUID(arrayUID + "-ld-" + obj.getID());
        }
        return objects;
    }

    /**
     * Creates a list of TPDDomain objects using the given data.
     *
     * @param domsList Domain data.
     * @param arrayUID The array the data came from.
     * @return A list of TPDDomain objects.
     */
    protected List<TPDBaseObject> createDomains(ArrayList domsList, String arrayUID)
    {
        List<TPDBaseObject> objects = createTPDObjects(TPDDomain.class, domsList, arrayUID, false);
        for (TPDBaseObject temp : objects)
        {
            TPDDomain obj = (TPDDomain) temp;
            obj.setUID(arrayUID + "-domain-" + obj.getID());
        }
        return objects;
    }

    /**
     * Creates a list of TPDArrayUser objects using the given data.
     *
     * @param usrsList User data.
     * @param arrayUID The array the data came from.
     * @return A list of TPDArrayUser objects.
     */
    protected List<TPDBaseObject> createUsers(ArrayList usrsList, String arrayUID)
    {
        List<TPDBaseObject> objects = createTPDObjects(TPDArrayUser.class, usrsList, arrayUID, false);
        for (TPDBaseObject temp : objects)
        {
            TPDArrayUser obj = (TPDArrayUser) temp;
            // User UIDs are built from the name, not an ID, e.g. "A-user-N" for user N.
            String userUID = arrayUID + "-user-" + obj.getName();
            obj.setUID(userUID);

            List<TPDBaseObject> privs = obj.getDomainPriv();
            if (privs != null)
            {
                for (TPDBaseObject tempp : privs)
                {
                    TPDDomainPriv priv = (TPDDomainPriv) tempp;
                    priv.setParentUID(userUID);
                    setUID(priv);
                }
            }
        }
        return objects;
    }

    protected void setUID(TPDDomainPriv priv)
    {
        // Builds from getArrayUID(), not from the arrayUID passed to createUsers. Example:
        // "A-domain-2-priv-" followed by the role's enum name. The privilege's parent is still the
        // user.
        StringBuilder UID = new StringBuilder(getArrayUID());
        UID.append("-domain-");
        UID.append(priv.getDomainID());
        UID.append("-priv-");
        UID.append(priv.getRole().name());

        priv.setUID(UID.toString());
    }

    /**
     * Creates TPDBaseObjects from data in a list (allList). Calls makeObject for each sub-list in
     * allList, using the XML definition of the given class.
     *
     * @param cls Class to create; must extend TPDBaseObject.
     * @param allList List of lists; these contain (MappedObject) lists.
     * @param parentUID UID of the parent of the created object, if applicable.
     * @param multi True if multiple object types are defined by cls; false otherwise.
     * @return A list of created TPDBaseObjects.
     */
    protected List<TPDBaseObject> createTPDObjects(Class cls, ArrayList allList, String parentUID, boolean multi)
    {
        return createTPDObjects(cls, allList, parentUID, multi, true);
    }

    /**
     * Always returns a list, never null. A null allList, a missing definition or a missing data
     * list all give an empty list. A null parentUID leaves each object's parent as the data set
     * it.
     */
    protected List<TPDBaseObject> createTPDObjects(Class cls, ArrayList allList, String parentUID, boolean multi, boolean clear)
    {
        ArrayList<TPDBaseObject> objects = new ArrayList<TPDBaseObject>();
        if (allList == null)
            return objects;
        objects.ensureCapacity(allList.size());

        //get xml element for data lookup
        Element elem = getElement(cls, multi);
        if (elem == null)
            return objects;

        //get object data list (data is all pre-sorted)
        ArrayList objsList = getObjsList(elem, cls, allList);
        if (objsList == null)
            return objects;

        for (int i = 0; i < objsList.size(); i++)
        {
            ArrayList objList = (ArrayList) objsList.get(i);
            if (objList == null || objList.size() == 0)
                continue;

            TPDBaseObject object = (TPDBaseObject) makeObject(objList, elem, cls, multi);
            if (parentUID != null)
                object.setParentUID(parentUID);
            objects.add(object);
        }
        //tell the array to clear its memory
        if (clear)
            objsList.clear();
        return objects;
    }

    /**
     * Creates Objects from data in a list (allList). Calls makeObject for each sub-list in allList,
     * using the XML definition of the given class.
     *
     * @param cls Class to create.
     * @param allList List of lists; these contain (MappedObject) lists.
     * @param multi True if multiple object types are defined by cls; false otherwise.
     * @return A list of created Objects.
     */
    protected List<Object> createObjects(Class cls, ArrayList allList, boolean multi)
    {
        return createObjects(cls, allList, multi, true);
    }

    protected List<Object> createObjects(Class cls, ArrayList allList, boolean multi, boolean clear)
    {
        //add to list to return
        ArrayList<Object> objects = new ArrayList<Object>();
        if (allList == null)
            return objects;
        objects.ensureCapacity(allList.size());

        //get xml element for data lookup
        Element elem = getElement(cls, multi);
        if (elem == null)
            return objects;

        //get object data list (data is all pre-sorted)
        ArrayList objsList = getObjsList(elem, cls, allList);
        if (objsList == null)
            return objects;

        for (int i = 0; i < objsList.size(); i++)
        {
            ArrayList objList = (ArrayList) objsList.get(i);
            if (objList == null || objList.size() == 0)
                continue;

            Object object = makeObject(objList, elem, cls, multi);
            objects.add(object);
        }

        //tell the array to clear its memory
        if (clear)
            objsList.clear();
        return objects;
    }

    /**
     * Creates a single object using the data from objList and the XML definition of the given class.
     *
     * @param cls Class to create.
     * @param objList List of data for the object.
     * @param parentUID UID to set as the parent of the created object.
     * @param multi True if multiple object types are defined by cls; false otherwise.
     * @return A single created Object or null if no data was found.
     */
    protected Object createObject(Class cls, ArrayList objList, String parentUID, boolean multi)
    {
        Object object = null;
        // Unlike createTPDObjects, objList here holds the data for one object only, and the result
        // may be null.
        if (objList == null)
            return object;

        //get xml element for data lookup
        Element elem = getElement(cls, multi);
        if (elem == null)
            return object;

        ArrayList dataList = getObjsList(elem, cls, objList);
        object = makeObject(dataList, elem, cls, multi);
        if (object == null)
            return null;

        //set parent if one is given
        if (parentUID != null && object instanceof TPDBaseObject)
            ((TPDBaseObject) object).setParentUID(parentUID);
        return object;
    }

    /**
     * Creates an Object of the given type (or one of the options defined if multi is true) and sets
     * its data using the given data list and XML definition element.
     *
     * @param objList List of data for the object.
     * @param elem XML definition element to use in formatting the object.
     * @param csl Class to create.
     * @param multi True if multiple object types are defined by cls; false otherwise.
     * @return A created Object or null if the Class cannot be instantiated.
     */
    private Object makeObject(ArrayList objList, Element elem, Class csl, boolean multi)
    {
        Object object = null;
        // In the multi case setMultiObjectData chooses the class from the data, so csl is not used
        // there.
        if (multi)
            object = setMultiObjectData(objList, elem);
        else
        {
            try
            {
                // Needs an accessible no-argument constructor. A failure is logged and gives null
                // rather than an exception.
                object = csl.newInstance();
            }
            catch (Exception ex)
            {
                m_logger.warn(ex.getMessage(), ex);
                return null;
            }
            setObjectData(object, objList, elem);
        }
        return object;
    }

    /**
     * Finds the given XML definition element for setting information. This elements must be for
     * data type (i.e. options for formatting/sending commands are not acceptable).
     *
     * @param cls Class for which this data is.
     * @param multi True if multiple object types are defined by cls; false otherwise.
     * @return Definition element or null if one cannot be found.
     */
    private Element getElement(Class cls, boolean multi)
    {
        Element elem = null;
        // The multi definition and the single-class definition are looked up separately by the
        // class's full name, so the multi flag must match how the class is defined in the XML.
        if (multi)
            elem = m_xmlDataReader.getMultiClassDefinition(cls.getName());
        else
            elem = m_xmlDataReader.getClassDefinition(cls.getName(), false);

        return elem;
    }

    /**
     * Finds and returns the list of data for the given class. If the class definition contains a
     * "list-name" attribute, then this list must exist in the given "allList". Otherwise, allList
     * is used.
     *
     * @param elem XML definition element.
     * @param cls Class for which this data is.
     * @param allList List in which to find the objs list. If a "list-name" attribute exists in the
     *          XML, then this list must exist in allList.
     * @return A list of data for creating objects or null if it cannot be found.
     */
    private ArrayList getObjsList(Element elem, Class cls, ArrayList allList)
    {
        ArrayList objsList = null;

        String listName = elem.attributeValue("list-name");
        // A list-name requires main-ifc-name to locate the list inside allList. Without it the
        // error is logged and callers return empty results.
        if (listName != null)
        {
            String ifcName = elem.attributeValue("main-ifc-name");
            if (ifcName == null)
            {
                m_logger.error(getIpAddress() + ": Invalid XML: " + "Unable to find main-ifc-name attribute " +
                        "for class element " + cls.getName());
                return null;
            }
            objsList = getArray(allList, ifcName, listName);
        }
        else
            objsList = allList;

        return objsList;
    }

    /**
     * Sends an operation defined in an XML under the given unique name. This method wraps the given
     * data object by retrieving appropriate methods from it and formatting a command for execution.
     *
     * @param uniqueName Name of XML operation definition.
     * @param data Data object to wrap for command formatting.
     * @return Response data from executing the command or null if no data was received.
     * @throws TPDOperationException If the connection is inactive, the definition cannot be found or the command fails.
     */
    protected synchronized TPDCliResponse sendOperation(String uniqueName, Object data) throws TPDOperationException
    {
        // Synchronized, so operations sent through one translator run one at a time.
        return sendOperation(uniqueName, data, false);
    }

    /**
     * Sends an operation defined in an XML under the given unique name. This method wraps the given
     * data object by retrieving appropriate methods from it and formatting a command for execution.
     *
     * @param uniqueName Name of XML operation definition.
     * @param data Data object to wrap for command formatting.
     * @param interactive True if the command is to be sent interactively; false otherwise.
     * @return Response data from executing the command or null if no data was received.
     * @throws TPDOperationException If the connection is inactive, the definition cannot be found or the command fails.
     */
    protected synchronized TPDCliResponse sendOperation(String uniqueName, Object data, boolean interactive) throws TPDOperationException
    {
        // Fails fast when the last ping did not succeed, before any XML lookup or command is sent.
        if (!m_pingOk)
            throw new TPDOperationException(TPDI18N.formatWithBundle("API", "Error.INACTIVE_CONN", getArrayName()));

        //get xml element for command formatting
        Element elem = m_xmlOpReader.getOperationDefinition(uniqueName);
        if (elem == null)
            throw new TPDOperationException("Unable to find XML element to format an operation: " + uniqueName);

        //get command name
        String opName = elem.attributeValue("tpdtcl-name");

        //get option object list, format command
        ArrayList<Object> options = getOptions(elem, data);
        String command = formatCommand(opName, options);

        //send command
        TPDCliResponse resp = sendCommandQuiet(command, interactive);

        // A nonzero state becomes an exception carrying the response text and state. A null
        // response is returned as null without throwing.
        if (resp != null && resp.getState() != 0)
            throw new TPDOperationException(getString(resp.getDataList()), resp.getState());

        return resp;
    }

    /**
     * Returns the ArrayList of command options for the given XML definition element given the data.
     *
     * @param elem Operation definition element for a single operation; options must be subelements.
     * @param data Data object to wrap for command formatting.
     * @return ArrayList of command options.
     * @throws TPDOperationException If formatting the options fails.
     */
    private ArrayList<Object> getOptions(Element elem, Object data) throws TPDOperationException
    {
        ArrayList<Object> options = new ArrayList<Object>();

        //get options
        Iterator optionsIt = elem.elementIterator();
        if (optionsIt != null)
        {
            Class mainCls = data.getClass();

            //loop through options, pulling out the data from the object and
            //putting it into the option string
            while (optionsIt.hasNext())
            {
                //get element
                Element optionElem = (Element) optionsIt.next();
                String optionElemName = optionElem.getName();

                //check for min/max version
                String minVersion = optionElem.attributeValue("version-min");
                String maxVersion = optionElem.attributeValue("version-max");
                // The option is dropped when the connected array's version is below version-min or
                // above version-max. Both bounds are inclusive, since a compareBase result of 0
                // passes.
                if ((minVersion != null && m_curVersion.compareBase(minVersion) < 0) ||
                        (maxVersion != null && m_curVersion.compareBase(maxVersion) > 0))
                {
                    continue;
                }

                //set up data object to use
                Object dataObj = null;
                Class dataCls = null;
                String clsMethodName = optionElem.attributeValue("class-method-name");
                if (clsMethodName != null)
                {
                    //specified to use method on main data object to get (sub)data object
                    //(format to use sub-object)
                    dataObj = getValue(mainCls, clsMethodName, data);
                    if (dataObj == null)
                        continue;
                    dataCls = dataObj.getClass();
                }
                else
                {
                    //not specified for format main data object
                    dataObj = data;
                    dataCls = mainCls;
                }

                //check to see if value is unspecified for later use
                boolean unspecified = false;
                // The unspecified flag comes from the data object, which is the sub-object when
                // class-method-name is set, not from the returned value.
                if (dataObj instanceof TPDTemplateValue)
                    unspecified = ((TPDTemplateValue) dataObj).isUnspecified();

                //get value from dataObj using method name
                String methodName = optionElem.attributeValue("method-name");
                Object value = getValue(dataCls, methodName, dataObj);
                // A value is skipped when it is null, unless the data object is an unspecified
                // template value or the element is option-empty or option-multi, which ignore the
                // getter's value. A Number equal to -1 is also skipped unless unspecified, so -1
                // acts as "not set" for numeric getters: a getter returning Integer -1 adds
                // neither flag nor value.
                if (((value == null && !unspecified) &&
                        !(optionElemName.equalsIgnoreCase("option-empty") ||
                        optionElemName.equalsIgnoreCase("option-multi"))) ||
                        (value instanceof Number && ((Number) value).longValue() == -1 && !unspecified))
                {
                    continue; //null data not valid; skip it
                }

                if (optionElemName.equalsIgnoreCase("option"))
                {
                    //normal option; add flag name first, then value
                    String name = optionElem.attributeValue("name");
                    if (name != null)
                        options.add(name);

                    // The getter must return an object array here. A primitive array would fail
                    // the Object[] cast with a ClassCastException.
                    if (value != null && value.getClass().isArray())
                    {
                        Object[] array = (Object[]) value;
                        for (Object obj : array)
                            options.add(obj);
                    }
                    else if (value instanceof List)
                    {
                        //check for separator string
                        String sepStr = optionElem.attributeValue("list-sep");
                        List<Object> list = (List<Object>) value;
                        // Without list-sep each element becomes its own argument. With it the list
                        // becomes one argument, e.g. [a, b] with "," gives "a,b".
                        if (sepStr == null)
                        {
                            for (Object obj : list)
                                options.add(obj);
                        }
                        else
                            options.add(toString(list, sepStr));
                    }
                    else if (value instanceof TPDSettingValue)
                    {
                        //this data uses both actual and command data
                        //so it requires special formatting
                        boolean useActual = false;
                        String useActualStr = optionElem.attributeValue("use-actual");
                        if (useActualStr != null && useActualStr.equalsIgnoreCase("true"))
                            useActual = true;

                        TPDSettingValue setting = (TPDSettingValue) value;

                        //in the case where we have the value but no flag
                        //so just use option
                        if (name == null)
                            options.add(setting.getCmdOption());

                        if (!unspecified)
                        {
                            if (!useActual)
                                options.add(setting.getCmd());
                            else
                                options.add(setting.getActual());
                        }
                        else
                            options.add("-"); //unspecified value
                    }
                    else if (value instanceof String)
                    {
                        //check for string that needs to be split
                        boolean split = false;
                        String splitStr = optionElem.attributeValue("split-str");
                        if (splitStr != null && splitStr.equalsIgnoreCase("true"))
                            split = true;

                        // Without split-str="true" the whole string is passed as one argument.
                        if (split)
                            addOptions(options, (String) value);
                        else
                            options.add(value);
                    }
                    else
                    {
                        //everything else; an unspecified template value goes out as "-"
                        options.add(unspecified ? "-" : value);
                    }
                }
                else if (optionElemName.equalsIgnoreCase("option-bool"))
                {
                    //boolean-type option; check boolean value for option
                    String name = optionElem.attributeValue("name");
                    String trueVal = optionElem.attributeValue("val-true");
                    String falseVal = optionElem.attributeValue("val-false");
                    // A true value adds the flag and val-true. False or null adds the flag and
                    // val-false only when val-false is defined; otherwise the option adds nothing.
                    if (value != null && (Boolean) value)
                    {
                        if (name != null)
                            options.add(name);
                        options.add(trueVal);
                    }
                    else if (falseVal != null)
                    {
                        if (name != null)
                            options.add(name);
                        options.add(falseVal);
                    }
                }
                else if (optionElemName.equalsIgnoreCase("option-enum"))
                {
                    //get enum class and enum sub-elements
                    String name = optionElem.attributeValue("name");
                    Enum eValue = (Enum) value;
                    Class eClass = eValue.getDeclaringClass();

                    Iterator enumsIt = optionElem.elementIterator();
                    if (enumsIt != null)
                    {
                        while (enumsIt.hasNext())
                        {
                            Element enumElem = (Element) enumsIt.next();
                            String enumName = enumElem.attributeValue("name");
                            // Every sub-element name must be a constant of the value's enum, or
                            // Enum.valueOf throws IllegalArgumentException. If no sub-element
                            // matches, neither the flag nor a value is added.
                            Enum temp = Enum.valueOf(eClass, enumName);
                            if (temp.equals(eValue))
                            {
                                if (name != null)
                                    options.add(name);
                                options.add(enumElem.attributeValue("value"));
                                break;
                            }
                        }
                    }
                }
                else if (optionElemName.equalsIgnoreCase("option-empty"))
                {
                    //option that needs a value but also a flag
                    String name = optionElem.attributeValue("name");
                    // The getter's value is replaced by the XML value attribute. The flag is
                    // always added, and the value only when the attribute exists.
                    value = optionElem.attributeValue("value");
                    options.add(name);
                    if (value != null)
                        options.add(value);
                }
                else if (optionElemName.equalsIgnoreCase("option-multi"))
                {
                    //this is a container for a bunch of different single option
                    //pieces, done recursively by the same method as getOptions
                    String name = optionElem.attributeValue("name");

                    //get options
                    ArrayList<Object> multiOptions = getOptions(optionElem, data);
                    if (multiOptions != null && multiOptions.size() != 0)
                    {
                        if (name != null)
                            options.add(name);

                        //make single string option using sub-option string
                        String sep = optionElem.attributeValue("option-sep");
                        if (sep != null)
                            options.add(makeSingleOption(multiOptions, sep));
                        else
                            options.add(makeSingleOption(multiOptions));
                    }
                }
            }
        }
        return options;
    }

    /**
     * Invokes a method on the given Object. First, finds the Method from the Class definition and
     * then invokes and returns it.
     *
     * @param cls Class of the given Object.
     * @param methodName Name of the method to invoke on the Object.
     * @param obj Object on which to invoke the Method.
     * @return Object value returned by the invocation.
     */
    private Object getValue(Class cls, String methodName, Object obj)
    {
        // A method that cannot be found yields null. A failed invocation is logged and also yields
        // null, so the option is then skipped by the null-value rule in getOptions.
        Method method = findMethod(cls, methodName);
        if (method == null)
            return null;

        try
        {
            // Only no-argument getters can be named in the XML.
            return method.invoke(obj, (Object[]) null);
        }
        catch (Exception ex)
        {
            m_logger.error("Failed to invoke " + methodName, ex);
            return null;
        }
    }

    /**
     * Appends each Object in a list to a String, separated by the given separator String.
     *
     * @param objects List of Objects.
     * @param sep Separator String.
     * @return String of concatenated Objects.
     */
    protected String toString(List<Object> objects, String sep)
    {
        //boolean check is to avoid putting sep on end
        StringBuilder buf = new StringBuilder();
        boolean addSep = false;
        for (Object obj : objects)
        {
            if (addSep)
                buf.append(sep);
            else
                addSep = true;
            buf.append(obj);
        }
        return buf.toString();
    }

    private boolean checkDiskPosition(TPDDiskPosition pos)
    {
        long noJbod = getConstant("nojbod");
        // A cage of -1 or the array's "nojbod" constant means the position is not usable.
        if (pos == null || pos.getCage() == -1 || pos.getCage() == noJbod)
            return false;
        return true;
    }
}
