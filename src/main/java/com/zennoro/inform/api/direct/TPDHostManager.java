/*
 * Exposes host and host-path data for storage arrays and forwards host changes to the array that
 * owns them. Reads are answered from the shared cache, filtered by class (TPDHost, TPDFCHostPath,
 * TPDISCSIHostPath), array UID and accessor-named properties. Writes fetch the array's connector
 * from the adapter and send an op object, and are skipped silently when no connector exists. Host
 * personas do not come from the cache; they are loaded from the connector per array on first
 * request and kept in m_arrayPersonaMap. Creating or renaming a host reads the host back by name
 * and pushes it into the cache.
 */
package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.op.TPDBaseOp;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDFCHostPath;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostDescriptors;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.host.TPDHostPersona;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.data.host.op.TPDAddPath;
import com.zennoro.inform.data.host.op.TPDCreateHost;
import com.zennoro.inform.data.host.op.TPDRemovePath;
import com.zennoro.inform.data.host.op.TPDSetHost;
import com.zennoro.inform.data.host.op.TPDSetHostChap;
import com.zennoro.inform.data.host.op.TPDSetHostChapClear;
import com.zennoro.inform.data.user.TPDDomain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * This class is an implementation of the host manager
 */
public class TPDHostManager extends TPDNotificationManager implements TPDHostManagerIfc {

    //the powerful man behind the scenes
    protected TPDApiAdapter m_adapter = null;
    //host persona maps by array UID, keyed by persona ID
    private Hashtable<String, Hashtable<Integer, TPDHostPersona>> m_arrayPersonaMap;

    /**
     * The persona map must exist before any persona lookup. The three listener registrations route
     * cache changes for hosts and both path kinds to the listener code this class inherits.
     */
    private TPDHostManager() {
        m_arrayPersonaMap = new Hashtable<String, Hashtable<Integer, TPDHostPersona>>();
        m_cache.addListener(TPDHost.class, this);
        m_cache.addListener(TPDFCHostPath.class, this);
        m_cache.addListener(TPDISCSIHostPath.class, this);
        m_adapter = TPDApiAdapter.getInstance();
    }

    @Override
    public List<TPDBaseObject> getAllHosts() {
        return m_cache.getObjects(TPDHost.class);
    }

    @Override
    public List<TPDBaseObject> getAllHostPaths() {

        // Both path kinds are fetched in one cache query, so the result mixes FC and iSCSI paths.
        Class<?>[] classes = {TPDFCHostPath.class, TPDISCSIHostPath.class};
        return m_cache.getObjects(classes);
    }

    @Override
    public List<TPDBaseObject> getHosts(TPDStorageArray array) throws TPDException {
        return m_cache.getObjects(TPDHost.class, array.getUID());
    }

    @Override
    public List<TPDBaseObject> getHostPaths(TPDStorageArray array) throws TPDException {

        Class<?>[] classes = {TPDFCHostPath.class, TPDISCSIHostPath.class};
        return m_cache.getObjects(classes, array.getUID());
    }

    @Override
    public boolean isHostExists(TPDStorageArray array, String hostName) throws TPDException {

        // Linear scan over the array's cached hosts, with an exact, case-sensitive name match.
        List<TPDBaseObject> objs = m_cache.getObjects(TPDHost.class, array.getUID());
        TPDHost host;
        for (TPDBaseObject obj : objs) {
            host = (TPDHost) obj;
            if (host.getName().equals(hostName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public List<TPDBaseObject> getHosts(TPDDomain domain) throws TPDException {
        // A domain ID of -1 stands for "no domain" and selects hosts whose getDomain value is
        // null; any other ID matches on the domain name.
        if (domain.getID() == -1) {
            return m_cache.getObjects(TPDHost.class, domain.getParentUID(), "getDomain", null);
        }
        return m_cache.getObjects(TPDHost.class, domain.getParentUID(), "getDomain", domain.getName());
    }

    @Override
    public List<TPDBaseObject> getHostPaths(TPDDomain domain) throws TPDException {
        List<TPDBaseObject> all = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        String arrayUID = domain.getParentUID();
        String domainName = domain.getName(); //could be null
        int domainID = domain.getID(); //lets handle the null domain

        // All hosts and both path kinds for the array are read once and matched in memory, so the
        // work grows with hosts times paths.
        List<TPDBaseObject> hosts = m_cache.getObjects(TPDHost.class, arrayUID);
        List<TPDBaseObject> fcPaths = m_cache.getObjects(TPDFCHostPath.class, arrayUID);
        List<TPDBaseObject> iscsiPaths = m_cache.getObjects(TPDISCSIHostPath.class, arrayUID);
        for (TPDBaseObject obj : hosts) {
            TPDHost host = (TPDHost) obj;

            // A host matches if its domain equals the domain's name, or if it has no domain and
            // the domain ID is -1. For example, a host in domain "D1" is not returned for the -1
            // domain.
            if ((host.getDomain() != null && host.getDomain().equals(domainName)) || (host.getDomain() == null && domainID == -1)) {
                String hostUID = host.getUID();
                for (TPDBaseObject fcobj : fcPaths) {
                    TPDHostPath path = (TPDHostPath) fcobj;
                    if (path.getHostUID() != null && path.getHostUID().equals(hostUID)) {
                        all.add(path);
                    }
                }
                for (TPDBaseObject iscsiobj : iscsiPaths) {
                    TPDHostPath path = (TPDHostPath) iscsiobj;
                    if (path.getHostUID() != null && path.getHostUID().equals(hostUID)) {
                        all.add(path);
                    }
                }
            }
        }

        return all;
    }

    @Override
    public int getHostPathCount(TPDHost host, boolean connected) throws TPDException {

        Class<?>[] classes = {TPDFCHostPath.class, TPDISCSIHostPath.class};
        // Paths from every array are scanned and matched by host UID only, not restricted to the
        // host's parent array.
        List<TPDBaseObject> paths = m_cache.getObjects(classes);
        return getHostPathCount(host.getUID(), connected, paths);
    }

    @Override
    public List<TPDBaseObject> getAvailHostPaths(TPDStorageArray array) throws TPDException {
        List<TPDBaseObject> avail = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        List<TPDBaseObject> all = getHostPaths(array);

        for (TPDBaseObject obj : all) {
            TPDHostPath path = (TPDHostPath) obj;

            // A path with no host UID is not assigned to any host and is counted as available.
            if (path.getHostUID() == null) {
                avail.add(path);
            }
        }

        return avail;
    }

    @Override
    public List<TPDBaseObject> getHostPaths(TPDHost host) throws TPDException {

        Class<?>[] classes = {TPDFCHostPath.class, TPDISCSIHostPath.class};
        // The paths are filtered to the host's parent array and to those whose getHostUID equals
        // this host's UID.
        return m_cache.getObjects(classes, host.getParentUID(), "getHostUID", host.getUID()); //NOI18N
    }

    @Override
    public TPDHostPersona getPersona(TPDStorageArray array, int personaID) throws TPDException {

        String arrayUID = array.getUID();
        // The first lookup for an array loads its personas. If no connector exists or it returns
        // null, no map is stored, so later calls try again and return null.
        if (!m_arrayPersonaMap.containsKey(arrayUID)) {
            addPersonaMap(arrayUID);
        }
        Hashtable<Integer, TPDHostPersona> map = m_arrayPersonaMap.get(arrayUID);
        if (map != null) {
            // personaID is autoboxed to the Integer key; an unknown ID returns null.
            return map.get(personaID);
        }

        return null;
    }

    @Override
    public List<TPDHostPersona> getAllPersona(TPDStorageArray array) throws TPDException {

        String arrayUID = array.getUID();
        List<TPDHostPersona> list = Collections.synchronizedList(new ArrayList<TPDHostPersona>());

        if (!m_arrayPersonaMap.containsKey(arrayUID)) {
            addPersonaMap(arrayUID);
        }
        Hashtable<Integer, TPDHostPersona> map = m_arrayPersonaMap.get(arrayUID);
        if (map != null) {
            // The personas come out in Hashtable iteration order, not sorted by ID.
            list.addAll(map.values());
        }

        return list;
    }

    @Override
    public boolean isInitialDataLoadComplete(TPDStorageArray array) throws TPDException {
        String arrayUID = array.getUID();
        // Host loading state is tracked by the adapter per array UID.
        return TPDApiAdapter.getInstance().isHostLoaded(arrayUID);
    }

    @Override
    public boolean isAnyInitialDataLoadComplete() throws TPDException {
        return TPDApiAdapter.getInstance().isAnyHostLoaded();
    }

    @Override
    public void createHost(TPDStorageArray array, TPDCreateHost createHost) throws TPDException {
        String arrayUID = array.getUID();
        TPDConnector conn = m_adapter.getConnector(arrayUID);
        if (conn != null) {
            // The caller's op is sent unchanged; unlike the other overload, the cache is not
            // updated here.
            conn.createHost(createHost);
        }
    }

    @Override
    public String createHost(TPDStorageArray array, String name, String wwns, TPDHostPersona persona, TPDHostDescriptors descriptors) throws TPDException {
        String arrayUID = array.getUID();
        TPDConnector conn = m_adapter.getConnector(arrayUID);
        if (conn != null) {
            // The WWN string is trimmed and split on runs of whitespace or commas: "a1, b2  c3"
            // becomes [a1, b2, c3]. A null string creates the host without FC paths. An empty
            // string gives one empty entry.
            TPDAddPath fcPaths = wwns == null ? null : new TPDAddPath(name, wwns.trim().split("[\\s,]+"), false, false);
            conn.createHost(new TPDCreateHost(name, null, persona, descriptors, fcPaths, null, null, null));
            // The host is read back by name to get its UID. If the array does not report it, null
            // is returned and the cache is left as it was.
            TPDBaseObject newHost = conn.getHost(name);
            if (newHost == null) {
                return null;
            }
            m_cache.updateCache(newHost);
            return newHost.getUID();
        }

        return null;
    }

    @Override
    public void modifyHost(TPDHost host, TPDSetHost setHost) throws TPDException {

        String name = host.getName();
        // The op's name is always overwritten with the host's current name, so callers only need
        // to fill in the fields to change.
        setHost.setName(name);

        boolean updateCache = false;
        //assumes host name check done when passed in
        String newName = setHost.getNewName();
        if (newName != null) {
            // An unchanged name is cleared so no rename is sent. A real rename sets the flag to
            // refresh the cache once the call has been made.
            if (name.equals(newName)) {
                //same name, remove op part
                setHost.setNewName(null);
            } else //name changing, we have to update cache
            {
                updateCache = true;
            }
        }

        int personaID = setHost.getPersona();
        // An unchanged persona is set to -1 to drop that part of the op, just as the unchanged
        // name is dropped.
        if (host.getPersona() == personaID) {
            //same persona, remove
            setHost.setPersona(-1);
        }

        TPDHostDescriptors descriptors = setHost.getDescriptors();
        if (descriptors != null) {
            TPDHostDescriptors temp = host.getDescriptors();
            if (temp != null) {
                // Descriptors equal to the host's current ones are dropped. If the host has none,
                // the given descriptors are sent as they are.
                if (temp.equals(descriptors)) //same information
                {
                    setHost.setDescriptors(null);
                }
            }
        }

        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            conn.modifyHost(setHost);
        }

        if (updateCache && conn != null) {
            // The host is read back under its new name and written into the cache so the rename
            // shows there.
            TPDBaseObject newHost = conn.getHost(newName);
            if (newHost != null) {
                m_cache.updateCache(newHost);
            }
        }
    }

    @Override
    public void modifyHost(TPDHost host, String newName, int personaID, TPDHostDescriptors descriptors) throws TPDException {
        boolean updateCache = false;

        // Same change-trimming rules as the other overload, but applied to the arguments before a
        // new TPDSetHost is built.
        if (host.getName().equals(newName)) {
            newName = null;
        } else {
            updateCache = true;
        }

        if (host.getPersona() == personaID) {
            personaID = -1;
        }

        if (descriptors != null) {
            TPDHostDescriptors temp = host.getDescriptors();
            if (temp != null) {
                if (temp.equals(descriptors)) {
                    descriptors = null;
                }
            }
        }

        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            // The op uses the host's current name to identify it; newName, personaID and
            // descriptors carry only the real changes.
            conn.modifyHost(new TPDSetHost(host.getName(), newName, personaID, descriptors));
        }

        if (updateCache && conn != null) {
            TPDBaseObject newHost = conn.getHost(newName);
            if (newHost != null) {
                m_cache.updateCache(newHost);
            }
        }
    }

    @Override
    public void deleteHost(TPDHost host) throws TPDException {
        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            // The host is deleted by name. The cache is not touched here.
            conn.deleteHost(new TPDBaseOp(host.getName()));
        }
    }

    @Override
    public void setTargetCHAP(TPDHost host, TPDSetHostChap setChap) throws TPDException {
        // The caller's op is changed in place: its name is set to this host.
        setChap.setName(host.getName());
        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            conn.setCHAP(setChap);
        }
    }

    @Override
    public void setTargetCHAP(TPDHost host, String chapName, String chapValue, boolean inHex) throws TPDException {
        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            // The second TPDSetHostChap argument is false for target CHAP and true for initiator
            // CHAP, matching setInitiator(true) in the op-based variant.
            conn.setCHAP(new TPDSetHostChap(host.getName(), false, chapName, inHex, chapValue));
        }
    }

    @Override
    public void setInitiatorCHAP(TPDHost host, TPDSetHostChap setChap) throws TPDException {
        setChap.setName(host.getName());
        setChap.setInitiator(true);
        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            conn.setCHAP(setChap);
        }
    }

    @Override
    public void setInitiatorCHAP(TPDHost host, String chapName, String chapValue, boolean inHex) throws TPDException {
        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            conn.setCHAP(new TPDSetHostChap(host.getName(), true, chapName, inHex, chapValue));
        }
    }

    @Override
    public void clearCHAP(TPDHost host, boolean targetOnly) throws TPDException {
        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            // targetOnly is passed through to choose what the connector clears.
            conn.clearCHAP(new TPDSetHostChapClear(host.getName(), targetOnly));
        }
    }

    @Override
    public void addFCPath(TPDHost host, TPDAddPath addPath) throws TPDException {
        // The caller's op gets this host's name; its iSCSI flag is left as the caller set it.
        addPath.setName(host.getName());
        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            conn.addPath(addPath);
        }
    }

    @Override
    public void addFCPath(TPDHost host, String[] wwn, boolean force) throws TPDException {
        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            // false marks FC paths; the iSCSI variant passes true in the same position.
            conn.addPath(new TPDAddPath(host.getName(), wwn, false, force));
        }
    }

    @Override
    public void addISCSIPath(TPDHost host, TPDAddPath addPath) throws TPDException {
        addPath.setName(host.getName());
        // The iSCSI flag is forced on so the op cannot be sent as an FC path by mistake.
        addPath.setIscsi(true);
        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            conn.addPath(addPath);
        }
    }

    @Override
    public void addISCSIPath(TPDHost host, String[] iscsiName, boolean force) throws TPDException {
        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            conn.addPath(new TPDAddPath(host.getName(), iscsiName, true, force));
        }
    }

    @Override
    public void removeFCPath(TPDHost host, String[] wwn, boolean force) throws TPDException {
        // A null array does nothing; an empty array passes the connector lookup but makes no
        // removePath calls.
        if (wwn == null) {
            return;
        }

        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            // One op object is reused and its path is reset for each entry, so there is one
            // removePath call per name. An exception stops the remaining removals.
            TPDRemovePath rempath = new TPDRemovePath(host.getName(), null, false, force);

            for (String path : wwn) {
                rempath.setPath(path);
                conn.removePath(rempath);
            }
        }
    }

    @Override
    public void removeISCSIPath(TPDHost host, String[] iscsiName, boolean force) throws TPDException {
        if (iscsiName == null) {
            return;
        }

        TPDConnector conn = m_adapter.getConnector(host.getParentUID());
        if (conn != null) {
            // Same loop as for FC paths, with the iSCSI flag set to true in the op.
            TPDRemovePath rempath = new TPDRemovePath(host.getName(), null, true, force);

            for (String path : iscsiName) {
                rempath.setPath(path);
                conn.removePath(rempath);
            }
        }
    }

    private void addPersonaMap(String arrayUID) throws TPDException {

        //lets get all the persona data
        TPDConnector conn = m_adapter.getConnector(arrayUID);
        // With no connector, all is null and no map is stored for the array.
        List<TPDBaseObject> all = conn != null ? conn.getHostPersona() : null;
        if (all != null) {
            Hashtable<Integer, TPDHostPersona> map = new Hashtable<Integer, TPDHostPersona>();
            for (TPDBaseObject obj : all) {
                TPDHostPersona p = (TPDHostPersona) obj;
                // Personas are keyed by ID; if an ID repeats, the later persona replaces the
                // earlier one.
                map.put(p.getID(), p);
            }

            //add to class wide map
            m_arrayPersonaMap.put(arrayUID, map);
        }

    }

    /**
     * Counts the paths bound to hostUID. In connected mode only paths with a non-null port count.
     * Example: three paths for the host, one with no port, give 2 when connected is true and 3
     * when it is false.
     */
    private int getHostPathCount(String hostUID, boolean connected, List<TPDBaseObject> paths) {

        int count = 0;
        for (TPDBaseObject obj : paths) {
            TPDHostPath path = (TPDHostPath) obj;
            if (path.getHostUID() != null && path.getHostUID().equals(hostUID)) {
                if (connected) {
                    if (path.getPort() != null) {
                        count++;
                    }
                } else {
                    count++;
                }
            }
        }

        return count;
    }
}
