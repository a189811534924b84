package com.zennoro.inform.ui.sm.util;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.api.TPDNotificationManagerIfc;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDCageSide;
import com.zennoro.inform.data.base.TPDDiskPosition;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.port.TPDISCSISession;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.security.SmSecurityObject;
import com.zennoro.inform.ui.sm.security.SmUserPrivilegeObject;
import com.zennoro.inform.ui.sm.security.domain.SmDomainObject;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionSeparator;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.apache.log4j.Logger;

/**
 * Common utilities for System Manager.
 */
public class SmUtils
{
    /**
     * Logger
     */
    static Logger m_logger = Logger.getLogger(SmUtils.class);
    /**
     * GUI instance 
     */
    private static SmGUI m_gui = SmGUI.getInstance();
    /**
     * Error handler
     */
    private static SmExceptionHandler m_errorHandler = m_gui.getExceptionHandler();
    /**
     * Api instance
     */
    private static TPDApi m_api = m_gui.getTPDApi();
    
    /**
     * Private Constructor
     */
    private SmUtils()
    {
        //do nothing
    }

    public static int[] getTotalDiskChunklet (TPDSystemDisk[] disks)
    {
        // Null input yields null and an empty array yields an empty array. Each entry is the sum
        // of the five normal and five spare chunklet counters of one disk.
        if (disks == null)
            return null;
        int[] chunklets = new int[disks.length];
        for(int i=0;i<disks.length;i++)
        {
            chunklets[i] = disks[i].getNormalChunks().getUnusedFail()+
            disks[i].getNormalChunks().getUnusedFree()+
            disks[i].getNormalChunks().getUnusedUninit()+
            disks[i].getNormalChunks().getUsedFail()+
            disks[i].getNormalChunks().getUsedOK()+
            disks[i].getSpareChunks().getUnusedFail()+
            disks[i].getSpareChunks().getUnusedFree()+
            disks[i].getSpareChunks().getUnusedUninit()+
            disks[i].getSpareChunks().getUsedFail()+
            disks[i].getSpareChunks().getUsedOK();
        }
        return chunklets;
    }
    
    /**
     * Convenience method which sorts a physical disk list by cage, magazine, and position
     *
     * @param disks the disks to sort in place
     */
    public static  void sortedPhysicalDisksByPosition(TPDSystemDisk[] disks)
    {
        // Sort keys in order: cage, then side (LEFT/RIGHT cages only), then magazine, then disk
        // slot. A missing current position is replaced by the disk's last position.
        Comparator<TPDSystemDisk> PD_POS = new Comparator<TPDSystemDisk>()
        {
            @Override
            public int compare(TPDSystemDisk d1, TPDSystemDisk d2)
            {
                TPDDiskPosition pos1 = d1.getPosition();
                if (pos1 == null)
                {
                    pos1 = d1.getLastPosition();
                }
                TPDDiskPosition pos2 = d2.getPosition();
                if (pos2 == null)
                {
                    pos2 = d2.getLastPosition();
                }

                // Two disks with neither a current nor a last position compare equal. A disk
                // without any position sorts before every positioned disk.
                if (pos1 == null && pos2 == null)
                    return 0;

                if (pos1 == null)
                    return -1;
                else if (pos2 == null)
                    return 1;

                // A negative cage number on the current position falls back to the last known
                // position. The comparison after this expects that fallback to be non-null.
                if(pos1.getCage()<0)
                    pos1 = d1.getLastPosition();
                if(pos2.getCage()<0)
                    pos2 = d2.getLastPosition();

                int c = pos1.getCage() - pos2.getCage();
                if (c != 0)
                    return c;
                TPDCageSide cside = pos1.getSide();
                // When the first disk sits on a LEFT or RIGHT cage side, the side ordinals are
                // compared first. Magazine and disk slot then order disks on the same side.
                if (cside != null && (cside == TPDCageSide.LEFT || cside == TPDCageSide.RIGHT))
                {
                    c = cside.ordinal() - pos2.getSide().ordinal();
                    if (c != 0)
                        return c;
                }
                c = pos1.getMagazine() - pos2.getMagazine();
                if (c != 0)
                    return c;
                else
                {
                    return pos1.getDisk() - pos2.getDisk();
                }
            }
        };

        Arrays.sort(disks, PD_POS);

    }

    /**
     * Set the conditionally enabled actions.
     * Each action is separately enabled/disabled based on the permission of each operation.
     * Additionally, if the same action is enabled for multiple selected rows, and if the action
     * is disabled for one selected row then the action will be disabled for all selected rows.
     * 
     * @param manager the notification manager interface which provides operation to check 
     * the system is loaded or not.
     * @param table the component on which the actions are performed
     * @param actions a list of actions to enable/disable
     * @param title the title of error messages
     * @param filterObject the object to filter if any. filterObject can be null.
     * @see #setConditionalActions(TPDNotificationManagerIfc, TPDTable, List, String, Boolean, TPDBaseObject)
     */
    public static void setConditionalActions(TPDNotificationManagerIfc manager, TPDTable table, List<TPDAction> actions,
            String title, TPDBaseObject filterObject)
    {
        setConditionalActions(manager, table, actions, title, null, filterObject);
    }
    
    /**
     * Set the conditionally enabled actions.
     * Each action is separately enabled/disabled based on the permission of each operation.
     * Additionally, if the same action is enabled for multiple selected rows, and if the action
     * is disabled for one selected row then the action will be disabled for all selected rows.
     * 
     * @param manager the notification manager interface which provides operation to check 
     * the system is loaded or not.
     * @param table the component on which the actions are performed
     * @param actions a list of actions to enable/disable
     * @param title the title of error messages
     * @param enabledValue is custom enabled value, combined with the computed state: 
     * true: the computed state is used. 
     * false: the action is disabled.
     * null: the computed state is used.
     * @param filterObject the object to filter if any. filterObject can be null.
     */
    public static void setConditionalActions(TPDNotificationManagerIfc manager, TPDTable table, List<TPDAction> actions,
            String title, Boolean enabledValue, TPDBaseObject filterObject)
    {
        if (table == null)
            return;
        
        List<Object> selectedObjects = table.getSelectedRowObjects();
        int selectionSize = selectedObjects.size();
        List<TPDException> errorList = new ArrayList<TPDException>();
        
        if (selectionSize > 0)
        {
            for (int i = 0; i < selectionSize; i++)
            {
                // Every selected row object must be a TPDBaseObject.
                TPDBaseObject selectedObject = (TPDBaseObject)selectedObjects.get(i);
                for (TPDAction action : actions)
                {
                    try
                    {
                        if (action instanceof TPDActionSeparator)
                        {
                            continue;
                        }
                        
                        TPDOperation operation = action.getOperation();
                        boolean enabled = false;
                        // An action without an operation is logged and disabled here. The
                        // filter-object overload instead enables such an action.
                        if (operation == null)
                        {
                            m_logger.error("The operation of action, " + action.getName() + ", is not set");
                        }
                        else
                        {
                            // A null manager skips the data-load check, so only the permission
                            // decides.
                            enabled = isOperationAllowedForFilterObject(selectedObject, operation) &&
                                (manager == null ? true : manager.isInitialDataLoadComplete(
                                    (TPDStorageArray)m_gui.getArrayManager().findParent(selectedObject)));
                        }
                        
                        // If disable the value so set the action false all time.
                        // Else if, current enabled value is false, so set enabled = false.
                        // Or, the action is only true if it is true for all selected objects.
                        if (enabledValue == null)
                        {
                            // The first selected row sets the state and each later row ANDs into
                            // it. An action stays enabled only if every selected row allows it.
                            // One row that throws disables the action for all rows, because later
                            // rows can only keep it false.
                            if (i == 0)
                                action.setEnabled(enabled);
                            else
                                action.setEnabled(action.isEnabled() && enabled);
                        }
                        else
                        {
                            if (i == 0)
                                action.setEnabled(enabled && enabledValue);
                            else
                                action.setEnabled(action.isEnabled() && enabled && enabledValue);
                        }
                    }
                    catch (TPDException e)
                    {
                        errorList.add(e);
                        action.setEnabled(false);
                    }
                    
                }
            }
        }
        else
        {
            setConditionalActionsForNoSelection(manager, actions, errorList, filterObject);
        }
        
        if (errorList.size() > 0)
        {
            // Exceptions are gathered over all rows and actions and reported once, so the user
            // sees a single message under the given title.
            m_errorHandler.handleTPDExceptions(m_logger, errorList, title);
        }
    }
    
    /**
     * Set the conditionally enabled actions without selection.
     * Each action is separately enabled/disabled based on the permission of each operation.
     * 
     * @param manager the notification manager interface which provides operation to check 
     * the system is loaded or not.
     * @param filterObject the object to filter if any. filterObject can be null.
     * @param actions a list of actions to enable/disable
     * @param title the title of error messages
     * @see #setConditionalActions(TPDNotificationManagerIfc, TPDTable, List, String, Boolean, TPDBaseObject)
     */
    public static void setConditionalActions(TPDNotificationManagerIfc manager, TPDBaseObject filterObject,
            List<TPDAction> actions, String title)
    {
        setConditionalActions(manager, filterObject, actions, title, null);
    }
    
    /**
     * Set the conditionally enabled actions with filter object but without selection.
     * Each action is separately enabled/disabled based on the permission of each operation.
     * 
     * @param manager the notification manager interface which provides operation to check 
     * the system is loaded or not.
     * @param filterObject the object to filter. filterObject can be null.
     * @param actions a list of actions to enable/disable
     * @param title the title of error messages
     * @param enabledValue is custom enabled value, combined with the computed state: 
     * true: the computed state is used. 
     * false: the action is disabled.
     * null: the computed state is used.
     * @see #setConditionalActions(TPDNotificationManagerIfc, TPDTable, List, String, Boolean, TPDBaseObject)
     */
    public static void setConditionalActions(TPDNotificationManagerIfc manager, TPDBaseObject filterObject,
            List<TPDAction> actions, String title, Boolean enabledValue)
    {
        List<TPDException> errorList = new ArrayList<TPDException>();
        
        if (filterObject != null)
        {
            for (TPDAction action : actions)
            {
                try
                {
                    boolean enabled = false;
                    TPDOperation operation = action.getOperation();
                    if (operation == null)
                        enabled = true;
                    else
                    {
                        // An array filter skips the data-load check. Any other filter also needs
                        // its parent array to have finished its initial load.
                        if (filterObject instanceof TPDStorageArray)
                            enabled = isOperationAllowedForFilterObject(filterObject, operation);
                        else
                            enabled = isOperationAllowedForFilterObject(filterObject, operation) && (manager == null ?
                                true : manager.isInitialDataLoadComplete((TPDStorageArray)m_gui.getArrayManager().
                                findParent(filterObject)));
                    }
                    // A false enabledValue always disables the action. Null or true leaves the
                    // computed state as it is.
                    action.setEnabled(enabledValue == null ? enabled : enabled && enabledValue);
                }
                catch (TPDException e)
                {
                    errorList.add(e);
                    action.setEnabled(false);
                }
            }
        }
        else
        {
            setConditionalActionsForNoSelection(manager, actions, errorList, filterObject);
        }
        
        if (errorList.size() > 0)
        {
            m_errorHandler.handleTPDExceptions(m_logger, errorList, title);
        }
    }
    
    /**
     * Enabled conditional actions when no selection.
     * 
     * @param manager the notification manager interface which provides operation to check 
     * the system is loaded or not.
     * @param actions are actions need to enabled/disabled.
     * @param errorList a container to contain exceptions if exists.
     * @param filterObject the filter object.
     */
    public static void setConditionalActionsForNoSelection(TPDNotificationManagerIfc manager, List<TPDAction> actions,
            List<TPDException> errorList, TPDBaseObject filterObject)
    {
        if (actions == null)
            return;
        for (TPDAction action : actions)
        {
            try
            {
                if (action instanceof TPDActionSeparator)
                {
                    continue;
                }
                
                // Only these actions may be enabled if no selection.
                String actionId = action.getActionID();
                // Only these create/export action IDs can be enabled with nothing selected. Every
                // other action is forced off.
                if (!actionId.equals("provisioning.ld.create") && !actionId.equals("provisioning.cpg.create") &&
                        !actionId.equals("provisioning.vlun.create") &&
                        !actionId.equals("provisioning.template.vv.create") &&
                        !actionId.equals("provisioning.template.cpg.create") &&
                        !actionId.equals("provisioning.template.ld.create") &&
                        !actionId.equals("provisioning.vv.create") &&
                        !actionId.equals("provisioning.vv.createvc") &&
                        !actionId.equals("provisioning.vv.createpc") &&
                        !actionId.equals("provisioning.vv.export") &&
                        !actionId.equals("provisioning.vlun.create") &&
                        !actionId.equals("host.create") &&
                        !actionId.equals("host.export") &&
                        !actionId.equals("user.create") &&
                        !actionId.equals("domain.create") &&
                        !actionId.equals("provisioning.template.createGroup"))
                {
                    action.setEnabled(false);
                    continue;
                }
                
                // With no selection, the action needs only some array to have finished loading,
                // not a specific one.
                action.setEnabled(isOperationAllowedForFilterObject(filterObject, action.getOperation()) &&
                    (manager == null ? true : manager.isAnyInitialDataLoadComplete()));
            }
            catch (TPDException e)
            {
                // A null errorList is replaced by a new local list, so the caller receives nothing
                // back in that case.
                if (errorList == null)
                {   
                    errorList = new ArrayList<TPDException>();
                }
                
                errorList.add(e);
                action.setEnabled(false);
            }
        }
    }
    
    /**
     * Utility method to make owner/back string with/with no a star.
     * The star is added when it differs from the toc owner/backup string.
     *
     * @param ld the logical disk
     * @return the owner/backup string
     */
    public static String makeOwnerBackup(TPDLd ld)
    {
        short owner = ld.getOwnerNode();
        short backup = ld.getBackupNode();
        short backup2 = ld.getBackupNode2();
        short backup3 = ld.getBackupNode3();
        TPDStorageArray array = (TPDStorageArray)m_gui.getArrayManager().getStorageArray(ld);
        String ownerString = null;
        
        // Quad-port arrays show four nodes and other arrays show two. Without a resolvable array,
        // the two-node form is used. A node value of -1 is shown as the invalid marker.
        if (array != null && array.isQuadPort())
        {
            ownerString = TPDI18N.format("formatter.slashQuad", 
                owner == -1 ? TPDI18N.INVALID : owner, 
                backup == -1 ? TPDI18N.INVALID : backup, 
                backup2 == -1 ? TPDI18N.INVALID : backup2, 
                backup3 == -1 ? TPDI18N.INVALID : backup3);
        }
        else
        {
            ownerString = TPDI18N.format("formatter.slashPair", 
                owner == -1 ? TPDI18N.INVALID : owner, 
                backup == -1 ? TPDI18N.INVALID : backup);
        }
        
        // The star is added only when the QUAD_PORT feature is on for the parent system and the
        // live owner/backup string differs from the TOC string.
        if (TPDFeature.QUAD_PORT.isEnabled(ld.getParentUID()) && !ownerString.equals(makeTOCOwnerBackup(ld)))
        {
            ownerString += "*";
        }
        
        return ownerString;
    }
    
    /**
     * Utility method to make toc owner/back string
     *
     * @param ld the logical disk
     * @return the toc owner/backup string
     */
    public static String makeTOCOwnerBackup(TPDLd ld)
    {
        short owner = ld.getTocOwnerNode ();
        short backup = ld.getTocBackupNode ();
        short backup2 = ld.getTocBackupNode2();
        short backup3 = ld.getTocBackupNode3();
        
        TPDStorageArray array = (TPDStorageArray)m_gui.getArrayManager().getStorageArray(ld);
        if (array != null && array.isQuadPort())
        {
            return TPDI18N.format("formatter.slashQuad", 
                owner == -1?TPDI18N.INVALID:owner, 
                backup == -1?TPDI18N.INVALID:backup, 
                backup2 == -1?TPDI18N.INVALID:backup2, 
                backup3 == -1?TPDI18N.INVALID:backup3);
        }
        else
        {
            // This must use the same format choice as makeOwnerBackup, because that method
            // compares the two strings for equality.
            return TPDI18N.format("formatter.slashPair", owner == -1?TPDI18N.INVALID:owner, backup == -1?TPDI18N.INVALID:backup);
        }
    }
    
    /**
     * Validate parameter notifManager which loaded fully with array or not.
     * 
     * @param notifManager the notification interface to check the array is loaded all or not.
     * @param array the array needs to check.
     * @return true if the system is loaded all data from the system otherwise false.
     */
    public static boolean isSystemFullyLoaded(TPDNotificationManagerIfc notifManager, TPDStorageArray array)
    {
        // A missing array or UID counts as not loaded. A TPDException from the manager is logged
        // and also counts as not loaded.
        if (array == null || array.getUID() == null)
            return false;

        try
        {
            return notifManager.isInitialDataLoadComplete(array);
        }
        catch (TPDException te)
        {
            m_logger.error(te);
            return false;
        }
    }
    
    /**
     * Method will check the all arrays is loaded fully or not.
     * @param notifManager the notification to check if all arrays are loaded fully.
     * @return true if all arrays are loaded fully otherwise return false.
     */
    public static boolean isAllSystemsFullyLoaded(TPDNotificationManagerIfc notifManager)
    {
        boolean fullyLoaded = true;
        List<TPDBaseObject> arrays = null;
        
        try
        {
            arrays = SmGUI.getInstance().getArrayManager().getAllArrays();
        }
        catch (TPDException te)
        {
            m_logger.error(te);
        }
        
        // No arrays, or a failed array lookup, counts as not fully loaded. The loop stops at the
        // first array that is not loaded.
        if (arrays != null && arrays.size() > 0)
        {
            for (TPDBaseObject obj : arrays)
            {
                if (!isSystemFullyLoaded(notifManager, (TPDStorageArray)obj))
                {
                    fullyLoaded = false;
                    break;
                }
            }
        }
        else
            fullyLoaded = false;
        
        return fullyLoaded;
    }
    
    /**
     * Method will check the some array is loaded fully or not.
     * @param notifManager the notification to check if some array is loaded fully.
     * @return return true if some arrays are loaded fully otherwise return false.
     */
    public static boolean isSomeSystemsFullyLoaded(TPDNotificationManagerIfc notifManager)
    {
        boolean fullyLoaded = false;
        List<TPDBaseObject> arrays = null;
        
        try
        {
            arrays = SmGUI.getInstance().getArrayManager().getAllArrays();
        }
        catch (TPDException te)
        {
            m_logger.error(te);
        }
        
        // With no arrays, this returns false. The loop stops at the first loaded array.
        if (arrays != null && arrays.size() > 0)
        {
            for (TPDBaseObject obj : arrays)
            {
                if (isSystemFullyLoaded(notifManager, (TPDStorageArray)obj))
                {
                    fullyLoaded = true;
                    break;
                }
            }
        }
        
        return fullyLoaded;
    }
    
    /**
     * Convenience method to extract name/id out of a list of objects.
     * @param objs the objects
     * @return the comma separated names
     */
    public static String getNameId(List<? extends Object> objs)
    {
        return getNameId(objs, false, null);
    }
    
    /**
     * Convenience method to get name/id of a list of objects.
     * 
     * @param objs is the list of objects need to get name value.
     * @param expanded is flag to use it with vluns only
     * @param c is object class
     * @return a string contains names.
     */
    public static String getNameId(List<? extends Object> objs, boolean expanded, @SuppressWarnings("rawtypes") Class c)
    {
        List<String> items = new ArrayList<String>();
        int size = objs.size();
        for (int i = 0; i < size; i++)
        {
            Object obj = objs.get(i);
            // objs must not be null. Null entries are skipped, so they add no empty item between
            // separators.
            if (obj != null)
                items.add(getNameId(objs.get(i), expanded, c));
        }
        return TPDStringUtil.getStringBySeparator(items, ", "); //$NON-NLS-1$
    }
    
    /**
     * Convenience method to extract name/id out of an object.
     * @param value the object
     * @return the name
     */
    public static String getNameId(Object value)
    {
        return getNameId(value, false, null);
    }
    
    /**
     * Convenience method to get name/id of a object.
     * 
     * @param value the object need to get name.
     * @param expanded is true and the object is vlun. the name will format with vlunID-&gt;hostName
     * @param c is class of object.
     * @return the name, or an empty string if value is null
     */
    public static String getNameId(Object value, boolean expanded, @SuppressWarnings("rawtypes") Class c)
    {
        // Branches are tried top to bottom and the first matching type wins. A new type must go
        // above any branch for a type it extends.
        String val ="";
        // A String is resolved through the API only when a class is given. The recursion passes a
        // null class so the result is not resolved again. A String without a class falls through
        // to toString.
        if (value instanceof String && c != null)
        {
            val = getNameId(TPDApi.getInstance().getObject(c, (String)value), expanded, null);
        }
        else if (value instanceof TPDSystemDisk)
        {
            val = String.valueOf(((TPDSystemDisk)value).getSystemID());
        }
        else if (value instanceof TPDLd)
            val = ((TPDLd)value).getName();
        else if (value instanceof TPDVolume)
            val = ((TPDVolume)value).getName();
        else if (value instanceof TPDVlun)
        {
            TPDVlun lun = (TPDVlun)value;
            if (expanded)
            {
                // Expanded form: "vlunID:vvName->host (lpid)", built from the two formatter
                // patterns.
                val = TPDI18N.format("formatter.colonPairNoSpace", lun.getID(), lun.getVVName()) + "->" +
                    TPDI18N.format("formatter.detailPair", lun.getHostName(), lun.getLpid());
            }
            else
            {
                val = String.valueOf(lun.getID());
            }
        }
        else if (value instanceof TPDISCSIPort)
        {
            TPDISCSIPort port = (TPDISCSIPort)value;
            List<TPDBaseObject> sessions = port.getSessions();
            List<String> names = new ArrayList<String>();
            String sessionNames = null;
            if (sessions != null)
            {
                for (TPDBaseObject item : sessions)
                {
                    TPDISCSISession session = (TPDISCSISession)item;
                    names.add(session.getIscsiName());
                }
                sessionNames = TPDStringUtil.getCSVString(names);
            }
            // The iSCSI session names are shown when there are any. Otherwise the port mode
            // description is shown.
            val = TPDI18N.format("formatter.detailPair", port.getName(), sessionNames != null && !sessionNames.isEmpty() ? 
                sessionNames : port.getMode().getDescription());
        }
        else if (value instanceof TPDPort)
        {
            TPDPort port = (TPDPort)value;
            val = TPDI18N.format("formatter.detailPair", port.getName(), port.getMode().getDescription());
        }
        else if (value instanceof TPDControllerNode)
        {
            val = String.valueOf(((TPDControllerNode)value).getPosition());
        }
        else if (value instanceof TPDNodeXcbQueue)
        {
            TPDNodeXcbQueue xcb = (TPDNodeXcbQueue)value;
            short linkToNode = xcb.getLinkToNodeID();
            short node = xcb.getNodeID();
        
            // A queue that links to its own node shows only the queue name. Otherwise the linked
            // node number is appended.
            val = linkToNode == node ? xcb.getQueue().toString() :
                TPDI18N.format("formatter.detailPair", xcb.getQueue().toString(), 
                    TPDI18N.format("formatter.spacedPair", TPDI18N.getString("common.label.node"), linkToNode));
        }
        else if (value instanceof TPDBaseObject)
        {
            val = ((TPDBaseObject)value).getName();
        }
        else if (value != null)
        {
            val = value.toString();
        }
        return val;
    }
    
    /**
     * Method will check the text fill of number field is ok or not.
     * @return error message if the text field exists error on its text otherwise return null.
     */
    public static String validateNumberField(TPDTextField field, String enabledText,
        String fieldText, int min, int max)
    {
        try
        {
            String value = field.getText().trim();
            // Surrounding whitespace is trimmed before the empty check and the parse.
            if (value.isEmpty())
            {
                return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString(enabledText));
            }
            int intValue = Integer.parseInt(value);
            // min is an exclusive lower bound and max an inclusive upper bound. With min 0 and max
            // 10, "0" is rejected and "10" is accepted.
            if (intValue <= min)
            {
                return TPDI18N.format("provisioning.message.greatThan", TPDI18N.getString(enabledText), min);
            }
            else if (intValue <= max)
            {
                return null;
            }
            else
            {
                return TPDI18N.format("provisioning.message.lessThan", TPDI18N.getString(enabledText), max);
            }
        }
        catch (NumberFormatException e)
        {
            // Any text that is not a base-10 int, including values outside the int range, gets the
            // invalid-integer message.
            return TPDI18N.format("provisioning.message.invalidInt", TPDI18N.getString(fieldText));
        }
    }
    
    /**
     * @return the sfp supported speed.
     * For example, 1073741824 will be formatted from 1.0.
     */
    public static String getSfpSpeed(long speed)
    {
        // Any negative speed is shown as the invalid marker.
        if (speed < 0)
            return TPDI18N.INVALID;
        
        // The value is divided by 1024 three times. For example, 1073741824 becomes "1.0" and
        // 2147483648 becomes "2.0".
        return TPDI18N.format("formatter.unit.Gbps", new DecimalFormat("0.0").format(
            speed / 1024.0 / 1024.0 / 1024.0));
    }
    
    /**
     * Check the baseObj object exits on baseObjs or not.
     * @param baseObj is object need to check.
     * @param baseObjs is the existed list on which will be checked contain the baseObj
     * @return true if contain baseObj otherwise false.
     */
    public static synchronized boolean contains(Object baseObj, List<? extends Object> baseObjs)
    {
        if (baseObj == null || baseObjs == null || baseObjs.isEmpty())
            return false;

        for (Object obj : baseObjs)
        {
            try
            {
                // String entries are skipped. Sm security types match by equals and TPDBaseObject
                // by sameObject. Any other type never matches.
                if (obj == null || (obj instanceof String)) continue;
                if (obj instanceof SmUserPrivilegeObject)
                {
                    if (((SmUserPrivilegeObject)obj).equals((SmUserPrivilegeObject)baseObj))
                        return true;
                }
                else if (obj instanceof SmDomainObject)
                {
                    if (((SmDomainObject)obj).equals((SmDomainObject)baseObj))
                        return true;
                }
                else if (obj instanceof SmSecurityObject)
                {
                    if (((SmSecurityObject)obj).equals((SmSecurityObject)baseObj))
                        return true;
                }
                else if (obj instanceof TPDBaseObject)
                {
                    if (((TPDBaseObject)obj).sameObject((TPDBaseObject)baseObj))
                        return true;
                }
            }
            catch (NullPointerException ne)
            {
                if (m_logger.isDebugEnabled())
                    m_logger.debug(ne);
            }
        }

        return false;
    }
    
    /**
     * Check the baseObj exists on the baseObjs list or not, and return index
     * of baseObj if contains it, otherwise return -1.
     * @param baseObj is object need to check.
     * @param baseObjs is the existed list on which will be checked contain the baseObj
     * @return the index value of object baseObj on the list baseObjs
     * else return -1.
     */
    public static int getIndexOf(Object baseObj, List<? extends Object> baseObjs)
    {
        if (baseObj == null || baseObjs == null || baseObjs.isEmpty())
            return -1;
        
        int size = baseObjs.size();
        Object obj = null;
        
        for (int i = 0; i < size; i++)
        {
            try
            {
                obj = baseObjs.get(i);
                // Unlike contains, String entries are not skipped. They match no branch below, so
                // they are never found either.
                if (obj == null) continue;
                if (obj instanceof SmUserPrivilegeObject)
                {
                    if (((SmUserPrivilegeObject)obj).equals((SmUserPrivilegeObject)baseObj))
                        return i;
                }
                else if (obj instanceof SmDomainObject)
                {
                    if (((SmDomainObject)obj).equals((SmDomainObject)baseObj))
                        return i;
                }
                else if (obj instanceof SmSecurityObject)
                {
                    if (((SmSecurityObject)obj).equals((SmSecurityObject)baseObj))
                        return i;
                }
                else if (obj instanceof TPDBaseObject)
                {
                    if (((TPDBaseObject)obj).sameObject((TPDBaseObject)baseObj))
                        return i;
                }
            }
            catch (NullPointerException ne)
            {
                if (m_logger.isDebugEnabled())
                    m_logger.debug(ne);
            }
        }
        
        return -1;
    }
    
    /**
     * Called to check the object list src has any different to the object list des or not.
     * @param src is source object list
     * @param des is destination object list
     * @return true if changed otherwise return false.
     */
    public static boolean isDataChanged(List<? extends Object> src, List<? extends Object> des)
    {
        if (src == null && des == null)
            return false;
        // Null and non-null differ, but two nulls do not. Null and an empty list therefore count
        // as changed.
        if (src == null && des != null ||
            src != null && des == null)
            return true;
        
        if ((src.isEmpty() && !des.isEmpty()) ||
            (!src.isEmpty() && des.isEmpty()) ||
            (src.size() != des.size()))
        {
            return true;
        }
        
        // Only membership is checked after the size test. With duplicates, [a, a, b] and [a, b, b]
        // compare as unchanged.
        for (Object obj : src)
        {
            if (!contains(obj, des))
                return true;
        }
        
        return false;
    }
    
    /**
     * @param size in the unit size
     * @param unit the unit of size
     * @return the actual value
     */
    public static long convertSize(String size, String unit) throws ParseException
    {
        TPDCapacityFormat capacityFormat = new TPDCapacityFormat(unit);
        double dSize = capacityFormat.convertStringToNumber(size);
        // The capacity is converted to bytes, and the cast to long drops any fraction of a byte.
        return (long)TPDCapacityUnit.B.valueOf(dSize, capacityFormat.getUnit());
    }
    
    /**
     * Gets a list of class names inside package.
     * 
     * @param jarName the jar file to read
     * @param packageName the package to look in
     * @return the class entry names, with '/' replaced by '.'
     */
    public static List <String> getClassesNamesInPackage (String jarName, String packageName)
    {
        ArrayList <String> classes = new ArrayList <String> ();
        // Jar entries use '/' separators, so the dotted package name is converted before matching.
        packageName = packageName.replaceAll ("\\.", "/");
        try (JarInputStream jarFile = new JarInputStream (new FileInputStream (jarName)))
        {
            JarEntry jarEntry = null;
            while (true)
            {
                jarEntry = jarFile.getNextJarEntry ();
                if (jarEntry == null)
                {
                    break;
                }
                // The prefix test also matches subpackages and sibling packages whose path starts
                // with the same text. For example, "a/b" matches "a/bc/X.class".
                if ((jarEntry.getName ().startsWith (packageName)) && 
                    (jarEntry.getName ().endsWith (".class")))
                {                 
                    // The ".class" suffix is kept, so "a/b/C.class" becomes "a.b.C.class". In a
                    // replaceAll replacement, "\\." yields a plain dot.
                    classes.add(jarEntry.getName().replaceAll("/", "\\."));
                }
            }
        }
        catch (IOException ioe)
        {
            // On a read error, the classes gathered before the failure are still returned. The
            // stream is closed by try-with-resources.
            m_logger.error ("Error retrieving export classes", ioe);
        }
        return classes;
    }
    
    /**
     * Method to convert the int value to object. Object will be the invalid
     * string if the int value is < 0
     * @param intValue
     * @return the object.
     */
    public static Object getIntObject(int intValue)
    {
        // Negative values become the invalid marker. Zero and positive values are returned as a
        // boxed Integer.
        if (intValue < 0)
            return TPDI18N.INVALID;
        return intValue;
    }
    
    /**
     * Check the operation can affect object on array by filterObject
     * for current session.
     * 
     * @param filterObject is object for filter (can be null)
     * @param operation is operation check
     * @return true if the operation affect to filterObject otherwise return false.
     */
    private static boolean isOperationAllowedForFilterObject(TPDBaseObject filterObject, TPDOperation operation)
    {
        // Scope of the permission check by filter type: null means any system and domain; an array
        // means that array; a domain means its parent array plus the domain; any other object
        // means its parent array plus its own domain, if it has one.
        String sysUID = null;
        try
        {
            if (filterObject == null)
            {
                // Check the operation with any system and domain.
                return m_api.isOperationAllowed(operation);
            }
            else if (filterObject instanceof TPDStorageArray)
            {
                // Check the operation with specified the array.
                sysUID = filterObject.getUID();
                return m_api.isOperationAllowed(sysUID, operation);
            }
            else if (filterObject instanceof TPDDomain)
            {
                // Check the operation with specified the domain.
                sysUID = filterObject.getParentUID();
                return m_api.isOperationAllowed(sysUID, operation, (TPDDomain)filterObject);
            }
            else if (filterObject instanceof TPDBaseObject)
            {
                // Get the system UID of the object.
                sysUID = filterObject.getParentUID();
                
                // Get the domain name of object.
                String domainName = filterObject.getDomain();
                if (domainName == null)
                {
                    // Check the operation with array if the domain is null.
                    return m_api.isOperationAllowed(sysUID, operation);
                }
                else
                {
                    // Get the domain of object.
                    TPDBaseObject system = m_api.getArrayManager().getStorageArray(filterObject);
                    TPDDomain domain = null;
                    try
                    {
                        if (domainName != null)
                            domain = m_gui.getUserManager().getDomain((TPDStorageArray)system, domainName);
                    }
                    catch (TPDException e)
                    {
                        m_errorHandler.handleTPDException(m_logger, e);
                        // Check the operation with array if not find out the domain of object.
                        return m_api.isOperationAllowed(sysUID, operation);
                    }
                    
                    // Check the operation with the domain of object.
                    return m_api.isOperationAllowed(sysUID, operation, domain);
                }
            }
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException(m_logger, e);
        }
        
        // Reached when a TPDException is handled by the error handler. The operation then counts
        // as allowed, so a failed permission check enables an action rather than disabling it.
        return true;
    }
    
    /**
     * Method returns the list of objects that will be added
     * @param baseObjects is the added objects list
     * @param existedObjects is the existed objects list
     * @return the objects of baseObjects which are not in existedObjects.
     */
    public static List<TPDBaseObject> getAddedBaseObjects(List<TPDBaseObject> baseObjects, 
            List<TPDBaseObject> existedObjects)
    {
        List<TPDBaseObject> newBaseobject = new ArrayList<TPDBaseObject>();
        
        if(baseObjects == null || baseObjects.isEmpty() ) 
            return newBaseobject;
        
        // With nothing existing, the input list itself is returned, not a copy, and it may contain
        // null entries.
        if(existedObjects == null || existedObjects.isEmpty())
            return baseObjects;
        
        for (TPDBaseObject baseObj :baseObjects)
        {
            if (baseObj == null) continue;
            if (!SmUtils.contains(baseObj, existedObjects))
            {
                newBaseobject.add(baseObj);
            }
        }
        return newBaseobject;
    }
    
    /**
     * Method returns the list of objects that which are removed from the user/domain
     * @param baseObjects is the current objects list
     * @param existedObjects is the existed objects list
     * @return the Object list which are removed from the user/domain.
     */
    public static List<TPDBaseObject> getRemovedBaseObjects(List<TPDBaseObject> baseObjects, 
            List<TPDBaseObject> existedObjects)
    {
        List<TPDBaseObject> removedObjects = new ArrayList<TPDBaseObject>();
        
        if(baseObjects == null || baseObjects.isEmpty()) 
        {
            // With no current objects, every existing object counts as removed, and the existing
            // list itself is returned.
            return existedObjects != null && !existedObjects.isEmpty() ? existedObjects 
                    : removedObjects;
        }
        
        for (TPDBaseObject baseObj : existedObjects)
        {
            if (baseObj == null) continue;
            if (!SmUtils.contains(baseObj, baseObjects))
            {
                removedObjects.add(baseObj);
            }
        }
        return removedObjects;
    }
}
