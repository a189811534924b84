/*
 * Builds rows for a volume table that omits virtual copies. One call first fetches export states,
 * parent names and copy counts for all volumes in bulk, then creates a 16-cell row for each volume
 * that is not a virtual copy, filling cells from the volume, from these maps keyed by volume UID,
 * and from the parent array's name and serial. Any lookup failure is handed to the exception
 * handler after the loop, and afterwards the virtual copies are removed from m_objects, so the
 * model's object list itself changes on each call.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDExportState;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmLayoutVVsTableModel extends TPDAbstractDataModel
{
  private static Logger m_logger = Logger.getLogger(SmLayoutVVsTableModel.class);
  /**
   * Column indices into each 16-cell row; their order must match the headers and column types set
   * in the constructor, and _TOTAL, which is their count, is used as the row length.
   */
  static final int SYSTEM = 0;
  static final int SERIAL_NO = 1;
  static final int DOMAIN = 2;
  static final int ID = 3;
  static final int NAME = 4;
  static final int STATE = 5;
  static final int TYPE = 6;
  static final int COPYOF = 7;
  static final int MODE = 8;
  static final int ADMIN = 9;
  static final int COPY = 10;
  static final int USER = 11;
  static final int VIRTUAL = 12;
  static final int RAW_CAPACITY = 13;
  static final int EXPORT = 14;
  static final int COPIES = 15;
  static final int _TOTAL = 16;

  public SmLayoutVVsTableModel(List<TPDBaseObject> vvs)
  {
      super(vvs);
      m_headers = (new Object[] {
                  TPDI18N.getString("common.label.system"),
                  TPDI18N.getString("system.label.serialNumber"),
                  TPDI18N.getString("common.label.domain"),
                  TPDI18N.getString("common.label.id"),
                  TPDI18N.getString("common.label.name"),
                  TPDI18N.getString("common.label.state"),
                  TPDI18N.getString("common.label.type"),
                  TPDI18N.getString("vv.label.copyOf"),
                  TPDI18N.getString("common.label.mode"),
                  TPDI18N.getString("common.label.adminSize"),
                  TPDI18N.getString("common.label.copySize"),
                  TPDI18N.getString("common.label.userSize"),
                  TPDI18N.getString("common.label.virtualSize"),
                  TPDI18N.getString("common.label.rawCapacity"),
                  TPDI18N.getString("vv.label.exportStatus"),
                  TPDI18N.getString("vv.label.copies") });
      // Sixteen types in column order; the four size columns and raw capacity use the capacity
      // type.
      m_columnTypes = (new TPDColumnType[]
     {
      TPDColumnType.TEXT, TPDColumnType.NUMBER, TPDColumnType.TEXT,
      TPDColumnType.NUMBER, TPDColumnType.TEXT, TPDColumnType.TEXT,
      TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
      TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY,
      TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY,
      TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.TEXT,
      TPDColumnType.NUMBER
  });

  }
  @Override
  public List<Integer> getInitialHiddenColumns()
  {
    // Only the serial-number column starts hidden; rows still carry the serial.
    return (Arrays.asList(new Integer[]{SERIAL_NO}));
  
  }
  public synchronized List<Object[]> getTableData()
  {
    ArrayList<TPDVolume> unWantVolumeIndex=new ArrayList<TPDVolume>(); 
   
    List< Object[]> data = new ArrayList< Object[]>();
      
    TPDProvisioningManagerIfc provisioningManager = m_gui.getProvisioningManager();
      
    // if provisioning manager is uninitialized then return empty data
    if (provisioningManager == null)
    {
      // With no provisioning manager no rows are built and m_objects is left unchanged.
      return data;
    }
    List<TPDException> errorList = new ArrayList<TPDException>();

    Map<String,TPDExportState> exportStates = null;
    Map<String, String> parentNames = null;
    Map<String, Integer> copiesCount = null;
    
    try {
      
      // The three lookups run in order in one try: if one throws, it and those after it stay null,
      // e.g. a failure in getParentNames leaves exportStates filled but parentNames and
      // copiesCount null, so those two columns show TPDI18N.INVALID.
      exportStates = provisioningManager.getExportStates(m_objects);
      parentNames = provisioningManager.getParentNames(m_objects);
      copiesCount = provisioningManager.getCopiesCount(m_objects);
    } catch (TPDException ex) {
     errorList.add(ex);
    }
    
    
    // The size is read once; m_objects is not changed inside the loop, so index i stays valid, and
    // removals wait until after it.
    int size = m_objects.size();
    TPDVolume volume = null;
    for (int i = 0; i < size; i++)
    {
      Object[] row = new Object[_TOTAL];
      volume = (TPDVolume) m_objects.get(i);
      // Virtual copies get no row, so the result can be shorter than m_objects; they are collected
      // here for removal later.
      if ( volume.getType() == TPDVolumeType.VIRT_COPY) {
        unWantVolumeIndex.add(volume);        
      }else {
      String volumeUID = volume.getUID();
      // System name and serial are looked up through the volume's parent UID.
      row[SYSTEM] = m_api.getArrayName(volume.getParentUID());
      row[SERIAL_NO] = m_api.getArraySerial(volume.getParentUID());
      String domain = volume.getDomain();
      row[DOMAIN] = domain == null ? TPDI18N.INVALID : domain;
      row[ID] = volume.getID();
      row[NAME] = volume.getName();
      row[STATE] = volume.getOverallState();
      row[TYPE] = volume.getType();
      row[MODE] = volume.isReadOnly() ? TPDI18N.getString("common.data.read") : TPDI18N.getString("common.data.readWrite");
      row[ADMIN] = volume.getAdminSpace().getTotal();
      row[COPY] = volume.getSnapSpace().getTotal();
      row[USER] = volume.getUserSpace().getTotal();
      // Virtual size is always 0 in this model.
      row[VIRTUAL] = 0L;
      
      
      String parentName = (parentNames==null)?null:parentNames.get(volumeUID);
      row[COPYOF] = parentName == null ? TPDI18N.INVALID : parentName;
      // If a map exists but lacks the volume's UID, the cell is null rather than INVALID, unlike
      // the copy-of column, which falls back to INVALID.
      row[EXPORT] = (exportStates == null) ? TPDI18N.INVALID : (Serializable) exportStates.get(volumeUID);
      row[COPIES] = copiesCount == null ? TPDI18N.INVALID : (Serializable) copiesCount.get(volumeUID);
      // Raw capacity is the sum of the raw totals of admin, snapshot and user space, e.g. 2 + 10 +
      // 100 = 112.
      row[RAW_CAPACITY] = volume.getAdminSpace().getTotalRaw()+volume.getSnapSpace().getTotalRaw()+volume.getUserSpace().getTotalRaw();
      data.add(row);
      }
    }
    // A failed lookup is reported once, after all rows are built.
    if (errorList.size() > 0)
    {
      m_exHandler.handleTPDExceptions(m_logger, errorList, "smVVsPanel.title");
    }
    // Virtual copies are removed only after all rows are built, so indices stay stable during the
    // loop; after this, later calls no longer see them in m_objects.
    if (!unWantVolumeIndex.isEmpty()){
      for (TPDVolume vvObj: unWantVolumeIndex) {
       // Only volumes that SmUtils.contains finds in the list are removed.
       if (SmUtils.contains(vvObj,m_objects)) 
          m_objects.remove(vvObj);
      }
    }
    // Rows follow m_objects order, one for each volume that is not a virtual copy.
    return data;
  }
}
