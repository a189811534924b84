/*
 * Drives the create and edit dialog for a storage host: the constructor builds a four-page wizard
 * (general, Fibre Channel, iSCSI, summary), fills m_initProps from the given host and its parent
 * array, shows the dialog and then disposes it. The static helpers compare a wizard property map
 * against the host stored under the "object" key. hostModified checks name, persona and
 * descriptors and, when asked, also calls pathModified and chapModified. The HCP_ constants are
 * the shared map keys that the constructor, the recap groups and these checks all use.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostDescriptors;
import com.zennoro.inform.data.host.TPDHostPersona;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigWizard;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The configuration wizard for Host objects
 *
 */
public class SmHostConfigWizard extends SmConfigWizard {

	private static Logger m_logger = Logger.getLogger(SmHostConfigWizard.class);		// Logger

	// Handles to the api objects
	private TPDHostManagerIfc m_hostManager = null;				// Host manager

	// Host Config Keys
	public static final String HCP_PERSONA = "persona";
	public static final String HCP_DOMAIN = "domain";
	public static final String HCP_INIT_CHAP = "initCHAP";
	public static final String HCP_INIT_CHAP_NAME = "initCHAPName";
	public static final String HCP_INIT_CHAP_SECRET = "initCHAPSecret";
	public static final String HCP_INIT_CHAP_HEX = "initCHAPHex";
	public static final String HCP_TARGET_CHAP = "targetCHAP";
	public static final String HCP_TARGET_CHAP_NAME = "targetCHAPName";
	public static final String HCP_TARGET_CHAP_SECRET = "targetCHAPSecret";
	public static final String HCP_TARGET_CHAP_HEX = "targetCHAPHex";
	
	public static final String HCP_LOCATION = "location";
	public static final String HCP_IP_ADDRESS = "ipAddress";
	public static final String HCP_OS = "os";
	public static final String HCP_MODEL = "model";
	public static final String HCP_CONTACT = "contact";
	public static final String HCP_COMMENTS = "comments";
	
	/**
	 * Path changes are kept as three lists per protocol; pathModified reads only the added and
	 * removed lists.
	 */
	public static final String HCP_ADDED_WWNS = "addedWWNs";
	public static final String HCP_REMOVED_WWNS = "removedWWNs";
	public static final String HCP_UNCHANGED_WWNS = "unchangedWWNs";
	public static final String HCP_ADDED_ISCSIS = "addediSCSIs";
	public static final String HCP_REMOVED_ISCSIS = "removediSCSIs";
	public static final String HCP_UNCHANGED_ISCSIS = "unchangediSCSIs";
	
	/**
	 * Placeholder stored as a CHAP secret when the host already has a CHAP name, so the real
	 * secret is never loaded; chapModified treats this value, like an empty or absent one, as no
	 * change.
	 */
	public static String DUMMY_SECRET = "DUMMY_SECRET";			// A dummy secret to be used as a place holder

	// The recap panel to use
	static TPDNameValuePair HCP_RECAP_GENERAL = new TPDNameValuePair("common.label.general", Arrays.asList(
			new TPDNameValuePair("common.label.system", "system", TPDColumnType.TEXT),
			new TPDNameValuePair("common.label.domain", SmHostConfigWizard.HCP_DOMAIN, TPDColumnType.TEXT),
			new TPDNameValuePair("host.label.hostName", "name", TPDColumnType.TEXT)));
	/**
	 * Each entry pairs a message key for the label with a property-map key, e.g. HCP_LOCATION
	 * reads "location"; the general group uses the literal "system" and "name" keys that the
	 * constructor fills.
	 */
	static TPDNameValuePair HCP_RECAP_DESCRIPTORS = new TPDNameValuePair("common.label.descriptors", Arrays.asList(
			new TPDNameValuePair("common.label.location", SmHostConfigWizard.HCP_LOCATION, TPDColumnType.TEXT),
			new TPDNameValuePair("common.label.ipAddress", SmHostConfigWizard.HCP_IP_ADDRESS, TPDColumnType.TEXT),
			new TPDNameValuePair("host.label.os", SmHostConfigWizard.HCP_OS, TPDColumnType.TEXT),
			new TPDNameValuePair("common.label.model", SmHostConfigWizard.HCP_MODEL, TPDColumnType.TEXT),
			new TPDNameValuePair("common.label.contact", SmHostConfigWizard.HCP_CONTACT, TPDColumnType.TEXT),
			new TPDNameValuePair("common.label.comments", SmHostConfigWizard.HCP_COMMENTS, TPDColumnType.TEXT)));
	/**
	 * Recap sections in display order: general first, then descriptors.
	 */
	static List<TPDNameValuePair> HCP_RECAP_PROPS = Arrays.asList(HCP_RECAP_GENERAL, HCP_RECAP_DESCRIPTORS);
	
	private SmGUI m_gui = SmGUI.getInstance();
	private Object m_result = null;								// The final result of the wizard
	private SmExceptionHandler m_exHandler = SmExceptionHandler.getInstance();

	/**
	 * Creates and shows the wizard
	 *
	 * @param operation
	 *            The operation to be used in this wizard
	 */
	public SmHostConfigWizard(TPDStorageArray storageArray, int operation, TPDHost host) {
		// Page order is fixed: general, Fibre Channel, iSCSI, summary; the two path pages receive
		// the host, which is null when creating.
		super("smHostConfig.title", operation, host, new SmWizardPage[] { new SmHostConfigGeneralPage(), 
				new SmHostConfigFibreChannelPage(host), new SmHostConfigISCSIPage(host), new SmHostConfigSummaryPage() },
				new SmHostConfigResultProducer());
		m_hostManager = m_gui.getHostManager();

		// A caller-supplied array preselects the system; for an existing host it is replaced below
		// by the host's parent.
		if (storageArray != null) {
			m_initProps.put("system", storageArray);
		}
		// Load the initial properties for the wizard
		if (host != null) {
			try {
				// If findParent throws, the error is reported and storageArray keeps the value
				// passed in, which may be null; that value is still stored under "system".
				storageArray = (TPDStorageArray) m_gui.getArrayManager().findParent(host);
			} catch (TPDException ex) {
				m_exHandler.handleTPDException(m_logger, ex, "smHostConfig.title");
			}
			m_initProps.put("system", storageArray);
			m_initProps.put("name", host.getName());
			m_initProps.put(HCP_DOMAIN, host.getDomain());

			try {
				// Persona lookup needs the array; without one the persona key stays unset, and
				// hostModified then skips the persona comparison.
				if (storageArray != null) {
					m_initProps.put(HCP_PERSONA, m_hostManager.getPersona(storageArray, host.getPersona()));
				}
			} catch (TPDException ex) {
				m_exHandler.handleTPDException(m_logger, ex, "smHostConfig.title");
			}
				m_initProps.put(HCP_INIT_CHAP, host.getInitChapEnabled());
				m_initProps.put(HCP_INIT_CHAP_NAME, host.getInitChapName());
				// Only hosts that already have a CHAP name get the placeholder secret; otherwise
				// the secret key stays absent.
				if (host.getInitChapName() != null) {
					m_initProps.put(HCP_INIT_CHAP_SECRET, DUMMY_SECRET);
				}
				if (host.getTargetChapName() != null) {
					m_initProps.put(HCP_TARGET_CHAP_SECRET, DUMMY_SECRET);
				}
				m_initProps.put(HCP_TARGET_CHAP, host.getTargetChapEnabled());
				m_initProps.put(HCP_TARGET_CHAP_NAME, host.getTargetChapName());
			
			TPDHostDescriptors descriptor = host.getDescriptors();
			// Hosts without descriptors leave all six descriptor keys unset.
			if (descriptor != null) {
				m_initProps.put(HCP_LOCATION, descriptor.getLocation());
				m_initProps.put(HCP_IP_ADDRESS, descriptor.getIpAddress());
				m_initProps.put(HCP_OS, descriptor.getOS());
				m_initProps.put(HCP_MODEL, descriptor.getModel());
				m_initProps.put(HCP_CONTACT, descriptor.getContact());
				m_initProps.put(HCP_COMMENTS, descriptor.getComment());
			}
		}
		// dispose runs as soon as show returns, so the handles are cleared before the constructor
		// finishes.
		show(690, 600);
		dispose();	// Clear the references held by the wizard
	}

	/**
	 * Releases the handles this class holds after the superclass cleanup; afterwards
	 * getReturnValue returns null.
	 */
	public void dispose() {
		super.dispose();
		m_hostManager = null;
		m_gui = null;
		m_result = null;
		m_exHandler = null;
	}
	
	public Object getReturnValue() {
		return m_result;
	}

	/**
	 * Returns false when the map has no "object" host, as when creating one. Checks run in order:
	 * name, persona, descriptors, then paths and CHAP only if checkPaths is true; the first
	 * difference returns true. A null persona in the map never counts as a change; a persona whose
	 * ID differs from host.getPersona() does.
	 */
	public static boolean hostModified(Map map, boolean checkPaths) {
		TPDHost host = (TPDHost) map.get("object");

		if (host != null) {	// Editing a host
			// General Fields
			String hostName = (String) map.get("name");
			TPDHostPersona persona = (TPDHostPersona) map.get(SmHostConfigWizard.HCP_PERSONA);
			
			// Descriptors
			String location = (String) map.get(SmHostConfigWizard.HCP_LOCATION);
			String ip = (String) map.get(SmHostConfigWizard.HCP_IP_ADDRESS);
			String os = (String) map.get(SmHostConfigWizard.HCP_OS);
			String model = (String) map.get(SmHostConfigWizard.HCP_MODEL);
			String contact = (String) map.get(SmHostConfigWizard.HCP_CONTACT);
			String comments = (String) map.get(SmHostConfigWizard.HCP_COMMENTS);

			if (!TPDStringUtil.nullOrEmptyEquals(host.getName(), hostName)) {
				return true;
			}
			if (persona != null && persona.getID() != host.getPersona()) {
				return true;
			}
			// Descriptors may be missing
			TPDHostDescriptors desc = host.getDescriptors();
			// When the host has no descriptors, any descriptor field that was entered counts as a
			// change.
			if (desc != null) {
				if (!TPDStringUtil.nullOrEmptyEquals(desc.getLocation(), location)) {
					return true;
				}	
				if (!TPDStringUtil.nullOrEmptyEquals(desc.getIpAddress(), ip)) {
					return true;
				}
				if (!TPDStringUtil.nullOrEmptyEquals(desc.getOS(), os)) {
					return true;
				}
				if (!TPDStringUtil.nullOrEmptyEquals(desc.getModel(), model)) {
					return true;
				}
				if (!TPDStringUtil.nullOrEmptyEquals(desc.getContact(), contact)) {
					return true;
				}
				if (!TPDStringUtil.nullOrEmptyEquals(desc.getComment(), comments)) {
					return true;
				}
			} else if (!TPDStringUtil.nullOrEmpty(location)
					|| !TPDStringUtil.nullOrEmpty(ip)
					|| !TPDStringUtil.nullOrEmpty(os)
					|| !TPDStringUtil.nullOrEmpty(model)
					|| !TPDStringUtil.nullOrEmpty(contact)
					|| !TPDStringUtil.nullOrEmpty(comments)) {
				return true;
			}

			if (checkPaths) {
				if (pathModified(map)) {
					return true;
				}
				if (chapModified(host, map)) {
					return true;
				}
			}
		}
		return false;							
	}
	
	/**
	 * Check whether the paths (wwns or iscsis) have been modified
	 * @param map
	 * @return
	 */
	public static boolean pathModified(Map map) {
		// Only non-empty added or removed lists count; null or empty lists, and the unchanged
		// lists, are ignored. E.g. an empty addedWWNs and a removediSCSIs holding one entry
		// returns true at the last check.
		List wwns = (List) map.get(SmHostConfigWizard.HCP_ADDED_WWNS);
		if (wwns != null && !wwns.isEmpty()) {
			return true;
		}
		wwns = (List) map.get(SmHostConfigWizard.HCP_REMOVED_WWNS);
		if (wwns != null && !wwns.isEmpty()) {
			return true;
		}
		List iscsis = (List) map.get(SmHostConfigWizard.HCP_ADDED_ISCSIS);
		if (iscsis != null && !iscsis.isEmpty()) {
			return true;
		}
		iscsis = (List) map.get(SmHostConfigWizard.HCP_REMOVED_ISCSIS);
		if (iscsis != null && !iscsis.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Check whether the CHAP configuration has been modified
	 */
	public static boolean chapModified(TPDHost host, Map map) {
		// A missing enable flag is read as false, so a host with initiator CHAP enabled and no
		// flag in the map counts as changed.
		Object val = map.get(SmHostConfigWizard.HCP_INIT_CHAP);
		boolean initCHAP = (val != null) ? (Boolean) val : false;
		if (host.getInitChapEnabled() != initCHAP) {
			return true;
		}
		String chapName = (String) map.get(SmHostConfigWizard.HCP_INIT_CHAP_NAME);
		if (!TPDStringUtil.nullOrEmptyEquals(chapName, host.getInitChapName())) {
			return true;
		}
		// Secret may be unentered
		val = map.get(SmHostConfigWizard.HCP_INIT_CHAP_SECRET);
		// A secret counts as changed only when it is non-empty and differs from DUMMY_SECRET; e.g.
		// a host loaded with a CHAP name gets the placeholder, and leaving it untouched returns no
		// change here.
		if (val != null && !((String) val).isEmpty()) {
			if (!SmHostConfigWizard.DUMMY_SECRET.equals((String) val)) {
				return true;
			}
		}
		// The target side repeats the same three checks: flag, name, then secret.
		val = map.get(SmHostConfigWizard.HCP_TARGET_CHAP);
		boolean targetCHAP = (val != null) ? (Boolean) val : false;
		if (host.getTargetChapEnabled() != targetCHAP) {
			return true;
		}
		chapName = (String) map.get(SmHostConfigWizard.HCP_TARGET_CHAP_NAME);
		if (!TPDStringUtil.nullOrEmptyEquals(chapName, host.getTargetChapName())) {
			return true;
		}
		// Secret may be unentered
		val = map.get(SmHostConfigWizard.HCP_TARGET_CHAP_SECRET);
		if (val != null && !((String) val).isEmpty()) {
			if (!SmHostConfigWizard.DUMMY_SECRET.equals((String) val)) {
				return true;
			}
		}
		return false;
	}
}
