/*
 * Serves domain, array user and user connection queries from the shared cache, and sends changes
 * to the connector of the array each object belongs to. Reads call m_cache with a class and, when
 * given, an array UID. Writes find the connector through m_adapter by the array's UID or the
 * object's parent UID, wrap the arguments in an op object and pass it on. When no connector
 * exists, writes do nothing and creators return null. Creators fetch the new object back from the
 * connector by name.
 */
package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.op.TPDBaseOp;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.exception.TPDOperationException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDDomainPriv;
import com.zennoro.inform.data.user.TPDObjectsChangeDomain;
import com.zennoro.inform.data.user.TPDUserConnection;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.data.user.op.TPDCreateDomain;
import com.zennoro.inform.data.user.op.TPDCreateUser;
import com.zennoro.inform.data.user.op.TPDMoveToDomain;
import com.zennoro.inform.data.user.op.TPDRemoveUserConn;
import com.zennoro.inform.data.user.op.TPDSetDomain;
import com.zennoro.inform.data.user.op.TPDSetPassword;
import com.zennoro.inform.data.user.op.TPDSetUser;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The TPDUserManager api class.
 * 
 */
public class TPDUserManager extends TPDNotificationManager implements TPDUserManagerIfc {
	/**
	 * Supplies the connector and the current logged-in user for each array UID; set once in the
	 * constructor.
	 */
	protected TPDApiAdapter m_adapter = null;

	@SuppressWarnings("unused")
	private TPDUserManager() {
		super();
		// Registers this manager as a cache listener for the three object types it serves, before
		// the adapter is looked up.
		m_cache.addListener(TPDDomain.class, this);
		m_cache.addListener(TPDArrayUser.class, this);
		m_cache.addListener(TPDUserConnection.class, this);

		m_adapter = TPDApiAdapter.getInstance();

	}

	///////////////////////////////////////////////////////
	/////         DOMAIN                             /////
	/////////////////////////////////////////////////////
	@Override
	public List<TPDBaseObject> getAllDomains() throws TPDException {
		return m_cache.getObjects(TPDDomain.class);
	}

	@Override
	public List<TPDBaseObject> getDomains(TPDStorageArray array) throws TPDException {
		// A null array yields null here, whereas getEditableDomains yields an empty list.
		if (array == null) {
			return null;
		}
		return m_cache.getObjects(TPDDomain.class, array.getUID());
	}

	@Override
	public TPDDomain getDomain(TPDStorageArray array, int domainID) throws TPDException {
		if (array == null) {
			return null;
		}
		// Linear scan of the array's cached domains by numeric ID; the first match is returned, or
		// null if none matches.
		List<TPDBaseObject> objs = m_cache.getObjects(TPDDomain.class, array.getUID());
		for (TPDBaseObject obj : objs) {
			TPDDomain domain = (TPDDomain) obj;
			if (domain.getID() == domainID) {
				return domain;
			}
		}
		return null;
	}

	@Override
	public TPDDomain getDomain(TPDStorageArray array, String domainName) throws TPDException {
		if (array == null) {
			return null;
		}
		List<TPDBaseObject> objs = m_cache.getObjects(TPDDomain.class, array.getUID());
		for (TPDBaseObject obj : objs) {
			// Case-sensitive name comparison via equals; the first match wins.
			if (obj.getName().equals(domainName)) {
				return (TPDDomain) obj;
			}
		}
		return null;
	}

	@Override
	public List<TPDBaseObject> getEditableDomains(TPDStorageArray array) {
		// Every early exit returns this same synchronized list, so callers get an empty list
		// rather than null.
		List<TPDBaseObject> domains = Collections.synchronizedList(new ArrayList<>());
		if (array == null) {
			return domains;
		}
		String arrayUID = array.getUID();
		List<TPDBaseObject> all = m_cache.getObjects(TPDDomain.class, arrayUID);
		if (all == null) {
			return domains;
		}
		// Privileges come from the user currently logged in to this array, not from any user
		// passed by the caller.
		TPDArrayUser user = m_adapter.getCurrentUser(arrayUID);
		if (user == null) {
			return domains;
		}
		// get privileges
		List<TPDBaseObject> privs = user.getDomainPriv();
		if (privs == null || (privs.size() == 0)) {
			return domains;
		}
		for (TPDBaseObject obj : privs) {
			TPDDomainPriv priv = (TPDDomainPriv) obj;
			// Browse-only privileges never add a domain; every other role does.
			if (priv.getRole() == TPDUserRole.INSERV_BROWSE) {
				continue;
			}
			// super and edit
			if (priv.getDomainID() == 0) {
				// A privilege on domain ID 0 adds a synthetic entry with ID -1 and the NONE name,
				// then every cached domain. For array UID "A1" the entry's UID is
				// "A1-domain-none".
				TPDDomain noneDomain = new TPDDomain();
				noneDomain.setID(-1);
				noneDomain.setName(TPDI18N.NONE);
				noneDomain.setParentUID(arrayUID);
				noneDomain.setUID(arrayUID + "-domain-none");
				domains.add(noneDomain);
				domains.addAll(all);
				continue;
			}
			TPDDomain domain = findDomain(all, priv.getDomainID());
			// The contains check keeps a domain named by several privileges from appearing twice.
			// Privileges naming a domain that is not in the cache are dropped.
			if (domain != null && !domains.contains(domain)) {
				domains.add(domain);
			}
		}
		return domains;
	}

	/**
	 * Same ID scan as getDomain, but over a list the caller already holds.
	 */
	private TPDDomain findDomain(List<TPDBaseObject> all, int domainID) {
		for (TPDBaseObject obj : all) {
			TPDDomain domain = (TPDDomain) obj;
			if (domain.getID() == domainID) {
				return domain;
			}
		}
		return null;
	}

	@Override
	public TPDDomain createDomain(TPDStorageArray array, String domainName, String comment) throws TPDException {
		// The array must be non-null. Without a connector nothing is created and null is returned.
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createDomain(new TPDCreateDomain(domainName, comment));
			// The result is read back from the connector by name, not taken from the cache.
			return (TPDDomain) conn.getDomain(domainName);
		}
		return null;
	}

	@Override
	public void removeDomain(TPDDomain domain) throws TPDException {
		// The target array is the domain's parent UID.
		String arrayUID = domain.getParentUID();
		String domainName = domain.getName();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.removeDomain(new TPDBaseOp(domainName));
		}
	}

	@Override
	public void updateDomain(TPDDomain domain, String newDomainName, String comment) throws TPDException {
		String arrayUID = domain.getParentUID();
		String domainName = domain.getName();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			// The current name identifies the domain; the new name and comment are sent in one op.
			conn.updateDomain(new TPDSetDomain(domainName, newDomainName, comment));
		}
	}

	@Override
	public void moveToDomain(TPDDomain domain, TPDBaseObject object) throws TPDException {
		String arrayUID = domain.getParentUID();
		String domainName = domain.getName();
		// A null object is allowed this far. It fails the type checks below and leads to the
		// exception, but only when a connector exists.
		String objName = object != null ? object.getName() : null;
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return;
		}
		// The three flags after the name select volume, CPG or host, in that order. The last two
		// flags are false for a plain move.
		if (object instanceof TPDVolume) {
			conn.moveToDomain(new TPDMoveToDomain(domainName, objName, true, false, false, false, false));
		} else if (object instanceof TPDCpg) {
			conn.moveToDomain(new TPDMoveToDomain(domainName, objName, false, true, false, false, false));
		} else if (object instanceof TPDHost) {
			conn.moveToDomain(new TPDMoveToDomain(domainName, objName, false, false, true, false, false));
		} else {
			// Any other type, including null, is rejected. Without a connector the method has
			// already returned silently.
			throw new TPDOperationException(TPDI18N.getString("API", "Error.INV_OBJ_MOVE"));
		}
	}

	@Override
	public TPDObjectsChangeDomain checkMoveToDomain(TPDDomain domain, TPDBaseObject object) throws TPDException {
		String arrayUID = domain.getParentUID();
		String domainName = domain.getName();
		String objName = object != null ? object.getName() : null;
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return null;
		}
		if (object instanceof TPDVolume) {
			// Same flags as moveToDomain except the sixth, which is true. The connector's result
			// describes the objects affected.
			return conn.checkMoveToDomain(new TPDMoveToDomain(domainName, objName, true, false, false, true, false));
		} else if (object instanceof TPDCpg) {
			return conn.checkMoveToDomain(new TPDMoveToDomain(domainName, objName, false, true, false, true, false));
		} else if (object instanceof TPDHost) {
			return conn.checkMoveToDomain(new TPDMoveToDomain(domainName, objName, false, false, true, true, false));
		} else {
			throw new TPDOperationException(TPDI18N.getString("API", "Error.INV_OBJ_MOVE"));
		}
	}

	@Override
	public void removeFromDomain(TPDBaseObject object) throws TPDException {
		// The array comes from the object's own parent UID, since no domain is passed.
		String arrayUID = object.getParentUID();
		String objName = object.getName();

		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return;
		}
		if (object instanceof TPDVolume) {
			// The domain name is null and only the seventh flag is set, in contrast to the move
			// and check calls.
			conn.removeFromDomain(new TPDMoveToDomain(null, objName, true, false, false, false, true));
		} else if (object instanceof TPDCpg) {
			conn.removeFromDomain(new TPDMoveToDomain(null, objName, false, true, false, false, true));
		} else if (object instanceof TPDHost) {
			conn.removeFromDomain(new TPDMoveToDomain(null, objName, false, false, true, false, true));
		} else {
			throw new TPDOperationException(TPDI18N.getString("API", "Error.INV_OBJ_REMOVE"));
		}
	}

	///////////////////////////////////////////////////////
	/////         ARRAYUSER                        /////
	/////////////////////////////////////////////////////
	@Override
	public List<TPDBaseObject> getArrayUsers() throws TPDException {
		return m_cache.getObjects(TPDArrayUser.class);
	}

	@Override
	public List<TPDBaseObject> getArrayUsers(TPDStorageArray array) throws TPDException {
		return m_cache.getObjects(TPDArrayUser.class, array.getUID());
	}

	@Override
	public TPDArrayUser createArrayUser(TPDStorageArray array, String userName, String pswd, boolean pswdEncr,
			TPDDomain domain, TPDUserRole role)
			throws TPDException {

		String arrayUID = array.getUID();
		// A null domain or role is sent as a null name. The role is sent as its toString form.
		String domainName = domain != null ? domain.getName() : null;
		String priv = role != null ? role.toString() : null;
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createUser(new TPDCreateUser(userName, pswd, domainName, priv, pswdEncr));
			// Re-reads the created user from the connector by name.
			return (TPDArrayUser) conn.getUser(userName);
		}
		return null;
	}

	@Override
	public void setPassword(TPDArrayUser user, String pswd) throws TPDException {
		String arrayUID = user.getParentUID();

		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.setPassword(new TPDSetPassword(user.getName(), pswd));
			// The password is changed first. If the changed user is the one logged in to this
			// array, the adapter's copy of the current user is then refreshed.
			if (m_adapter.isCurrentUser(arrayUID, user.getName())) {
				m_adapter.updateCurrentUser(arrayUID);
			}
		}
	}

	@Override
	public void removeArrayUser(TPDArrayUser user) throws TPDException {
		String arrayUID = user.getParentUID();

		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.removeUser(new TPDBaseOp(user.getName()));
		}
	}

	@Override
	public void addToArrayUser(TPDArrayUser user, TPDDomain domain, TPDUserRole role) throws TPDException {
		String arrayUID = user.getParentUID();
		String userName = user.getName();
		String domainName = domain != null ? domain.getName() : null;
		String priv = role != null ? role.toString() : null;
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			// True marks the op as adding the domain and role to the user; removeFromArrayUser
			// sends false with a null role.
			conn.setUser(new TPDSetUser(userName, domainName, priv, true));
		}
	}

	@Override
	public void removeFromArrayUser(TPDArrayUser user, TPDDomain domain) throws TPDException {
		String arrayUID = user.getParentUID();
		String userName = user.getName();
		String domainName = domain != null ? domain.getName() : null;

		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			// No role is sent; only the domain name and the false flag identify what to remove.
			conn.setUser(new TPDSetUser(userName, domainName, null, false));
		}
	}

	///////////////////////////////////////////////////////
	/////         CONNECTIONS                        /////
	/////////////////////////////////////////////////////
	@Override
	public List<TPDBaseObject> getUserConnections() throws TPDException {
		return m_cache.getObjects(TPDUserConnection.class);
	}

	@Override
	public List<TPDBaseObject> getUserConnections(TPDStorageArray array) throws TPDException {
		return m_cache.getObjects(TPDUserConnection.class, array.getUID());
	}

	@Override
	public void dropUserConnection(TPDUserConnection connection) throws TPDException {
		String arrayUID = connection.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			// The connection to drop is identified by name, process ID and IP address together.
			conn.dropUserConnection(new TPDRemoveUserConn(connection.getName(), connection.getPid(), connection
					.getIpAddress()));
		}
	}

	///////////////////////////////////////////////////////
	/////         INITIAL DATA METHODS               /////
	/////////////////////////////////////////////////////
	@Override
	public boolean isInitialDataLoadComplete(TPDStorageArray array) throws TPDException {
		String arrayUID = array.getUID();
		// Reports whether the user data for this array UID has finished loading, as tracked by the
		// adapter.
		return TPDApiAdapter.getInstance().isUsersLoaded(arrayUID);
	}

	@Override
	public boolean isAnyInitialDataLoadComplete() throws TPDException {
		// Asks the adapter whether user data has finished loading for at least one array.
		return TPDApiAdapter.getInstance().isAnyUsersLoaded();
	}
}
