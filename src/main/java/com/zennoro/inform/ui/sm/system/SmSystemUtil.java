package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSysDiskLoop;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDDiskPosition;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.cage.TPDCageDiskLoop;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.node.TPDPCICard;
import com.zennoro.inform.data.port.TPDDevicePos;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that turn array components into display strings, with TPDI18N.INVALID standing in
 * for missing or unset values.
 */
public class SmSystemUtil {

	/**
	 * Compared against the description of an FC port's class 2 support in getSupportedClass.
	 */
	public static final String CLASS2_DISABLED = "Disabled";
	public static final String SUPPORT_CLASS2 = "2";
	public static final String SUPPORT_CLASS3 = "3";
	public static final String SUPPORT_CLASS23 = "2/3";

	/**
	 * Looks up the port's parent node in the system, then the first PCI card whose node slot
	 * equals the port's LPID slot. Returns null if either argument is null, no parent is found,
	 * the LPID is null or no slot matches. The parent must be a controller node or the cast fails.
	 */
	public static TPDPCICard findPciCard(TPDStorageArray system, TPDPort port) {
		if (system == null || port == null) {
			return null;
		}
		TPDPCICard pciCard = null;

		// find node
		TPDControllerNode node = (TPDControllerNode) system.findComponent(port
			.getParentUID());
		if (node != null) {
			// find pci card
			List<TPDBaseObject> pciCards = node.getPCICards();

			TPDLpid lpid = port.getLpid();
			if (lpid != null) {
				short slot = lpid.getSlot();
				for (TPDBaseObject obj : pciCards) {
					TPDPCICard pci = (TPDPCICard) obj;
					if (pci.getNodeSlot() == slot) {
						pciCard = pci;
						break;
					}
				}
			}
		}
		return pciCard;
	}

	/**
	 * @param cage A drive cage
	 * @return the cage model <INV if not exists
	 */
    public static String getCageModel(TPDDriveCage cage) {
    	if (cage == null){
			return TPDI18N.INVALID;
		}
		String subType = TPDStringUtil.getTPDXlatTypeString(cage.getSubType());
		String type = cage.getType().toString();
		// For example, type "T" with no valid subtype gives "T". With subtype "S" it gives "T-S".
		return subType.equals(TPDI18N.INVALID) ? type : type + "-" + subType;
	}

	/**
	 * @param cageLoop A cage loop
	 * @return the ALPA as a string in the format "0xXX" or TPDI18N.INVALID if not valid
	 */
	public static String getAlpaString(TPDCageDiskLoop cageLoop) {
		if  (cageLoop == null){
			return TPDI18N.INVALID;
		}
		int alpa = cageLoop.getAlpa();
		// -1 marks an unset ALPA. Otherwise the value is upper-case hex, so 239 becomes "0xEF".
		return (alpa == -1) ? TPDI18N.INVALID : ("0x" + Integer.toHexString(alpa).toUpperCase());
	}

	/**
	 * @param cageLoop A cage loop
	 * @return the cage loop state <INV if not exists or not valid
	 */
    public static String getLoopState(TPDCageDiskLoop cageLoop) {
		String stateString = TPDI18N.INVALID;
		if (cageLoop != null) {
			stateString = getState(cageLoop.getState());
		}
		return stateString; 
	}

	public static String getState(TPDComponentState state) {
		String stateString = TPDI18N.INVALID;
		// Retrieve the actual state, by default INV for "invalid"
		if(state != null){
			stateString = TPDStringUtil.getTPDXlatTypeString(state.getActual());			
		}
		return stateString;
	}
    
	/**
	 * @param disk
	 * @return getPosition().toString if there is or
	 * 		   if not, getLastPosition().toString or TPDI18N.INVALID
	 */
	public static String getDiskPosition(TPDSystemDisk disk) {
		String position = TPDI18N.INVALID;
		// Retrieve the disk position, null if doesn't exist
		TPDDiskPosition pos = disk.getPosition();
		// A current position whose text starts with "-" counts as absent, so the last known
		// position is shown instead. INVALID is returned only if both are missing. disk must not
		// be null.
		if (pos != null && !pos.toString().startsWith("-")) {
			position = pos.toString();
		} else {
			// Retrieve the previous (last) disk position
			TPDDiskPosition lastPosition = disk.getLastPosition();
			if (lastPosition != null) {
				position = lastPosition.toString();
			}
		}
		return position;
	}

	/**
	 * @param sfp
	 * @return TPDI18N.INVALID if < 0 or '#.# UNIT_Gbps
	 */
	public static String getSfpSpeed(TPDFCPortSFP sfp) {
		// The raw speed is divided by 1024^3 and shown to one decimal place. For example,
		// 4294967296 becomes "4.0". Any negative value shows as INVALID.
		long speed = sfp.getSpeed();
		return (speed < 0) ? TPDI18N.INVALID : TPDI18N.format(
			"formatter.unit.Gbps", new DecimalFormat("0.0").format(speed
				/ 1024.0 / 1024.0 / 1024.0));
	}

	/**
	 * @param array
	 * @return array.getConnectionState(), paired with the connection error if there is one
	 */
	public static String getConnectionState(TPDStorageArray array) {
		String connState = array.getConnectionState().toString();
		String reason = array.getConnectionError();
		// The error is paired with the state only when one is present. Otherwise just the state
		// text is returned.
		if (reason != null) {
			connState = TPDI18N.format("formatter.detailPair", connState,
				reason);
		}
		return connState;
	}

	/**
	 * @param loop
	 * @return getDiskLoopPort(loop, true, "*", "-")
	 */
	public static String getDiskLoopPort(TPDSysDiskLoop loop){
		return getDiskLoopPort(loop, true, "*", "-");
	}

	/**
	 * @param loop
	 * @param showAppendix
	 * @param primaryAppendix
	 * @param disabledAppendix
	 * @return a port string [primary appendix][disabled appendix]
	 */
	public static String getDiskLoopPort(TPDSysDiskLoop loop,
			boolean showAppendix, String primaryAppendix, String disabledAppendix) {
		if (loop == null){
			return TPDI18N.INVALID;
		}
		String portString = TPDStringUtil.getNonNullString(loop.getPort());
		if (showAppendix) {
			if (loop.isPrimaryPath()) {
				portString += primaryAppendix;
			}
			if (loop.isDisabledPath()) {
				portString += disabledAppendix;
			}
		}
		return portString;
	}

	
	/**
	 * @param currentLoop
	 * @param oldPath
	 * @return the current and old port strings as a detail pair
	 * 		   if the path has changed or just "<port string>" if the same 
	 */
	public static String getDiskLoopPath(TPDSysDiskLoop currentLoop, TPDLpid oldPath) {
		// Appendixes are suppressed so the bare port string can be compared with the old LPID
		// string.
		String portString = getDiskLoopPort(currentLoop, false, null, null);
		String oldPortString = TPDStringUtil.getNonNullString(oldPath); 
		if(!portString.equals(oldPortString)){
			portString = TPDI18N.format("formatter.detailPair", portString, oldPortString);
	
		}
		return portString;
	}

    /**
     * @param currentLoop
     * @param oldPath
     * @return just "<port string>" if the current and old ports are the same;
     * otherwise the current port described as connected to the old port (current invalid),
     * not connected (old invalid), or moved from the old port
     */
    public static String getDiskLoopPathDesc(TPDSysDiskLoop currentLoop,
            TPDLpid oldPath) {
        String currentPortString = getDiskLoopPort(currentLoop, false, null,
                null);
        String oldPortString = TPDStringUtil.getNonNullString(oldPath);
        // Three cases: no current port shows the old port it was connected to, no old port marks
        // it not connected, and otherwise it is shown as moved from the old port.
        if (!currentPortString.equals(oldPortString)) {
            if (currentPortString.equals(TPDI18N.INVALID)) {
                currentPortString = TPDI18N.format(
                        "formatter.detailPair",
                        currentPortString,
                        TPDI18N.format("pd.label.connectedTo", oldPortString));
            } else if (oldPortString.equals(TPDI18N.INVALID)) {
                currentPortString = TPDI18N.format("formatter.detailPair",
                        currentPortString, TPDI18N
                                .getString("pd.label.notConnected"));
            } else {
                currentPortString = TPDI18N.format("formatter.commaPair",
                        currentPortString, TPDI18N.format("pd.label.movedFrom",
                                oldPortString));
            }

        }
        return currentPortString;
    }

	/**
	 * @param loop
	 * @return TPDI18N.INVALID if loop == null 
	 * 		   or getNonNullString(loop.getState())
	 */
	public static String getDiskLoopState(TPDSysDiskLoop loop){
		if(loop == null)
			return TPDI18N.INVALID;
		return TPDStringUtil.getNonNullString(loop.getState());
	}

	/**
	 * @return an empty string paired with the "primary" label
	 */
	public static String getDiskPrimaryString() {
		// The first element of the pair is empty, so only the primary label appears in the pair
		// format.
		return TPDI18N.format("formatter.detailPair", "", TPDI18N.getString("pd.label.primary"));
	}
    
	/**
	 * @param port
	 * @return a comma separated list of connected devices, or TPDI18N.INVALID if there are none
	 */
	public static String getFcPortConnectedDevices(TPDPort port) {
		String connectedTo = TPDI18N.INVALID ;
		// Get connected to list of devices
		TPDDevicePos[] connectedToDevices = ((TPDFCPort)port).getConnectedTo();
		if (connectedToDevices != null && connectedToDevices.length > 0) {
			ArrayList<String> deviceList = new ArrayList<String>();
			for (TPDDevicePos device: connectedToDevices) {
				deviceList.add(device.getDevice());
			}
			connectedTo = TPDStringUtil.getCSVString(deviceList);
		}
		return connectedTo;
	}

	/**
	 * @param fcPort
	 * @return "2/3" if state == NORMAL and class 2 support is not "Disabled";
	 * 		   "3" if state == NORMAL and class 2 support is "Disabled";
	 * 		   INV if else 		 
	 */
	public static String getSupportedClass(TPDFCPort fcPort) {
		String classSupported = TPDI18N.INVALID;
		String class2Support = fcPort.getClass2Support().getDescription();
		// Anything but a NORMAL overall state, or a null description, yields INVALID.
		// getClass2Support itself must not return null.
		if (fcPort.getState().getOverall() == TPDOverallState.NORMAL && class2Support != null) {
			if (SmSystemUtil.CLASS2_DISABLED.equals(class2Support)) {
				classSupported = SmSystemUtil.SUPPORT_CLASS3;
			} else {
				classSupported = SmSystemUtil.SUPPORT_CLASS23;
			}
		}
		return classSupported;
	}

	public static String getDiskState(TPDSystemDisk disk) {
		if (disk == null)
			return TPDI18N.INVALID;
		TPDOverallState overallState = disk.getOverallState();
		if (disk.isNew()) {
			// A new disk whose state value is at or below NORMAL's shows only the "new" label. A
			// higher value is listed after it, comma separated.
			if (overallState == null || TPDOverallState.NORMAL.getStateValue() >= overallState.getStateValue()) {
				return (TPDI18N.getString("pd.label.stateNew"));
			}
			return TPDStringUtil.getCSVString(new String[] { TPDI18N.getString("pd.label.stateNew"), TPDStringUtil.getNonNullString(overallState) });
		} else
			return TPDStringUtil.getNonNullString(overallState);
	}
}
