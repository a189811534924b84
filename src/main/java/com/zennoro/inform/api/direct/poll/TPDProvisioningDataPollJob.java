/*
 * Polls provisioning objects for one array in a fixed order: active VLUNs, template VLUNs, CPGs,
 * volumes, LDs, SCSI reservations and templates. Each kind runs only if its component passes
 * contains() and no stop was requested, and it replaces its cached classes for the array UID. For
 * volumes, the job also builds a TPDVolumesIndex holding each volume's direct copies and total
 * copy count, and caches it before the volume list. A failed step adds its message to the result
 * and marks the task FAILED, and the later steps still run. The internal task is written to the
 * cache at the start and again with its final state.
 */
package com.zennoro.inform.api.direct.poll;

import com.zennoro.inform.api.direct.TPDApiAdapter;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.comm.TPDConnectorFactory;
import com.zennoro.inform.common.TPDDataCache;
import com.zennoro.inform.common.TPDTaskMaker;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.event.TPDGuiEventCompType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDScsi2Reservation;
import com.zennoro.inform.data.provisioning.TPDScsi3Reservation;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVlunFC;
import com.zennoro.inform.data.provisioning.TPDVlunISCSI;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumesIndex;
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPDProvisioningDataPollJob extends TPDDataPollJob
{
	/**
	 * Maps from UID to volume and from volume ID to UID. Both are rebuilt on each volume poll and
	 * must be filled before findVolume is called.
	 */
	private Map<String, TPDBaseObject> m_volUid2Object = null;
	private Map<Integer, String> m_volId2Uid = null;

	public TPDProvisioningDataPollJob(TPDCommInfo server, String user, String pswd)
	{
		super(server, null, user, pswd);
	}

	public TPDProvisioningDataPollJob(TPDCommInfo server, List<TPDGuiEventCompType> compTypes, String user, String pswd)
	{
		super(server, compTypes, user, pswd);
	}

	@Override
	public String getUniqueKey()
	{
		return (m_server.getServiceID() + "-" + "ProvisioningPoll");
	}

	@Override
	public void run()
	{
		TPDDataCache cache = TPDDataCache.getInstance();
		String taskName = "Poll Provisioning Data - " + m_server.getConnectionIP();
		TPDInternalTask task = TPDTaskMaker.createAndStartTask(TPDTaskType.POLL_DATA, taskName);
		cache.updateCache(task);

		StringBuilder taskResult = new StringBuilder();
		TPDTaskState taskState = TPDTaskState.UNKNOWN;

		try
		{
			TPDConnectorFactory factory = TPDConnectorFactory.getInstance();
			TPDConnector conn = factory.getConnector(m_server, m_user, m_pswd);

			String arrayUID = m_server.getArrayUID();
			// A single class list is reused. Each step clears it and adds the classes whose cached
			// entries it replaces.
			List<Class> classes = Collections.synchronizedList(new ArrayList<Class>());

			if (!m_stop && contains(COMP_VLUN))
			{
				try
				{
					classes.add(TPDVlunFC.class);
					classes.add(TPDVlunISCSI.class);

					// Passing true fetches active VLUNs, cached as FC and iSCSI classes. The
					// separate try below still fetches template VLUNs if this call fails.
					List<TPDBaseObject> active = conn.getVluns(true);

					if (!m_stop && active != null)
					{
						cache.updateCache(classes, active, arrayUID);
					}
				}
				catch (TPDException ex)
				{
					if (m_logger.isDebugEnabled())
					{
						m_logger.debug(ex.getMessage(), ex);
					}

					appendErrorMsg(taskResult, ex.getMessage());
					taskState = TPDTaskState.FAILED;
				}

				try
				{
					classes.clear();
					classes.add(TPDVlun.class);

					List<TPDBaseObject> template = conn.getVluns(false);

					if (!m_stop && template != null)
					{
						cache.updateCache(classes, template, arrayUID);
					}
				}
				catch (TPDException ex)
				{
					if (m_logger.isDebugEnabled())
					{
						m_logger.debug(ex.getMessage(), ex);
					}

					appendErrorMsg(taskResult, ex.getMessage());
					taskState = TPDTaskState.FAILED;
				}
			}

			if (!m_stop && contains(COMP_CPG))
			{
				try
				{
					classes.clear();
					classes.add(TPDCpg.class);

					List<TPDBaseObject> cpgs = conn.getCpgs();

					if (!m_stop && cpgs != null)
					{
						cache.updateCache(classes, cpgs, arrayUID);
					}
				}
				catch (TPDException ex)
				{
					if (m_logger.isDebugEnabled())
					{
						m_logger.debug(ex.getMessage(), ex);
					}

					appendErrorMsg(taskResult, ex.getMessage());
					taskState = TPDTaskState.FAILED;
				}
			}

			if (!m_stop && contains(COMP_VV))
			{
				try
				{
					classes.clear();
					classes.add(TPDVolume.class);

					List<TPDBaseObject> vvs = conn.getVolumes();

					if (!m_stop && vvs != null)
					{
						// Three passes over the volumes are needed. The lookup maps must be
						// complete before copies can be resolved, and copy lists must exist for
						// every volume before the counts recurse through them.
						TPDVolumesIndex index = new TPDVolumesIndex(arrayUID);
						m_volUid2Object = new HashMap<String, TPDBaseObject>();
						m_volId2Uid = new HashMap<Integer, String>();

						for (TPDBaseObject vv : vvs)
						{
							String uid = vv.getUID();
							m_volUid2Object.put(uid, vv);
							m_volId2Uid.put(((TPDVolume)vv).getID(), uid);
						}

						for (TPDBaseObject vv : vvs)
						{
							String uid = vv.getUID();
							index.MAP_UID_COPIESUID.put(uid, getDirectCopies((TPDVolume)vv, vvs));
						}

						// countCopies reads the copy lists filled in the previous pass, so this
						// loop must come after it.
						for (TPDBaseObject vv : vvs)
						{
							String uid = vv.getUID();
							index.MAP_UID_COPIESCNT.put(uid, countCopies(uid, index));
						}

						if (!m_stop)
						{
							// The index is cached before the volume objects are replaced in the
							// cache.
							cache.updateCache(index);
						}
					}

					// The volume list is still cached when a stop request arrived after the index
					// was built but before it was cached.
					if (!m_stop && vvs != null)
					{
						cache.updateCache(classes, vvs, arrayUID);
					}
				}
				catch (TPDException ex)
				{
					if (m_logger.isDebugEnabled())
					{
						m_logger.debug(ex.getMessage(), ex);
					}

					appendErrorMsg(taskResult, ex.getMessage());
					taskState = TPDTaskState.FAILED;
				}
			}

			if (!m_stop && contains(COMP_LD))
			{
				try
				{
					classes.clear();
					classes.add(TPDLd.class);

					List<TPDBaseObject> lds = conn.getLds();

					if (!m_stop && lds != null)
					{
						cache.updateCache(classes, lds, arrayUID);
					}
				}
				catch (TPDException ex)
				{
					if (m_logger.isDebugEnabled())
					{
						m_logger.debug(ex.getMessage(), ex);
					}

					appendErrorMsg(taskResult, ex.getMessage());
					taskState = TPDTaskState.FAILED;
				}
			}

			if (!m_stop && contains(COMP_RSRV))
			{
				try
				{
					classes.clear();
					classes.add(TPDScsi2Reservation.class);
					classes.add(TPDScsi3Reservation.class);

					List<TPDBaseObject> scsirsv = conn.getScsiReservations();

					if (!m_stop && scsirsv != null)
					{
						cache.updateCache(classes, scsirsv, arrayUID);
					}
				}
				catch (TPDException ex)
				{
					if (m_logger.isDebugEnabled())
					{
						m_logger.debug(ex.getMessage(), ex);
					}

					appendErrorMsg(taskResult, ex.getMessage());
					taskState = TPDTaskState.FAILED;
				}
			}

			if (!m_stop && contains(COMP_TEMPL))
			{
				try
				{
					classes.clear();
					classes.add(TPDTemplateCPG.class);
					classes.add(TPDTemplateVolume.class);
					classes.add(TPDTemplateLD.class);

					List<TPDBaseObject> templ = conn.getTemplates();

					if (!m_stop && templ != null)
					{
						cache.updateCache(classes, templ, arrayUID);
					}
				}
				catch (TPDException ex)
				{
					if (m_logger.isDebugEnabled())
					{
						m_logger.debug(ex.getMessage(), ex);
					}

					appendErrorMsg(taskResult, ex.getMessage());
					taskState = TPDTaskState.FAILED;
				}
			}

			// The array is marked as having provisioning loaded whenever no stop was requested,
			// even if some steps failed.
			if (!m_stop)
			{
				TPDApiAdapter.getInstance().setProvisioningLoaded(arrayUID, true);
			}

			// An empty result means no step reported an error. This includes the case where every
			// component was filtered out.
			if (taskResult.length() == 0)
			{
				if (m_stop)
				{
					taskResult.append("Interrupted");
				}
				else
				{
					taskResult.append("Success");
				}
				
				taskState = TPDTaskState.COMPLETED;
			}
		}
		catch (TPDException ex)
		{
			if (m_logger.isDebugEnabled())
			{
				m_logger.debug(ex.getMessage(), ex);
			}

			appendErrorMsg(taskResult, ex.getMessage());
			taskState = TPDTaskState.FAILED;
		}

		TPDTaskMaker.setTaskStateResult(task, taskState, taskResult.toString());
		cache.updateCache(task);
	}

	// Collects the UIDs of volumes whose nearest ancestor with a different read-only state
	// (or whose physical parent, when there is no parent) is the given volume.
	private List<String> getDirectCopies(TPDVolume vv, List<TPDBaseObject> vvs)
	{
		// Every volume in the list is scanned, so the work for all volumes grows with the square
		// of the list size.
		List<String> copies = Collections.synchronizedList(new ArrayList<String>());
		String volumeUID = vv.getUID();

		for (TPDBaseObject obj : vvs)
		{
			TPDVolume temp = (TPDVolume)obj;
			String UID = temp.getUID();

			if (UID.equals(volumeUID))
			{
				continue;
			}

			int parentID = temp.getParentID();
			int physParentID = temp.getPhysParentID();
			int volID = vv.getID();

			// A volume with no parent but with a physical parent counts as a direct copy exactly
			// when that physical parent is vv.
			if ((parentID == -1) && (physParentID == -1))
			{
				continue;
			}
			else if (parentID == -1)
			{
				if (physParentID == volID)
				{
					copies.add(UID);
				}

				continue;
			}

			TPDVolume parent = findVolume(parentID);

			if (parent == null)
			{
				continue;
			}

			// The walk climbs ancestors until their read-only state differs from temp's. For
			// example, read-only volume 7 has parent 5, which is read-only, and 5 has parent 3,
			// which is writable. The walk stops at 3, so 7 is a direct copy of 3 and not of 5. If
			// an ancestor's parent ID is not in the map, the walk ends with null and temp is
			// skipped.
			while (temp.isReadOnly() == parent.isReadOnly())
			{
				parent = findVolume(parent.getParentID());

				if (parent == null)
				{
					break;
				}
			}

			if ((parent != null) && (parent.getID() == volID))
			{
				copies.add(UID);
			}
		}

		return copies;
	}

	private TPDVolume findVolume(int volID)
	{
		// Any ID missing from the poll results, including -1, yields null.
		String uid = m_volId2Uid.get(volID);

		if (uid != null)
		{
			return (TPDVolume) m_volUid2Object.get(uid);
		}

		return null;
	}

	/**
	 * Counts every descendant, not only direct copies. If A has copies B and C, and B has copy D,
	 * then countCopies(A) = (1 + 1) + (1 + 0) = 3.
	 */
	private int countCopies(String uid, TPDVolumesIndex index)
	{
		int count = 0;
		
		List<String> copies = index.MAP_UID_COPIESUID.get(uid);
		
		if ((copies == null) || copies.isEmpty())
		{
			return count;
		}
		
		for (String copyUid : copies)
		{
			count += (1 + countCopies(copyUid, index));
		}
		
		return count;
	}

}
