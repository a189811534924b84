package com.zennoro.inform.comm.cli;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDVersion;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.exception.TPDConnectionException;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.exception.TPDUserNotAuthorizedException;
import com.zennoro.inform.data.port.TPDDevicePos;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomainPriv;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.util.TPDI18N;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * This class is responsible for maintaining the user connection and access to the TPD
 * TPDServer. The user is an object that connects to the TPD TPDServer.
 */
public class TPDCliClient extends TPDCliSocket {
	// <command,<property,index of the result list>>
	private Map<String, Map<String, Integer>> m_ifcMap = null;
	/**
	 * When true, connect skips constants, types, personas and permission codes.
	 */
	private boolean m_noConvData = false;
	// Map of all constants values. Key=constant name, Value= constant value.
	private Map<String, Long> m_constMap = null;
	// Type translation lookup lists.
	protected ArrayList m_typesXlat = null;
	// Types mapping.
	protected ArrayList m_typesMap = null;
	// Array personas.
	protected ArrayList m_personas = null;
	// Hash map containing operation names as a key with corresponding privilege required
	// to perform such operation.
	private Map<String, Integer> m_opPermMap = null;
	/**
	 * null means not yet read, or cleared on login.
	 */
	private TPDArrayIdentifiers m_identifiers = null;

	private TPDVersion m_minVersion = null;
	protected TPDVersion m_curVersion = null;
	/**
	 * false blocks every command sent through the quiet and loud methods until a ping succeeds.
	 */
	protected boolean m_pingOk = true;
	protected String m_pingErrorDescr = null;
	private boolean m_portValidated = false;

	/**
	 * Creates a new instance of TPDCliClient
	 * 
	 * @param server
	 *            TPD TPDServer object
	 */
	public TPDCliClient(TPDCommInfo server) {
		this(server, false);
	}

	public TPDCliClient(TPDCommInfo server, boolean noConvData) {
		super(server);
		// Synchronized maps because they are read outside the synchronized send methods.
		m_ifcMap = Collections.synchronizedMap(new Hashtable<String, Map<String, Integer>>());
		m_constMap = Collections.synchronizedMap(new Hashtable<String, Long>());
		m_opPermMap = Collections.synchronizedMap(new Hashtable<String, Integer>());
		m_noConvData = noConvData;
		m_minVersion = new TPDVersion();
		m_minVersion.setTpd(true);
		m_minVersion.setBase("2.2.3");
		m_minVersion.setBuild("168");
	}

	/**
	 * This method connects to the array and if the connection was established
	 * successfully, logs in to the array using the default credential.
	 * 
	 * @throws TPDException
	 *             see TPDException
	 */
	public void connect() throws TPDException {
		connect("3parcim", "<password>");
	}

	/**
	 * This method connects to the array and if the connection was established
	 * successfully, logs in to the array using specified credential.
	 */
	@Override
	public void connect(String username, String password) throws TPDException {
		// Stores the credentials before any socket work, so they are on the user object even if
		// login fails.
		createUser(null, username, password);
		// The port check runs only once per instance. Later reconnects reuse the ports it settled
		// on.
		if (!m_portValidated) {
			validatePorts();
			m_portValidated = true;
		}
		initSocket();
		TPDCliResponse connResp = getResponse(false, true);
		// A dropped session ends the method quietly without an exception. Callers must check the
		// disconnect state themselves.
		if (m_disconnect) {
			return;
		}

		int connState = connResp.getState();
		if (connState != 0) {
			String error = TPDI18N.getString("API", "Error.CLI_SOCKET_CONN");
			m_logger.error(error + " Error Code = " + connState);
			throw new TPDException(error);
		}

		String loginCmd = makeLoginCmd(username, password);
		TPDCliResponse loginResp = null;
		try {
			loginResp = sendCommand(loginCmd, false, true);
		} catch (Exception ex) {
			if (m_disconnect) {
				return;
			}
			m_logger.error(getIpAddress() + ":" + "Failed to send log-in command", ex);
		}
		// If login is not properly, the system will disconnect.
		if (m_disconnect) {
			return;
		}
		if (loginResp == null) {
			throw new TPDException(TPDI18N.getString("API", "Error.CLI_SOCKET_BADRESP"));
		}

		if (loginResp.getState() != 0) {
			String error = TPDI18N.getString("API", "Error.CLI_SOCKET_LOGIN");
			m_logger.error(error + " Error = " + loginResp.getDataList());
			throw new TPDException(error);
		}
		ArrayList respList = loginResp.getDataList();
		// A successful login returns exactly three elements, and the third holds the domain
		// privileges that createUser reads. Any other shape carries error text.
		if (respList.size() != 3) {
			String loginErr = getString(respList);
			throw new TPDUserNotAuthorizedException(loginErr);
		}

		// Clears identifiers left from an earlier session so they are read again from this array.
		m_identifiers = null;
		// The order matters. The interface map must be loaded before any named-property lookup,
		// and identifiers must be loaded before version parsing, which builds UIDs from the array
		// UID. Each step is skipped once the server has dropped the session.
		try {
			if (!m_disconnect) {
				checkState(); // Check if the array is ready.
			}
			if (!m_disconnect) {
				getInterface(); // Get the array interface
			}
			if (!m_disconnect) {
				setArrayIdentifiers(); // Get array UID, serial number, arrat name
			}
			if (!m_disconnect) {
				validateVersion(); // Check that the array version is supported
			}
			if (!m_disconnect) {
				setCommInfo();// Setup communication information
			}
			if (!m_disconnect) {
				createUser(loginResp, username, password); // Create user profile
			}
			// Without conversion data, getConstant returns Long.MAX_VALUE, the types lists stay
			// null and every permission check fails.
			if (!m_noConvData) {
				if (!m_disconnect) {
					getConstants(); // Get constants used in array communication
				}
				if (!m_disconnect) {
					getTypesXlat(); // Get type translation map
				}
				if (!m_disconnect) {
					getTypesMap(); // Get type mapping
				}
				if (!m_disconnect) {
					// Get all array personas.
					getPersonas();
				}
				if (!m_disconnect) {
					getOpPermissions(); // Get operation permission codes
				}
			}
		} catch (TPDConnectionException ex) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(getIpAddress() + ":" + ex.getMessage(), ex);
			}
			// In case of error, rethrow exception ...
			throw ex;
		}
	}

	void connect(int timeout) throws TPDException {
		// The timeout persists for later commands on this client.
		m_timeout = timeout;
		connect("3parcim", "<password>");
	}

	void connect(String user, String pswd, int timeout) throws TPDException {
		m_timeout = timeout;
		connect(user, pswd);
	}

	/**
	 * This method disconnects the array session and closes the socket.
	 */
	public void disconnect() {
		super.closeSocket();
	}

	/**
	 * This method returns user object.
	 * 
	 * @return TPDArrayUser object
	 */
	public TPDArrayUser getUser() {
		return m_user;
	}

	/**
	 * This method checks whether the array system state is "startup_done".
	 * 
	 * @return boolean true if the array is ready, otherwise false
	 */
	public boolean ping() {
		// Clears the disconnect flag so the state query can be sent. The result is kept in
		// m_pingOk, which gates both sendCommand variants.
		boolean pingOk = true;
		try {
			if (m_disconnect) {
				m_disconnect = false;
			}
			String state = getSystemState();
			if (!state.startsWith("startup_done")) {
				// The error text is not cleared when a later ping succeeds.
				m_pingErrorDescr = state;
				pingOk = false;
			}
		} catch (Exception ex) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(getIpAddress() + ":" + ex.getMessage(), ex);
			}
			m_pingErrorDescr = ex.getMessage();
			pingOk = false;
		}
		m_pingOk = pingOk;
		return pingOk;
	}

	/**
	 *  Returns whether provided user has permission to perform given operation.
	 * 
	 * @param opName
	 *            String which contains operation name (for example, getsys)
	 * @return true if current user has permission to perform given operation, otherwise
	 *         returns false
	 */
	public boolean isOperationAllowed(String opName) {
		TPDUserRole userPriv = findHighestRole();
		return isAllowed(userPriv, opName);
	}

	/**
	 * Returns whether provided user has permission to perform given operation in certain
	 * domain context.
	 * 
	 * @param domainID
	 *            ID of the domain whose role of the user is checked.
	 * @param opName
	 *            String which contains operation name (for example, getsys)
	 * @return true if current user has permission to perform given operation, otherwise
	 *         returns false
	 */
	public boolean isOperationAllowed(int domainID, String opName) {
		TPDUserRole userPriv = findRole(domainID);
		return isAllowed(userPriv, opName);
	}

	/**
	 * This method returns the value of constant passed as an argument.
	 * 
	 * @return long constant value, or Long.MAX_VALUE if the constant is unknown
	 */
	public long getConstant(String constName) {
		// Long.MAX_VALUE is the answer for an unknown constant, which includes any constant asked
		// for before connect loads them.
		if (m_constMap.containsKey(constName)) {
			return m_constMap.get(constName);
		} else {
			return Long.MAX_VALUE;
		}
	}

	/**
	 * This method returns whether interface command has specified property.
	 * 
	 * @param ifcCommand
	 *            name of the command to check.
	 * @param ifcProperty
	 *            name of the property.
	 * @return boolean True if specified property of given interface command is present.
	 */
	public boolean isIfcHasProperty(String ifcCommand, String ifcProperty) {
		// An unknown command gives false.
		if (m_ifcMap.containsKey(ifcCommand)) {
			Map<String, Integer> cmdMap = m_ifcMap.get(ifcCommand);
			if (cmdMap.containsKey(ifcProperty)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method returns the long description of a type xlat value.
	 * 
	 * @param xlatMapName
	 *            Name of the search list in the type translation map.
	 * @param xlatValue
	 *            The value of the item to look for in xlatMapName search list.
	 * @return listValue Returns corresponding search list value, or null if not found.
	 */
	public String getXlatValue(String xlatMapName, long xlatValue) {
		// m_typesXlat is null without conversion data. getArray then fails quietly and this
		// returns null.
		ArrayList availStates = getArray(m_typesXlat, "gettypesxlatInd", xlatMapName);
		if (availStates == null) {
			m_logger.error(getIpAddress() + ": Failed to get xlat map for a " + xlatMapName);
			return null;
		}

		for (int i = 0; i < availStates.size(); i++) {
			ArrayList stateList = (ArrayList) availStates.get(i);
			long availId = getLong(stateList, "gettypesxlatInd", "type,id");
			if (availId == xlatValue) {
				return getString(stateList, "gettypesxlatInd", "type,longDescr");
			}
		}
		return null; // Failed to find the state with the given state value
	}

	/**
	 * This method returns true if the array version base matches the given base
	 */
	public boolean isSameVersion(String versionBase) {
		return m_curVersion.getBase().equals(versionBase);
	}

	/**
	 * checks that the version is in the range
	 */
	public boolean isValidVersion(String minVersion, String maxVersion) {
		String base = m_curVersion.getBase();
		int baseInt = xlatVersionBase2Int(base);
		int minVersionInt = xlatVersionBase2Int(minVersion);

		if (baseInt < minVersionInt) {
			return false;
		}

		// A null maxVersion means there is no upper bound. For example base "3.1.2" (312) is valid
		// for the range "3.1.1" to "3.2.1" (311 to 321).
		if (maxVersion != null) {
			int maxVersionInt = xlatVersionBase2Int(maxVersion);
			if (baseInt > maxVersionInt) {
				return false;
			}
		}

		return true;
	}

	/**
	 * This method is not synchronized and should called from synchronized code only. This
	 * method returns TPD service ID.
	 */
	protected String getServiceID() {
		// Identifiers are read lazily and kept once a getsys reply arrives. The getters return
		// null or false while they are unavailable.
		if (m_identifiers == null) {
			setArrayIdentifiersQuiet();
		}
		return m_identifiers != null ? m_identifiers.getServiceID() : null;
	}

	/**
	 * This method is not synchronized and should called from synchronized code only. This
	 * method returns array UID.
	 */
	protected String getArrayUID() {
		if (m_identifiers == null) {
			setArrayIdentifiersQuiet();
		}
		return m_identifiers != null ? m_identifiers.getUID() : null;
	}

	/**
	 * This method is not synchronized and should called from synchronized code only. This
	 * method returns array serial number.
	 */
	protected String getArraySerial() {
		if (m_identifiers == null) {
			setArrayIdentifiersQuiet();
		}
		return m_identifiers != null ? m_identifiers.getSerial() : null;
	}

	/**
	 * This method is not synchronized and should called from synchronized code only. This
	 * method returns array name.
	 */
	protected String getArrayName() {
		if (m_identifiers == null) {
			setArrayIdentifiersQuiet();
		}
		return m_identifiers != null ? m_identifiers.getName() : null;
	}

	protected boolean isQuadPort() {
		if (m_identifiers == null) {
			setArrayIdentifiersQuiet();
		}
		return (m_identifiers != null ? m_identifiers.isQuadPort() : false);
	}

	protected TimeZone getTimeZone() {
		if (m_identifiers == null) {
			setArrayIdentifiersQuiet();
		}
		return (m_identifiers != null ? m_identifiers.getTimeZone() : null);
	}

	protected synchronized TPDCliResponse sendCommandQuiet(String command) {
		return sendCommandQuiet(command, false);
	}

	protected synchronized TPDCliResponse sendCommandQuiet(String command, boolean interactive) {
		return sendCommandQuiet(command, interactive, true);
	}

	/**
	 * Returns null when the session is disconnected, the ping has failed or sending throws.
	 * Replies with a nonzero state are still returned after being logged.
	 */
	protected synchronized TPDCliResponse sendCommandQuiet(String command, boolean interactive, boolean log) {
		if (m_disconnect) {
			return null;
		}

		try {
			if (!m_pingOk) {
				if (m_logger.isDebugEnabled()) {
					m_logger.debug(getIpAddress() + ": Ping is not OK");
				}
				return null;
			} else {
				TPDCliResponse response = sendCommand(command, interactive, log);
				if ((response != null) && (response.getState() != 0)) {
					m_logger
							.error(getIpAddress() + ":" + "Response Error: " + getString(response.getDataList()));
				}
				return response;
			}
		} catch (Exception ex) {
			m_logger.error(getIpAddress() + ":" + "Failed to send command", ex);
			return null;
		}
	}

	protected synchronized TPDCliResponse sendCommandLoud(String command) throws TPDException {
		return sendCommandLoud(command, false);
	}

	protected synchronized TPDCliResponse sendCommandLoud(String command, boolean interactive)
			throws TPDException {
		return sendCommandLoud(command, interactive, true);
	}

	/**
	 * Raises an exception wherever the quiet version returns null or logs a nonzero state.
	 */
	protected synchronized TPDCliResponse sendCommandLoud(String command, boolean interactive, boolean log)
			throws TPDException {
		if (m_disconnect) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(getIpAddress() + ": disconnected");
			}
			throw new TPDException("Not connected");
		} else if (!m_pingOk) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(getIpAddress() + ": Ping is not OK");
			}
			throw new TPDException("Ping is failed");
		} else {
			TPDCliResponse response = sendCommand(command, interactive, log);
			if ((response != null) && (response.getState() != 0)) {
				m_logger.error(getIpAddress() + ":" + "Response Error: " + getString(response.getDataList()));
				throw new TPDException(getString(response.getDataList()));
			}
			return response;
		}
	}

	/**
	 * This method formats command into the form which can be understood by the array Tcl
	 * shell. Each command is a Tcl script. As we encapsulate client input to the scrip, we
	 * need to make sure that we do not change it. For example, it we pass disk name and
	 * disk name is a command in TCL, and client input is not encapsulated in {}, than
	 * script will be executed, instead of just passed to the script.
	 * 
	 * @param command
	 *            The TCL script
	 * @param options
	 *            List of options for the command.
	 * @return String Returns TCL script to be passed to the array
	 */
	protected String formatCommand(String command, List<Object> options) {
		Object[] array = new Object[options.size()];
		options.toArray(array);
		return formatCommand(command, array);
	}

	/**
	 * With options, the whole command is wrapped in braces, for example "{getsys {-nopsbat}}". A
	 * null options array sends the bare command.
	 */
	protected String formatCommand(String command, Object[] options) {
		StringBuilder buf = new StringBuilder();
		if (options != null) {
			buf.append("{");
		}

		buf.append(command);

		if (options != null) {
			for (Object option : options) {
				buf.append(formatCmdOption(option));
			}
		}

		if (options != null) {
			buf.append("}");
		}
		return buf.toString();
	}

	/**
	 * Quotes one option as a single Tcl word and puts a space before it. Plain text with none of
	 * the special characters is appended as is.
	 */
	private String formatCmdOption(Object option) {
		StringBuilder buf = new StringBuilder();
		buf.append(" ");

		String strOption = option.toString();
		// An empty option is sent as "{}" so it still counts as one argument instead of
		// disappearing.
		if (strOption.isEmpty()) {
			buf.append("{}");
			return buf.toString();
		} else {
			boolean noSpecial = true; // We do not have special characters
			char[] special = { '$', '[', ';', '\\', '{', '}', ' ' };

			// Iterate through the list to check if any of special characters is present
			// inside
			for (char ch : special) {
				if (strOption.indexOf(ch) != -1) {
					noSpecial = false;
					break;
				}
			}

			if (noSpecial) {
				buf.append(option);
				return buf.toString();
			} else {
				// binarySearch below needs the array sorted, so the character literal above may
				// stay in any order.
				Arrays.sort(special);
				// This will cover the case when the option string contains
				// { or }, or ends with \
				if (strOption.contains("{") || strOption.contains("}") || strOption.endsWith("\\")) {
					char ch;
					for (int i = 0; i < strOption.length(); i++) {
						ch = strOption.charAt(i);
						if (Arrays.binarySearch(special, ch) >= 0) {
							buf.append('\\'); // Add '\' before the special character
						}
						buf.append(ch);
					}
				} else {
					// A lone backslash becomes two backslashes, so Tcl reads it as a literal
					// backslash and not as an escape.
					if ((strOption.length() == 1) && (strOption.charAt(0) == '\\')) {
						buf.append('\\');
						buf.append(strOption);
					} else {
						// The string contains at lest one special character except for
						// { and }
						buf.append("{");
						buf.append(strOption);
						buf.append("}");
					}
				}
				return buf.toString();
			}
		}
	}

	protected String makeSingleOption(List<Object> options) {
		return makeSingleOption(options, " ");
	}

	/**
	 * Joins the options with sep, so [a, b] with " " gives "a b".
	 */
	protected String makeSingleOption(List<Object> options, String sep) {
		StringBuilder buf = new StringBuilder();
		boolean start = true;
		for (Object option : options) {
			if (!start) {
				buf.append(sep);
			} else {
				start = false;
			}
			buf.append(option);
		}
		return buf.toString();
	}

	protected String getString(ArrayList array) {
		return getString(array, ' ');
	}

	/**
	 * Nested lists are wrapped in braces, so [a, [b, c]] becomes "a {b c}".
	 */
	protected String getString(ArrayList array, char sep) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < array.size(); i++) {
			if (i != 0) {
				buf.append(sep);
			}
			Object obj = array.get(i);
			if (obj instanceof ArrayList) {
				buf.append("{");
				buf.append(getString((ArrayList) obj, sep));
				buf.append("}");
			} else {
				buf.append(obj);
			}
		}
		return buf.toString();
	}

	protected String getString(ArrayList list, String ifcName, String propName) {
		try {
			int index = getIfcIndex(ifcName, propName);
			if (index == -1) {
				return null;
			}
			return getString(list, index);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return null;
		}
	}

	protected String getString(ArrayList list, String ifcName, String propName, boolean noCheck) {
		try {
			int index = getIfcIndex(ifcName, propName);
			if (index == -1) {
				return null;
			}
			return getString(list, index, noCheck);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return null;
		}
	}

	/**
	 * -1 stands for a missing, placeholder or unparseable value, so a real -1 can't be told apart
	 * from these. Long.MAX_VALUE is folded into -1 as well.
	 */
	protected long getLong(ArrayList list, String ifcName, String propName) {
		try {
			String temp = getString(list, ifcName, propName);
			if (temp == null) {
				return -1L;
			}

			long value = Long.parseLong(temp);
			return ((value == Long.MAX_VALUE) ? -1 : value);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return -1L;
		}
	}

	protected int getInteger(ArrayList list, String ifcName, String propName) {
		try {
			int index = getIfcIndex(ifcName, propName);
			if (index == -1) {
				return -1;
			}
			return getInteger(list, index);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return -1;
		}
	}

	protected short getShort(ArrayList list, String ifcName, String propName) {
		try {
			int index = getIfcIndex(ifcName, propName);
			if (index == -1) {
				return -1;
			}
			return getShort(list, index);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return -1;
		}
	}

	protected double getDouble(ArrayList list, String ifcName, String propName) {
		try {
			String temp = getString(list, ifcName, propName);
			if (temp == null) {
				return -1;
			}
			double value = Double.parseDouble(temp);
			return ((value == Double.MAX_VALUE) ? -1 : value);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return -1;
		}
	}

	/**
	 * A property the interface lacks, or any failure, reads as true. Only "NO", "0" and "Failed"
	 * (any case) or a placeholder read as false.
	 */
	protected boolean getBoolean(ArrayList list, String ifcName, String propName) {
		try {
			int index = getIfcIndex(ifcName, propName);
			if (index == -1) {
				// We need to return true since we depend on the array to
				// tell us NO. Not sending - in this case means YES.
				return true;
			}

			String str = getString(list, index);
			if (str == null) {
				return false;
			}

			if (str.equalsIgnoreCase("NO") || str.equalsIgnoreCase("0")
					|| str.equalsIgnoreCase("Failed")) {
				return false;
			} else {
				return true;
			}
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return true;
		}
	}

	/**
	 * A leading "0x" is stripped. -1 means the value is missing or could not be parsed.
	 */
	protected long getLongFromHex(ArrayList list, String ifcName, String propName) {
		try {
			String temp = getString(list, ifcName, propName);
			if (temp == null) {
				return -1L;
			}
			if (temp.startsWith("0x")) {
				temp = temp.substring(2);
			}

			return getLongFromHex(temp);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return -1L;
		}
	}

	/**
	 * Same rules as getLongFromHex, but any width fits. -1 is the missing or failed value.
	 */
	protected BigInteger getBigIntFromHex(ArrayList list, String ifcName, String propName) {
		try {
			String temp = getString(list, ifcName, propName);
			if (temp == null) {
				return new BigInteger("-1");
			}

			if (temp.startsWith("0x")) {
				temp = temp.substring(2);
			}

			return new BigInteger(temp, 16);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return new BigInteger("-1");
		}
	}

	protected long getLongFromHex(String value) {
		// An all-F value is above Long.MAX_VALUE, so parseLong would throw. It is mapped to -1
		// before parsing.
		if (value.equals("FFFFFFFFFFFFFFFF")) {
			return -1;
		}

		long lvalue = Long.parseLong(value, 16);
		return ((lvalue == Long.MAX_VALUE) ? -1 : lvalue);
	}

	protected long getLongFromDouble(ArrayList list, String ifcName, String propName) {
		try {
			String temp = getString(list, ifcName, propName);
			if (temp == null) {
				return -1L;
			}
			// The cast drops the fraction, so "12.9" gives 12. Values too large for a long clamp
			// to Long.MAX_VALUE, which then becomes -1.
			long value = (long) Double.parseDouble(temp);
			return ((value == Long.MAX_VALUE) ? -1 : value);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return -1L;
		}

	}

	protected ArrayList getArray(ArrayList list, String ifcName, String propName) {
		try {
			int index = getIfcIndex(ifcName, propName);
			if (index == -1) {
				return null;
			}
			return (ArrayList) list.get(index);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return null;
		}
	}

	protected List<String> getStringList(ArrayList list, String ifcName, String propName) {
		try {
			int index = getIfcIndex(ifcName, propName);
			if (index == -1) {
				return null;
			}
			// Entries pass through the placeholder filter, so the list may hold nulls. A null
			// inner list gives an empty list.
			ArrayList temp = (ArrayList) list.get(index);
			List<String> strings = Collections.synchronizedList(new ArrayList<String>());

			if (temp != null) {
				for (int i = 0; i < temp.size(); i++) {
					strings.add(getString(temp, i));
				}
			}
			return strings;
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return null;
		}
	}

	/**
	 * Collects every element from the property's index to the end of the list. Collection stops at
	 * the first element that is not a list, or at the end.
	 */
	protected ArrayList getArrays(ArrayList list, String ifcName, String propName) {
		try {
			ArrayList<ArrayList> lists = new ArrayList<ArrayList>();
			int index = getIfcIndex(ifcName, propName);
			if (index == -1) {
				return null;
			}
			try {
				while (true) {
					lists.add((ArrayList) list.get(index++));
				}
			} catch (Exception ex) {
			}
			return lists;
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return null;
		}
	}

	protected TPDVersion getVersion(ArrayList list, String ifcName, String propName) {
		try {
			String value = getString(list, ifcName, propName);
			// The same value goes in twice so that the main-mode parser reads it as both the
			// display and the internal version.
			ArrayList<String> temp = new ArrayList<String>();
			temp.add(value);
			temp.add(value);
			return getVersion(temp, true);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return null;
		}
	}

	/**
	 * When main is true, element 0 is the display version and element 1 is the internal version.
	 * Otherwise the fields are looked up through the getversionInd interface.
	 */
	protected TPDVersion getVersion(ArrayList list, boolean main) {
		TPDVersion version = new TPDVersion();
		boolean isTpd = true;
		String name = null;
		int showlevel = -1;
		if (!main) {
			isTpd = getBoolean(list, "getversionInd", "is_tpd_version");
			name = getString(list, "getversionInd", "name");
			showlevel = getInteger(list, "getversionInd", "showlevel");
		}

		String versInternal = null;
		if (!main) {
			versInternal = getString(list, "getversionInd", "internal_version");
		} else {
			versInternal = getString(list, 1);
		}
		String base = null;
		String build = null;
		if (isTpd) {
			int index = findIndex(versInternal, '.', 3);
			if (index != -1) {
				base = versInternal.substring(0, index);
				build = versInternal.substring(index + 1);
			} else {
				base = versInternal;
			}
		} else {
			base = versInternal;
		}

		String vers = null;
		if (!main) {
			vers = getString(list, "getversionInd", "version");
		} else {
			vers = getString(list, 0);
		}

		String release = null;
		// Text after the third dot of the display version counts as a release only if it doesn't
		// start with a digit or "GA". For example "3.1.2.MU1" gives the release "MU1".
		if (isTpd) {
			int index = findIndex(vers, '.', 3);
			if (index != -1) {
				String temp = vers.substring(index + 1);
				if (!Character.isDigit(temp.charAt(0)) && !temp.startsWith("GA")) {
					release = temp;
				}
			}
		}
		version.setTpd(isTpd);
		version.setShowLevel(showlevel);
		version.setBase(base);
		version.setBuild(build);
		version.setRelease(release);
		version.setName(name);

		String arrayUID = null;
		try {
			arrayUID = getArrayUID();
		} catch (Exception ex) {
			m_logger.error("getVersion(): Failed to get array UID", ex);
			return null;
		}

		// The UID is arrayUID-name-base-build, and the name and build are left out when they are
		// null.
		if (arrayUID != null) {
			version.setParentUID(arrayUID);
			StringBuilder uid = new StringBuilder(arrayUID);
			uid.append('-');
			if (name != null) {
				uid.append(name);
				uid.append('-');
			}
			uid.append(base);
			if (build != null) {
				uid.append('-');
				uid.append(build);
			}
			version.setUID(uid.toString());
		}
		return version;
	}

	private int findIndex(String str, char ch, int indexCount) {
		int index = -1;
		for (int temp = 0; temp != indexCount; temp++) {
			index = str.indexOf(ch, index + 1);
			if (index == -1) {
				break;
			}
		}
		return index;
	}

	protected Calendar getCalendar(ArrayList list, String ifcName, String propName) {
		try {
			long secs = getLong(list, ifcName, propName);
			return getCalendar(secs);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return null;
		}
	}

	protected Calendar getCalendar(long secs) {
		// 0x7fffffff is Integer.MAX_VALUE. That value, 0 and -1 all mean no date.
		long invalid = Long.parseLong("7fffffff", 16);
		if ((secs == 0) || (secs == -1) || (secs == invalid)) {
			return null;
		}

		Calendar cal = new GregorianCalendar(getTimeZone());
		// Seconds are multiplied by 1000 for milliseconds, so 1000 s gives 1,000,000 ms.
		cal.setTimeInMillis(secs * 1000); // Convert to millisecond before set
		// getTime makes the calendar compute its fields now.
		cal.getTime();
		return cal;
	}

	protected TPDLpid getLpid(ArrayList list, String ifcName, String propName) {
		try {
			int index = getIfcIndex(ifcName, propName);
			if (index == -1) {
				return null;
			}
			Object obj = list.get(index);
			if (obj instanceof ArrayList) {
				return getLpid((ArrayList) obj);
			}

			if (!(obj instanceof String)) {
				return null;
			}
			return getLpid((String) obj);
		} catch (Exception ex) {
			m_logger.warn(getIpAddress() + ":" + ifcName + ":" + propName, ex);
			return null;
		}
	}

	private TPDLpid getLpid(ArrayList lpidList) {
		// Elements 0 to 2 are node, slot and port. A node equal to the nonode constant yields
		// null.
		if (lpidList.size() < 3) {
			return null;
		}

		long noNode = getConstant("nonode");
		TPDLpid lpid = new TPDLpid();
		short node = getShort(lpidList, 0);
		if (node == noNode) {
			return null;
		}

		lpid.setNode(node);
		lpid.setSlot(getShort(lpidList, 1));
		lpid.setPort(getShort(lpidList, 2));
		return lpid;
	}

	private TPDLpid getLpid(String lpidStr) {
		long noNode = getConstant("nonode");
		TPDLpid lpid = new TPDLpid();
		// The string form is "node:slot:port", so "1:2:3" gives node 1, slot 2 and port 3. Tokens
		// after the third are ignored.
		String[] toks = lpidStr.split(":");
		if (toks.length < 3) {
			return null;
		}

		short node = Short.parseShort(toks[0]);
		if (node == noNode) {
			return null;
		}
		lpid.setNode(node);
		lpid.setSlot(Short.parseShort(toks[1]));
		lpid.setPort(Short.parseShort(toks[2]));
		return lpid;
	}

	protected int getDiskID(ArrayList list, String ifcName, String propName) {
		long l = getLong(list, ifcName, propName);
		long noDisk = getConstant("nodsk");
		// The nodsk constant maps to -1. The result is narrowed to int.
		if (noDisk == l) {
			return -1;
		}
		return (int) l;
	}

	protected int getDiskPos(ArrayList list, String ifcName, String propName) {
		long l = getLong(list, ifcName, propName);
		long noDisk = getConstant("nodiskpos");
		if (noDisk == l) {
			return -1;
		}
		return (int) l;
	}

	protected short getCageID(ArrayList list, String ifcName, String propName) {
		long l = getLong(list, ifcName, propName);
		long noJbod = getConstant("nojbod");
		if (noJbod == l) {
			return -1;
		}
		return (short) l;
	}

	protected short getNodeID(ArrayList list, String ifcName, String propName) {
		short s = getShort(list, ifcName, propName);
		long noNode = getConstant("nonode");
		if (noNode == s) {
			return -1;
		}
		return s;
	}

	protected int getHostID(ArrayList list, String ifcName, String propName) {
		long l = getLong(list, ifcName, propName);
		long noDisk = getConstant("nohost");
		if (noDisk == l) {
			return -1;
		}
		return (int) l;
	}

	protected TPDDevicePos[] getDeviceConn(ArrayList list, String ifcName, String propName) {
		ArrayList all = getArray(list, ifcName, propName);
		ArrayList<TPDDevicePos> temp = new ArrayList<TPDDevicePos>();
		// Devices without a name or position are skipped. The result may be empty.
		for (int i = 0; i < all.size(); i++) {
			ArrayList dev = (ArrayList) all.get(i);
			int position = getInteger(dev, "getportInd", "devp,pos");
			String name = getString(dev, "getportInd", "devp,name");
			if ((name == null) || (position == -1)) {
				// Not connected
				continue;
			}

			TPDDevicePos device = new TPDDevicePos();
			device.setDevice(name);
			device.setPosition(position);
			temp.add(device);
		}

		TPDDevicePos[] devices = new TPDDevicePos[temp.size()];
		temp.toArray(devices);
		return devices;
	}

	protected String formatDate(Calendar calendar) {
		StringBuilder buf = new StringBuilder();
		// A new formatter is created on each call because SimpleDateFormat is not thread-safe. The
		// date is quoted so it stays one Tcl word.
		SimpleDateFormat df = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
		df.setCalendar(calendar);
		buf.append("\"");
		buf.append(df.format(calendar.getTime()));
		buf.append("\"");
		return buf.toString();
	}

	protected void addOptions(ArrayList<Object> options, String strOptions) {
		// Each option is separated by space
		String[] tokens = strOptions.split(" ");
		for (String token : tokens) {
			options.add(token);
		}
	}

	protected long getNodesMask(TPDLpid lpid) {
		if (lpid == null) {
			long max = getConstant("max_nodes");
			return (1 << (int) max) - 1;
		} else {
			return (1 << lpid.getNode());
		}
	}

	protected long getSlotsMask(TPDLpid lpid) {
		if (lpid == null) {
			long max = getConstant("max_nodeslots");
			return (1 << (int) max) - 1;
		} else {
			return (1 << lpid.getSlot());
		}
	}

	protected long getPortsMask(TPDLpid lpid) {
		if (lpid == null) {
			long max = getConstant("max_slotports");
			return (1 << (int) max) - 1;
		} else {
			return (1 << lpid.getPort());
		}
	}

	protected String getString(ArrayList list, int index) {
		return getString(list, index, false);
	}

	protected ArrayList getArray(ArrayList list, int index) {
		return (ArrayList) list.get(index);
	}

	private void validatePorts() throws TPDException {
		// The flag is cleared before each probe so that a failure from an earlier attempt does not
		// block the socket.
		m_disconnect = false;
		if (!checkPortConnection()) {
			resetToOldPorts();
			m_disconnect = false;
			if (!checkPortConnection()) {
				String error = TPDI18N.getString("API", "Error.NO_CONN");
				throw new TPDException(error);
			}
		}
	}

	/**
	 * Opens and immediately closes a socket with a 5000 ms timeout. The finally block always
	 * restores the caller's timeout.
	 */
	private boolean checkPortConnection() {
		int temp = m_timeout;
		m_timeout = 5000;
		try {
			initSocket();
		} catch (Exception ex) {
			return false;
		} finally {
			closeSocket();
			m_timeout = temp;
		}
		return true;
	}

	/**
	 * Nested lists are flattened with spaces and braces before the checks.
	 */
	private String getString(ArrayList list, int index, boolean noCheck) {
		Object obj = list.get(index);
		String str = null;
		if (obj instanceof ArrayList) {
			str = getString((ArrayList) obj);
		} else {
			str = obj.toString().trim();
		}

		// Placeholder values for unknown or empty properties are returned as null
		if (!noCheck
				&& (str.equals("--") || str.equals("-") || str.equals("---")
						|| str.toUpperCase().equals("N/A") || str.toUpperCase().equals("0.0.0.0"))) {
			return null;
		}
		if (str.trim().length() == 0) {
			str = null;
		}
		return str;
	}

	private int getInteger(ArrayList list, int index) {
		String temp = getString(list, index);
		if (temp == null) {
			return -1;
		}
		int value = Integer.parseInt(temp);
		return ((value == Integer.MAX_VALUE) ? -1 : value);
	}

	private short getShort(ArrayList list, int index) {
		String temp = getString(list, index);
		if (temp == null) {
			return -1;
		}

		short value = Short.parseShort(temp);
		return ((value == Short.MAX_VALUE) ? -1 : value);
	}

	private void validateVersion() throws TPDConnectionException {
		TPDCliResponse getversion = null;
		try {
			getversion = sendCommand("{getversion 0}", false, true);
		} catch (TPDException ex) {
			throw new TPDConnectionException(ex.getMessage());
		}

		// If response indicates error, the system will disconnect.
		if (m_disconnect) {
			return;
		}

		if (getversion.getState() != 0) {
			throw new TPDConnectionException(getString(getversion.getDataList()));
		}

		ArrayList getverList = getversion.getDataList();
		// Only the first element of the getversion reply is parsed.
		m_curVersion = getVersion((ArrayList) getverList.get(0), true);
		if (m_curVersion != null) {
			// Fails when the array is older than the minimum set in the constructor.
			if (m_minVersion.compareTo(m_curVersion) > 0) {
				throw new TPDConnectionException(TPDI18N.formatWithBundle("API",
						"Error.UNSUPPORTED_VERS", m_minVersion.toStringWithBuild(false)));
			}
		} else {
			throw new TPDConnectionException("Internal server error");
		}
	}

	/**
	 * This method is only used by connect() method to check the state of the array.
	 * It throws TPDConnectionException if the array is not ready to receive commands.
	 * 
	 * @throws TPDConnectionException
	 *             if the array is not ready or the state cannot be read
	 */
	private void checkState() throws TPDConnectionException {
		String state = getSystemState();
		if (!state.startsWith("startup_done")) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(getIpAddress() + ":" + "System State: " + state);
			}
			throw new TPDConnectionException(state);
		}
	}

	/**
	 * This method stores the array UID and service ID in the communication information
	 * if they are not set yet.
	 */
	private void setCommInfo() {
		if (m_server.getArrayUID() == null) {
			m_server.setArrayUID(getArrayUID());
		}
		if (m_server.getServiceID() == null) {
			m_server.setServiceID(getServiceID());
		}
	}

	/**
	 * This method parses login response from the InForm switch. After the login
	 * authentication process sails to be successful (i.e. user name and password are
	 * confirmed correct by InForm switch), each user then is assigned to a specific role
	 * with specified InForm domain.
	 * 
	 * @param loginResp
	 *            response to the login command received from the InForm switch.
	 */
	private void createUser(TPDCliResponse loginResp, String user, String pswd) {
		// The user object is reused across reconnects. With a null response only the credentials
		// change.
		if (m_user == null) {
			m_user = new TPDArrayUser();
		}
		m_user.setName(user);
		m_user.setPassword(pswd);

		if (loginResp != null) {
			ArrayList dataList = loginResp.getDataList();
			List<TPDBaseObject> list = Collections
					.synchronizedList(new ArrayList<TPDBaseObject>());

			// Each privilege entry has the form [domainID, roleCode].
			ArrayList allPrivList = (ArrayList) dataList.get(2);
			for (int i = 0; i < allPrivList.size(); i++) {
				ArrayList privList = (ArrayList) allPrivList.get(i);
				int domainID = getInteger(privList, 0);
				TPDUserRole role = TPDUserRole.getState(getInteger(privList, 1));

				TPDDomainPriv priv = new TPDDomainPriv();
				priv.setDomainID(domainID);
				priv.setRole(role);
				list.add(priv);
			}
			m_user.setDomainPriv(list);
		}
	}

	protected synchronized void updatePassword(String userName, String newPassword) throws TPDException {
		// Only a password change for the logged-in user forces a reconnect with the new password.
		// Only the CLI socket is closed: the event threads and the event link stay up. The lock of
		// sendCommand keeps other threads off the new socket until the login sequence is done.
		if (m_user.getName().equals(userName)) {
			m_user.setPassword(newPassword);
			closeSocket();
			connect(m_user.getName(), m_user.getPassword());
		}
	}

	/**
	 * Failures are swallowed. m_identifiers stays null, so the next getter tries again.
	 */
	private void setArrayIdentifiersQuiet() {
		try {
			setArrayIdentifiers();
		} catch (TPDException ex) {
		}
	}

	private void setArrayIdentifiers() throws TPDConnectionException {
		TPDCliResponse getsys = null;
		try {
			getsys = sendCommand("{getsys {-nopsbat}}", false, true);
		} catch (TPDException ex) {
			throw new TPDConnectionException(ex.getMessage());
		}

		if (getsys != null) {
			m_identifiers = new TPDArrayIdentifiers();
			try {
				m_identifiers.setUID(getString(getsys.getDataList(), "getsysInd", "wwn"));
			} catch (Exception ex) {
				m_logger.error(getIpAddress() + ":setArrayIdentifiers():get(wwn)", ex);
				throw new TPDConnectionException(ex.getMessage());
			}

			try {
				m_identifiers.setSerial(getString(getsys.getDataList(), "getsysInd", "sernum"));
			} catch (Exception ex) {
				m_logger.error(getIpAddress() + ":setArrayIdentifiers():get(sernum)", ex);
				throw new TPDConnectionException(ex.getMessage());
			}

			try {
				m_identifiers.setName(getString(getsys.getDataList(), "getsysInd", "name"));
			} catch (Exception ex) {
				m_logger.error(getIpAddress() + ":setArrayIdentifiers():get(name)", ex);
				throw new TPDConnectionException(ex.getMessage());
			}

			try {
				m_identifiers.setQuadPort(getBoolean(getsys.getDataList(), "getsysInd", "quadport"));
			} catch (Exception ex) {
				m_logger.error(getIpAddress() + ":setArrayIdentifiers():get(quadport)", ex);
				throw new TPDConnectionException(ex.getMessage());
			}

			// The time zone is set only when the array reports one.
			try {
				String temp = getString(getsys.getDataList(), "getsysInd", "timezone");
				if (temp != null) {
					m_identifiers.setTimeZone(TimeZone.getTimeZone(temp));
				}
			} catch (Exception ex) {
				m_logger.error(getIpAddress() + ":setArrayIdentifiers():get(timezone)", ex);
				throw new TPDConnectionException(ex.getMessage());
			}
		}
	}

	private String getSystemState() throws TPDConnectionException {
		TPDCliResponse getsysmgr = null;
		try {
			// Logging is off for this command.
			getsysmgr = sendCommand("getsysmgr", false, false);
		} catch (TPDException ex) {
			throw new TPDConnectionException(ex.getMessage());
		}

		if (getsysmgr == null) {
			throw new TPDConnectionException(TPDI18N.getString("API", "Error.GET_SYSSTATE"));
		} else {
			ArrayList list = getsysmgr.getDataList();
			if (list == null) {
				throw new TPDConnectionException(TPDI18N.getString("API", "Error.GET_SYSSTATE"));
			}
			// The whole reply is joined with spaces, and callers test its prefix.
			return getString(list);
		}
	}

	/**
	 * ifcCmd must be a command loaded by getInterface. The named-property getters catch the
	 * failure that results if it isn't. -1 means the property is missing.
	 */
	protected int getIfcIndex(String ifcCmd, String propName) {
		Map<String, Integer> cmdMap = m_ifcMap.get(ifcCmd);
		if (!cmdMap.containsKey(propName)) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(getIpAddress() + ":" + ifcCmd + " interface doesn't have property "
						+ propName);
			}
			return -1;
		} else {
			return cmdMap.get(propName);
		}
	}

	/**
	 * This method retrieves interface (or simply properties) from InForm.
	 */
	private void getInterface() throws TPDConnectionException {
		// Cleared first so that commands from an earlier connection do not survive a reconnect.
		m_ifcMap.clear();
		TPDCliResponse response = null;
		try {
			response = sendCommand("gettpdinterface", false, true);
		} catch (TPDException ex) {
			throw new TPDConnectionException(ex.getMessage());
		}

		if (m_disconnect) {
			return;
		}
		if ((response != null) && (response.getState() != 0)) {
			m_logger.error(getIpAddress() + ":" + "Response Error: " + getString(response.getDataList()));
		}

		if (response.getState() != 0) {
			throw new TPDConnectionException("Failed to get tpd interface map: "
					+ getString(response.getDataList()), response.getState());
		}

		// Each entry has the form [command, [[property, index], ...]]. The index is the property's
		// position in that command's result list. Malformed entries are skipped.
		ArrayList dataList = response.getDataList();
		for (int i = 0; i < dataList.size(); i++) {
			ArrayList temp1 = (ArrayList) dataList.get(i);
			if ((temp1 == null) || (temp1.size() != 2)) {
				continue;
			}
			String cmdName = temp1.get(0).toString();
			Map<String, Integer> cmdMap = new Hashtable<String, Integer>();

			ArrayList temp2 = (ArrayList) temp1.get(1);
			for (int j = 0; j < temp2.size(); j++) {
				ArrayList temp3 = (ArrayList) temp2.get(j);
				if ((temp3 == null) || (temp3.size() != 2)) {
					continue;
				}
				String propName = temp3.get(0).toString();
				int propIndex = Integer.parseInt(temp3.get(1).toString());
				cmdMap.put(propName, propIndex);
			}
			m_ifcMap.put(cmdName, cmdMap);
		}
	}

	/**
	 * This method retrieves all constants defined for InForm.
	 */
	private void getConstants() throws TPDConnectionException {
		TPDCliResponse response = null;
		try {
			response = sendCommand("gettpdconstant", false, true);
		} catch (TPDException ex) {
			throw new TPDConnectionException(ex.getMessage());
		}

		if (m_disconnect) {
			return;
		}
		if (response.getState() != 0) {
			throw new TPDConnectionException("Failed to get tpd constants map: "
					+ getString(response.getDataList()), response.getState());
		}

		// Each entry has the form [name, value]. A value that is not a long throws
		// NumberFormatException out of connect.
		ArrayList dataList = response.getDataList();
		for (int i = 0; i < dataList.size(); i++) {
			ArrayList temp = (ArrayList) dataList.get(i);
			if ((temp == null) || (temp.size() != 2)) {
				continue;
			}
			String constName = temp.get(0).toString();
			Long constValue = Long.parseLong(temp.get(1).toString());
			m_constMap.put(constName, constValue);
		}
	}

	/**
	 * This method retrieves all xlat values defined for InForm.
	 */
	private void getTypesXlat() throws TPDConnectionException {
		TPDCliResponse response = null;
		try {
			response = sendCommand("gettypesxlat", false, true);
		} catch (TPDException ex) {
			throw new TPDConnectionException(ex.getMessage());
		}

		if (m_disconnect) {
			return;
		}

		if (response.getState() != 0) {
			throw new TPDConnectionException("Failed to get tpd types xlat map: "
					+ getString(response.getDataList()), response.getState());
		}
		m_typesXlat = response.getDataList();
	}

	/**
	 * This method retrieves types mapping defined for InForm.
	 */
	private void getTypesMap() throws TPDConnectionException {
		TPDCliResponse response = null;
		try {
			response = sendCommand("gettypesmap", false, true);
		} catch (TPDException ex) {
			throw new TPDConnectionException(ex.getMessage());
		}

		if (m_disconnect) {
			return;
		}
		if (response.getState() != 0) {
			throw new TPDConnectionException("Failed to get tpd types map: "
					+ getString(response.getDataList()), response.getState());
		}
		m_typesMap = response.getDataList();
	}

	/**
	 * This method retrieves array personas.
	 */
	private void getPersonas() throws TPDConnectionException {
		TPDCliResponse response = null;
		try {
			response = sendCommand("getpersona", false, true);
		} catch (TPDException ex) {
			throw new TPDConnectionException(ex.getMessage());
		}

		if (m_disconnect) {
			return;
		}

		if (response.getState() != 0) {
			throw new TPDConnectionException("Failed to get tpd persona list: "
					+ getString(response.getDataList()), response.getState());
		}
		m_personas = response.getDataList();
	}

	/**
	 * This method retrieves operation pemission codes.
	 */
	private void getOpPermissions() throws TPDConnectionException {
		TPDCliResponse response = null;
		try {
			response = sendCommand("getpermcodes", false, true);
		} catch (TPDException ex) {
			throw new TPDConnectionException(ex.getMessage());
		}

		if (m_disconnect) {
			return;
		}

		if (response.getState() != 0) {
			throw new TPDConnectionException("Failed to get tpd permission codes list: "
					+ getString(response.getDataList()), response.getState());
		}

		// The first data element holds the entries. Each one maps a command name to its permission
		// code.
		ArrayList all = (ArrayList) response.getDataList().get(0);
		if (all == null) {
			return;
		}
		Iterator it = all.iterator();
		ArrayList list;
		while (it.hasNext()) {
			list = (ArrayList) it.next();
			if (list == null) {
				continue;
			}

			m_opPermMap.put(getString(list, "getpermcodesInd", "command"),
					getInteger(list, "getpermcodesInd", "permission"));
		}
	}

	private boolean isAllowed(TPDUserRole userPriv, String opName) {
		// Operations that getpermcodes did not list are always denied. With no conversion data the
		// map stays empty, so every check fails.
		if (!m_opPermMap.containsKey(opName)) {
			m_logger.error(getIpAddress() + ":" + "Unknown operation name: " + opName);
			return false;
		}

		int reqPriv = m_opPermMap.get(opName);
		// The required code is shifted right one bit and then ANDed with the role value. For
		// example a code of 6 becomes 3, so a role value of 2 passes and a role value of 4 does
		// not.
		if ((userPriv.getStateValue() & (reqPriv >> 1)) != 0) {
			return true;
		} else {
			return false;
		}
	}

	private TPDUserRole findHighestRole() {
		// Returns the role with the largest state value across all domains, or UNKNOWN if there
		// are no domains.
		List<TPDBaseObject> all = m_user.getDomainPriv();
		TPDUserRole high = TPDUserRole.UNKNOWN;
		for (TPDBaseObject obj : all) {
			TPDDomainPriv priv = (TPDDomainPriv) obj;
			TPDUserRole temp = priv.getRole();
			if (temp.getStateValue() > high.getStateValue()) {
				high = temp;
			}
		}
		return high;
	}

	private TPDUserRole findRole(int domainID) {
		List<TPDBaseObject> all = m_user.getDomainPriv();
		// The first entry for the domain wins.
		for (TPDBaseObject obj : all) {
			TPDDomainPriv priv = (TPDDomainPriv) obj;
			if (priv.getDomainID() == domainID) {
				return priv.getRole();
			}
		}
		return TPDUserRole.UNKNOWN;
	}

	/**
	 * Joins the dotted parts into one number, so "2.2.3" becomes 223.
	 */
	private int xlatVersionBase2Int(String base) {
		String[] tokens = base.split("\\.");
		StringBuilder buf = new StringBuilder();
		for (String tok : tokens) {
			buf.append(tok);
		}
		return Integer.parseInt(buf.toString());
	}
}
