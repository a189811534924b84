/*
 * Holds what every poll job shares: the server connection info, credentials, an optional list of
 * event component types that limits what is polled, a stop flag and a logger. The static arrays
 * group component types per poll area, and subclasses test them with contains before each fetch.
 * So a job started for, say, a disk event polls only the areas that include HW_DISK. stopJob only
 * sets the flag; running jobs see it at their next check between fetches.
 */
package com.zennoro.inform.api.direct.poll;

import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.event.TPDGuiEventCompType;
import com.zennoro.inform.util.TPDThreadPoolJob;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class TPDDataPollJob implements TPDThreadPoolJob {
	protected TPDCommInfo m_server = null;
	protected String m_user = null;
	protected String m_pswd = null;
	/**
	 * A null list means no filter: contains then matches every group.
	 */
	protected List<TPDGuiEventCompType> m_compTypes = null;
	protected boolean m_stop = false;
	protected Logger m_logger = null;

	/**
	 * Holds exactly the types of COMP_ARRAY, COMP_ARRAY_CAGE, COMP_ARRAY_NODE and COMP_ARRAY_DISK
	 * together, so it matches whenever any of them would.
	 */
	public static TPDGuiEventCompType[] COMP_ARRAY_ALL = {
		TPDGuiEventCompType.SW_PORT, TPDGuiEventCompType.SW_PD,	TPDGuiEventCompType.HW_CAGE,
		TPDGuiEventCompType.HW_NODE, TPDGuiEventCompType.HW_DISK, TPDGuiEventCompType.HW_BATTERY,
		TPDGuiEventCompType.SW_LICENSE, TPDGuiEventCompType.SW_SYSTEM, TPDGuiEventCompType.SW_HOST};

	protected static TPDGuiEventCompType[] COMP_ARRAY = {
		TPDGuiEventCompType.SW_SYSTEM,
		TPDGuiEventCompType.SW_LICENSE
	};

	protected static TPDGuiEventCompType[] COMP_ARRAY_CAGE = {
		TPDGuiEventCompType.HW_CAGE
	};

	protected static TPDGuiEventCompType[] COMP_ARRAY_NODE = {
		TPDGuiEventCompType.HW_NODE,
		TPDGuiEventCompType.HW_BATTERY,
		TPDGuiEventCompType.SW_HOST,
		TPDGuiEventCompType.SW_PORT
	};

	protected static TPDGuiEventCompType[] COMP_ARRAY_DISK = {
		TPDGuiEventCompType.SW_PD, 
		TPDGuiEventCompType.HW_DISK
	};

	public static TPDGuiEventCompType[] COMP_SPARE = {
		TPDGuiEventCompType.SW_SPARE
	};

	/**
	 * HW_DISK also appears in COMP_ARRAY_DISK, so a disk event matches both the array disk step
	 * and the capacity poll.
	 */
	public static TPDGuiEventCompType[] COMP_CAPA = {
		TPDGuiEventCompType.SW_VV,
		TPDGuiEventCompType.SW_SNAP,
		TPDGuiEventCompType.SW_VLUN,
		TPDGuiEventCompType.SW_LD,
		TPDGuiEventCompType.HW_DISK,
		TPDGuiEventCompType.SW_TP
	};

	public static TPDGuiEventCompType[] COMP_HOST = {
		TPDGuiEventCompType.SW_HOST,
		TPDGuiEventCompType.SW_DOMAIN
	};

	protected static TPDGuiEventCompType[] COMP_VLUN = {
		TPDGuiEventCompType.SW_VLUN,
		TPDGuiEventCompType.SW_HOST,
		TPDGuiEventCompType.SW_VV,
		TPDGuiEventCompType.SW_DOMAIN
	};

	protected static TPDGuiEventCompType[] COMP_CPG = {
		TPDGuiEventCompType.SW_TP,
		TPDGuiEventCompType.SW_VV,
		TPDGuiEventCompType.SW_LD,
		TPDGuiEventCompType.SW_DOMAIN
	};

	protected static TPDGuiEventCompType[] COMP_VV = {
		TPDGuiEventCompType.SW_VV,
		TPDGuiEventCompType.SW_DOMAIN,
	};

	protected static TPDGuiEventCompType[] COMP_LD = {
		TPDGuiEventCompType.SW_LD,
		TPDGuiEventCompType.SW_VV,
		TPDGuiEventCompType.SW_TP,
		TPDGuiEventCompType.SW_DOMAIN
	};

	protected static TPDGuiEventCompType[] COMP_RSRV = {
		TPDGuiEventCompType.SW_SCSI_RSV
	};

	protected static TPDGuiEventCompType[] COMP_TEMPL = {
		TPDGuiEventCompType.SW_TEMPLATE
	};

	public static TPDGuiEventCompType[] COMP_PROV = {
		TPDGuiEventCompType.SW_VLUN,  TPDGuiEventCompType.SW_TP,   TPDGuiEventCompType.SW_VV,
		TPDGuiEventCompType.SW_LD,    TPDGuiEventCompType.SW_VV,   TPDGuiEventCompType.SW_HOST,
		TPDGuiEventCompType.SW_TEMPLATE, TPDGuiEventCompType.SW_DOMAIN, TPDGuiEventCompType.SW_SCSI_RSV
	};

	public static TPDGuiEventCompType[] COMP_ALERT = {
		TPDGuiEventCompType.SW_ALERT
	};

	public static TPDGuiEventCompType[] COMP_DOMAIN = {
		TPDGuiEventCompType.SW_DOMAIN
	};

	public static TPDGuiEventCompType[] COMP_USER = {
		TPDGuiEventCompType.SW_USER
	};

	public static TPDGuiEventCompType[] COMP_USER_CONN = {
		TPDGuiEventCompType.SW_USER_CONN
	};

	public static TPDGuiEventCompType[] COMP_SECURITY = {
		TPDGuiEventCompType.SW_DOMAIN, TPDGuiEventCompType.SW_USER, TPDGuiEventCompType.SW_USER_CONN
	};
	
	public static TPDGuiEventCompType[] COMP_TASK = {
		TPDGuiEventCompType.SW_TASK
	};

	protected TPDDataPollJob(TPDCommInfo server, String user, String pswd) {
		this(server, null, user, pswd);
	}

	protected TPDDataPollJob(TPDCommInfo server,
			List<TPDGuiEventCompType> compTypes, String user, String pswd) {
		// The logger is named after the runtime subclass, not this base class.
		this.m_logger = Logger.getLogger(this.getClass());
		this.m_server = server;
		this.m_user = user;
		this.m_pswd = pswd;
		this.m_compTypes = compTypes;
	}

	protected boolean contains(TPDGuiEventCompType [] checkAgainst) {
		if (this.m_compTypes == null) {
			return true;
		}
		return isPartOf(this.m_compTypes, checkAgainst);
	}

	/**
	 * Unlike contains, this does not treat a null filter as match-all; isPartOf is called on it
	 * directly.
	 */
	protected boolean containsNoNull(TPDGuiEventCompType [] checkAgainst) {
		return isPartOf(this.m_compTypes, checkAgainst);
	}

	/**
	 * Returns true as soon as one type of the group is in the list; an empty group gives false.
	 * For example, a list holding HW_DISK matches COMP_CAPA but not COMP_ARRAY_NODE.
	 */
	public static boolean isPartOf(List<TPDGuiEventCompType> types, TPDGuiEventCompType [] all) {
		for (TPDGuiEventCompType type : all) {
			if (types.contains(type)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * A space goes only between messages, so "A" then "B" gives "A B" with no leading space.
	 */
	protected void appendErrorMsg(StringBuilder buf, String errorMsg) {
		if (buf.length() != 0) {
			buf.append(" ");
		}
		buf.append(errorMsg);
	}

	public TPDCommInfo getCommInfo() {
		return m_server;
	}

	@Override
	public void stopJob() {
		// Does not interrupt a fetch already in progress; the job stops at its next m_stop check.
		m_stop = true;
	}
}
